/*
 * List adapter for AlarmInfoBean rows that shows the station and a combined name, value and unit
 * text. Each row has an image button that posts the row's AlarmInfoBean on the EventBus under
 * "STOP_WARNING". One isShow flag, set at construction or through setShow, decides for every row
 * whether that button is visible. Row views are reused through a ViewHolder stored in the view
 * tag.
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

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.beans.AlarmInfoBean;
import com.seltefen.base.ui.ptr.BasePtrAdapter;

import java.util.List;

import org.simple.eventbus.EventBus;

public class ItemDeviceWarnAdapter extends BasePtrAdapter {

    private Context context;
    private LayoutInflater layoutInflater;

    /**
     * Affects only rows bound after the call. Rows already on screen keep their old button
     * visibility until the list binds them again.
     */
    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * This initializer runs before the constructor body, which then overwrites the value with the
     * constructor argument.
     */
    private boolean isShow = true;

    public ItemDeviceWarnAdapter(Context context, List objects, boolean isShow) {
        super(context, objects);
        this.context = context;
        this.isShow = isShow;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getItemView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // The null parent means layout params on the row's root are ignored; a non-null view
            // already carries its holder in the tag.
            view = layoutInflater.inflate(R.layout.item_device_warn, null);
            view.setTag(new ViewHolder(view));
        }
        AlarmInfoBean item = (AlarmInfoBean) getItem(i);
        initializeViews(item, (ViewHolder) view.getTag());
        return view;
    }

    static class ViewHolder {

        @BindView(R.id.dataType)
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

    }

    private void initializeViews(AlarmInfoBean object, ViewHolder holder) {
        holder.stationName.setText(object.getStation());
        // Name, value and unit are concatenated with no separator between them.
        holder.stationValue.setText(object.getName() + object.getValue() + object.getUnit());
        // INVISIBLE rather than GONE keeps the button's space, so the row layout is the same
        // whether or not the button is shown.
        holder.attationButtonOn.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
        holder.attationButtonOn.setTag(object);
        // Each bind replaces the previous listener. The listener reads the tag when clicked, so a
        // recycled row posts the bean it currently shows.
        holder.attationButtonOn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(view.getTag(), "STOP_WARNING");
            }
        });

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
