/*
 * A GridView that measures itself tall enough to show every row, so it never has hidden rows to
 * scroll to. Only the height spec is changed and the width is measured as given.
 */
package com.lorvomex.cloudmaintain.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * description:
 * <p>
 * 不可滑动GridView
 * </p>
 */

public class RGridView extends GridView {
    private static final String              TAG         = "RGridView";

    public RGridView(Context context) {
        super(context);
    }

    public RGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RGridView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec, whose top two
        // bits hold the mode. Under AT_MOST, GridView sizes its height to the sum of all rows,
        // capped only by this limit.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
