/*
 * Clickable FrameLayout menu item built in code. The constructor turns off child clipping,
 * inflates R.layout.l1 into itself, keeps its icon and label, and on Lollipop and later attaches a
 * state-list animator. MenuFragment builds one per section, sets its label text and calls setFont.
 */
package com.evroto.spineexercises.ui;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evroto.spineexercises.R;

/**
 * a menu item
 *
 */
public class MenuButton extends FrameLayout {
    public ImageView icon;
    public TextView label;

    public void configureClip() {
        // Children can draw outside this view's bounds, and the view accepts clicks even before a
        // listener is set.
        setClipChildren(false);
        setClickable(true);
    }

    public void init(Context context) {
        configureClip();

        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.l1, this, true);

        icon = findViewById(R.id.q1);
        label = findViewById(R.id.text);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStateListAnimator(AnimatorInflater.loadStateListAnimator(getContext(), R.animator.a1));
        }
    }

    public MenuButton(Context context) {
        super(context);
        init(context);
    }

    public void setFont(String font) {
        // The font path is relative to the assets folder. The typeface is loaded again on every
        // call.
        label.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font));
    }
}
