/*
 * List adapter that shows one row per DeviceEntity, with its name, value and unit, and a checkbox
 * that reflects whether the entity is focused. Each row is inflated once and then reused, with its
 * ViewHolder cached in the view's tag. A user toggle of the checkbox posts the row's DeviceEntity
 * on the EventBus under the tag "ATTENTION"; the entity itself is not changed here.
 */
package com.lorvomex.cloudmaintain.biz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.beans.DeviceEntity;
import com.seltefen.base.ui.ptr.BasePtrAdapter;

import java.util.List;

import org.simple.eventbus.EventBus;

public class ItemDeviceStationAdapter extends BasePtrAdapter {

    private Context context;
    private LayoutInflater layoutInflater;

    public ItemDeviceStationAdapter(Context context, List objects) {
        super(context, objects);
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public View getItemView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Inflated with a null parent, so layout params on the row's root are not applied. A
            // non-null view is a recycled row whose holder is already in its tag.
            view = layoutInflater.inflate(R.layout.item_device_station, null);
            view.setTag(new ViewHolder(view));
        }
        DeviceEntity item = (DeviceEntity) getItem(i);
        initializeViews(item, (ViewHolder) view.getTag());
        return view;
    }

    static class ViewHolder {
        @BindView(R.id.tvStationName)
        TextView tvStationName;
        @BindView(R.id.attention_button_on)
        CheckBox attentionButtonOn;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

        @OnCheckedChanged(R.id.attention_button_on)
        public void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
            // setChecked in initializeViews also fires this listener. In that case the checkbox
            // state equals the entity's focus flag, so nothing is posted; only a user toggle away
            // from the stored state posts. Example: isFocus is "1" and the user unchecks the box,
            // so false != true and the entity is posted.
            if (isChecked != "1".equals(((DeviceEntity) buttonView.getTag()).isFocus())) {
                EventBus.getDefault().post(buttonView.getTag(), "ATTENTION");
            }
        }
    }

    private void initializeViews(DeviceEntity object, ViewHolder holder) {
        // Four spaces separate the name from the value; value and unit are joined with no space.
        holder.tvStationName.setText(object.getName() + "    " + object.getValue() + object.getUnit());
        // The tag must be set before setChecked, so that the listener fired by setChecked reads
        // this row's entity and not the one the recycled row showed before.
        holder.attentionButtonOn.setTag(object);
        holder.attentionButtonOn.setChecked("1".equals(object.isFocus()));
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
