/*
 * Builds one menu screen from an ExerciseData.Section passed in the arguments: a title picture
 * plus one button per section entry. The content stays hidden behind a loading view until the
 * picture has loaded. Buttons with a positive cost stay locked until coins are spent on them, and
 * unlocks are remembered in a PersistentStringSet named after the section. An unlocked button
 * parses its page name and opens either a pager or a second-level menu, replacing this fragment in
 * the activity's container and adding the change to the back stack.
 */
package com.evroto.spineexercises.ui.menu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.evroto.spineexercises.R;
import com.evroto.spineexercises.content.PagerFragment;
import com.evroto.spineexercises.data.CoinManager;
import com.evroto.spineexercises.data.ExerciseData;
import com.evroto.spineexercises.data.PersistentStringSet;
import com.evroto.spineexercises.ui.ExpandableMenuButton;
import com.evroto.spineexercises.ui.MediaMenuButton;
import com.evroto.spineexercises.ui.SpacedButtonContainer;
import com.evroto.spineexercises.util.ImageLoader;
import com.evroto.spineexercises.util.SoundPlayer;
import com.evroto.spineexercises.util.TextParser;

public class MenuFragment extends Fragment {

    public ViewGroup rootView;
    public View loadingView;
    private View contentView;
    private SpacedButtonContainer buttonContainer;
    private MediaMenuButton titleView;
    /**
     * Captured in onAttach, which runs before onCreateView, so it is set by the time setupButtons
     * uses it.
     */
    private Context context;

    /**
     * Holds the names of bought buttons for this section only, because the store is keyed by
     * section.name.
     */
    private PersistentStringSet unlockStore;
    public CoinManager coinWallet;

    Runnable findViewsTask = new Runnable() {
        @Override
        public void run() {
            contentView = rootView.findViewById(R.id.cll);
        }
    };

    class ViewFinder {
        class ViewFinderScope {
            class ViewFinderImpl {
                public void findViews(){
                    buttonContainer = rootView.findViewById(R.id.mmm);
                    titleView = rootView.findViewById(R.id.ti);
                    loadingView = rootView.findViewById(R.id.p1);
                }
            }
        }
    }

    private void setupButtons() {
        initPoints();
        // The fragment must be created with a Section under "menuButton1"; without it, this line
        // or the next throws.
        ExerciseData.Section section = (ExerciseData.Section) getArguments().getSerializable("menuButton1");
        unlockStore=new PersistentStringSet(context, section.name);
        showMenuCard(section);
        for (ExerciseData.Section.SectionButton sectionButton : section.buttons) {
            new MenuButtonBinder(sectionButton).bind();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup)inflater.inflate(R.layout.l6, container, false);
        // The nested inner instances exist only to reach findViews, which assigns the container,
        // title and loading views of this fragment.
        new ViewFinder().new ViewFinderScope().new ViewFinderImpl().findViews();
        findViewsTask.run();
        // Content starts hidden with the loading view shown; showContent reverses this once the
        // title picture loads.
        contentView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        setupButtons();
        return rootView;
    }

    /**
     * Always returns true; the real effect is the asynchronous showContent call when the loader
     * finishes.
     */
    public boolean showMenuCard(ExerciseData.Section section) {
        ImageLoader imageLoader = new ImageLoader(getActivity());
        imageLoader.add(titleView, section.picture);
        imageLoader.setOnDone(new Runnable() {
            @Override
            public void run() {
                showContent();
            }
        });
        imageLoader.loadAll();
        return true;
    }

    public void replaceWithFragment(final Fragment fragment) {

        // The fragment swap waits until the 152 ms fade-out ends, so the old screen visibly fades
        // before being replaced.
        YoYo.with(Techniques.FadeOut)
                .duration(152)
                .withListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // When the animation ends, the fragment may already be detached, so the
                        // swap is skipped if there is no activity.
                        if (getActivity()!=null) {
                            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.replace(R.id.rc, fragment);
                            // Adding to the back stack lets back return to this menu, and
                            // MainActivity's listener sees the deeper stack.
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commit();
                        }
                    }
                })
                .playOn(rootView);
    }

    public void initPoints(){
        coinWallet = new CoinManager(context);
    }

    class MenuButtonBinder{

        ExerciseData.Section.SectionButton item;
        MenuButtonBinder(ExerciseData.Section.SectionButton item){
            this.item = item;
        }

        /**
         * Each binder adds one button to the container, so buttons appear in the order of
         * section.buttons.
         */
        public void bind() {
            final ExpandableMenuButton button = new ExpandableMenuButton(context);
            buttonContainer.addButton(button);
            button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            button.label.setText(item.name);
            applyFont(button);

            // Buttons with a cost stay locked until bought
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The null test must come first because comparing a null cost with 0 would
                    // throw when unboxing.
                    if (item.cost == null
                            ||item.cost==0
                            ||unlockStore.contains(item.name)){
                        openPage(item.page);
                        SoundPlayer.play(SoundPlayer.clickSoundId);
                    } else {
                        // A locked button only tries to buy here; even after a successful
                        // purchase, the page opens on the next tap.
                        handleButtonClick(item, button);
                    }
                }
            });

            // This runs once at bind time: free or already-bought buttons hide their price badge,
            // the rest show their cost.
            if (item.cost == null
                    ||item.cost==0
                    ||unlockStore.contains(item.name)){
                button.extraContainer.setVisibility(View.INVISIBLE);
            } else {
                button.extraLabel.setText(""+item.cost);
            }
        }

        public void applyFont(ExpandableMenuButton button) {
            button.setFont("fonts/menu_2_buttons_font.ttf");
        }
    }

    /**
     * Only called for a non-null, non-zero cost. For example, with a cost of 30 and a balance of
     * 50, the check passes and the balance drops to 20. With a balance of 10, the button swings
     * and the not-enough sound plays instead.
     */
    public void handleButtonClick(ExerciseData.Section.SectionButton item, ExpandableMenuButton button) {
        if (coinWallet.canChangeBy(-item.cost)){
            coinWallet.changeBalance(-item.cost);
            button.extraContainer.setVisibility(View.INVISIBLE);
            // Recording the name makes later taps, and later visits to this section, treat the
            // button as free.
            unlockStore.add(item.name);
        } else {
            YoYo.with(Techniques.Swing).duration(301).playOn(button);
            SoundPlayer.play(SoundPlayer.notEnoughSoundId);
        }
    }

    /**
     * A complete parse opens a PagerFragment, otherwise a SecondMenuFragment; both receive the
     * parsed text under "page1".
     */
    public void openPage(String pageName) {
        TextParser.ParsedText parsedText = new TextParser(pageName).getResult();
        Fragment fragment = parsedText.isComplete()
                ?new PagerFragment()
                :new SecondMenuFragment();
        Bundle args = new Bundle();
        new PageArgsBuilder(args).putPage(parsedText);
        fragment.setArguments(args);
        replaceWithFragment(fragment);
    }

    class PageArgsBuilder{
        public Bundle args;
        public PageArgsBuilder(Bundle args){
            this.args = args;
        }
        public void putPage(TextParser.ParsedText parsedText) {
            args.putSerializable("page1", parsedText);
        }
    }

    /**
     * Called from the image loader's done callback, which swaps the loading view for the content
     * and fades the content in over 149 ms.
     */
    public void showContent(){
        contentView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
        YoYo.with(Techniques.FadeIn)
                .duration(149)
                .playOn(contentView);
    }
}
