/*
 * Collects button and url pairs, loads each url into its button's image view with Glide, and runs
 * a completion callback once every pair has been accounted for. Callers chain add and setOnDone,
 * then call loadAll. Each pair, whether skipped, empty, loaded or failed, leads to a checkDone
 * call, so loadedCount reaching pending.size() marks the end. Failures raise errorCount, which is
 * reported in a toast just before onDone is posted to the handler.
 */
package com.evroto.spineexercises.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.evroto.spineexercises.GlideFragments;
import com.evroto.spineexercises.R;
import com.evroto.spineexercises.ui.MediaMenuButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads images from urls. Calls onDone when all images are loaded.
 */
public class ImageLoader {

    /**
     * Handler bound to the constructing thread's looper; posting onDone through it runs the
     * callback after the current listener call has returned.
     */
    public Handler handler = new Handler();

    private Runnable onDone;
    public FragmentActivity context;
    /**
     * Pairs queued by add; its size is the number of checkDone calls needed before onDone fires.
     */
    List<Pair<MediaMenuButton, String>> pending = new ArrayList<>();
    /**
     * Pairs finished, successful or not; it is never reset, so one instance serves a single
     * loadAll pass.
     */
    private int loadedCount;
    int errorCount = 0;

    public ImageLoader(FragmentActivity context) {
        this.context = context;
    }

    private void loadImage(Pair<MediaMenuButton, String> pair) {
        if (pair.second.length() == 0) {
            // empty url, nothing to load.
            checkDone();
            return;
        }
        // The p1 view inside the button is shown while the request runs and hidden again in both
        // listener outcomes.
        final View view = pair.first.findViewById(R.id.p1);
        view.setVisibility(View.VISIBLE);
        GlideFragments.with(context)
                .load(pair.second)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        view.setVisibility(View.GONE);
                        // errorCounter returns a fresh Runnable that increments errorCount, and
                        // running it at once records this failure.
                        errorCounter().run();
                        checkDone();
                        // Returning false lets Glide carry on with its normal failure handling for
                        // the target.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        view.setVisibility(View.GONE);
                        checkDone();

                        // keepDefault returns false, so Glide still sets the drawable on the image
                        // view.
                        return keepDefault();
                    }
                })
                .into(pair.first.imageView);
    }

    private void checkDone() {
        loadedCount++;
        // Example: with three pending pairs, the third checkDone call makes loadedCount 3 and
        // fires the completion.
        if (loadedCount == pending.size()) {
            if (onDone != null) {
                if (errorCount > 0) {
                    Toast.makeText(context, "Errror loadingg " + errorCount + " images", Toast.LENGTH_SHORT).show();
                }

                handler.post(onDone);
            }
        }
    }

    public ImageLoader add(MediaMenuButton button, String url) {
        // Only null urls are dropped; empty strings are queued and later count as finished without
        // a request.
        if (isValidUrl(url)) {

            pending.add(new Pair<>(button, url));
        }
        return this;
    }

    public boolean isValidUrl(String url) {
        return url != null;
    }

    /**
     * Whether the listener consumes the loaded image instead of letting it be set on the view.
     */
    public boolean keepDefault() {
        return false;
    }

    public Runnable errorCounter() {
        return new Runnable() {
            @Override
            public void run() {
                errorCount++;
            }
        };
    }

    public void loadAll() {
        // With nothing queued no checkDone would ever fire, so onDone is run here directly and
        // synchronously.
        if (pending.size() == 0) {
            onDone.run();
            return;
        }

        for (Pair<MediaMenuButton, String> pair : pending) {
            // youtube links are not loaded as images
            if (pair.second.contains("youtube.com")) {
                // Counted as finished at once, so the total still reaches pending.size() without a
                // request.
                checkDone();
            } else {
                loadImage(pair);
            }
        }
    }

    public ImageLoader setOnDone(Runnable onDone) {
        this.onDone = onDone;
        return this;
    }
}
