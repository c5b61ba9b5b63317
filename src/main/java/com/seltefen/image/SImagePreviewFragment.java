/*
 * Full-screen image pager fragment. newInstance puts the start position and the path list into its
 * arguments. onCreateView builds one ImageView per path, starts a SPicasso load for each and hands
 * the views to a ViewPager, then moves to the start position. getPosition reads the pager's
 * current page, so it works only after onCreateView has created the pager.
 */
package com.seltefen.image;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltefen.base.net.picasso.SPicasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the given images (URLs or local paths) as pages, starting at the given position.
 */
public class SImagePreviewFragment extends Fragment {
    private static final String ARG_POSITION = "position";
    private static final String ARG_PATH_LIST = "pathList";

    private ViewPager viewPager;

    public static SImagePreviewFragment newInstance(int position, ArrayList<String> pathList) {
        SImagePreviewFragment fragment = new SImagePreviewFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        args.putStringArrayList(ARG_PATH_LIST, pathList);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewPager = new ViewPager(getActivity());
        List<View> pageViews = new ArrayList<>();
        ArrayList<String> pathList = getArguments().getStringArrayList(ARG_PATH_LIST);
        // With no path list, the pager gets an adapter over an empty list.
        if (pathList != null) {
            for (String path : pathList) {
                ImageView imageView = new ImageView(getActivity());
                // A path with a scheme is loaded as a URI, anything else as a local file.
                RequestCreator request = path.contains("://")
                        ? SPicasso.with(getActivity()).load(path)
                        : SPicasso.with(getActivity()).load(new File(path));
                // fit() holds the load until the view has a size, and centerInside scales the
                // whole image into that size without cropping.
                request.fit().centerInside().into(imageView);
                pageViews.add(imageView);
            }
        }
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
        // This is set after the adapter, so the pages exist to move to.
        viewPager.setCurrentItem(getArguments().getInt(ARG_POSITION));
        return viewPager;
    }

    /**
     * The page shown now.
     */
    public int getPosition() {
        return viewPager.getCurrentItem();
    }
}
