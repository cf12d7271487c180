/*
 * Shows a swipeable pager built from the texts of a TextParser.ParsedText passed in the arguments
 * under page1. Each string becomes one page: strings containing the YouTube host get a
 * MediaMenuButton filled by ImageLoader, all others a k view that Glide loads the string into.
 * Removed pages are counted in ContentLoader.destroyedPageCount.
 */
package com.evroto.spineexercises.content;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import c.d.a.a.k;

import com.bumptech.glide.Glide;

import com.evroto.spineexercises.R;
import com.evroto.spineexercises.util.ImageLoader;
import com.evroto.spineexercises.util.TextParser;
import com.evroto.spineexercises.ui.MediaMenuButton;

import java.util.List;

public class PagerFragment extends Fragment {
    public ViewGroup rootView;
    public ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = (ViewGroup) inflater.inflate(R.layout.l4, container, false);
        bindViews(rootView);
        // Without a ParsedText under page1, this or the next line throws NullPointerException.
        TextParser.ParsedText parseText = (TextParser.ParsedText) this.getArguments().getSerializable("page1");

        final List<String> texts = parseText.getTexts();
        viewPager.setAdapter(new ContentPagerAdapter(this.getActivity(), texts));
        ValueConsumer<Boolean> setPage = new ValueConsumer<Boolean>() {
            @Override
            public void accept(Boolean resetPage) {
                if (resetPage) {
                    viewPager.setCurrentItem(0);
                }
            }
        };
        // Passing true moves the pager to the first page; false would leave it unchanged.
        setPage.accept(true);

        return this.rootView;
    }

    public void bindViews(ViewGroup rootView) {
        viewPager = rootView.findViewById(R.id.vpp);
    }

    interface ValueConsumer<T> {
        void accept(T value);
    }

    /**
     * One page per string in urls; an empty list yields no pages.
     */
    class ContentPagerAdapter extends PagerAdapter {
        private List<String> urls;

        private FragmentActivity activity;

        public ContentPagerAdapter(FragmentActivity activity, List<String> urls) {
            this.urls = urls;
            this.activity = activity;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
            // Static and shared across every adapter and fragment, so it counts all pages removed
            // in the process.
            ContentLoader.destroyedPageCount++;
        }

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            View view;
            if (urls.get(position).contains("www.youtube.com")) {
                final MediaMenuButton youtubeView = createYoutubeView(activity);
                view = youtubeView;
                // A fresh ImageLoader per page; the view is registered with its string, then
                // loadAll starts loading.
                ImageLoader imageLoader = new ImageLoader(activity);
                imageLoader.add(youtubeView, urls.get(position));
                imageLoader.loadAll();
            } else {
                final k photoView = new k(container.getContext());
                view = photoView;
                photoView.getAttacher().S(5.0f);

                Glide.with(activity).load(urls.get(position)).into(photoView);
            }
            // PagerAdapter expects instantiateItem to add the page to the container; the returned
            // view is also the key that isViewFromObject compares by identity.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return view;
        }

        public MediaMenuButton createYoutubeView(Context appContext) {
            return new MediaMenuButton(appContext);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }


}
