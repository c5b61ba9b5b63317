/*
 * Minimal BasePtrAdapter subclass that hands its context and list to the base constructor, so its
 * count and items come from that list.
 */
package com.seltefen.base.ui.ptr;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class TestAdapter extends BasePtrAdapter {

    public TestAdapter(Context context, List dataList) {
        super(context, dataList);
    }

    @Override
    public View getItemView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    @Override
    public List getDataList() {
        return null;
    }

    @Override
    public Context getContext() {
        return null;
    }
}
