/*
 * Collects a phone number and a care time, then sends them with the logged-in user's id and name
 * as a service request. The header's right menu calls submit, which runs check and then buyCare.
 * The spinner listener keeps careTime in step with the selected row, and row 0 is stored as an
 * empty string meaning no choice. buyCare shows a loading indicator until the callback arrives and
 * closes the screen only when the response code is 200.
 */
package com.lorvomex.cloudmaintain.biz.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.api.ApiService;
import com.lorvomex.cloudmaintain.base.CmBaseActivity;
import com.lorvomex.cloudmaintain.base.widget.SHeader;
import com.lorvomex.cloudmaintain.beans.HttpResult;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BuyCareActivity extends CmBaseActivity {

    @BindView(R.id.sHeader)
    SHeader sHeader;

    @BindView(R.id.etPhone)
    EditText etPhone;

    @BindString(R.string.need_care)
    String title;

    @BindString(R.string.sure)
    String sure;

    @BindView(R.id.tvMsgTip)
    TextView tvMsgTip;

    @BindView(R.id.spTime)
    Spinner spTime;

    /**
     * Re-read from etPhone by each check call, so buyCare sends the text as it was when the menu
     * was pressed.
     */
    private String phoneNum;
    /**
     * Holds the chosen spinner label, or "" for row 0 or no selection; check rejects the empty
     * string.
     */
    private String careTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_care);
        // Binding has to come before init, because init reads sHeader, spTime, title and sure.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        sHeader.setTitle(title);
        // Pressing the right menu runs validation and, only if it passes, the network request.
        sHeader.setRightMenu(-1, sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        sHeader.setBackButton(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BuyCareActivity.this.finish();
            }
        });
        //spinner
        String[] strings = getResources().getStringArray(R.array.careTime);
        // The careTime array supplies both the rows shown and the value later stored in careTime.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, strings);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTime.setAdapter(arrayAdapter);
        spTime.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 counts as no selection. For example, choosing row 2 stores strings[2],
                // while choosing row 0 stores "" so check shows the choose-time tip.
                if (0 != position) {
                    String[] strings = getResources().getStringArray(R.array.careTime);
                    BuyCareActivity.this.careTime = strings[position];
                } else {
                    BuyCareActivity.this.careTime = "";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                BuyCareActivity.this.careTime = "";
            }
        });
    }

    private void submit() {
        if (check()) {
            buyCare(phoneNum, careTime);
        }
    }

    private void buyCare(String pNum, String cTime) {
        showLoading();
        // The user is fetched through UserUtils twice, once for the id and once for the name.
        ApiService.needService(UserUtils.getUser(this).getUserId(), UserUtils.getUser(this).getUserName(), pNum, cTime,
                new Callback<HttpResult<String>>() {
                    @Override
                    public void onResponse(Call<HttpResult<String>> call, Response<HttpResult<String>> response) {
                        dismissLoading();
                        // Code 200 shows the success toast and finishes. Any other code shows the
                        // server's message and keeps the form open for another try.
                        if (response.body().getCode() == 200) {
                            Toast.makeText(BuyCareActivity.this, R.string.buy_success, Toast.LENGTH_SHORT).show();
                            BuyCareActivity.this.finish();
                        } else {
                            Toast.makeText(BuyCareActivity.this, response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    // A transport failure only shows a generic network error, and the entered
                    // values stay in place so the user can resend.
                    @Override
                    public void onFailure(Call<HttpResult<String>> call, Throwable t) {
                        dismissLoading();
                        Toast.makeText(BuyCareActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    /**
     * Checks the phone number first and then the care time, showing one toast and returning false
     * at the first failure; submit sends only on a true result.
     */
    private boolean check() {
        phoneNum = etPhone.getText().toString();
        if (TextUtils.isEmpty(phoneNum)) {
            Toast.makeText(this, R.string.input_phone_num_tip, Toast.LENGTH_SHORT).show();
            return false;
        }
        if (careTime.isEmpty()) {
            Toast.makeText(this, R.string.choose_care_time_tip, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }
}
