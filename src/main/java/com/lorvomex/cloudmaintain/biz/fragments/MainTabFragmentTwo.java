/*
 * Shows the current user's followed devices in a pull-to-refresh list and opens a detail screen
 * for the tapped device. loadDataFromServer asks the server for the whole list by user id and
 * hands the reply to fillData or loadError. A CANCEL_FOCUS event unfollows a device through
 * cancelFocusDevice, which reloads on success, and FOCUS_LIST_REFRESH starts autoRefresh. The
 * EventBus subscription lasts from onCreateView to onDestroyView, and the first load starts in
 * onViewCreated.
 */
package com.lorvomex.cloudmaintain.biz.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnItemClick;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.api.ApiService;
import com.lorvomex.cloudmaintain.beans.DeviceEntity;
import com.lorvomex.cloudmaintain.biz.adapter.ItemFocusAdapter;
import com.lorvomex.cloudmaintain.biz.starter.Starter;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;
import com.seltefen.base.ui.ptr.BasePtrAdapter;
import com.seltefen.base.ui.ptr.BasePtrFragment;
import com.seltefen.base.ui.ptr.LoadDataListener;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 关注信息页面
 */
public class MainTabFragmentTwo extends BasePtrFragment {

  /**
   * Filled from the menu_tab_2_name string when the view is bound in onCreateView.
   */
  @BindString(R.string.menu_tab_2_name)
  String title;
  // TODO: Rename parameter arguments, choose names that match
  // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
  private static final String ARG_PARAM1 = "param1";
  private static final String ARG_PARAM2 = "param2";

  // TODO: Rename and change types of parameters
  private String mParam1;
  private String mParam2;

  @BindView(R.id.lvContent)
  ListView lvContent;
  @BindView(R.id.ptrFrame)
  PtrClassicFrameLayout ptrFrame;
  /**
   * Set each time the base fragment asks for an adapter through getInitAdapter.
   */
  private ItemFocusAdapter adapter;

  /**
   * Use this factory method to create a new instance of
   * this fragment using the provided parameters.
   *
   * @param param1 Parameter 1.
   * @param param2 Parameter 2.
   * @return A new instance of MainTabFragmentTwo.
   */
  public static MainTabFragmentTwo newInstance(String param1, String param2) {
    // Arguments go in a Bundle so a fragment recreated through the empty constructor reads them
    // back in onCreate.
    MainTabFragmentTwo fragment = new MainTabFragmentTwo();
    Bundle args = new Bundle();
    args.putString(ARG_PARAM1, param1);
    args.putString(ARG_PARAM2, param2);
    fragment.setArguments(args);
    return fragment;
  }

  public MainTabFragmentTwo() {
    // Required empty public constructor
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Arguments are null when the plain constructor was used, leaving both params null.
    if (getArguments() != null) {
      mParam1 = getArguments().getString(ARG_PARAM1);
      mParam2 = getArguments().getString(ARG_PARAM2);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_main_tab_fragment_two, container, false);
    // Binding comes before register, so the view fields are set before any subscriber can run.
    ButterKnife.bind(this, view);
    EventBus.getDefault().register(this);
    justGiveItToMe(false);
    initHeader();
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Starts the first load as soon as the view exists, without waiting for a user pull.
    autoRefresh();
  }

  @Override
  public void loadDataFromServer(int loadType, final LoadDataListener listener) {
    // The request carries only the user id, so every loadType fetches the same full list with no
    // cursor.
    ApiService.getMyFocusList(UserUtils.getUser(getActivity()).getUserId(),
        new Callback<List<DeviceEntity>>() {
          @Override
          public void onResponse(
              Call<List<DeviceEntity>> call, Response<List<DeviceEntity>> response) {
            // Stops the refresh indicator for any reply, before the body is checked.
            ptrFrame.refreshComplete();
            List<DeviceEntity> list = response.body();
            // A null body goes to loadError with the load_finish text; any list, even an empty
            // one, goes to fillData.
            if (list == null || list.size() < 0) {
              loadError(getString(R.string.load_finish));
            } else {
              fillData(list);
            }
          }

          @Override
          public void onFailure(Call<List<DeviceEntity>> call, Throwable t) {
            // A failed call reports the network_error text through loadError.
            loadError(getResources().getString(R.string.network_error));
          }
        });
  }

  @Override
  public BasePtrAdapter getInitAdapter(List dataList) {
    adapter = new ItemFocusAdapter(getActivity(), dataList);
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

  @Subscriber(tag = "CANCEL_FOCUS")
  public void cancelFocus(String id) {
    // The id from the event goes straight to the server call, unchanged.
    cancelFocusDevice(id);
  }

  /**
   * The boolean is ignored; this overloads the base fragment's no-argument refresh rather than
   * replacing it.
   */
  @Subscriber(tag = "FOCUS_LIST_REFRESH")
  public void refresh(boolean isRefresh) {
    autoRefresh();
  }

  /**
   * 取消关注
   */
  private void cancelFocusDevice(String id) {
    // The spinner is dismissed in both callbacks, whatever the result.
    showLoading();
    ApiService.removeFocusDevice(
        UserUtils.getUser(getActivity()).getUserId(), id, new Callback<String>() {
          @Override
          public void onResponse(Call<String> call, Response<String> response) {
            dismissLoading();
            // Only a body of exactly "1" is success; null, empty or any other text shows the
            // failure toast.
            if (TextUtils.isEmpty(response.body()) || !"1".equals(response.body())) {
              Toast.makeText(getActivity(), R.string.cancel_focus_failed_tip, Toast.LENGTH_SHORT)
                  .show();
            } else {
              Toast.makeText(getActivity(), R.string.cancel_focus_success_tip, Toast.LENGTH_SHORT)
                  .show();
              // This is the base fragment's no-argument refresh, not the refresh(boolean)
              // subscriber above.
              refresh();
            }
          }

          @Override
          public void onFailure(Call<String> call, Throwable t) {
            // A failed call only hides the spinner; no message is shown.
            dismissLoading();
          }
        });
  }

  @OnItemClick(R.id.lvContent)
  public void onItemClick(int position) {
    // The position indexes getDataList directly and the item is cast to DeviceEntity, the type
    // fillData received in loadDataFromServer.
    Starter.startChatInfoActivity(getActivity(), (DeviceEntity) getDataList().get(position));
  }

  private void initHeader() {
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Pairs with the register in onCreateView, so events stop once the view is gone.
    EventBus.getDefault().unregister(this);
  }
}
