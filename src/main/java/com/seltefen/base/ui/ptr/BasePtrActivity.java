/*
 * Base activity for a pull-to-refresh list with optional paged load-more. A subclass supplies the
 * frame, the list view, an adapter and a loader, and justGiveItToMe wires them together. After
 * that, a pull or autoRefresh resets the page to 1 and calls loadDataFromServer with this activity
 * as the listener. The loader answers through fillData or loadError, which update the shared
 * mDataList, close the frame's indicators and notify the adapter. setPageCount and
 * setLoadMoreEnable must be called before justGiveItToMe, because load-more is set up on the frame
 * only once.
 */
package com.seltefen.base.ui.ptr;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.AbsListView;
import android.widget.Toast;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.chanven.lib.cptr.PtrDefaultHandler;
import com.chanven.lib.cptr.PtrFrameLayout;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.seltefen.base.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePtrActivity extends BaseActivity implements LoadDataListener {
    /**
     * Handed to the adapter once and afterwards only cleared or appended to, so the adapter keeps
     * reading this same list.
     */
    private List mDataList = new ArrayList();

    private PtrClassicFrameLayout mPtrFrame;
    private BasePtrAdapter mAdapter;
    private AbsListView mAbsListView;

    /**
     * Page last requested; 1 means a refresh, so fillData replaces the list instead of appending.
     */
    private int mPage = 1;
    /**
     * Expected page size; a page shorter than this tells the frame there is nothing more to load.
     */
    private int PAGE_COUNT = 10;
    private boolean loadMoreEnable = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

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

        mPtrFrame.setLoadMoreEnable(loadMoreEnable);
        // The load-more listener is attached only if the flag is already on at this point.
        if (loadMoreEnable)
            mPtrFrame.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void loadMore() {
                    // The page is raised before the request, so fillData sees mPage above 1 and
                    // appends.
                    mPage++;
                    getData(mPage);
                }
            });
    }


    /**
     * 自动刷新
     */
    public void autoRefresh() {
        // Guards calls made before justGiveItToMe has set the frame.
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
     * 获取资料
     * @param page
     */
    private void getData(int page) {
        loadDataFromServer(page, this);
    }


    /**
     * 加载成功数据
     * @param newlist
     */
    @Override
    public void fillData(List newlist) {

        // A null result counts as an empty page; with load-more on, its size of 0 is below
        // PAGE_COUNT and ends load-more.
        if (null == newlist) newlist = new ArrayList();

        //刷新
        if (1 == mPage) {
            mDataList.clear();
            mDataList.addAll(newlist);
            mPtrFrame.refreshComplete();
        } else {
            mDataList.addAll(newlist);
        }

        if (loadMoreEnable) {
            // With PAGE_COUNT 10, a page of 7 items passes false (no more pages) and a page of 10
            // passes true.
            if (newlist.size() < PAGE_COUNT) {
                mPtrFrame.loadMoreComplete(false);
            } else {
                mPtrFrame.loadMoreComplete(true);
            }
        }

        mAdapter.notifyDataSetChanged();
    }

    /**
     * 资料加载失败
     * @param message
     */
    @Override
    public void loadError(String message) {
        // Both indicators are closed so no spinner stays up after a failure. A failed next page
        // is asked again by the next load-more.
        mPtrFrame.refreshComplete();
        if (mPtrFrame.isLoadMoreEnable()) {
            mPtrFrame.loadMoreComplete(mPage > 1);
            // For example, a failed page 3 leaves mPage at 2, so the next load-more asks for 3
            // again.
            if (mPage > 1) mPage--;
        }

        if (!TextUtils.isEmpty(message))
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }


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

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
    }

    /**
     * 初始化部分
     * 先setPageCount，再setLoadMoreEnable(是否使用加载更多)
     *
     * 用法：
     *  onCreate(){
     *  setContentView(R.layout.refresh_listview);
     *  justGiveItToMe(); 
     *
     *  getPtrFrame(){ return mPtrFrame;}
     *  getAbsListView(){return listview;}
     *  getInitAdapter(List listData){return new Adapter(listData);}
     *  loadDataFromServer(int page, LoadDataListener listener){//作你的接口请求操作并以调用接口的方式返回请求结果}
     *
     *}
     */
    public void justGiveItToMe() {
        mPtrFrame = getPtrFrame();
        initPull();
        // The frame must be set before initPull, and the adapter is built over mDataList so that
        // later fillData calls show in the list view.
        mAdapter = getInitAdapter(mDataList);
        mAbsListView = getAbsListView();
        mAbsListView.setAdapter(mAdapter);
    }
    public void justGiveItToMe(boolean loadMoreEnable) {
        setLoadMoreEnable(loadMoreEnable);
        justGiveItToMe();
    }

    /**
     * 下拉框架
     * @return
     */
    public abstract PtrClassicFrameLayout getPtrFrame();

    /**
     * 加载listview
     * @return
     */
    public abstract AbsListView getAbsListView();

    /**
     * 得到adapter
     * @param listData
     * @return
     */
    public abstract BasePtrAdapter getInitAdapter(List listData);

    /**
     * 加载数据
     * @param page
     * @param ptrListener
     */
    public abstract void loadDataFromServer(int page, LoadDataListener ptrListener);

}
