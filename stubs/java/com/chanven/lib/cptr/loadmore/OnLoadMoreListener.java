// Stand-in for Chanven's pull-to-refresh load-more callback (com.chanven.lib.cptr.loadmore):
// called by PtrFrameLayout when its list reaches the end while load-more is on.
package com.chanven.lib.cptr.loadmore;

public interface OnLoadMoreListener {
    void loadMore();
}
