/*
 * Hosts the app's single fragment container and a status panel showing the coin balance, a
 * countdown and a back card. On creation it loads sounds, creates the coin store and hides the
 * panel. It then waits for remote settings before startGame wires up the panel, the coin listener,
 * the coin timer and a back-stack listener. Fragments pushed onto the back stack drive
 * interstitial ads, the panel's back card and the rating prompt. Leaving from the root screen
 * shows an exit ad first.
 */
package com.evroto.spineexercises.ui.menu;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.evroto.spineexercises.R;
import com.evroto.spineexercises.content.CoinTimer;
import com.evroto.spineexercises.content.ContentFragment;
import com.evroto.spineexercises.data.AppConfig;
import com.evroto.spineexercises.data.CoinManager;
import com.evroto.spineexercises.util.RatingPrompt;
import com.evroto.spineexercises.util.RemoteSettings;
import com.evroto.spineexercises.util.SoundPlayer;
import com.evroto.spineexercises.ads.AdsManager;
import com.evroto.spineexercises.widgets.StatusPanel;

import java.io.IOException;
import java.util.Locale;

public class MainActivity extends android.support.v7.app.AppCompatActivity {

    protected StatusPanel scoreView;

    CoinManager pointsStore;

    /**
     * Runs from onCreate after setContentView, so the panel exists; it stays invisible until
     * showGameViews runs in startGame.
     */
    Runnable showScoreTask = new Runnable() {
        @Override
        public void run() {
            scoreView = findViewById(R.id.sp);
            scoreView.setVisibility(View.INVISIBLE);
        }
    };

    public void initLayout(){
        setContentView(R.layout.l8);
    }

    public void showInitialFragment(){
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        android.support.v4.app.Fragment contentFragment = new ContentFragment();
        transaction.replace(R.id.rc, contentFragment);
        transaction.commit();
    }

    public void setupBackButton(){
        scoreView.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Runs only once remote settings have loaded, because it reads AppConfig values for the panel
     * texts.
     */
    void startGame(){
        showGameViews();
        final RatingPrompt ratingPrompt = new RatingPrompt(this);
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                // lastBackStackCount holds the depth from the previous change, so a larger count
                // now means a fragment was pushed rather than popped.
                int currentBackStackCount = getSupportFragmentManager().getBackStackEntryCount();
                // Navigating deeper may show an interstitial
                if (currentBackStackCount > lastBackStackCount){
                    AdsManager.maybeShowInterstitial(MainActivity.this);
                }
                // The back card appears only when there is something to pop; at the root it is
                // hidden.
                if (getSupportFragmentManager().getBackStackEntryCount()>0){
                    showCard();
                } else {
                    hideCard();
                }
                // Updated after the comparison above, ready for the next change event.
                lastBackStackCount = currentBackStackCount;
                ratingPrompt.showIfNeeded();
            }

            public void hideCard() {
                scoreView.card.setVisibility(View.INVISIBLE);
            }
            public boolean showCard() {
                scoreView.card.setVisibility(View.VISIBLE);
                return scoreView != null;
            }
        });

        // Shows how many coins each timer period adds, for example "+5" when addCoinsPeriodCount
        // is 5.
        scoreView.title.setText("+"+ AppConfig.addCoinsPeriodCount);

        scoreView.balanceText.setText(""+ pointsStore.getBalance());
        // The listener is set through a static method, and every balance change rewrites the panel
        // text with the new value.
        CoinManager.setListener(new CoinManager.CoinListener() {
            @Override
            public void onBalanceChanged(int was, int now) {
                scoreView.balanceText.setText(""+now);
            }
        });
        setupBackButton();
        final CoinTimer coinTimer= new CoinTimer(this, pointsStore);
        // timeLeft is in milliseconds and is shown as hours, minutes and seconds. For example,
        // 3723000 gives 3723 s, which is 1 h, 62 % 60 = 2 min and 3723 % 60 = 3 s, shown as
        // "01:02:03".
        coinTimer.setTickListener(new CoinTimer.TickListener() {
            @Override
            public void onTick(long timeLeft) {
                scoreView.label.setText(String.format(Locale.ENGLISH,"%02d:%02d:%02d",
                        timeLeft/1000/60/60,
                        (timeLeft/1000/60)%60,
                        (timeLeft/1000)%60));
            }
        });
        coinTimer.start();
    }

    /**
     * The panel becomes visible but the back card stays hidden until the back-stack listener sees
     * a pushed fragment.
     */
    public void showGameViews() {
        scoreView.setVisibility(View.VISIBLE);
        scoreView.card.setVisibility(View.INVISIBLE);
        showBonusText();
    }

    public void playClickSound(){
        SoundPlayer.play(SoundPlayer.clickSoundId);
    }

    public void showBonusText(){
        scoreView.rewardButton.rewardCountText.setText("+"+ AppConfig.rewardCoinsAdd);
    }

    /**
     * Every back press plays the click sound, whether it comes from the system or from the panel's
     * card.
     */
    @Override
    public void onBackPressed() {
        playClickSound();
        // With an empty back stack, super.onBackPressed leaves the activity, so the exit ad is
        // requested just before that.
        if (getSupportFragmentManager().getBackStackEntryCount()==0){
            AdsManager.showExitAd(this);
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        // A sound-loading failure is rethrown unchecked, so the activity fails to be created
        // instead of running without sounds.
        try {
            SoundPlayer.loadSounds(this);
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e.getMessage());
        }

        // Must exist before startGame, which reads its balance.
        pointsStore = new CoinManager(this);
        showScoreTask.run();

        // The callback unregisters itself before startGame, and it is registered before fetch so
        // it is already in place when loading finishes.
        RemoteSettings.runWhenLoaded(new Runnable() {
            @Override
            public void run() {
                RemoteSettings.unregister(this);
                startGame();
            }
        });
        RemoteSettings.fetch(this);
        // After recreation the container already holds the restored fragment, so the initial
        // fragment is only added on a fresh start.
        if (getSupportFragmentManager().findFragmentById(R.id.rc)==null){
            showInitialFragment();
        }
    }

    /**
     * Last seen back-stack depth, compared on each back-stack change.
     */
    public int lastBackStackCount = 0;
}
