/*
 * Base list adapter over a list owned by the caller. It stores that list rather than copying it,
 * so changes made to it appear after notifyDataSetChanged. A null list gives a count of 0, item
 * ids are the positions, and getView hands each row to the subclass's getItemView.
 */
package com.seltefen.base.ui.ptr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BasePtrAdapter extends BaseAdapter {
    private List mDataList;
    private Context mContext;

    public BasePtrAdapter(Context context, List dataList) {
        super();
        this.mDataList = dataList;
        this.mContext = context;
    }


    @Override
    public int getCount() {
        return null != mDataList ? mDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }



    public abstract View getItemView(int position, View convertView, ViewGroup parent) ;
    public abstract List getDataList();
    public abstract Context getContext();
}
