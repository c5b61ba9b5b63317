/*
 * Shows the "mine" screen. After the layout is inflated and bound, the header gets its title and a
 * back button that closes the screen, and each of three rows opens another screen through Starter.
 */
package com.lorvomex.cloudmaintain.biz.ui;

import android.os.Bundle;
import android.view.View;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.base.CmBaseActivity;
import com.lorvomex.cloudmaintain.base.widget.SHeader;
import com.lorvomex.cloudmaintain.biz.starter.Starter;

public class MineActivity extends CmBaseActivity {
    @BindView(R.id.sHeader)
    SHeader sHeader;
    @BindString(R.string.mine)
    String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine);
        // Binding must follow setContentView because it looks up views in the inflated layout;
        // sHeader and title stay unset until it runs.
        ButterKnife.bind(this);
        initHeader();
    }

    private void initHeader() {
        sHeader.setTitle(title);
        sHeader.setBackButton(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @OnClick({R.id.llFeedBack, R.id.llBuyCare, R.id.llPhoneSetting})
    public void onClick(View view) {
        // One handler serves all three rows, and any id outside these cases does nothing.
        switch (view.getId()) {
            case R.id.llFeedBack:
                Starter.startFeedBackActivity(this);
                break;
            case R.id.llBuyCare:
                Starter.startBuyCareActivity(this);
                break;
            case R.id.llPhoneSetting:
                Starter.startPhoneSettingActivity(this);
                break;
        }
    }
}
