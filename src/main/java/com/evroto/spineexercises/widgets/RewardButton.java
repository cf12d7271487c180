/*
 * Shows a pulsing reward button that leads to a rewarded ad. It starts hidden when no rewarded ad
 * is ready, hides itself when an ad is shown and becomes visible again when AdsManager runs the
 * reward-closed callback. The static adCount counts consumeReward calls across all instances.
 */
package com.evroto.spineexercises.widgets;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import b.a.a.a.a_2;
import b.a.a.a.b_2;
import b.a.a.a.c_2;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.evroto.spineexercises.R;
import com.evroto.spineexercises.ads.AdsManager;

public class RewardButton extends FrameLayout {
    public TextView rewardCountText;
    public ImageView icon;
    public static int adCount;

    public RewardButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.l10, this, true);
        icon = findViewById(R.id.iefeaf);
        rewardCountText = findViewById(R.id.reward_count);

        setClipChildren(false);
        // Posted so the animation starts after layout, when getWidth and getHeight give the real
        // size for the centre pivot.
        post(new Runnable() {
            @Override
            public void run() {
                YoYo.with(Techniques.Pulse)
                        .pivot(getWidth() / 2, getHeight() / 2)
                        .repeat(YoYo.INFINITE)
                        .playOn(RewardButton.this);
            }
        });

        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity; any other context makes this cast throw
                // ClassCastException.
                c_2.a_2 builder = new c_2.a_2((Activity) getContext());
                builder.w(getContext().getString(R.string.ad));
                builder.t(getContext().getString(R.string.watch_short_ad_to_get_bonus));
                builder.s(a_2.POP);
                builder.v("OK", new b_2() {
                    @Override
                    public void a() {
                        // Readiness is checked again at tap time; if no ad is ready, nothing
                        // happens and the button stays visible.
                        if (AdsManager.isRewardedReady()) {
                            hideBtn();
                            AdsManager.showRewarded();
                        }
                    }

                });
                builder.u(getContext().getString(R.string.cancel), null);
                builder.r();
            }
        });
        if (!AdsManager.isRewardedReady()) {
            consumeReward();
        }

        AdsManager.setRewardClosedCallback(new Runnable() {
            @Override
            public void run() {
                showBtn();
            }
        });
    }

    public void consumeReward() {
        adCount++;
        hideBtn();
    }

    protected void hideBtn() {
        // INVISIBLE keeps the button's space in the layout, so surrounding views do not shift.
        setVisibility(INVISIBLE);
    }

    protected void showBtn() {
        setVisibility(VISIBLE);
    }
}
