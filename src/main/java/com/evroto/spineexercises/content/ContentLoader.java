/*
 * Builds a Retrofit client with a Gson converter, requests ExerciseData through
 * SpineApi.fetchContent and routes the outcome to the single Callback in the callback field.
 * RequestRunner records results, and notifier replays them whenever setCallback runs;
 * destroyedPageCount is a static counter that PagerFragment's adapter bumps.
 */
package com.evroto.spineexercises.content;

import android.content.Context;

import com.evroto.spineexercises.data.ExerciseData;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Fetches ExerciseData once and caches it. A callback set later is sent the cached copy, or the
 * failure that came while no callback was set.
 */
public class ContentLoader {
    private Callback callback;
    public ExerciseData content;
    private Throwable failure;

    public interface Callback {
        void onLoaded(ExerciseData content);
        void onError(Throwable e);
    }
    public class RequestRunner {
        public void enqueue(Call<ExerciseData> call) {
            // On Android, Retrofit runs these callbacks on the main thread.
            call.enqueue(new retrofit2.Callback<ExerciseData>() {
                @Override
                public void onResponse(Call<ExerciseData> call, Response<ExerciseData> response) {
                    // An error status carries no content, so it is a failure.
                    if (!response.isSuccessful()) {
                        // Routing through onFailure gives error statuses the same handling as
                        // network errors; a 404, say, arrives as an HttpException with code 404.
                        onFailure(call, new HttpException(response));
                        return;
                    }
                    content = response.body();
                    if (callback != null) {
                        callback.onLoaded(content);
                    }
                }

                @Override
                public void onFailure(Call<ExerciseData> call, Throwable t) {
                    if (callback != null) {
                        callback.onError(t);
                    } else {
                        // Only the latest failure is kept; a later one replaces it.
                        failure = t;
                    }
                }
            });
        }
    }
    public CoinTimer.ValueSupplier<Boolean> notifier = new CoinTimer.ValueSupplier<Boolean>() {
        @Override
        public Boolean get() {
            // Cached content is never cleared, so it is delivered again on every setCallback with
            // a non-null callback, such as each onResume.
            if (content != null && callback != null) {
                callback.onLoaded(content);
            }
            if (failure != null && callback != null) {
                callback.onError(failure);
                failure = null;
            }
            return true;
        }
    };

    public static int destroyedPageCount;

    /**
     * The context is not used.
     */
    public ContentLoader(Context context) {
    }


    public void load(String url) {
        // A loaded result makes this a no-op; otherwise each call starts its own request, even
        // with one still pending.
        if (this.content != null) {
            return;
        }
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("http://stumdaedeafeb");
        builder.addConverterFactory(GsonConverterFactory.create());
        Call<ExerciseData> call = builder.build().create(SpineApi.class).fetchContent(url);

        RequestRunner runner = new RequestRunner();
        runner.enqueue(call);
    }

    public ContentLoader setCallback(Callback callback) {
        // Setting a callback replays any cached content or kept failure at once. Passing null
        // detaches it.
        this.callback = callback;
        notifier.get();
        return this;
    }
}
