/*
 * Inflates layout l13 into itself and keeps its text view in label, whose typeface setFont can
 * replace with one read from the assets.
 */
package com.evroto.spineexercises.widgets;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evroto.spineexercises.R;

/**
 * a card of text on a page
 *
 */
public class TextCard extends FrameLayout {
    public TextView label;

    public TextCard(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.l13, this, true);
        label = findViewById(R.id.text);
    }

    /**
     * font is a path inside the app's assets; the typeface is read again on every call.
     */
    public void setFont(String font) {
        label.setTypeface(Typeface.createFromAsset(getContext().getAssets(), font));
    }
}
