/*
 * Lists the stations under one device in a pull-to-refresh list and lets the user follow or
 * unfollow a device. The device id and name come from the launching intent; the name becomes the
 * header title. The CmBasePtrActivity base is handed the list view, the pull frame, an adapter
 * built by getInitAdapter and loadDataFromServer, which reports results to the base through its
 * LoadDataListener. Follow toggles arrive as "ATTENTION" events on the EventBus, which is
 * registered in onCreate and unregistered in onDestroy. After a server-confirmed change the list
 * reloads and true is posted under "FOCUS_LIST_REFRESH" for other screens.
 */
package com.lorvomex.cloudmaintain.biz.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.api.ApiService;
import com.lorvomex.cloudmaintain.base.CmBasePtrActivity;
import com.lorvomex.cloudmaintain.base.widget.SHeader;
import com.lorvomex.cloudmaintain.beans.DeviceEntity;
import com.lorvomex.cloudmaintain.biz.adapter.ItemDeviceStationAdapter;
import com.lorvomex.cloudmaintain.biz.starter.Starter;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;
import com.seltefen.base.ui.ptr.BasePtrAdapter;
import com.seltefen.base.ui.ptr.LoadDataListener;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeviceStationListActivity  extends CmBasePtrActivity{

    @BindView(R.id.sHeader)
    SHeader sHeader;
    @BindView(R.id.lvContent)
    ListView lvContent;
    @BindView(R.id.ptrFrame)
    PtrClassicFrameLayout ptrFrame;

    private ItemDeviceStationAdapter adapter;
    private String deviceId;
    private String deviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_satation_list);
        ButterKnife.bind(this);
        // Registration is paired with the unregister in onDestroy, so bus events stop reaching
        // this activity once it is destroyed.
        EventBus.getDefault().register(this);

        // getStringExtra returns null for a missing extra; deviceId is then passed as is to every
        // load, and deviceName becomes the title.
        deviceId = getIntent().getStringExtra("deviceId");
        deviceName = getIntent().getStringExtra("deviceName");

        sHeader.setTitle(deviceName);
        sHeader.setBackButton(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        justGiveItToMe(false);
        autoRefresh();
    }

    /**
     * page is ignored: every load asks for the whole list for deviceId.
     */
    @Override
    public void loadDataFromServer(int page, LoadDataListener listener) {
        // Each load, whatever the page number, requests the full station list, so a later page
        // would repeat the first.
        getData(deviceId,listener);
    }


    /**
     *  查询设备下的站点
     * @param deviceId
     * @param loadDataListener
     */
    private void getData(String deviceId, final LoadDataListener loadDataListener) {
        // The request is scoped to the logged-in user's id as well as the device id.
        ApiService.getDeviceStationList(UserUtils.getUser(this).getUserId(), deviceId, new Callback<List<DeviceEntity>>() {
            @Override
            public void onResponse(Call<List<DeviceEntity>> call, Response<List<DeviceEntity>> response) {
                // Retrofit leaves body() null for unsuccessful HTTP responses, so those get
                // load_error, while transport failures in onFailure get network_error.
                if(response.body() != null) {
                    loadDataListener.fillData(response.body());
                }else {
                    loadDataListener.loadError(getResources().getString(R.string.load_error));
                }
            }

            @Override
            public void onFailure(Call<List<DeviceEntity>> call, Throwable t) {
                loadDataListener.loadError(getResources().getString(R.string.network_error));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public BasePtrAdapter getInitAdapter(List dataList) {
        // The adapter is kept in a field as well as returned to the base class.
        adapter = new ItemDeviceStationAdapter(this,dataList);
        return adapter;
    }

    @Override
    public AbsListView getAbsListView() {
        return lvContent;
    }

    @Override
    public PtrClassicFrameLayout getPtrFrame() {
        return ptrFrame;
    }

    @OnItemClick(R.id.lvContent)
    public void onItemClick(int position) {
        // The row position is used directly as an index into the base class's data list, and the
        // entry it gives opens the chart info screen.
        DeviceEntity entity = (DeviceEntity) getDataList().get(position);
        Starter.startChatInfoActivity(DeviceStationListActivity.this,entity);
    }

    /**
     * 事件总线：关注按钮点击事件，切换设备的关注状态
     * @param entity
     */
    @Subscriber(tag ="ATTENTION")
    public void attention(DeviceEntity entity) {
        // "1" means the device is followed, so the tap unfollows; any other value, including null,
        // since "1".equals(null) is false, sends a follow request.
        if("1".equals(entity.isFocus())) {
            cancelFocusDevice(entity.getIpch());
        }else {
            focus(entity.getIpch());
        }
    }

    /**
     * 关注设备
     * @param ipch
     */
    private void focus(String ipch) {
        // The loading indicator is dismissed in both callbacks, so it closes on success, server
        // refusal and network failure alike.
        showLoading();
        ApiService.focusDevice(UserUtils.getUser(this).getUserId(), ipch, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dismissLoading();
                // Success only when the body is exactly "1"; a null, empty or any other body, such
                // as "0", shows the failure toast and leaves the list as it was.
                if(!TextUtils.isEmpty(response.body()) && "1".equals(response.body())) {
                    Toast.makeText(DeviceStationListActivity.this,R.string.focus_success_tip,Toast.LENGTH_SHORT).show();
                    refresh();
                    // Posting true under "FOCUS_LIST_REFRESH" tells other subscribers that the
                    // followed set changed.
                    EventBus.getDefault().post(true, "FOCUS_LIST_REFRESH");
                }else {
                    Toast.makeText(DeviceStationListActivity.this,R.string.focus_failed_tip,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A network failure only closes the loading indicator; no message is shown and the
                // list is not reloaded.
                dismissLoading();
            }
        });
    }

    /**
     * 取消关注
     * @param ipch
     */
    private void cancelFocusDevice(String ipch) {
        showLoading();
        ApiService.removeFocusDevice(UserUtils.getUser(this).getUserId(), ipch, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dismissLoading();
                // Same rule as for following: only a body of exactly "1" counts as a successful
                // unfollow.
                if(!TextUtils.isEmpty(response.body()) && "1".equals(response.body())) {
                    Toast.makeText(DeviceStationListActivity.this,R.string.cancel_focus_success_tip,Toast.LENGTH_SHORT).show();
                    refresh();
                    EventBus.getDefault().post(true, "FOCUS_LIST_REFRESH");
                }else {
                    Toast.makeText(DeviceStationListActivity.this,R.string.cancel_focus_failed_tip,Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // As with following, a transport failure is silent apart from closing the
                // indicator.
                dismissLoading();
            }
        });
    }


}
