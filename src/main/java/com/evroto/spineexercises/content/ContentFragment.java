/*
 * Loads ExerciseData and swaps itself for a MenuFragment once it arrives. onCreateView inflates
 * the layout, creates a fresh ContentLoader and starts the request, then schedules ads setup and
 * the reward-coin callback. The loader's callback is attached in onResume and detached in onPause,
 * so results reach the fragment only while it is resumed; failures show the error view and retry.
 * onCreateView must have run before onResume or onPause, since both use the loader it creates.
 */
package com.evroto.spineexercises.content;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.evroto.spineexercises.MenuFragment;
import com.evroto.spineexercises.R;
import com.evroto.spineexercises.util.RemoteSettings;
import com.evroto.spineexercises.ads.AdsManager;
import com.evroto.spineexercises.data.AppConfig;
import com.evroto.spineexercises.data.CoinManager;
import com.evroto.spineexercises.data.ExerciseData;

public class ContentFragment extends Fragment {
    String contentLink;
    private ViewGroup rootView;
    private Context appContext;

    private View errorView;
    private ContentLoader loader;
    private Handler handler = new Handler();

    /**
     * A new loader per created view means its cache does not survive view recreation, so each new
     * view fetches again.
     */
    Initializer initTask =  new Initializer() {
        @Override
        public void run() {
            errorView = rootView.findViewById(R.id.err);
            loader = new ContentLoader(getActivity());
            loadContentLink();
            errorView.setVisibility(View.INVISIBLE);
            loader.load(contentLink);
        }
    };

    public void loadContentLink() {
        contentLink = getString(R.string.content_link_obf);
    }


    private void setupContent() {
        // Captured now because getActivity() returns null once the fragment is detached, and the
        // runnable may run later.
        final FragmentActivity activity = getActivity();
        RemoteSettings.runWhenLoaded(new Runnable() {
            @Override
            public void run() {
                RemoteSettings.unregister(this);
                AdsManager.init(activity);
            }
        });
        awardCoins();
    }



    /**
     * Each granted reward credits AppConfig.rewardCoinsAdd coins; with a value of 10 the text
     * passed along is You got 10.
     */
    public void awardCoins() {
        final CoinManager coinManager = new CoinManager(getActivity());
        AdsManager.setRewardGrantedCallback(new Runnable() {
            @Override
            public void run() {
                coinManager.changeBalance(AppConfig.rewardCoinsAdd);
                d.a.a.d_2.b(appContext, "You got " + AppConfig.rewardCoinsAdd, Toast.LENGTH_LONG).show();
            }
        });
    }


    interface Initializer {
        void run();
    }

    ContentLoader.Callback loadCallback = new ContentLoader.Callback() {
        @Override
        public void onLoaded(ExerciseData content) {
            showContent(content);
        }

        @Override
        public void onError(Throwable error) {
            // Each failure shows the error view and requests again 300 ms later, so a lasting
            // failure repeats the request while the fragment stays resumed.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (showError()) {
                        loader.load(contentLink);
                    }

                }
            }, 300);
        }

        public boolean showError() {
            errorView.setVisibility(View.VISIBLE);
            return errorView != null;
        }
    };

    /**
     * Waits for remote settings, then passes the content under key content to a MenuFragment that
     * replaces the R.id.rc container; getActivity() must still be non-null when the runnable runs.
     */
    private void showContent(final ExerciseData content) {
        RemoteSettings.runWhenLoaded(new Runnable() {
            @Override
            public void run() {
                RemoteSettings.unregister(this);

                Fragment menuFragment = new MenuFragment();
                Bundle arguments = new Bundle();
                arguments.putSerializable("content", content);
                menuFragment.setArguments(arguments);

                new ErrorHider().hideError();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.rc, menuFragment);
                ft.commit();
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Saved for the reward text built in awardCoins.
        appContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle savedInstanceState) {
        rootView = (ViewGroup) layoutinflater.inflate(R.layout.l5, viewgroup, false);
        initTask.run();
        setupContent();
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches the callback. A result arriving meanwhile stays cached in the loader and is
        // delivered when onResume sets the callback again.
        loader.setCallback(null);
    }

    class ErrorHider {
        public void hideError() {
            errorView.setVisibility(View.INVISIBLE);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        loader.setCallback(loadCallback);
    }
}
