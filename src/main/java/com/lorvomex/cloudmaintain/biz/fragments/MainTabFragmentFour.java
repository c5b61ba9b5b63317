/*
 * Shows the user's devices with their current reading in a pull-to-refresh list and opens a
 * device's stations on tap. onViewCreated calls the base class's autoRefresh; loadDataFromServer
 * is the override that fetches the real-time list for the stored user and hands it to fillData, or
 * reports a message through loadError. getInitAdapter, getAbsListView and getPtrFrame hand the
 * base class the adapter and views it works with, so those views are found in onCreateView before
 * the refresh starts.
 */
package com.lorvomex.cloudmaintain.biz.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.PtrClassicFrameLayout;
import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.api.ApiService;
import com.lorvomex.cloudmaintain.beans.RealDataEntity;
import com.lorvomex.cloudmaintain.biz.starter.Starter;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;
import com.seltefen.base.ui.ptr.BasePtrAdapter;
import com.seltefen.base.ui.ptr.LoadDataListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 实时数据页面: the user's devices with their current values; a device opens its stations.
 */
public class MainTabFragmentFour extends BaseCMPtrFragment {

    /**
     * Keys under which newInstance stores its two strings in the fragment arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private ListView lvContent;
    private PtrClassicFrameLayout ptrFrame;

    public static MainTabFragmentFour newInstance(String param1, String param2) {
        MainTabFragmentFour fragment = new MainTabFragmentFour();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MainTabFragmentFour() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_tab_fragment_four, container, false);
        lvContent = (ListView) view.findViewById(R.id.lvContent);
        ptrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.ptrFrame);
        // position indexes the base class's data list directly, which holds RealDataEntity items
        // from fillData; the item's id and name go to the station list screen.
        lvContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                RealDataEntity item = (RealDataEntity) getDataList().get(position);
                Starter.startDeviceStationListActivity(getActivity(), item.getId(), item.getName());
            }
        });
        justGiveItToMe(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Called here rather than in onCreateView, once lvContent and ptrFrame are assigned and
        // the view exists.
        autoRefresh();
    }

    @Override
    public void loadDataFromServer(int loadType, final LoadDataListener listener) {
        ApiService.getRealTimeData(UserUtils.getUser(getActivity()).getUserId(),
                new Callback<List<RealDataEntity>>() {
                    @Override
                    public void onResponse(Call<List<RealDataEntity>> call, Response<List<RealDataEntity>> response) {
                        // Retrofit leaves the body null on a non-2xx reply, so such a reply is
                        // shown as a load error rather than as an empty list.
                        if (response.body() == null) {
                            loadError(getString(R.string.load_error));
                        } else {
                            fillData(response.body());
                        }
                    }

                    @Override
                    public void onFailure(Call<List<RealDataEntity>> call, Throwable t) {
                        // Network or parse failure: a message is shown through loadError and no
                        // data is filled.
                        loadError(getString(R.string.network_error));
                    }
                });
    }

    /**
     * One two-line row a device: its name, then its current value, unit and reading time.
     */
    @Override
    public BasePtrAdapter getInitAdapter(final List dataList) {
        return new BasePtrAdapter(getActivity(), dataList) {
            @Override
            public View getItemView(int position, View convertView, ViewGroup parent) {
                // A recycled row is reused and only new rows are inflated; both texts are set
                // every time, so no value from an earlier row remains.
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(android.R.layout.simple_list_item_2, parent, false);
                }
                // Example: value "23.5" and unit "V" give a second line of "23.5V", then two
                // spaces and the reading time; value and unit are joined with no space.
                RealDataEntity item = (RealDataEntity) getItem(position);
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getName());
                ((TextView) convertView.findViewById(android.R.id.text2))
                        .setText(item.getValue() + item.getUnit() + "  " + item.getTime());
                return convertView;
            }

            @Override
            public List getDataList() {
                // Returns the list passed to getInitAdapter, so items the base class adds to that
                // list show through this adapter.
                return dataList;
            }

            @Override
            public Context getContext() {
                return getActivity();
            }
        };
    }

    @Override
    public AbsListView getAbsListView() {
        return lvContent;
    }

    @Override
    public PtrClassicFrameLayout getPtrFrame() {
        return ptrFrame;
    }
}
