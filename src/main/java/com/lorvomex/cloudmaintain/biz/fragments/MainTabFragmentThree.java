/*
 * Shows a pull-to-refresh list of alarms for the current node, filtered by a severity radio group
 * and by whether the alarms are still active or already cleared. loadDataFromServer, an override
 * of the base fragment, picks a time cursor and calls getAlarmList, whose reply goes to fillData
 * or loadError. Every request is shaped by the type set from the radio buttons, by
 * isUndefinedWarn, which the FINISHED_CHECKED and UNDEFINED_CHECKED events flip, and by the node
 * id read at that moment. Other events switch the station, select a filter, or ask to stop an
 * alarm, which opens a confirm dialog before confirmAlarm runs.
 */
package com.lorvomex.cloudmaintain.biz.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnItemClick;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.api.ApiService;
import com.lorvomex.cloudmaintain.beans.AlarmInfoBean;
import com.lorvomex.cloudmaintain.beans.HttpResult;
import com.lorvomex.cloudmaintain.biz.adapter.ItemDeviceWarnAdapter;
import com.lorvomex.cloudmaintain.biz.ui.WarningInfoActivity;
import com.lorvomex.cloudmaintain.biz.utils.NodeUtils;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;
import com.lorvomex.cloudmaintain.widgets.TipDialogFragment;
import com.seltefen.base.ui.ptr.BasePtrAdapter;
import com.seltefen.base.ui.ptr.LoadDataListener;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 故障警告页面
 */
public class MainTabFragmentThree extends BaseCMPtrFragment {

  /**
   * Filled from the menu_tab_3_name string by the binding made in onCreateView, not when the
   * fragment is constructed.
   */
  @BindString(R.string.menu_tab_3_name)
  String title;

  // TODO: Rename parameter arguments, choose names that match
  // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";

  // TODO: Rename and change types of parameters
  private String mParam1;
  private String mParam2;


  @BindView(R.id.lvContent)
  ListView            lvContent;
  @BindView(R.id.ptrFrame)
  PtrClassicFrameLayout ptrFrame;
  @BindView(R.id.rgTypeMenu)
  RadioGroup          rgTypeMenu;
  /**
   * Also decides the "0"/"1" flag sent by getAlarmList, the adapter's mode and whether item clicks
   * open the detail screen; it stays true until a FINISHED_CHECKED event arrives.
   */
  private boolean isUndefinedWarn = true;//没消警
  private String  type            = "0";// 警告类型：0：所有    1：紧急故障    2：重要故障    3：一般故障    4：已恢复故障
  /**
   * Created in getInitAdapter; the two mode-switch event handlers call setShow on it and so need
   * it to exist already.
   */
  private ItemDeviceWarnAdapter adapter;

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @param param1 Parameter 1.
   * @param param2 Parameter 2.
   * @return A new instance of MainTabFragmentThree.
   */
  public static MainTabFragmentThree newInstance(String param1, String param2) {
    // Arguments travel in a Bundle so that a fragment recreated through the empty constructor
    // reads the same values back in onCreate.
    MainTabFragmentThree fragment = new MainTabFragmentThree();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }

  public MainTabFragmentThree() {
    // Required empty public constructor
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments are null when the plain constructor was used instead of newInstance, which leaves
    // both params null.
    if (getArguments() != null) {
      mParam1 = getArguments().getString(ARG_PARAM1);
      mParam2 = getArguments().getString(ARG_PARAM2);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_main_tab_fragment_three, container, false);
    // Paired with the unregister in onDestroyView; the @Subscriber methods below receive events
    // only while registered, so they never reach a destroyed view.
    EventBus.getDefault().register(this);
    // Must run before anything reads lvContent, ptrFrame or rgTypeMenu, because those fields stay
    // null until the views are bound.
    ButterKnife.bind(this, view);
    justGiveItToMe(true);
    initHeader();
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // When rbAll is not yet checked, this goes through onCheckedChanged, which sets type to "0"
    // and calls refresh, starting the first load with no filter.
    rgTypeMenu.check(R.id.rbAll);
  }

  @Override
  public void loadDataFromServer(int loadType, final LoadDataListener listener) {

    // For loadType 1 the cursor is "1900-01-01"; for any other type it is the getTime() of the
    // last loaded item, for example the 20th of 20 rows turned into a string; with no rows it
    // stays "".
    String time = "";
    if (1 == loadType) {
      time = "1900-01-01";
    } else {
      if (getDataList() != null && getDataList().size() != 0) {
        time = "" + ((AlarmInfoBean) getDataList().get(getDataList().size() - 1)).getTime();
      }
    }
    // The node id is read on every load rather than cached, so a refresh after STATION_CHANGED
    // sends whatever NodeUtils returns at that moment.
    getAlarmList(time, NodeUtils.getNodeId(getActivity()));
  }

  private void getAlarmList(String time, String nodeId) {

    // With no node id, null or "", nothing is requested and neither fillData nor loadError runs,
    // so the list keeps its current rows.
    if (TextUtils.isEmpty(nodeId)) {
      return;
    }
    // The fourth argument is "0" while showing active alarms and "1" for cleared ones, and the
    // severity code in type follows it.
    ApiService.getAlarmList(UserUtils.getUser(getActivity()).getUserId(), time, nodeId,
        (isUndefinedWarn ? "0" : "1"), type, new Callback<HttpResult<List<AlarmInfoBean>>>() {
          @Override
          public void onResponse(Call<HttpResult<List<AlarmInfoBean>>> call,
              Response<HttpResult<List<AlarmInfoBean>>> response) {
            // A reply that arrives after the fragment left its activity is dropped.
            if (!isAdded()) {
              return;
            }
            // A null body, a code other than 200 or null data all count as an error; an empty data
            // list still goes to fillData.
            if (response.body() == null || response.body().getCode() != 200
                || response.body().getData() == null) {
              loadError(getResources().getString(R.string.load_error));
            } else {
              fillData(response.body().getData());
            }
          }

          @Override
          public void onFailure(Call<HttpResult<List<AlarmInfoBean>>> call, Throwable t) {
            if (!isAdded()) {
              return;
            }
            // A failed call shows the same load_error text as a bad reply.
            loadError(getResources().getString(R.string.load_error));
          }
        });
  }

  @Override
  public BasePtrAdapter getInitAdapter(List dataList) {
    // The adapter takes isUndefinedWarn as it is now; later mode switches reach it only through
    // setShow.
    adapter = new ItemDeviceWarnAdapter(getActivity(), dataList,
        isUndefinedWarn);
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

  @OnCheckedChanged({
      R.id.rbAll, R.id.rbUrgentWarn, R.id.rbImportantWarn,
      R.id.rbNormalWarn, R.id.rbRestoredWarn
  })
  public void onCheckedChanged(CompoundButton view, boolean isChecked) {
    // A RadioGroup switch also fires this for the button losing its check, so only the newly
    // checked button updates type and reloads, giving one refresh per switch.
    if (isChecked) {
      switch (view.getId()) {
        case R.id.rbAll:
          type = "0";
          break;
        case R.id.rbUrgentWarn:
          type = "1";
          break;
        case R.id.rbImportantWarn:
          type = "2";
          break;
        case R.id.rbNormalWarn:
          type = "3";
          break;
        case R.id.rbRestoredWarn:
          type = "4";
          break;
      }
      refresh();
    }
  }

  @Subscriber(tag = "FINISHED_CHECKED")
  private void finishedWarnChecked(boolean isFinishedChecked) {
    // The event's boolean is ignored: receiving the tag alone switches to cleared alarms, hides
    // the adapter's extra content and reloads.
    isUndefinedWarn = false;
    adapter.setShow(false);
    refresh();
  }

  @Subscriber(tag = "UNDEFINED_CHECKED")
  private void unDefinedChecked(boolean isUndefinedChecked) {
    // The reverse of finishedWarnChecked: back to active alarms, with the adapter showing its
    // extra content again.
    isUndefinedWarn = true;
    adapter.setShow(true);
    refresh();
  }

  // 列表点击
  @OnItemClick(R.id.lvContent)
  public void onItemClick(int position) {
    // In cleared mode taps do nothing; in active mode the detail screen opens with no extras, so
    // the tapped position goes no further.
    if (!isUndefinedWarn) {
      return;
    }
    startActivity(new Intent(getActivity(), WarningInfoActivity.class));
  }

  private void initHeader() {
  }

  /**
   * 切换测站重新加载列表数据
   */
  @Subscriber(tag = "STATION_CHANGED")
  public void refreshData(boolean isChanged) {
    // The boolean is ignored; any STATION_CHANGED event reloads with the node id read fresh in
    // loadDataFromServer.
    refresh();
  }

  /****
   * 设置选中的报警类型
   */
  @Subscriber(tag = "ALARM_TYPE")
  public void refreshData(int id) {
    // Checking a button that is not yet checked runs onCheckedChanged, which sets type and
    // reloads; checking the button already selected changes nothing and does not reload.
    rgTypeMenu.check(id);
  }

  /**
   * 关闭报警
   */
  @Subscriber(tag = "STOP_WARNING")
  public void closeWarning(final AlarmInfoBean item) {
    // The message has three lines: station and name, then value and unit, then the sure_stop
    // prompt.
    TipDialogFragment fragment =
        TipDialogFragment.newInstance(
            item.getStation()
                + item.getName()
                + "\n"
                + item.getValue()
                + item.getUnit()
                + "\n"
                + getResources().getString(R.string.sure_stop),
            "");
    fragment.addOnExitListener(new TipDialogFragment.OnTipDialogClickListener() {
      @Override
      public void submit() {
        // Only the submit callback sends the confirmation; closing the dialog any other way leaves
        // the alarm as it is.
        confirmAlarm(item.getId());
      }
    });
    // The child fragment manager ties the dialog to this fragment, not to the activity.
    fragment.show(getChildFragmentManager(), MainTabFragmentThree.class.getSimpleName());
  }

  /**
   * 确认报警
   */
  private void confirmAlarm(String id) {
    // The spinner shown here is dismissed in either callback when the fragment is still added.
    showLoading();
    ApiService.confirmAlarm(UserUtils.getUser(getActivity()).getUserId(), "" + id,
        new Callback<String>() {
          @Override
          public void onResponse(Call<String> call, Response<String> response) {
            // A reply that arrives after the fragment left its activity is dropped.
            if (!isAdded()) {
              return;
            }
            dismissLoading();
            // Only a body of exactly "1" counts as success; null or any other text shows the
            // failure toast.
            if ("1".equals(response.body())) {
              Toast.makeText(getActivity(), getResources().getString(R.string.info_confirm_alarm_success),
                  Toast.LENGTH_SHORT).show();
              // Posts true under GET_STATION_LIST for subscribers elsewhere, then autoRefresh
              // reloads this list so the confirmed alarm's new state shows.
              EventBus.getDefault().post(true, "GET_STATION_LIST");
              autoRefresh();
            } else {
              Toast.makeText(getActivity(), getResources().getString(R.string.warn_confirm_alarm_failure),
                  Toast.LENGTH_SHORT).show();
            }
          }

          @Override
          public void onFailure(Call<String> call, Throwable t) {
            if (!isAdded()) {
              return;
            }
            dismissLoading();
            Toast.makeText(getActivity(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
          }
        });
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // 取消订阅
    EventBus.getDefault().unregister(this);
  }
}
