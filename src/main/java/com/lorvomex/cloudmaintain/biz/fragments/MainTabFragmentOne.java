/*
 * Home tab: loads the user's safety score and per-level alarm counts, and turns a tap on a count
 * into two EventBus posts, one choosing the alarm type and one switching tabs. onCreateView
 * registers on the default EventBus, posts GET_STATION_LIST, then loads; a STATION_CHANGED event
 * reloads both values. The two requests run independently and each callback checks isAdded before
 * touching views or resources. onDestroy removes the registration.
 */
package com.lorvomex.cloudmaintain.biz.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.api.ApiService;
import com.lorvomex.cloudmaintain.beans.WarnNumEntity;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;
import com.lorvomex.cloudmaintain.constants.EventTag;

import java.util.List;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 首页: the user's safety score and the alarm count of each level; a count opens the alarm tab
 * with that level checked.
 */
public class MainTabFragmentOne extends BaseCMFragment implements View.OnClickListener {

    /**
     * Keys under which newInstance stores its two strings in the fragment arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Indexed by WarnNumEntity type: 0 all, 1 urgent, 2 important, 3 general, 4 restored; each count
     * view opens the alarm tab with the radio button at the same index.
     */
    private static final int[] NUM_VIEW_IDS = {R.id.tvAllNum, R.id.tvUrgentNum, R.id.tvImportantNum,
            R.id.tvNormalNum, R.id.tvRestoredNum};
    /**
     * onClick loops over NUM_VIEW_IDS and indexes this array with the same i, so both arrays must
     * keep the same length and order.
     */
    private static final int[] RADIO_IDS = {R.id.rbAll, R.id.rbUrgentWarn, R.id.rbImportantWarn,
            R.id.rbNormalWarn, R.id.rbRestoredWarn};

    /**
     * Kept so the count callback can find the count views after onCreateView returns.
     */
    private View rootView;
    private TextView tvSafetyScore;

    public static MainTabFragmentOne newInstance(String param1, String param2) {
        MainTabFragmentOne fragment = new MainTabFragmentOne();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MainTabFragmentOne() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_tab_fragment_one, container, false);
        tvSafetyScore = (TextView) rootView.findViewById(R.id.tvSafetyScore);
        // Every count view shares one listener; onClick tells them apart by id.
        for (int id : NUM_VIEW_IDS) {
            rootView.findViewById(id).setOnClickListener(this);
        }
        // Registered before the GET_STATION_LIST post, so a STATION_CHANGED posted in response can
        // already reach refreshData.
        EventBus.getDefault().register(this);
        // ContainerActivity fills the station spinner (and stores a station) only on this event.
        EventBus.getDefault().post(true, EventTag.GET_STATION_LIST);
        loadData();
        return rootView;
    }

    @Override
    public void onClick(View view) {
        // Example: tapping tvImportantNum matches i = 2, posts rbImportantWarn as ALARM_TYPE, then
        // posts 2 as CHANGE_MENU; the CHANGE_MENU value is 2 for every count.
        for (int i = 0; i < NUM_VIEW_IDS.length; i++) {
            if (view.getId() == NUM_VIEW_IDS[i]) {
                EventBus.getDefault().post(RADIO_IDS[i], EventTag.ALARM_TYPE);
                EventBus.getDefault().post(2, EventTag.CHANGE_MENU);
            }
        }
    }

    /**
     * 切换测站重新加载
     */
    @Subscriber(tag = EventTag.STATION_CHANGED)
    public void refreshData(boolean isChanged) {
        // Reloads on every STATION_CHANGED event, whatever the flag's value.
        loadData();
    }

    private void loadData() {
        // The user id is read on each load; the score and count requests do not wait for each
        // other, so one can fail while the other still shows.
        String userId = UserUtils.getUser(getActivity()).getUserId();
        ApiService.getSafetyScore(userId, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A reply that arrives after the fragment left its activity is dropped.
                if (!isAdded()) {
                    return;
                }
                if (response.body() == null) {
                    Toast.makeText(getActivity(), R.string.load_error, Toast.LENGTH_SHORT).show();
                } else {
                    // The body string becomes the argument of the safety_score format string.
                    tvSafetyScore.setText(getString(R.string.safety_score, response.body()));
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
        ApiService.getWarnNums(userId, new Callback<List<WarnNumEntity>>() {
            @Override
            public void onResponse(Call<List<WarnNumEntity>> call, Response<List<WarnNumEntity>> response) {
                if (!isAdded()) {
                    return;
                }
                if (response.body() == null) {
                    Toast.makeText(getActivity(), R.string.load_error, Toast.LENGTH_SHORT).show();
                    return;
                }
                for (WarnNumEntity entity : response.body()) {
                    // Example: type "3" with name "General" and num 5 sets tvNormalNum to
                    // "General: 5"; types outside 0 to 4 are skipped, and a non-numeric type makes
                    // Integer.parseInt throw NumberFormatException here.
                    int type = Integer.parseInt(entity.getType());
                    if (type >= 0 && type < NUM_VIEW_IDS.length) {
                        ((TextView) rootView.findViewById(NUM_VIEW_IDS[type]))
                                .setText(entity.getName() + ": " + entity.getNum());
                    }
                }
            }

            @Override
            public void onFailure(Call<List<WarnNumEntity>> call, Throwable t) {
                if (!isAdded()) {
                    return;
                }
                Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreateView, so the bus stops delivering events to a
        // destroyed fragment.
        EventBus.getDefault().unregister(this);
    }
}
