/*
 * List adapter for focused DeviceEntity rows that shows the station and a name, value and unit
 * text, plus a button that is always visible. Clicking the button posts the row's ipch String, not
 * the entity, on the EventBus under "CANCEL_FOCUS". The tag set in initializeViews is what onClick
 * sends. Rows are reused through a ViewHolder cached in the view tag.
 */
package com.lorvomex.cloudmaintain.biz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.beans.DeviceEntity;
import com.seltefen.base.ui.ptr.BasePtrAdapter;

import java.util.List;

import org.simple.eventbus.EventBus;

public class ItemFocusAdapter extends BasePtrAdapter {

    private Context context;
    private LayoutInflater layoutInflater;

    public ItemFocusAdapter(Context context, List objects) {
        super(context, objects);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getItemView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A null parent means the root's layout params are ignored; a recycled view already
            // holds its ViewHolder in the tag.
            view = layoutInflater.inflate(R.layout.item_focus, null);
            view.setTag(new ViewHolder(view));
        }
        DeviceEntity item = (DeviceEntity) getItem(i);
        initializeViews(item, (ViewHolder) view.getTag());
        return view;
    }

    static class ViewHolder {

        @BindView(R.id.data_type)
        ImageView dataType;
        @BindView(R.id.item_ly)
        RelativeLayout itemLy;
        @BindView(R.id.attation_button_on)
        ImageButton attationButtonOn;
        @BindView(R.id.station_name)
        TextView stationName;
        @BindView(R.id.station_value)
        TextView stationValue;
        @BindView(R.id.fav)
        ImageView fav;
        @BindView(R.id.alarm_sign)
        View alarmSign;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnClick(R.id.attation_button_on)
        public void onClick(View view) {
            // Reads the tag when clicked, so a recycled row sends the ipch of the entity it now
            // shows, which is null if that entity's ipch is null.
            EventBus.getDefault().post(view.getTag(),"CANCEL_FOCUS");
        }
    }

    private void initializeViews(DeviceEntity object, ViewHolder holder) {
        // Set visible on every bind, regardless of what the row showed in its earlier use.
        holder.attationButtonOn.setVisibility(View.VISIBLE);
        holder.stationName.setText(object.getStation());
        // Name, value and unit are joined with no separator.
        holder.stationValue.setText(object.getName() + object.getValue() + object.getUnit());
        holder.attationButtonOn.setTag(object.getIpch());
    }

    @Override
    public Context getContext() {
        return null;
    }

    @Override
    public List getDataList() {
        return null;
    }
}
