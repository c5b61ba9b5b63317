/*
 * Adapter for a ListView that shows each URL of the given list as a full-width image row. getCount
 * and getItem read the list directly, and getView reuses a recycled ImageView or builds a new one,
 * then asks SPicasso to load that row's URL into it.
 */
package com.lorvomex.cloudmaintain.test.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seltefen.base.net.picasso.SPicasso;

import java.util.List;

/**
 * One row per image URL, the image loaded through SPicasso.
 */
public class ImageItemAdapter extends BaseAdapter {
    private Context context;
    private List<String> dataList;

    public ImageItemAdapter(Context context, List<String> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // 200 dp turned into pixels: at density 2.0 this gives 400 px.
            int height = (int) (200 * context.getResources().getDisplayMetrics().density);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // This runs for reused views too, and Picasso drops an earlier request on the same view,
        // so a recycled row does not end up showing an old image.
        SPicasso.with(context).load(dataList.get(position)).into(imageView);
        return imageView;
    }
}
