/*
 * Forwards every scroll-position change to one optional listener, with the new and previous
 * offsets. Setting another listener replaces the first, and null turns the callbacks off.
 */
package com.lorvomex.cloudmaintain.base.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可监听滑动距离的ScrollView
 */
public class RScrollView extends ScrollView {
    public RScrollView(Context context) {
        super(context);
    }

    public RScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RScrollView(Context context,
                       AttributeSet attrs,
                       int defStyleAttr,
                       int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private onScrollListener mOnScrollListener;

    @Override
    protected void onScrollChanged(int l,
                                   int t,
                                   int oldl,
                                   int oldt) {
        // The framework's own handling runs first, so the listener sees the scroll position
        // already updated.
        super.onScrollChanged(l, t, oldl, oldt);
        if (null != mOnScrollListener) {
            mOnScrollListener.onScroll(l, t, oldl, oldt);
        }
    }

    public void setOnScrollListener(onScrollListener scrollListener) {
        this.mOnScrollListener = scrollListener;
    }

    /**
     * l and t are the new horizontal and vertical scroll offsets, and oldL and oldT the previous
     * ones; scrolling down 30 px from 100 gives onScroll(0, 130, 0, 100).
     */
    public interface onScrollListener {
        void onScroll(int l, int t, int oldL, int oldT);
    }

}
