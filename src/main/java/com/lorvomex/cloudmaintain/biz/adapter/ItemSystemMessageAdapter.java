/*
 * List adapter for SystemMessageBean rows that shows a title, the content and a formatted time. A
 * time string wrapped in '@' marks is parsed as epoch milliseconds, shifted back eight hours and
 * formatted; any other time string leaves the time view empty. Views are found with findViewById
 * once per inflated row and cached in the tag.
 */
package com.lorvomex.cloudmaintain.biz.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.base.utils.DateUtils;
import com.lorvomex.cloudmaintain.beans.SystemMessageBean;
import com.seltefen.base.ui.ptr.BasePtrAdapter;

import java.util.Date;
import java.util.List;

public class ItemSystemMessageAdapter extends BasePtrAdapter {
    private LayoutInflater layoutInflater;
    public ItemSystemMessageAdapter(Context context, List objects) {
        super(context, objects);
        layoutInflater = LayoutInflater.from(context);
    }
    @Override
    public View getItemView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_system_message, null);
            view.setTag(new ViewHolder(view));
        }
        SystemMessageBean item = (SystemMessageBean) getItem(i);
        initializeViews(item, (ViewHolder) view.getTag());
        return view;
    }
    /**
     * Holds the row's views so that recycled rows skip the findViewById lookups.
     */
    protected class ViewHolder {
        private TextView tvTitle;
        private TextView tvTime;
        private TextView tvMsgContent;
        private ImageView ivUserArrow;
        public ViewHolder(View view) {
            tvTitle = (TextView)view.findViewById(R.id.tvTitle);
            tvTime = (TextView)view.findViewById(R.id.tvTime);
            tvMsgContent = (TextView)view.findViewById(R.id.tvMsgContent);
            ivUserArrow = (ImageView)view.findViewById(R.id.ivUserArrow);
        }
    }
    private void initializeViews(SystemMessageBean object, ViewHolder holder) {
        String time = object.getTime();
        // Stays empty when the time lacks the marks, so the view is cleared rather than keeping a
        // recycled row's time.
        String timeStr = "";
        // time must be non-null. A lone "@" passes both checks and then makes substring throw.
        // Non-digits between the marks, or nothing between them as in "@@", make Long.valueOf
        // throw NumberFormatException.
        if(time.startsWith("@") && time.endsWith("@")){//时间格式
            time = time.substring(1,time.length() - 1);
            // Eight hours is 28,800,000 ms. For example, "@28800000@" becomes 0, the epoch
            // instant, which is then formatted as "yyyy-MM-dd HH:mm".
            Date d = new Date(Long.valueOf(time) - 1000 * 60 * 60 *8);//减八个小时
            timeStr = DateUtils.format(d, "yyyy-MM-dd HH:mm");
        }
        holder.tvTime.setText(timeStr);
        holder.tvMsgContent.setText(object.getContent());
        holder.tvTitle.setText(object.getTitle());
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
