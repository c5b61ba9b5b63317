/*
 * A menu tab whose rows open other screens and whose button logs the user out. Arguments from
 * newInstance are read back in onCreate. Views and the title string are injected in onCreateView.
 * Every click goes through one handler that switches on the clicked view's id and passes the host
 * activity to a Starter method.
 */
package com.lorvomex.cloudmaintain.biz.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.biz.starter.Starter;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;
import com.seltefen.base.ui.SeltefenFragment;

public class MainTabFragmentFive extends SeltefenFragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    @BindView(R.id.btnLogOut)
    Button btnLogOut;
    /**
     * Injected from the string resource by ButterKnife.bind in onCreateView, not in onCreate.
     */
    @BindString(R.string.menu_tab_5_name)
    String title;

    private String mParam1;
    private String mParam2;

    public MainTabFragmentFive() {
    }


    /**
     * Arguments go into a Bundle so they survive the fragment being recreated; onCreate reads them
     * back into mParam1 and mParam2.
     */
    public static MainTabFragmentFive newInstance(String param1, String param2) {
        MainTabFragmentFive fragment = new MainTabFragmentFive();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_tab_fragment_five, container, false);
        // The click handlers are attached here, so no click reaches onClick until this binding has
        // run.
        ButterKnife.bind(this, v);
        initHeader();
        return v;
    }


    /**
     * One handler serves all the listed ids, and the switch picks the target screen by view id;
     * getActivity must be non-null when a click arrives.
     */
    @OnClick({R.id.llChart, R.id.llNotification, R.id.llVersion, R.id.llPicture, R.id.llScanner, R.id.llSetting,
            R.id.llSystemNotice, R.id.llMine, R.id.btnLogOut})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogOut:
                // Log-out clears the stored user first, then finish closes the host activity; no
                // new screen is started from here.
                UserUtils.logOut(getActivity());
                getActivity().finish();
                break;
            case R.id.llChart:
                Starter.startDataChartStatisticsActivity(getActivity());
                break;
            case R.id.llMine:
                Starter.startMineActivity(getActivity());
                break;
            // The notification row and the system notice row both open the system message screen.
            case R.id.llNotification:
                Starter.startSystemMessageActivity(getActivity());
                break;
            case R.id.llPicture:
                Starter.startTakePictureActivity(getActivity());
                break;
            case R.id.llScanner:
                Starter.startScannerActivity(getActivity());
                break;
            case R.id.llSetting:
                Starter.startSettingActivity(getActivity());
                break;
            case R.id.llSystemNotice:
                Starter.startSystemMessageActivity(getActivity());
                break;
        }
    }

    private void initHeader() {

    }
}
