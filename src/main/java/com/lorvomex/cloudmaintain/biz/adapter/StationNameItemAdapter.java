/*
 * Plain BaseAdapter over a list of StationAlarmInfoBean.ChildNodeBean that shows each node's name
 * and an alarm count. The count comes from getAll() on the node's alarm info, or is "0" when no
 * alarm info is attached. The list is held by reference, so changes made to it appear after the
 * next notifyDataSetChanged.
 */
package com.lorvomex.cloudmaintain.biz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.beans.StationAlarmInfoBean;

import java.util.ArrayList;
import java.util.List;

public class StationNameItemAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * The empty default is replaced by the constructor argument, which may be null.
     */
    private List<StationAlarmInfoBean.ChildNodeBean> objects = new ArrayList<>();

    public StationNameItemAdapter(Context context, List<StationAlarmInfoBean.ChildNodeBean> objects) {
        this.context = context;
        this.objects = objects;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list reads as zero rows, so the list never asks getItem or getView for a
        // position.
        return objects != null ? objects.size() : 0;
    }

    @Override
    public StationAlarmInfoBean.ChildNodeBean getItem(int i) {
        // Does no null or range check; the position must be below getCount().
        return objects.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they do not stay tied to an item when the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A null parent means root layout params are ignored; recycled views reuse the
            // ViewHolder in their tag.
            view = layoutInflater.inflate(R.layout.station_name_item, null);
            view.setTag(new ViewHolder(view));
        }
        StationAlarmInfoBean.ChildNodeBean item = getItem(i);
        initializeViews(item, (ViewHolder) view.getTag());
        return view;
    }

    protected class ViewHolder {

        private TextView tvStationName;
        private TextView tvAlarmNum;

        public ViewHolder(View view) {
            tvStationName = (TextView) view.findViewById(R.id.tvStationName);
            tvAlarmNum = (TextView) view.findViewById(R.id.tvAlarmNum);
        }

    }

    private void initializeViews(StationAlarmInfoBean.ChildNodeBean object, ViewHolder holder) {
        holder.tvStationName.setText(object.getNodeName());
        if(object.getAlarmInfo() == null){
            holder.tvAlarmNum.setText("0");
        }else{
            // Appending "" produces a String, so even an int count is shown as text instead of
            // being taken by setText(int) as a resource id.
            holder.tvAlarmNum.setText(object.getAlarmInfo().getAll() +"");
        }

    }
}
