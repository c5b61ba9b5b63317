/*
 * Shows a statistics screen with a titled header and two fragments stacked in one container,
 * switched by the rbAll and rbTime radio buttons. onCreate binds the views, sets up the header and
 * then runs initFragments. initFragments reuses fragments restored under the tags "all" and
 * "time", or adds new ones, and starts on the "all" fragment. A switch commits one hide/show
 * transaction and then calls refresh() on the fragment now shown, so the visible data is reloaded
 * on every switch.
 */
package com.lorvomex.cloudmaintain.biz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.base.CmBaseActivity;
import com.lorvomex.cloudmaintain.base.widget.SHeader;
import com.lorvomex.cloudmaintain.beans.NodeChatDataBean;
import com.lorvomex.cloudmaintain.biz.fragments.AllDataStatisticsFragment;
import com.lorvomex.cloudmaintain.biz.fragments.TimeDataStatisticsFragment;

import java.util.List;

public class DataChartStatisticsActivity  extends CmBaseActivity {

    @BindView(R.id.sHeader)
    SHeader sHeader;
    @BindString(R.string.line_analyze)
    String title;
    @BindView(R.id.rbAll)
    RadioButton rbAll;
    @BindView(R.id.rbTime)
    RadioButton rbTime;
    @BindView(R.id.rgMenu)
    RadioGroup rgMenu;
    @BindView(R.id.containerFrameLayout)
    FrameLayout containerFrameLayout;

    private List<NodeChatDataBean> chartData;
    private AllDataStatisticsFragment allDataStatistics;
    private TimeDataStatisticsFragment timeDataStatistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_chart_statistics);
        ButterKnife.bind(this);

        initHeader();
        initFragments();
    }

    /**
     *  头部
     */
    private void initHeader() {
        // The back button only finishes the activity, with nothing saved.
        sHeader.setTitle(title);
        sHeader.setBackButton(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Both fragments are added once in a single transaction, so switching never recreates them; a
     * recreated activity takes back the ones its fragment manager restored.
     */
    private void initFragments() {
        // Fragments are looked up by tag first because after recreation the fragment manager has
        // already re-added them, and adding again would stack duplicate fragments in the
        // container.
        allDataStatistics = (AllDataStatisticsFragment) getSupportFragmentManager().findFragmentByTag("all");
        timeDataStatistics = (TimeDataStatisticsFragment) getSupportFragmentManager().findFragmentByTag("time");
        // Only the "all" fragment is tested; both are added in the same transaction, so after a
        // restore either both tags exist or neither does.
        if (allDataStatistics == null) {
            allDataStatistics = AllDataStatisticsFragment.newInstance("","");
            timeDataStatistics = TimeDataStatisticsFragment.newInstance("","");
            getSupportFragmentManager().beginTransaction().add(R.id.containerFrameLayout,allDataStatistics,"all").add(R.id.containerFrameLayout,timeDataStatistics,"time").commit();
        }
        // Setting the checked button does not run the @OnClick handler, so the "all" fragment is
        // shown explicitly right after.
        rgMenu.check(R.id.rbAll);
        showAllData();
    }

    /**
     * rbAll and rbTime are wired; tapping one shows and refreshes its view and hides the other.
     */
    @OnClick({R.id.rbAll, R.id.rbTime})
    public void onClick(View view) {
        // Any id other than rbTime falls to the "all" branch, including rbAll.
        if (view.getId() == R.id.rbTime) {
            getSupportFragmentManager().beginTransaction().hide(allDataStatistics).show(timeDataStatistics).commit();
            timeDataStatistics.refresh();
        } else {
            showAllData();
        }
    }

    /**
     * Hides the time fragment, shows the all fragment in one transaction, then asks it to refresh;
     * used at startup and on every rbAll click.
     */
    private void showAllData() {
        getSupportFragmentManager().beginTransaction().hide(timeDataStatistics).show(allDataStatistics).commit();
        allDataStatistics.refresh();
    }


}
