/*
 * Lists system messages for the signed-in user in a pull-to-refresh list and opens a detail screen
 * for a tapped message. The paging base class calls loadDataFromServer for each page and uses
 * getInitAdapter, getAbsListView and getPtrFrame to show the results. Paging works through a time
 * cursor in the time field: a refresh resets it and each non-empty page moves it forward. Results
 * and errors go back through the LoadDataListener handed in with each load.
 */
package com.lorvomex.cloudmaintain.biz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.api.ApiService;
import com.lorvomex.cloudmaintain.base.CmBasePtrActivity;
import com.lorvomex.cloudmaintain.base.utils.DateUtils;
import com.lorvomex.cloudmaintain.base.widget.SHeader;
import com.lorvomex.cloudmaintain.beans.SystemMessageBean;
import com.lorvomex.cloudmaintain.biz.adapter.ItemSystemMessageAdapter;
import com.lorvomex.cloudmaintain.biz.starter.Starter;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;
import com.seltefen.base.ui.ptr.BasePtrAdapter;
import com.seltefen.base.ui.ptr.LoadDataListener;

import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SystemMessageActivity extends CmBasePtrActivity {


    /**
     * Starts at the same value a refresh resets it to, so the first load and a refresh ask for the
     * same page.
     */
    private String time = "1900-01-01";
    @BindView(R.id.sHeader)
    SHeader sHeader;
    @BindString(R.string.system_notice)
    String title;
    @BindView(R.id.lvContent)
    ListView lvContent;
    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        // Binding must follow setContentView so the views exist; initHeader then relies on the
        // bound sHeader and title.
        ButterKnife.bind(this);
        initHeader();
        justGiveItToMe(true);
        refresh();
    }

    private void initHeader() {
        sHeader.setTitle(title);
        sHeader.setBackButton(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void loadDataFromServer(final int type, final LoadDataListener loadDataListener) {
        // The current time cursor goes with every request; a refresh starts again from the first.
        if (type == 1) {
            time = "1900-01-01";
        }
        ApiService.getSystemMessage(UserUtils.getUser(this).getUserId(), time, new Callback<List<SystemMessageBean>>() {
            @Override
            public void onResponse(Call<List<SystemMessageBean>> call, Response<List<SystemMessageBean>> response) {
                if (response.body() != null) {
                    // The cursor moves to the last message of a non-empty page, so the next page
                    // asks for the messages after it.
                    if (response.body().size() != 0) {
                        time = response.body().get(response.body().size() - 1).getTime();
                        time = getTimeStr(time);
                    }
                    // An empty page is still passed on, and the cursor stays unchanged.
                    loadDataListener.fillData(response.body());
                } else {
                    // A response without a body, such as one with an error status, is reported the
                    // same way as a network failure.
                    loadDataListener.loadError(getResources().getString(R.string.network_error));
                }
            }

            @Override
            public void onFailure(Call<List<SystemMessageBean>> call, Throwable t) {
                loadDataListener.loadError(getResources().getString(R.string.network_error));
            }
        });
    }

    private String getTimeStr(String time) {
        String result = "";
        if (time.startsWith("@") && time.endsWith("@")) {
            time = time.substring(1, time.length() - 1);
            result = DateUtils.format(new Date(Long.valueOf(time) - 1000 * 60 * 60 * 8), "yyyy-MM-dd HH:mm:ss");
        }
        return result;
    }

    @Override
    public BasePtrAdapter getInitAdapter(List dataList) {
        return new ItemSystemMessageAdapter(this, dataList);
    }

    @Override
    public AbsListView getAbsListView() {
        return lvContent;
    }

    @Override
    public PtrClassicFrameLayout getPtrFrame() {
        return ptrFrame;
    }

    /**
     * position indexes the base class's data list, whose items are the SystemMessageBean objects
     * that loadDataFromServer delivered.
     */
    @OnItemClick(R.id.lvContent)
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Starter.startSystemMessageDetailActivity(this, (SystemMessageBean) getDataList().get(position));
    }
}
