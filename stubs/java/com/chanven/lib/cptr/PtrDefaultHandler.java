// Stand-in for Chanven's pull-to-refresh handler (com.chanven.lib.cptr): told when a refresh
// begins, from autoRefresh() or a pull down while the list is at its top.
package com.chanven.lib.cptr;

public abstract class PtrDefaultHandler {
    public abstract void onRefreshBegin(PtrFrameLayout frame);
}
