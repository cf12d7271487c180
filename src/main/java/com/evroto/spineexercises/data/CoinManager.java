/*
 * Keeps a coin balance in default shared preferences under one key, defaulting to
 * AppConfig.startBalance when nothing is stored. changeBalance calls canChangeBy, which reloads
 * the cached balance from storage, then saves the new total, plays a sound and notifies one static
 * listener shared by all instances.
 */
package com.evroto.spineexercises.data;

import android.content.Context;
import android.preference.PreferenceManager;

import com.evroto.spineexercises.util.SoundPlayer;

public class CoinManager {

    public Context context;
    public CoinManager(Context c){
        this.context = c;
        loadBalance();
    }
    int balance;

    private static CoinListener listener;

    public interface CoinListener{
        void onBalanceChanged(int change, int currentBalance);
    }

    public static void setListener(CoinListener listener) {
        CoinManager.listener = listener;
    }

    /**
     * Any positive change passes. Zero or negative changes pass only if the result stays at or
     * above 0: balance 3 with -3 gives 0 and passes, while -5 gives -2 and fails. Reloading
     * balance here is what changeBalance builds on.
     */
    public boolean canChangeBy(int change) {
        balance = PreferenceManager.getDefaultSharedPreferences(context).getInt("faefeaf", AppConfig.startBalance);
        if (change > 0 || balance + change >=0) {
            return true;
        }

        return false;
    }
    public boolean changeBalance(int change){
        if(!canChangeBy(change)) {
            SoundPlayer.play(SoundPlayer.notEnoughSoundId);
            return false;
        }

        balance+=change;
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("faefeaf", balance).apply();

        // A change of 0 plays the spend sound, since only change > 0 picks the coin sound.
        SoundPlayer.play(change>0? SoundPlayer.coinSoundId: SoundPlayer.spendSoundId);

        if(listener!=null) listener.onBalanceChanged(change, balance);

        return true;
    }

    public int getBalance() {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("faefeaf", AppConfig.startBalance);
    }

    public void loadBalance() {
        balance = PreferenceManager.getDefaultSharedPreferences(context).getInt("faefeaf", AppConfig.startBalance);
    }
}
