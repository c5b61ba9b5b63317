/*
 * Hosts a five-page ViewPager driven by a row of tab radio buttons and keeps the header title, the
 * alarm-type radio group and the station spinner in step with the page shown. Checking a tab moves
 * the pager and retitles the header, swiping the pager re-checks the matching tab, and EventBus
 * events tagged CHANGE_MENU or GET_STATION_LIST trigger the same page change or a station-list
 * fetch. The fetched station tree fills the spinner, whose selection is saved through NodeUtils
 * and posted as STATION_CHANGED, while the alarm-type buttons post FINISHED_CHECKED or
 * UNDEFINED_CHECKED. onCreate starts the reminder and push services according to default
 * preferences and registers a receiver that starts or stops the push service; onDestroy undoes
 * these.
 */
package com.lorvomex.cloudmaintain.biz.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnPageChange;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.api.ApiService;
import com.lorvomex.cloudmaintain.base.CmBaseActivity;
import com.lorvomex.cloudmaintain.base.adapter.MainFragmentAdapter;
import com.lorvomex.cloudmaintain.base.ui.LoginModuleActivity;
import com.lorvomex.cloudmaintain.base.widget.SHeader;
import com.lorvomex.cloudmaintain.beans.HttpResult;
import com.lorvomex.cloudmaintain.beans.StationAlarmInfoBean;
import com.lorvomex.cloudmaintain.biz.fragments.MainTabFragmentFive;
import com.lorvomex.cloudmaintain.biz.fragments.MainTabFragmentFour;
import com.lorvomex.cloudmaintain.biz.fragments.MainTabFragmentOne;
import com.lorvomex.cloudmaintain.biz.fragments.MainTabFragmentThree;
import com.lorvomex.cloudmaintain.biz.fragments.MainTabFragmentTwo;
import com.lorvomex.cloudmaintain.biz.service.AlarmReminderService;
import com.lorvomex.cloudmaintain.biz.service.ThirdPartyPushService;
import com.lorvomex.cloudmaintain.biz.utils.NodeUtils;
import com.lorvomex.cloudmaintain.biz.utils.SharedPreferenceUtils;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;
import com.lorvomex.cloudmaintain.constants.Constants;
import com.lorvomex.cloudmaintain.widgets.TipDialogFragment;

import java.util.ArrayList;
import java.util.List;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Response;

public class ContainerActivity extends CmBaseActivity {

    @BindView(R.id.container)
    FrameLayout container;
    @BindView(R.id.ibMenuOne)
    RadioButton ibMenuOne;
    @BindView(R.id.ibMenuTwo)
    RadioButton ibMenuTwo;
    @BindView(R.id.ibMenuThree)
    RadioButton ibMenuThree;
    @BindView(R.id.ibMenuFour)
    RadioButton ibMenuFour;
    @BindView(R.id.ibMenuFive)
    RadioButton ibMenuFive;
    @BindView(R.id.sHeader)
    SHeader sHeader;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    /**
     * Page index last chosen through a tab button or a CHANGE_MENU event, from 0 to 4 in viewList
     * order; changeTitle uses it as an index into titleArray.
     */
    private int currentItemIndex = 0;

    @BindString(R.string.menu_tab_1_name)
    String menu_tab_1_name;
    @BindString(R.string.menu_tab_2_name)
    String menu_tab_2_name;
    @BindString(R.string.menu_tab_3_name)
    String menu_tab_3_name;
    @BindString(R.string.menu_tab_4_name)
    String menu_tab_4_name;
    @BindString(R.string.menu_tab_5_name)
    String menu_tab_5_name;

    /**
     * Header titles by page index, built in onCreate after ButterKnife has filled the bound
     * strings; index 2 holds an empty string, so page three shows no title text.
     */
    private String[] titleArray;
    /**
     * Fragments in page order; the adapter, the offscreen limit and every page index in this class
     * rely on this order.
     */
    private List<Fragment> viewList = new ArrayList<>();
    MainTabFragmentOne mainTabFragmentOne;
    MainTabFragmentTwo mainTabFragmentTwo;
    MainTabFragmentThree mainTabFragmentThree;
    MainTabFragmentFour mainTabFragmentFour;
    MainTabFragmentFive mainTabFragmentFive;
    @BindView(R.id.rgType)
    RadioGroup rgType;
    @BindView(R.id.rlBar)
    RelativeLayout rlBar;
    @BindView(R.id.spStationName)
    Spinner spStationName;

    /**
     * Set only when the reminder service was started, so onDestroy stops that service only in that
     * case.
     */
    private Intent alarmServiceIntent;
    /**
     * Stations in spinner order: position 0 is the parent node of the fetched data, followed by
     * each child. It is rebuilt on every fillStation call, so spinner positions index it directly.
     */
    private ArrayList<StationAlarmInfoBean.ChildNodeBean> stationList;
    /**
     * Replaced each time the receiver starts or stops the push service; onDestroy stops the
     * service named by whichever intent is held last.
     */
    private Intent thirdPartyPushServiceIntent;
    private ThirdPartyPushBroadcastReceiver thirdPushReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        // Must run before titleArray is built, because the @BindString fields stay null until
        // binding.
        ButterKnife.bind(this);
        // Registers the @Subscriber methods below; onDestroy unregisters them.
        EventBus.getDefault().register(this);

        titleArray = new String[]{menu_tab_1_name, menu_tab_2_name, "",menu_tab_4_name, menu_tab_5_name};
        initFragments();
        // bind checks the first tab, which fires onCheckedChangedListener and then changeTitle(0),
        // so titleArray has to exist before this call.
        bind();
        // Checking this button fires onCheckedChanged, which posts UNDEFINED_CHECKED once at
        // startup.
        rgType.check(R.id.rbUndefinedWarn);

        aboutNotification();
    }

    private void aboutNotification() {
        SharedPreferences sp= PreferenceManager.getDefaultSharedPreferences(ContainerActivity.this);
        // Both preferences default to true, so when nothing is stored both services start.
        if(sp.getBoolean(Constants.ITEM_KEY_AUTO_REMINDED,true)){
            // 启动 自动提醒服务
            alarmServiceIntent = new Intent();
            alarmServiceIntent.setClass(this, AlarmReminderService.class);
            startService(alarmServiceIntent);
        }
        if(sp.getBoolean(Constants.ITEM_KEY_THIRD_PARTY_PUSH, true)){
            thirdPartyPushServiceIntent = new Intent();
            thirdPartyPushServiceIntent.setClass(this, ThirdPartyPushService.class);
            startService(thirdPartyPushServiceIntent);
        }
        //注册广播
        thirdPushReceiver = new ThirdPartyPushBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("third_push_action");
        registerReceiver(thirdPushReceiver, intentFilter);
    }

    /**
     * 初始化Fragment并加入列表
     */
    private void initFragments() {
        // Each fragment gets two empty arguments; the add order below fixes page indices 0 to 4.
        mainTabFragmentOne = MainTabFragmentOne.newInstance("", "");
        mainTabFragmentTwo = MainTabFragmentTwo.newInstance("", "");
        mainTabFragmentThree = MainTabFragmentThree.newInstance("", "");
        mainTabFragmentFour = MainTabFragmentFour.newInstance("", "");
        mainTabFragmentFive = MainTabFragmentFive.newInstance("", "");
        viewList.add(mainTabFragmentOne);
        viewList.add(mainTabFragmentTwo);
        viewList.add(mainTabFragmentThree);
        viewList.add(mainTabFragmentFour);
        viewList.add(mainTabFragmentFive);
    }

    private void bind() {
        viewPagerConfig();
        MainFragmentAdapter mainFragmentAdapter = new MainFragmentAdapter(getSupportFragmentManager(), viewList);
        viewPager.setAdapter(mainFragmentAdapter);
        // Fires onCheckedChangedListener, which selects page 0 and sets its title and header
        // widgets.
        ibMenuOne.setChecked(true);

    }

    private void viewPagerConfig() {
        // The limit equals the page count (5), so every page stays alive instead of being
        // destroyed when swiped away.
        viewPager.setOffscreenPageLimit(viewList.size());
    }

    /**
     * Runs on both check and uncheck of any tab; only the newly checked button acts. It maps the
     * button to a page index, then moves the pager and retitles the header.
     */
    @OnCheckedChanged({R.id.ibMenuOne, R.id.ibMenuTwo, R.id.ibMenuThree, R.id.ibMenuFour, R.id.ibMenuFive})
    public void onCheckedChangedListener(CompoundButton button, boolean checked) {
        if (checked) {
            switch (button.getId()) {
                case R.id.ibMenuOne:
                    currentItemIndex = 0;
                    break;
                case R.id.ibMenuTwo:
                    currentItemIndex = 1;
                    break;
                case R.id.ibMenuThree:
                    currentItemIndex = 2;
                    break;
                case R.id.ibMenuFour:
                    currentItemIndex = 3;
                    break;
                case R.id.ibMenuFive:
                    /**
                     * 用户信息 登录验证
                     */
                    UserUtils.loginValid(new UserUtils.LoginValidListener() {
                        @Override
                        public void checker(boolean isValided) {
                            if(isValided) {
                                currentItemIndex = 4;
                            }else{
                                ibMenuFive.setChecked(false);
                            }
                        }
                    }, LoginModuleActivity.class);
                    break;

            }
            // When the page changes, this fires onPageSelected, which checks the same button
            // again; its state does not change, so this listener is not entered a second time.
            viewPager.setCurrentItem(currentItemIndex);
            changeTitle(currentItemIndex);
        }

    }


    /**
     * Keeps the tabs in step with swipes by checking the page's button and clearing the other
     * four. Checking a button that was not already checked fires onCheckedChangedListener, which
     * sets the title; for position 4 this includes the login check. Positions outside 0 to 4
     * change nothing.
     */
    @OnPageChange(value = R.id.viewPager, callback = OnPageChange.Callback.PAGE_SELECTED)
    public void onPageSelected(int position) {
        switch (position) {
            case 0:
                ibMenuOne.setChecked(true);
                ibMenuTwo.setChecked(false);
                ibMenuThree.setChecked(false);
                ibMenuFour.setChecked(false);
                ibMenuFive.setChecked(false);
                break;
            case 1:
                ibMenuOne.setChecked(false);
                ibMenuTwo.setChecked(true);
                ibMenuThree.setChecked(false);
                ibMenuFour.setChecked(false);
                ibMenuFive.setChecked(false);
                break;
            case 2:
                ibMenuThree.setChecked(true);
                ibMenuOne.setChecked(false);
                ibMenuTwo.setChecked(false);
                ibMenuFour.setChecked(false);
                ibMenuFive.setChecked(false);
                break;
            case 3:
                ibMenuFour.setChecked(true);
                ibMenuOne.setChecked(false);
                ibMenuTwo.setChecked(false);
                ibMenuThree.setChecked(false);
                ibMenuFive.setChecked(false);
                break;
            case 4:
                ibMenuFive.setChecked(true);
                ibMenuOne.setChecked(false);
                ibMenuTwo.setChecked(false);
                ibMenuThree.setChecked(false);
                ibMenuFour.setChecked(false);
                break;


        }
    }

    /**
     * Lets other components switch pages. The index must be 0 to 4 because changeTitle indexes
     * titleArray with it. This path skips the login check that the fifth tab applies.
     */
    @Subscriber(tag = "CHANGE_MENU")
    public void onChangeTag(int index) {
        currentItemIndex = index;
        viewPager.setCurrentItem(currentItemIndex);
        changeTitle(index);
    }

    //修改标题
    private void changeTitle(int index) {
        // Page 2 shows both the alarm-type group and the spinner, page 1 shows neither, and every
        // other page shows only the spinner.
        if (index == 2) {
            setTitle(titleArray[index],true,true);
        } else if(index ==1){
            setTitle(titleArray[index],false,false);
        }else{
            setTitle(titleArray[index],false,true);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 权限申请器
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Runs once CALL_PHONE is granted for request 100, which the header phone icon starts; it asks
     * for confirmation before dialing.
     */
    @PermissionSuccess(requestCode = 100)
    public void permissionSuccess() {
        TipDialogFragment tipDialogFragment = TipDialogFragment.newInstance("确定拨打电话？", "");
        tipDialogFragment.addOnExitListener(new TipDialogFragment.OnTipDialogClickListener() {
            @Override
            public void submit() {
                // The number is read from local storage when the user confirms, not when the
                // dialog opens.
                call(SharedPreferenceUtils.getInstance().getLocalPhone(ContainerActivity.this));
            }

        });
        tipDialogFragment.show(getSupportFragmentManager(), TipDialogFragment.class.getSimpleName());
    }

    @PermissionFail(requestCode = 100)
    public void permissionFailed() {
        Toast.makeText(this, "请开放通话权限", Toast.LENGTH_SHORT).show();
    }

    /**
     * A null or empty number shows a toast instead of dialing. Otherwise ACTION_CALL dials
     * directly, which depends on the CALL_PHONE permission granted earlier.
     */
    private void call(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            Intent phoneIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
            startActivity(phoneIntent);
        } else {
            Toast.makeText(this, "号码为空！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Besides the title and widget visibility, this installs a new phone-icon listener on every
     * call. The icon requests CALL_PHONE under code 100, which leads to permissionSuccess or
     * permissionFailed.
     */
    public void setTitle(String title, boolean showRadioGroup,boolean showSpinner) {
        sHeader.setTitle(title);
        rgType.setVisibility(showRadioGroup ? View.VISIBLE : View.GONE);
        spStationName.setVisibility(showSpinner?View.VISIBLE: View.GONE);
        sHeader.setRightMenu(R.drawable.icon_phone_24dp, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                PermissionGen.with(ContainerActivity.this)
                        .addRequestCode(100)//标识码
                        .permissions("android.permission.CALL_PHONE")//权限申请
                        .request();
            }
        });
    }

    /**
     * Only the newly checked alarm-type button posts, and the value is always true; subscribers
     * tell the two apart by tag.
     */
    @OnCheckedChanged({R.id.rbFinishedWarn, R.id.rbUndefinedWarn})
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        if (checked) {
            switch (button.getId()) {
                case R.id.rbFinishedWarn:
                    EventBus.getDefault().post(true,"FINISHED_CHECKED");
                    break;
                case R.id.rbUndefinedWarn:
                    EventBus.getDefault().post(true,"UNDEFINED_CHECKED");
                    break;
            }
        }
    }

    /**
     * Rebuilds the spinner as the parent node followed by its children and preselects the child
     * whose id matches the stored node id. Example: a match on the third child (i=2) gives
     * selectedIndex 3, so spinner position 3 and stationList element 3 are used. With no match
     * selectedIndex stays -1 and position 0, the parent, is used. The parent itself is never
     * compared by id.
     */
    private void fillStation(StationAlarmInfoBean data) {
        if(data == null)
            return;
        // The old listener is removed while stationList and the adapter are replaced below, and a
        // new one is attached at the end.
        spStationName.setOnItemSelectedListener(null);
        List<String> list = new ArrayList<>();
        String nodeId = NodeUtils.getNodeId(this);
        int selectedIndex=-1;
        stationList = new ArrayList<>();
        StationAlarmInfoBean.ChildNodeBean stationParent = NodeUtils.parentAsChild(data);

        stationList.add(stationParent);
        list.add(data.getNodeName());

        if(data.getChildnode()!=null && data.getChildnode().size()>0){
            for(int i=0;i<data.getChildnode().size();i++){
                StationAlarmInfoBean.ChildNodeBean childNodeBean = data.getChildnode().get(i);
                list.add(childNodeBean.getNodeName());
                stationList.add(childNodeBean);
                // Index i+1 is used because position 0 holds the parent. If several children
                // match, the last one wins.
                if(childNodeBean.getNodeId().equals(nodeId)){
                    selectedIndex=i+1;
                }
            }
        }
        ArrayAdapter arrayAdapter =
                new ArrayAdapter<>(this, R.layout.station_spinner_item, R.id.text1, list);
        arrayAdapter.setDropDownViewResource(
                R.layout.station_spinner_item_dropdown);
        spStationName.setAdapter(arrayAdapter);
        if (selectedIndex > 0) {
            spStationName.setSelection(selectedIndex);
        }else{
            spStationName.setSelection(0);
        }
        // The station stored is the one the spinner shows.
        NodeUtils.updateNodeInfo(ContainerActivity.this,stationList.get(selectedIndex > 0 ? selectedIndex : 0));
        spStationName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // A user selection saves that station through NodeUtils and then tells subscribers
                // that the station changed.
                NodeUtils.updateNodeInfo(ContainerActivity.this,stationList.get(position));
                EventBus.getDefault().post(true,"STATION_CHANGED");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Subscriber(tag = "GET_STATION_LIST")
    public void getStationListSubscriber(boolean canGetStationList){
        // The posted boolean is ignored; any GET_STATION_LIST event triggers a fetch.
        getStationList();
    }

    private void getStationList() {
        // Requests the station tree for the logged-in user's id; Retrofit delivers the result to
        // the callback, which feeds fillStation.
        ApiService.getNodeAlarmInfo(UserUtils.getUser(this).getUserId(),new retrofit2.Callback<HttpResult<StationAlarmInfoBean>>() {
            @Override
            public void onResponse(Call<HttpResult<StationAlarmInfoBean>> call, Response<HttpResult<StationAlarmInfoBean>> response) {
                // Only code 200 fills the spinner. A missing body or any other code leaves the
                // current station list unchanged and shows no message.
                if(response.body()!=null && response.body().getCode()==200){
                    fillStation(response.body().getData());
                }
            }

            @Override
            public void onFailure(Call<HttpResult<StationAlarmInfoBean>> call, Throwable t) {
                // A network-level failure shows a toast and leaves the spinner as it was.
                Toast.makeText(ContainerActivity.this, R.string.network_error,Toast.LENGTH_SHORT).show();
            }
        });
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ContainerActivity.this);
        // The reminder service keeps running after this activity is destroyed only when
        // ITEM_KEY_REMINDED_LOGOUT is true; by default (false) it is stopped.
        if(!sp.getBoolean(Constants.ITEM_KEY_REMINDED_LOGOUT,false)){
            if(alarmServiceIntent != null)
                stopService(alarmServiceIntent);
        }
        // Stopped whenever an intent was set, either in aboutNotification or by the receiver.
        if(thirdPartyPushServiceIntent != null)
            stopService(thirdPartyPushServiceIntent);

        if(thirdPushReceiver != null){
            unregisterReceiver(thirdPushReceiver);
        }
    }


    /**
     * Handles third_push_action broadcasts. The boolean extra third_push (default false) starts or
     * stops the push service. A broadcast with no extras does nothing, while one with extras but
     * no third_push key stops the service.
     */
    private class ThirdPartyPushBroadcastReceiver extends BroadcastReceiver{

        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if(bundle != null){
                boolean isChecked = bundle.getBoolean("third_push",false); //是否开启第三方推送
                if(isChecked){
                    // 启动 第三方推送 服务
                    thirdPartyPushServiceIntent = new Intent();
                    thirdPartyPushServiceIntent.setClass(getApplicationContext(), ThirdPartyPushService.class);
                    startService(thirdPartyPushServiceIntent);
                }else{
                    // 关闭 第三方推送 服务
                    thirdPartyPushServiceIntent = new Intent();
                    thirdPartyPushServiceIntent.setClass(getApplicationContext(), ThirdPartyPushService.class);
                    stopService(thirdPartyPushServiceIntent);
                }
            }
        }
    }

}
