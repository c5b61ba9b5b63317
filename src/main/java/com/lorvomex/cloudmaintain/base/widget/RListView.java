/*
 * Measures every item so the list takes its full content height, rather than scrolling within a
 * smaller box, for use inside a scrolling parent.
 */
package com.lorvomex.cloudmaintain.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 为了在外层为滑动的布局包含ListView时,显示完全。
 * 使用该类代替ListView
 */
public class RListView extends ListView {
    public RListView(Context context) {
        super(context);
    }

    public RListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RListView(Context context, AttributeSet attrs,
                     int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under AT_MOST with a near-unbounded limit, ListView adds up all item heights plus
        // dividers. For example, 10 rows of 48 px with 1 px dividers measure 489 px. It also
        // builds a view for every item at once.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    @Override
    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        super.setOnItemLongClickListener(listener);
    }

}
