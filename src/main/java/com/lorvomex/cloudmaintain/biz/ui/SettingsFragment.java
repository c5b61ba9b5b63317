/*
 * Shows the app's settings screen from an XML preference resource and reacts to edits of four
 * items: server address, automatic reminder, inspection interval and third-party push. onCreate
 * inflates the preferences, looks each item up by its key and registers this fragment as the
 * change listener for all four, so every edit goes through onPreferenceChange. That method
 * branches on the item's key. The server address branch rebuilds the network setup and closes the
 * host activity; the other branches start a service or send broadcasts that other components
 * receive by action name.
 */
package com.lorvomex.cloudmaintain.biz.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.Toast;

import com.lorvomex.cloudmaintain.R;
import com.lorvomex.cloudmaintain.api.ApiService;
import com.lorvomex.cloudmaintain.biz.service.AlarmReminderService;
import com.lorvomex.cloudmaintain.biz.utils.SharedPreferenceUtils;
import com.lorvomex.cloudmaintain.constants.Constants;
import com.seltefen.base.cus.Dispatcher;
import com.seltefen.base.cus.Seltefen;

import okhttp3.Interceptor;

/**
 * 设置fragment
 */
public class SettingsFragment extends PreferenceFragment implements Preference.OnPreferenceChangeListener {
    /**
     * Bundle keys for the two optional arguments; newInstance writes them and onCreate reads them
     * back with the same keys.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Set in onCreate; each is cast to the preference type the XML must declare for its key.
     */
    private EditTextPreference serverAddressPreference;
    private CheckBoxPreference thirdPartPreference;
    private CheckBoxPreference autoRemindedPreference;
    private ListPreference intervalPreference;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SettingsFragment.
     */
    public static SettingsFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle rather than a constructor because the framework re-creates
        // fragments through the empty constructor and restores only the arguments.
        SettingsFragment fragment = new SettingsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the constructor instead of
        // newInstance, so both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

        // Load the preferences from an XML resource
        addPreferencesFromResource(R.xml.oam_preferences);

        // findPreference only finds items already added, so this must come after
        // addPreferencesFromResource. A missing key gives null, and a different XML type fails the
        // cast. The stored address is copied into the field so the edit dialog opens with the
        // current value.
        serverAddressPreference = (EditTextPreference) findPreference(Constants.ITEM_KEY_SERVER_ADDRESS);
        serverAddressPreference.setText(SharedPreferenceUtils.getInstance().getServerAddress(getActivity()));
        serverAddressPreference.setOnPreferenceChangeListener(this);
        serverAddressPreference = (EditTextPreference) findPreference(Constants.ITEM_KEY_SERVER_ADDRESS);
        serverAddressPreference.setText(SharedPreferenceUtils.getInstance().getServerAddress(getActivity()));
        serverAddressPreference.setOnPreferenceChangeListener(this);

        // No initial value is set for the other three items; they show whatever the preference
        // framework has stored for their keys.
        autoRemindedPreference = (CheckBoxPreference) findPreference(Constants.ITEM_KEY_AUTO_REMINDED);
        autoRemindedPreference.setOnPreferenceChangeListener(this);

        thirdPartPreference = (CheckBoxPreference) findPreference(Constants.ITEM_KEY_THIRD_PARTY_PUSH);
        thirdPartPreference.setOnPreferenceChangeListener(this);

        intervalPreference = (ListPreference) findPreference(Constants.ITEM_KEY_INSPECTION_INTERVAL);
        intervalPreference.setOnPreferenceChangeListener(this);

    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // A new server address is stored first, the cached Retrofit is dropped, Seltefen is
        // re-initialised from the stored value and ApiService reloaded, and the hosting activity is
        // closed so later screens start against the new address.
        if (preference.getKey().equals(Constants.ITEM_KEY_SERVER_ADDRESS)) {
            Toast.makeText(getActivity(), "change", Toast.LENGTH_SHORT).show();
            // newValue is a String because the item is an EditTextPreference. Storing it before
            // the init call matters: the address passed to Seltefen.init is read back from
            // storage, not taken from newValue.
            SharedPreferenceUtils.getInstance().storeServerAddress(getActivity(), (String) newValue);
            Dispatcher.getInstance().retrofit = null;
            Seltefen.init(getActivity(), true, null, SharedPreferenceUtils.getInstance().getServerAddress(getActivity()), (Interceptor[]) null);
            ApiService.reload();

            getActivity().finish();
        } else if (preference.getKey().equals(Constants.ITEM_KEY_AUTO_REMINDED)) {
            // CheckBoxPreference values arrive as Boolean, so the cast unboxes the new checked
            // state.
            boolean isAutoReminded = (boolean) newValue;
            // The service is started only when the reminder is turned on. The broadcast below goes
            // out in both cases and carries the new state under start_reminder.
            if (isAutoReminded) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), AlarmReminderService.class);
                getActivity().startService(intent);
            }
            Intent intent = new Intent();
            intent.setAction("reminder_action");
            Bundle bundle = new Bundle();
            bundle.putBoolean("start_reminder", isAutoReminded);
            intent.putExtras(bundle);
            getActivity().sendBroadcast(intent);
        } else if (preference.getKey().equals(Constants.ITEM_KEY_INSPECTION_INTERVAL)) {
            // Only the action tells receivers that the interval changed; the bundle is empty, so
            // the new value is not carried in the intent.
            Intent intent = new Intent();
            intent.setAction("reminder_interval_action");
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            getActivity().sendBroadcast(intent);
        } else if (preference.getKey().equals(Constants.ITEM_KEY_THIRD_PARTY_PUSH)) {
            // Same pattern as the reminder branch without a service start: the new checked state
            // is sent under third_push.
            boolean turnOnBaidu = (boolean) newValue;
            Intent intent = new Intent();
            intent.setAction("third_push_action");
            Bundle bundle = new Bundle();
            bundle.putBoolean("third_push", turnOnBaidu);
            intent.putExtras(bundle);
            getActivity().sendBroadcast(intent);
        }


        // Returning true for every key, including keys not matched above, lets the framework save
        // newValue; returning false would reject the edit.
        return true;
    }
}
