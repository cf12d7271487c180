/*
 * Clickable FrameLayout menu item that exposes its icon, label and an extra label area as public
 * fields. The constructor calls init, which gets a layout variant from setupLayout and inflates
 * R.layout.l2 for variant 1. It then looks up the child views and, on Lollipop and later, attaches
 * a state-list animator.
 */
package com.evroto.spineexercises.ui;

import android.animation.AnimatorInflater;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.evroto.spineexercises.R;

/**
 * a menu item
 *
 */
public class ExpandableMenuButton extends FrameLayout {
    public ImageView icon;
    public TextView label;

    public ViewGroup extraContainer;
    public TextView extraLabel;

    // returns the layout variant to inflate
    public int setupLayout() {
        // Child clipping is turned off so that children can draw outside this view's bounds.
        setClipChildren(false);
        setClickable(true);

        return 1;
    }

    public void init(Context context) {
        int layout = setupLayout();

        // setupLayout returns 1 here, so l2 is inflated. Variant 0 or any other value skips
        // inflation, and the lookups below then find nothing and leave the fields null.
        switch(layout) {
            default:
            case 0:
                //nothing to do
                break;
            case 1:
                final LayoutInflater inflater = LayoutInflater.from(context);
                inflater.inflate(R.layout.l2, this, true);
        }

        icon = findViewById(R.id.q1);
        label = findViewById(R.id.text);

        extraContainer = findViewById(R.id.c1);
        extraLabel = findViewById(R.id.c2);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setStateListAnimator(AnimatorInflater.loadStateListAnimator(getContext(), R.animator.a1));
        }
    }

    public ExpandableMenuButton(Context context) {
        super(context);
        init(context);
    }

    public void setFont(String font) {
        // Loads the typeface from the app assets on each call. It needs label to have been found
        // by init.
        label.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font));
    }
}
