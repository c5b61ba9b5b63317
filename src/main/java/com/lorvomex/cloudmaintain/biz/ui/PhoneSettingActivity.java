/*
 * Lets the user edit a locally stored phone number. init fills the field from
 * SharedPreferenceUtils and wires the header's save and back actions. Save runs check, which
 * copies the field into phoneNum and rejects an empty value with a toast; a non-empty value is
 * stored, confirmed with a toast, and the screen closes.
 */
package com.lorvomex.cloudmaintain.biz.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.base.CmBaseActivity;
import com.lorvomex.cloudmaintain.base.widget.SHeader;
import com.lorvomex.cloudmaintain.biz.utils.SharedPreferenceUtils;

public class PhoneSettingActivity extends CmBaseActivity {
    @BindView(R.id.sHeader)
    SHeader sHeader;
    @BindView(R.id.etPhone)
    EditText etPhone;
    private String phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_setting);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        sHeader.setTitle(getString(R.string.call_phone_set));
        sHeader.setRightMenu(-1, getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        sHeader.setBackButton(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        phoneNum = SharedPreferenceUtils.getInstance().getLocalPhone(this);
        etPhone.setText(phoneNum);
        // The cursor goes after the last character, for example at 11 for an 11-digit number.
        etPhone.setSelection(phoneNum.length());
    }

    private void submit() {
        if (check()) {
            // At this point phoneNum holds the field text that check just read, not the value
            // loaded in init.
            setPhoneNum(phoneNum);
        }
    }

    private void setPhoneNum(String phoneNum) {
        SharedPreferenceUtils.getInstance().storeLocalPhone(this, phoneNum);
        Toast.makeText(this, R.string.set_success, Toast.LENGTH_SHORT).show();
        finish();
    }

    private boolean check() {
        phoneNum = etPhone.getText().toString();
        // Only emptiness is tested, so any non-empty text, including spaces alone, is saved as
        // typed.
        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(this, R.string.input_phone_num, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

}
