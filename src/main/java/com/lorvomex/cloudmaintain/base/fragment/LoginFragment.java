/*
 * Logs a user in from two text fields. onClick sends the login button to login, which checks both
 * fields, calls ApiService.login and parses the reply with ResultUtils. A usable reply stores the
 * user through UserUtils and the id in the default preferences, then opens ContainerActivity and
 * finishes the current activity; a refusal or a network failure only shows a toast. The other
 * button opens the server address screen through Starter.
 */
package com.lorvomex.cloudmaintain.base.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.api.ApiService;
import com.lorvomex.cloudmaintain.beans.User;
import com.lorvomex.cloudmaintain.biz.starter.Starter;
import com.lorvomex.cloudmaintain.biz.ui.ContainerActivity;
import com.lorvomex.cloudmaintain.biz.utils.ResultUtils;
import com.lorvomex.cloudmaintain.biz.utils.UserUtils;
import com.lorvomex.cloudmaintain.constants.Constants;
import com.seltefen.base.ui.BaseFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Login form: user name, password, login, and a way to the server address screen.
 */
public class LoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Keys under which newInstance stores its two strings in the fragment arguments.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private EditText etUserName;
    private EditText etPassword;

    /**
     * The strings go into the arguments Bundle, which the system keeps when it recreates the
     * fragment.
     */
    public static LoginFragment newInstance(String param1, String param2) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so any state must
     * travel in the arguments, not in constructor parameters.
     */
    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        // Kept as fields so onClick can read whatever text is in the fields at the moment of the
        // tap.
        etUserName = (EditText) v.findViewById(R.id.etUserName);
        etPassword = (EditText) v.findViewById(R.id.etPassword);
        v.findViewById(R.id.btnLogin).setOnClickListener(this);
        v.findViewById(R.id.btnServerAddress).setOnClickListener(this);
        return v;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                // The text is passed as typed, untrimmed, so a field holding only spaces is not
                // empty to the check in login.
                login(etUserName.getText().toString(), etPassword.getText().toString());
                break;
            case R.id.btnServerAddress:
                Starter.startServerAddressSettingActivity(getActivity());
                break;
        }
    }

    /**
     * Nothing is sent while a field is empty.
     */
    private void login(String userName, String password) {
        if (TextUtils.isEmpty(userName) || TextUtils.isEmpty(password)) {
            Toast.makeText(getActivity(), R.string.please_input_user_name_and_password, Toast.LENGTH_SHORT).show();
            return;
        }
        // Each callback starts with dismissLoading, so the indicator shown here is cleared on a
        // reply or on a failure.
        showLoading();
        ApiService.login(userName, password, new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                dismissLoading();
                // The server answers "userId|userName"; anything else is a refusal.
                List<String> data = TextUtils.isEmpty(response.body()) ? null : ResultUtils.getResultData(response.body());
                // Example: a parsed list ["17"] fails on size, ["", "admin"] fails on the empty
                // id, and ["17", "admin"] passes with user id 17 and name admin.
                if (data == null || data.size() < 2 || TextUtils.isEmpty(data.get(0))) {
                    Toast.makeText(getActivity(), R.string.login_failure, Toast.LENGTH_SHORT).show();
                    return;
                }
                User user = new User();
                user.setUserId(data.get(0));
                user.setUserName(data.get(1));
                // The user is stored before the next screen starts, so screens that read it
                // through UserUtils.getUser find it.
                UserUtils.updateUser(getActivity(), user);
                // AlarmManagement and AnnouncementManagement read the id from the default preferences.
                PreferenceManager.getDefaultSharedPreferences(getActivity()).edit()
                        .putString(Constants.PREFERENCE_KEY_USER_ID, data.get(0)).apply();
                // Finishing the hosting activity takes the login screen off the back stack, so
                // Back from ContainerActivity does not return here.
                startActivity(new Intent(getActivity(), ContainerActivity.class));
                getActivity().finish();
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                dismissLoading();
                // The fields keep their text, so the user can tap login again after a failure.
                Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
