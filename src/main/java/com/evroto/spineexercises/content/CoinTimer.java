/*
 * Credits coins once per configured period, keeping the due time in endTime and in default shared
 * preferences under ADD_COINS_TIME so it survives restarts. loadEndTime reads that time, seeds it
 * when absent and runs tick, which credits coinsPerTick when due. start begins a once-a-second
 * TickLoop that reports the time left and calls loadEndTime again.
 */
package com.evroto.spineexercises.content;

import android.content.Context;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.evroto.spineexercises.data.AppConfig;
import com.evroto.spineexercises.data.CoinManager;

public class CoinTimer {
    Handler handler;
    long endTime;
    private Context context;
    private long intervalMillis;
    private int coinsPerTick;
    private Runnable ticker;
    private CoinManager coinStore;
    public interface TickListener {
        void onTick(long value);
    }

    TickListener listener;
    ValueSupplier<Boolean> collectCoins = new ValueSupplier<Boolean>() {
        @Override
        public Boolean get() {
            coinStore.changeBalance(coinsPerTick);
            return coinStore != null;
        }
    };
    Runnable tick =  new Runnable() {
        @Override
        public void run() {
            if (endTime < System.currentTimeMillis()) {
                if (collectCoins.get()) {
                    endTime += intervalMillis;
                }
                // Stores now plus one interval, not the advanced endTime, so missed periods pay
                // once: with a 1 h interval and a due time 3 h past, one award is made and the
                // next falls 1 h from now.
                PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("ADD_COINS_TIME", System.currentTimeMillis() + intervalMillis).apply();
            }
        }
    };
    interface ValueSupplier<T> {
        T get();
    };

    public static int getCoinValue() {
        return AppConfig.addCoinsPeriodCount;
    }

    public CoinTimer(Context context, CoinManager coinStore) {
        this.ticker = new TickerRunnable(this);
        this.context = context;
        this.coinStore = coinStore;
        // new Handler() binds to the constructing thread's Looper, which must exist; every tick
        // runs on that thread.
        handler = new Handler();
        init();
    }

    final void loadEndTime() {
        endTime = PreferenceManager.getDefaultSharedPreferences(context).getLong("ADD_COINS_TIME", -1);
        scheduleFirstTick();
        tick.run();
    }

    public void init() {
        // period is given in hours
        intervalMillis = (long) (AppConfig.addCoinsPeriod * 3600000F);
        coinsPerTick = getCoinValue();
        loadEndTime();
    }

    public void scheduleFirstTick() {
        // -1 is the default read when nothing is stored; the first period then starts now.
        if (endTime == -1) {
            endTime = System.currentTimeMillis() + intervalMillis;
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putLong("ADD_COINS_TIME", endTime).apply();
        }
    }

    public void setTickListener(TickListener tl) {
        this.listener = tl;
        if (tl != null) {
            tl.onTick(endTime - System.currentTimeMillis());
        }
    }

    public void start() {
        handler.postDelayed(ticker, 10);
    }
}
