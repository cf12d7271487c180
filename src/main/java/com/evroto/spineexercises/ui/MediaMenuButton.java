/*
 * FrameLayout that inflates R.layout.l3 in either constructor and keeps its ImageView. It tracks a
 * media type that starts as IMAGE. setType hides the image view and shows it again only for IMAGE,
 * so VIDEO leaves it gone.
 */
package com.evroto.spineexercises.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.evroto.spineexercises.R;

/**
 * holds the main picture of a menu
 *
 */
public class MediaMenuButton extends FrameLayout {
    public enum MediaType {
        IMAGE,
        VIDEO;
    }

    private MediaType mediaType = MediaType.IMAGE;

    public ImageView imageView;

    private void inflateLayout(final Context context) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.l3, this, true);

        imageView = findViewById(R.id.q1);
    }

    public MediaMenuButton(Context context) {
        super(context);
        inflateLayout(context);
    }

    /**
     * This constructor is used when the view is declared in XML. MenuFragment finds it by id.
     */
    public MediaMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout(context);
    }

    // Getter Methods
    public MediaType getType() {
       return mediaType;
    }

    public void setType(MediaType type) {
        mediaType = type;
        // The view is hidden first and shown again only for IMAGE. With a null type, the equals
        // call throws after the field has already been set.
        imageView.setVisibility(View.GONE);

        if (type.equals(MediaType.IMAGE)) {
            imageView.setVisibility(View.VISIBLE);
        }
    }
}
