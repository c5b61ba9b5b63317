package com.lorvomex.cloudmaintain.biz.ui;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.api.ApiService;
import com.lorvomex.cloudmaintain.base.CmBaseActivity;
import com.lorvomex.cloudmaintain.base.widget.SHeader;
import com.lorvomex.cloudmaintain.biz.utils.SharedPreferenceUtils;
import com.lorvomex.macnets.MacAddressUtils;
import com.lorvomex.macnets.Macnets;
import com.seltefen.base.cus.Dispatcher;
import com.seltefen.base.cus.Seltefen;

import okhttp3.Interceptor;

public class ServerAddressSettingActivity extends CmBaseActivity {
    @BindView(R.id.sHeader)
    SHeader sHeader;
    @BindString(R.string.server_address)String title;
    @BindString(R.string.sure)String sureStr;
    @BindString(R.string.input_server_address)String inputServerAddressTip;

    @BindView(R.id.etServerAddress)
    EditText etServerAddress;
    @BindView(R.id.etMacnetsAccount)
    EditText etMacnetsAccount;

    @BindView(R.id.etMacnetsPassword)
    EditText etMacnetsPassword;

    @BindView(R.id.cbUsePlugin)
    CheckBox cbUsePlugin;

    /**
     * Holds the field text last read by check; submit uses it after check returns.
     */
    private String serverAddress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_address_setting);
        ButterKnife.bind(this);
        initHeader();
        serverAddress = SharedPreferenceUtils.getInstance().getServerAddress(this);
        etServerAddress.setText(TextUtils.isEmpty(serverAddress) ? "http://" : serverAddress);
        etServerAddress.setSelection(etServerAddress.getText().toString().length());
        boolean pluginEnable = SharedPreferenceUtils.getInstance().getPluginEnable(this);
        cbUsePlugin.setChecked(pluginEnable);
        if (pluginEnable) {
            // Account and domain are stored separately and joined with "@" for display, the same
            // form that macnetsLogin splits again.
            etMacnetsAccount.setText(SharedPreferenceUtils.getInstance().getMacnetsAccount(this) + "@" + SharedPreferenceUtils.getInstance().getMacnetsDomain(this));
            etMacnetsPassword.setText(SharedPreferenceUtils.getInstance().getMacnetsPassword(this));
        }
    }

    private void initHeader() {
        sHeader.setTitle(title);
        sHeader.setBackButton(R.drawable.icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        sHeader.setRightMenu(-1, sureStr, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        if (check()) {
            Log.d("ServerAddressSettingAct",serverAddress);
            // The address is stored first, then read back for Seltefen.init, so the client is
            // built from exactly what was persisted.
            SharedPreferenceUtils.getInstance().storeServerAddress(this, serverAddress);
            // The cached retrofit is cleared before Seltefen.init and ApiService.reload run, in
            // that order, with the newly stored address.
            Dispatcher.getInstance().retrofit = null;

            Seltefen.init(this, true, null, SharedPreferenceUtils.getInstance().getServerAddress(this), (Interceptor[]) null);
            ApiService.reload();
            finish();
        }else{
            Toast.makeText(this,inputServerAddressTip,Toast.LENGTH_SHORT).show();
        }
    }

    private boolean check() {
        serverAddress = etServerAddress.getText().toString();
        // The prefilled scheme alone names no host and is refused like any other bad address.
        return URLUtil.isNetworkUrl(serverAddress) && !TextUtils.isEmpty(Uri.parse(serverAddress).getHost());
    }

    @OnClick({R.id.btnLoginMacnets,R.id.cbUsePlugin})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cbUsePlugin:
                // The checkbox state is saved on every click, independent of the header's confirm
                // action.
                SharedPreferenceUtils.getInstance().savePluginEnable(ServerAddressSettingActivity.this, cbUsePlugin.isChecked());
                break;
            case R.id.btnLoginMacnets:
                macnetsLogin(etMacnetsAccount.getText().toString(), etMacnetsPassword.getText().toString());
                break;
            default:
                break;
        }
    }

    public void macnetsLogin(String macnetsAccount, final String macnetsPassword) {
        // The checks run in order, and the first one that fails shows a toast and returns, so bad
        // input never shows the loading dialog.
        if (TextUtils.isEmpty(macnetsAccount)) {
            Toast.makeText(this, "请输入物云插件帐号", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!isEmailValid(macnetsAccount)) {
            Toast.makeText(this, "物云插件帐号格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        // Example: " user@corp " trims to "user@corp" and splits into "user" and "corp". "a@b@c"
        // gives three parts and passes, with only the first two used. "@corp" leaves the account
        // empty and "user@" gives one part, so both are refused.
        final String[] loginParams = macnetsAccount.trim().split("@");
        if (loginParams.length < 2 || TextUtils.isEmpty(loginParams[0]) || TextUtils.isEmpty(loginParams[1])) {
            Toast.makeText(this, "物云插件帐号格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(macnetsPassword)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The loading shown here is dismissed in both success and error, while connecting only
        // writes a log line.
        showLoading();
        Macnets.getInstance().login(this, loginParams[0], loginParams[1]
                , macnetsPassword, MacAddressUtils.getMac(this), new Macnets.OnMacnetsLoginListener() {
                    @Override
                    public void success() {
                        dismissLoading();
                        Toast.makeText(ServerAddressSettingActivity.this, "测试连接成功", Toast.LENGTH_SHORT).show();
                        // The account is saved only after a successful test login, with the
                        // password exactly as typed.
                        SharedPreferenceUtils.getInstance().savePluginAccount(ServerAddressSettingActivity.this
                                , loginParams[0], loginParams[1], macnetsPassword);
                    }

                    @Override
                    public void connecting() {
                        Log.e("MainActivity", "连接中");
                    }

                    @Override
                    public void error(String error) {
                        dismissLoading();
                        Toast.makeText(ServerAddressSettingActivity.this, "连接失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * This only looks for an "@"; the split afterwards makes sure both parts are non-empty.
     */
    private boolean isEmailValid(String eamil) {
        return eamil.contains("@");
    }
}
