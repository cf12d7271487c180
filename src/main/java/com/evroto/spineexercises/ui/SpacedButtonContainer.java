/*
 * FrameLayout that inflates R.layout.l9 and appends views to its inner container. addButton adds
 * the button, then a spacer 1 px wide whose height is the margin dimension, so buttons and spacers
 * alternate. appendView adds a view with no spacer and returns the running count.
 */
package com.evroto.spineexercises.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evroto.spineexercises.R;

/**
 * Container that puts a spacer after each added button.
 *
 */
public class SpacedButtonContainer extends FrameLayout {
    private ViewGroup buttonsContainer;

    public int addedCount;

    public void addButton(View button) {
        appendView(button);

        //add margin
        final View spacer = new View(getContext());

        // getDimension already gives pixels for this density
        float realPixels = getResources().getDimension(R.dimen.second_menu_margin_between_buttons_obf);

        spacer.setLayoutParams(new ViewGroup.LayoutParams(
            1,  //int width,
            (int) realPixels  //int height
        ));

        buttonsContainer.addView(spacer);
    }

    public SpacedButtonContainer(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout(context);
    }

    private void inflateLayout(final Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.l9, this, true);

        buttonsContainer = findViewById(R.id.c123);
    }

    public int appendView(View view) {
        buttonsContainer.addView(view);

        // The count only includes views added through appendView, not spacers. After three
        // addButton calls it is 3, while the container holds six children.
        return ++addedCount;
    }
}
