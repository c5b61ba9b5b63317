/*
 * Shows one system message passed in the launching intent as a Parcelable under the key bean. Its
 * title goes into the header and a text view, and its content goes into the body.
 */
package com.lorvomex.cloudmaintain.biz.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.base.CmBaseActivity;
import com.lorvomex.cloudmaintain.base.widget.SHeader;
import com.lorvomex.cloudmaintain.beans.SystemMessageBean;

public class SystemMessageDetailActivity extends CmBaseActivity {


    @BindView(R.id.sHeader)
    SHeader sHeader;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvMsgContent)
    TextView tvMsgContent;

    private SystemMessageBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message_detail);
        ButterKnife.bind(this);
        bean = getIntent().getParcelableExtra("bean");
        // Without the extra the screen stays blank, and the header gets no title or back button,
        // because both are set only in fillData.
        if (bean != null) {
            fillData(bean);
        }
    }

    private void fillData(SystemMessageBean bean) {
        tvTitle.setText(bean.getTitle());
        tvMsgContent.setText(bean.getContent());
        sHeader.setTitle(bean.getTitle());
        sHeader.setBackButton(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
