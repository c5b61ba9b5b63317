package com.lorvomex.cloudmaintain.biz.fragments;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.lorvomex.cloudmaintain.beans.StationAlarmInfoBean;
import com.lorvomex.cloudmaintain.biz.utils.NodeUtils;
import com.seltefen.base.ui.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class BaseCMFragment extends BaseFragment {


    /**
     * Fills the spinner with the parent node at position 0, followed by its children, and
     * preselects the stored node.
     */
    public void fillStation(final StationAlarmInfoBean data, Spinner spinner) {

        // Detached so the old listener, which captures the previous data, never stays attached to
        // the new entries. A new one is attached at the end.
        spinner.setOnItemSelectedListener(null);

        String selNodeId = NodeUtils.getNodeId(getActivity());

        List<String> nodeNameList = new ArrayList<>();

        nodeNameList.add(data.getNodeName());

        int currentId = -1;

        // currentId is a child index. For example, child 2 sits at spinner position 3. If ids
        // repeat, the last match wins, and every child must have a non-null id. A station with no
        // children fills the spinner with its parent alone.
        for (int i = 0; data.getChildnode() != null && i < data.getChildnode().size(); i++) {
            StationAlarmInfoBean.ChildNodeBean childNode = data.getChildnode().get(i);
            nodeNameList.add(childNode.getNodeName());
            if (childNode.getNodeId().equals(selNodeId)) {
                currentId = i;
            }
        }

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, nodeNameList);
        dataAdapter.setDropDownViewResource
                (android.R.layout.simple_spinner_dropdown_item);

        spinner.setAdapter(dataAdapter);

        if (-1 != currentId) {
            // position 0 of the spinner is the parent node, children follow it
            spinner.setSelection(currentId + 1);
        } else {
            spinner.setSelection(0);
            // The parent shown at position 0 is stored, as in the listener below.
            NodeUtils.updateNodeInfo(getActivity(), NodeUtils.parentAsChild(data));
        }


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                if (position == 0) {
                    // The parent is copied into a ChildNodeBean so NodeUtils stores it in the same
                    // shape as a child.
                    NodeUtils.updateNodeInfo(getActivity(), NodeUtils.parentAsChild(data));
                } else {
                    StationAlarmInfoBean.ChildNodeBean childNodeBean = data.getChildnode().get(position - 1);
                    NodeUtils.updateNodeInfo(getActivity(), childNodeBean);
                }

                // Posted after the node is stored, so subscribers to this tag read the new
                // selection.
                EventBus.getDefault().post(true, "STATION_CHANGED");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


}
