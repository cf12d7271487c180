/*
 * Shows the menu for one ExerciseData, read from the "content" argument. It inflates a layout,
 * finds the button grid, picture and main view, adds one MenuButton per section and loads the main
 * picture. When the picture has loaded, the detail view fades in and the main view is hidden. A
 * section click plays the click sound, fades the container out and then replaces R.id.rc with a
 * ui.menu.MenuFragment that holds that section. A layout listener keeps the picture at about 40
 * percent of the container height.
 */
package com.evroto.spineexercises;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.evroto.spineexercises.ui.MediaMenuButton;
import com.evroto.spineexercises.ui.MenuButton;
import com.evroto.spineexercises.data.ExerciseData;
import com.evroto.spineexercises.widgets.ButtonGridLayout;
import com.evroto.spineexercises.util.ImageLoader;
import com.evroto.spineexercises.util.SoundPlayer;

public class MenuFragment extends Fragment {
    /**
     * Set in onAttach and used to build each MenuButton. onAttach runs before onCreateView, so the
     * field is set when the buttons are built.
     */
    public Context context;

    ViewGroup container;
    public View detailView;
    public View mainView;
    ButtonGridLayout buttonList;
    protected MediaMenuButton mediaView;
    /**
     * Plays the click sound and always returns true, so every section click goes on to showDetail.
     */
    public static boolean shouldNavigate() {
        SoundPlayer.play(SoundPlayer.clickSoundId);
        return true;
    }

    /**
     * Finds the views inside container, so it must run after container is inflated. The argument
     * is unused, and the result is true only when the main view was found.
     */
    ViewBinder<Boolean> viewBinder = new ViewBinder<Boolean>() {
        @Override
        public boolean bind(Boolean bindData) {
            buttonList = container.findViewById(R.id.mmm);
            mediaView = container.findViewById(R.id.ti);
            mainView = container.findViewById(R.id.p1);

            return mainView != null;
        }
    };

    /**
     * @param data ExerciseData
     */
    private void populateButtons(ExerciseData data) {
        // load the main picture, the detail view is revealed when done
        ImageLoader imgLoader = new ImageLoader(getActivity());
        // The done callback reveals the detail view, so detailView must already be set.
        // onCreateView assigns it before it calls loadContent.
        imgLoader.add(mediaView, data.mainPicture);

        imgLoader.setOnDone(new Runnable() {
            @Override
            public void run() {
                revealDetail();
            }
        });

        imgLoader.loadAll();

       for(final ExerciseData.Section section : data.sections) {
            final MenuButton button = new MenuButton(context);

            // isPresent only checks for null, and a newly built button is never null, so every
            // button is added.
            if(isPresent(button)) {
                buttonList.addItem(button);
            }

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.gravity = Gravity.CENTER_HORIZONTAL;

            button.setLayoutParams(params);
            button.label.setText(section.name);
            applyFont(button);

            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!shouldNavigate()) { return; }

                    showDetail(section);
                }
            });
        }//for

        // keep the main picture from taking too much of the screen height
        final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void resize(int height) {
                // Keeps the current width and sets new RelativeLayout params with the capped
                // height.
                mediaView.setLayoutParams(new RelativeLayout.LayoutParams(mediaView.getLayoutParams().width, height));
            }

            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass and is never removed. Example: a 1000 px container and
                // a 500 px picture give 0.5, which is above the threshold, so the picture is set
                // to 400 px. On the next pass 400/1000 = 0.4 is below the threshold, so resizing
                // stops.
                float relativeSize = (float) mediaView.getHeight() / container.getHeight();

                if (relativeSize > 0.42332333F) {
                    resize((int) (container.getHeight() * 0.400001F));
                }
            }
        };

        mediaView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public void applyFont(final MenuButton button) {
        button.setFont("fonts/menu_buttons_font.ttf");
    }

    /**
     * when category button is clicked
     * @param section
     */
    private void showDetail(final ExerciseData.Section section) {
        final com.evroto.spineexercises.ui.menu.MenuFragment detail = new com.evroto.spineexercises.ui.menu.MenuFragment();
        Bundle bundle = new Bundle();

        //here data will be bunded to detail
        putContent(bundle, section);

        detail.setArguments(bundle);

        YoYo.with(Techniques.FadeOut).duration(149L).withListener(new AnimatorListenerAdapter() {
            public Runnable endAction = new Runnable() {
                public void run() {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.addToBackStack(null);
                    transaction.replace(R.id.rc, detail);

                    transaction.commit();
                }
            };

            @Override
            public void onAnimationEnd(Animator animation) {
                // The fragment may be detached while the 149 ms fade runs. Without this check
                // getActivity() would be null and the transaction would throw.
                if(getActivity() != null) {
                    endAction.run();
                }
            }
        }).playOn(container);
    }

    private void revealDetail() {
        detailView.setVisibility(View.VISIBLE);

        mainView.setVisibility(View.INVISIBLE);

        hide(mainView);

        YoYo.with(Techniques.FadeIn).duration(fadeInDuration).playOn(detailView);
    }

    public static void hide(final View view) {
        view.setVisibility(View.INVISIBLE);
    }
    /**
     * Fade-in length in milliseconds. The field is static, so changing it affects every instance.
     */
    public static int fadeInDuration = 151;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigned before bind, because bind searches inside it. attachToRoot is false because the
        // returned view is added by the fragment manager.
        this.container = (ViewGroup) inflater.inflate(R.layout.l7, container, false);

        viewBinder.bind(true);

        detailView = this.container.findViewById(R.id.cll);

        // The main view shows and the detail stays hidden until the picture load finishes.
        showMainView();

        loadContent();

        return this.container;
    }

    public void showMainView() {
        //hide detail view
        detailView.setVisibility( View.INVISIBLE );
        mainView.setVisibility(View.VISIBLE);
    }

    public String loadContent() {
        // Needs arguments that hold an ExerciseData under "content". A missing bundle throws here,
        // and a missing entry passes null on to populateButtons.
        ExerciseData exerciseData = (ExerciseData) getArguments().getSerializable("content");
        populateButtons(exerciseData);

        return "fa33e";
    }

    /**
     * put attribute to bundle for detail
     *
     * @param bundle
     * @param section
     */
    public void putContent(Bundle bundle, ExerciseData.Section section) {
        // The section is serialized into the detail fragment's arguments under this key.
        bundle.putSerializable("menuButton1", section);
    }

    public static boolean isPresent(final MenuButton button) {
        return button != null;
    }

    interface ViewBinder<T> {
        boolean bind(T bindArg);
    }
}
