/*
 * Lays out all its rows at full height instead of scrolling, for use inside a scrolling parent.
 */
package com.lorvomex.cloudmaintain.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 为了在外层为滑动的布局包含GridView时,显示完全.
 * 使用该类代替GridView
 */
public class RGridView extends GridView {

    private final static String TAG = "RGridView";

    public RGridView(Context context) {
        super(context);
    }

    public RGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The AT_MOST spec lets GridView add up every row's height. MAX_VALUE is shifted right by
        // two so the size stays clear of the two high bits that MeasureSpec uses for the mode.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
