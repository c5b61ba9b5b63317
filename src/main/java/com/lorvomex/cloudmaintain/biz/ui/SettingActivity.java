/*
 * Hosts the settings screen. After binding, the header gets its title and a back button that
 * closes the screen. A SettingsFragment is then added to the container frame, tagged with its
 * class's simple name.
 */
package com.lorvomex.cloudmaintain.biz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.base.CmBaseActivity;
import com.lorvomex.cloudmaintain.base.widget.SHeader;

public class SettingActivity extends CmBaseActivity {
    @BindView(R.id.sHeader)
    SHeader sHeader;
    @BindString(R.string.settings)
    String title;
    @BindView(R.id.container)
    FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initHeader();
        // A recreated screen gets its fragment back from the saved state, so it is added only once.
        if (savedInstanceState == null) {
            SettingsFragment settingsFragment = SettingsFragment.newInstance("", "");
            // The tag allows the fragment to be found later by
            // SettingsFragment.class.getSimpleName() through the same fragment manager.
            getFragmentManager().beginTransaction().add(R.id.container, settingsFragment
                    , SettingsFragment.class.getSimpleName()).commit();
        }
    }


    private void initHeader() {
        sHeader.setTitle(title);
        // Back closes only this screen.
        sHeader.setBackButton(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
