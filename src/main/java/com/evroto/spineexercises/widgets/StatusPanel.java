/*
 * Compound panel inflated from layout l14 that binds its card, title, label, balance text and
 * reward button, makes the label and balance text scale uniformly to fit, and on Lollipop and
 * later gives the card a state list animator from a1.
 */
package com.evroto.spineexercises.widgets;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.widget.TextViewCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evroto.spineexercises.R;

public class StatusPanel extends FrameLayout {
    public View card;
    public TextView title;
    public TextView label;
    public TextView balanceText;
    public RewardButton rewardButton;

    public StatusPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    private void initialize(Context context) {
        LayoutInflater.from(context).inflate(R.layout.l14, this, true);
        bindViews();
        TextViewCompat.setAutoSizeTextTypeWithDefaults(label, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(balanceText, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        // setStateListAnimator exists only from API 21, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            card.setStateListAnimator(AnimatorInflater.loadStateListAnimator(getContext(), R.animator.a1));
        }
    }

    /**
     * Looks up the child views again on every call.
     */
    public void bindViews() {
        card = findViewById(R.id.bb);
        title = findViewById(R.id.pf);
        label = findViewById(R.id.t11);
        balanceText = findViewById(R.id.balance);
        rewardButton = findViewById(R.id.reward_video_btn);
    }

    /**
     * font is an asset path; each call loads the typeface twice, once per view, and
     * createFromAsset throws when the asset is missing.
     */
    public void setFont(String font) {
        label.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font));
        title.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font));
    }
}
