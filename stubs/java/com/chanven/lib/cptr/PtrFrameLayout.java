// Stand-in for Chanven's PtrFrameLayout (com.chanven.lib.cptr): a frame around a list.
// autoRefresh() or a pull down while the list is at its top starts a refresh (the handler's
// onRefreshBegin) until refreshComplete(); with load-more on, the list's end coming into view
// calls loadMore() until loadMoreComplete(false).
package com.chanven.lib.cptr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;

public class PtrFrameLayout extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView header;
    private final int touchSlop;
    private final float refreshDistance;
    private PtrDefaultHandler ptrHandler;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing, pulling, loadMoreEnable, loadingMore, hasMore = true;
    private float downY;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        refreshDistance = 48 * context.getResources().getDisplayMetrics().density;
        header = new TextView(context);
        header.setGravity(Gravity.CENTER);
        header.setPadding(0, touchSlop, 0, touchSlop);
        header.setVisibility(GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        addView(header, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != header) return getChildAt(i);
        }
        return null;
    }

    private static AbsListView findList(View v) {
        if (v instanceof AbsListView) return (AbsListView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AbsListView l = findList(((ViewGroup) v).getChildAt(i));
                if (l != null) return l;
            }
        }
        return null;
    }

    public void setPtrHandler(PtrDefaultHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void autoRefresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                beginRefresh();
            }
        });
    }

    private void beginRefresh() {
        if (refreshing || ptrHandler == null) return;
        refreshing = true;
        showOffset(refreshDistance, "Refreshing...");
        ptrHandler.onRefreshBegin(this);
    }

    /**
     * In this stub the header and content snap back at once, while the library scrolls them back
     * with an animation.
     */
    public void refreshComplete() {
        refreshing = false;
        showOffset(0, null);
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    private void showOffset(float offset, String text) {
        header.setVisibility(offset > 0 ? VISIBLE : GONE);
        header.setText(text);
        View content = getContent();
        if (content != null) content.setTranslationY(offset);
    }

    private boolean canContentScrollUp() {
        View content = getContent();
        View v = findList(content) != null ? findList(content) : content;
        return v != null && v.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pulling = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && startsPull(ev.getY() - downY)) {
            pulling = true;
        }
        return pulling;
    }

    /**
     * Here a pull is allowed from the content's own scroll position only; in the library the
     * handler's checkCanDoRefresh decides, and this stub's handler has no such method.
     */
    private boolean startsPull(float dy) {
        return !refreshing && ptrHandler != null && dy > touchSlop && !canContentScrollUp();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!pulling && startsPull(dy)) pulling = true;
                if (pulling) showOffset(Math.max(0, dy / 2), dy / 2 >= refreshDistance ? "Release to refresh" : "Pull down to refresh");
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    showOffset(0, null);
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy / 2 >= refreshDistance) beginRefresh();
                }
                break;
        }
        return true;
    }

    public void setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
        hasMore = true;
        watchList();
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
        watchList();
    }

    /**
     * This stub has no footer view, so hasMore only stops further loadMore calls; the library also
     * switches its footer to show that nothing more is left.
     */
    public void loadMoreComplete(boolean hasMore) {
        loadingMore = false;
        this.hasMore = hasMore;
    }

    private void watchList() {
        AbsListView list = findList(getContent());
        if (list == null || !loadMoreEnable) return;
        list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (total > 0 && first + visible >= total) reachedEnd();
            }
        });
    }

    private void reachedEnd() {
        if (!loadMoreEnable || !hasMore || loadingMore || refreshing || loadMoreListener == null) return;
        loadingMore = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                loadMoreListener.loadMore();
            }
        });
    }
}
