/*
 * Fragment counterpart of the activity base: a pull-to-refresh list whose pages are fetched by the
 * subclass's loadDataFromServer and reported back to this fragment through fillData or loadError.
 * justGiveItToMe takes the frame, list view and adapter from the subclass and binds the adapter to
 * mDataList. refresh resets mPage to 1, load-more raises it, and the callbacks use mPage to decide
 * between replacing and appending. Page size and load-more must be set before justGiveItToMe,
 * because initPull reads the flag once.
 */
package com.seltefen.base.ui.ptr;

import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.Toast;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.seltefen.base.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePtrFragment extends BaseFragment implements LoadDataListener {
    /**
     * The one list the adapter reads; it is changed in place and never replaced.
     */
    private List mDataList = new ArrayList();

    private PtrClassicFrameLayout mPtrFrame;
    private BasePtrAdapter mAdapter;
    private AbsListView mAbsListView;

    /**
     * Shared by load-more and the callbacks: 1 after a refresh, raised by each load-more, lowered
     * again after a failed later page.
     */
    private int mPage = 1;
    private int PAGE_COUNT = 10;
    private boolean loadMoreEnable = false;

    /**
     * 执行下拉刷新功能
     */
    private void initPull() {
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refresh();
            }
        });

        // Read once here; a later setLoadMoreEnable still changes fillData but not the frame.
        mPtrFrame.setLoadMoreEnable(loadMoreEnable);
        if (loadMoreEnable)
            mPtrFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void loadMore() {
                    mPage++;
                    getData(mPage);
                }
            });
    }

    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // Does nothing until justGiveItToMe has supplied the frame.
        if (null != mPtrFrame){
             mPtrFrame.autoRefresh();
        }
    }

    /**
     * 刷新
     */
    public void refresh() {
        mPage = 1;
        getData(mPage);
    }

    /**
     * 加载资料列表
     * @param page
     */
    private void getData(int page) {
        loadDataFromServer(page, this);
    }


    /**
     * 加载成功
     * @param newlist
     */
    @Override
    public void fillData(List newlist) {

        if (null == newlist) newlist = new ArrayList();

        // Page 1 replaces the list and closes the refresh indicator; later pages only append.
        if (1 == mPage) {
            mDataList.clear();
            mDataList.addAll(newlist);
            mPtrFrame.refreshComplete();
        } else {
            mDataList.addAll(newlist);
        }

        if (loadMoreEnable) {
            // A short page, for example 4 items when PAGE_COUNT is 10, tells the frame that no
            // more pages follow.
            if (newlist.size() < PAGE_COUNT) {
                mPtrFrame.loadMoreComplete(false);
            } else {
                mPtrFrame.loadMoreComplete(true);
            }
        }

        mAdapter.notifyDataSetChanged();
    }


    /**
     * 加载失败
     * @param message
     */
    @Override
    public void loadError(String message) {
        // Closes both refresh and load-more so neither indicator is left running. A failed next
        // page is asked again by the next load-more.
        mPtrFrame.refreshComplete();
        if (mPtrFrame.isLoadMoreEnable()) {
            // true is passed only for pages after the first, so load-more stays available after a
            // failed next page.
            mPtrFrame.loadMoreComplete(mPage > 1);
            if (mPage > 1) mPage--;
        }

        // A null or empty message shows no toast; getActivity supplies the toast's context.
        if (!TextUtils.isEmpty(message))
            Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the live list the adapter shows, not a copy.
     */
    public List getDataList() {
        return mDataList;
    }

    /**
     * 设置请求的page_count数
     * @param pageCount
     */
    public void setPageCount(int pageCount) {
        PAGE_COUNT = pageCount;
    }

    /**
     * 是否允许加载
     *
     * @param enable
     */
    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    /**
     * 初始化部分 setPageCount，再setLoadMoreEnable(是否使用加载更多)
     *
     * 用法：
     *
     * onViewCreate(){
     * setContentView(R.layout.refresh_listview);
     * justGiveItToMe();
     *
     * getPtrFrame(){ return mPtrFrame;}
     * getAbsListView(){return listview;}
     * getInitAdapter(List listData){return new Adapter(listData);}
     * loadDataFromServer(int page, LoadDataListener listener){//作你的接口请求操作并以调用接口的方式返回请求结果}
     * }
     */
    public void justGiveItToMe() {
        mPtrFrame = getPtrFrame();
        initPull();
        mAdapter = getInitAdapter(mDataList);
        mAbsListView = getAbsListView();
        mAbsListView.setAdapter(mAdapter);
    }

    public void justGiveItToMe(boolean loadMoreEnable) {
        // Sets the flag first so that initPull below sees it.
        setLoadMoreEnable(loadMoreEnable);
        justGiveItToMe();
    }

    /**
     * 下拉刷新框架
     * @return
     */
    public abstract PtrClassicFrameLayout getPtrFrame();

    /**
     * 显示的listview
     * @return
     */
    public abstract AbsListView getAbsListView();
    public abstract BasePtrAdapter getInitAdapter(List listData);
    /**
     * 请求数据
     *
     * @param page
     * @param ptrListener
     */
    public abstract void loadDataFromServer(int page, LoadDataListener ptrListener);

}
