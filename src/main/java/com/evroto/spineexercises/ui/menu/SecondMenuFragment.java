/*
 * Shows a scrolling list of cards built from a TextParser.ParsedText passed as "page1": image
 * segments become picture cards and other segments become text cards. Cards are appended in
 * segment order, and all image cards share one ImageLoader. While that loader works, the cards are
 * hidden behind the loading view. When it reports done, the cards are shown and the whole view
 * fades in.
 */
package com.evroto.spineexercises.ui.menu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.evroto.spineexercises.R;
import com.evroto.spineexercises.ui.MediaMenuButton;
import com.evroto.spineexercises.util.ImageLoader;
import com.evroto.spineexercises.util.TextParser;
import com.evroto.spineexercises.widgets.TextCard;

public class SecondMenuFragment extends Fragment {
    public ViewGroup rootView;
    LinearLayout cardContainer;
    protected View loadingView;
    /**
     * Set in onAttach, before onCreateView builds any card with it.
     */
    private Context context;
    /**
     * Replaced by each image card, so it only refers to the most recent one.
     */
    ImageCardLoader cardLoader;

    class LoadingViewFinder {
        public void findViews(){
            loadingView = rootView.findViewById(R.id.p1);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = (ViewGroup)inflater.inflate(R.layout.l11, container, false);
        // The loading view is found before anything else touches it; loadCards needs it.
        new LoadingViewFinder().findViews();
        cardContainer = rootView.findViewById(R.id.c123);
        // These visibilities are overridden almost at once by loadCards, which hides the cards
        // until images finish.
        loadingView.setVisibility(View.INVISIBLE);
        cardContainer.setVisibility(View.VISIBLE);
        loadCards();
        return rootView;
    }

    public void addImageCard(String name, ImageLoader imageLoader) {
        cardLoader=new ImageCardLoader(name, imageLoader);
        cardLoader.addCard();
    }

    public void showLoadedState() {
        cardContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.INVISIBLE);
    }

    class ImageCardLoader {
        public String imageName;
        public ImageLoader cardSource;
        public ImageCardLoader(String imageName, ImageLoader imageLoader) {
            this.imageName = imageName;
            this.cardSource = imageLoader;
        }
        public void addCard() {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each card gets the same bottom margin from a dimension resource, spacing the cards
            // vertically.
            params.bottomMargin = (int)getResources().getDimension(R.dimen.third_menu_margin_between_cards_obf);
            MediaMenuButton imageView = new MediaMenuButton(context);
            // The view is only queued on the shared loader here; its image is fetched when loadAll
            // runs after all segments are handled.
            cardSource.add(imageView, imageName);
            imageView.setLayoutParams(params);
            cardContainer.addView(imageView);
        }
    }

    class TextCardLoader {
        String text;
        public TextCardLoader(String text) {
            this.text = text;
        }

        public boolean addCard() {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = (int)getResources().getDimension(R.dimen.third_menu_margin_between_cards_obf);
            TextCard textCard = new TextCard(context);
            textCard.label.setText(text);
            textCard.setLayoutParams(params);
            textCard.setFont("fonts/text_font.ttf");
            cardContainer.addView(textCard);
            return cardContainer != null;
        }
    }

    // Segment type 1 is an image, anything else is text
    public void handleCard(TextParser.Segment segment, ImageLoader imageLoader) {
        int type = segment.type;
        String piece = segment.text;
        if (type == 1){
            addImageCard(piece, imageLoader);
        } else {
            addTextCard(piece);
        }
    }

    /**
     * The done callback is set before any image is queued and before loadAll, so completion always
     * reaches showContentTask.
     */
    public void loadCards() {
        ImageLoader imageLoader = new ImageLoader(getActivity());
        imageLoader.setOnDone(showContentTask);
        // Requires a ParsedText under "page1", which MenuFragment.openPage supplies.
        TextParser.ParsedText parsedText = (TextParser.ParsedText) getArguments().getSerializable("page1");
        for (TextParser.Segment segment : parsedText.segments) {
            handleCard(segment, imageLoader);
        }
        cardContainer.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        // Called only after every segment has added its card, so one load covers all image cards
        // on the page.
        imageLoader.loadAll();
    }

    public Runnable showContentTask = new Runnable() {
        @Override
        public void run() {
            revealContent();
        }
    };

    /**
     * Shows the cards, hides the loading view and fades in the whole root view over 150 ms.
     */
    private void revealContent() {
        showLoadedState();
        YoYo.with(Techniques.FadeIn)
                .duration(150)
                .playOn(rootView);
    }

    public TextCardLoader textCardLoader = new TextCardLoader("a");

    /**
     * Each call creates a new loader and immediately adds its card, so the field only keeps the
     * last text card's loader.
     */
    public void addTextCard(String text) {
        textCardLoader = new TextCardLoader(text);
        textCardLoader.addCard();
    }
}
