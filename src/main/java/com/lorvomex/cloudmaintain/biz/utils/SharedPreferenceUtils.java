/*
 * Reads and writes app settings in private preferences files through one shared instance that
 * holds no state of its own. Server address and local phone share the `SERVER_ADDRESS_URL` file.
 * The plugin switch and plugin account values live in the `useMacnetsPlugin` file.
 * `storeServerAddress` saves the address with a trailing slash, and `getServerIp` relies on that
 * when it cuts the address back to scheme and host.
 */
package com.lorvomex.cloudmaintain.biz.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

public class SharedPreferenceUtils {
    /**
     * Created eagerly when the class loads, so `getInstance` needs no locking.
     */
    private static final SharedPreferenceUtils ourInstance = new SharedPreferenceUtils();

    public static SharedPreferenceUtils getInstance() {
        return ourInstance;
    }

    private SharedPreferenceUtils() {
    }

    public String getServerAddress(Context context) {
        SharedPreferences sp =  context.getSharedPreferences("SERVER_ADDRESS_URL", Context.MODE_PRIVATE);
        // An empty string means no address has been stored yet.
        return sp.getString("SERVER_ADDRESS_URL", "");
    }

    public String getServerIp(Context context) {
        String url = getServerAddress(context);
        String ipAdress = "";
        if (!TextUtils.isEmpty(url)) {
            String domain = url.substring(0, url.lastIndexOf("/"));
            // Only a path segment after the host is cut; an address without one is the host itself.
            int pathStart = domain.lastIndexOf("/");
            ipAdress = pathStart > domain.indexOf("//") + 1
                    ? domain.substring(0, pathStart) : domain;
        }

        return TextUtils.isEmpty(url) ? "" : ipAdress;
    }
    public boolean storeServerAddress(Context context, String serverAddress) {
        String addressStr = "";
        if (!serverAddress.endsWith("/")) {
            addressStr = serverAddress + "/";
        } else {
            addressStr = serverAddress;
        }
        SharedPreferences sp =  context.getSharedPreferences("SERVER_ADDRESS_URL", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("SERVER_ADDRESS_URL", addressStr);
        // `commit` writes synchronously and returns whether the write succeeded.
        return  editor.commit();
    }

    public boolean storeLocalPhone(Context context, String localPhone) {
        SharedPreferences sp =  context.getSharedPreferences("SERVER_ADDRESS_URL", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("LOCAL_PHONE_NUM", localPhone);
        return  editor.commit();
    }

    public String getLocalPhone(Context context) {
        SharedPreferences sp =  context.getSharedPreferences("SERVER_ADDRESS_URL", Context.MODE_PRIVATE);
        return sp.getString("LOCAL_PHONE_NUM", "");
    }

    public void savePluginEnable(Context context, boolean value) {
        // The `commit` result is discarded, so callers cannot tell whether the flag was saved.
        context.getSharedPreferences("useMacnetsPlugin",Context.MODE_PRIVATE).edit().putBoolean("enablePlugin", value).commit();
    }

    public boolean getPluginEnable(Context context) {
        // Defaults to false until `savePluginEnable` has stored a value.
        return context.getSharedPreferences("useMacnetsPlugin",Context.MODE_PRIVATE).getBoolean("enablePlugin", false);
    }

    public void savePluginAccount(Context context, String account, String domain, String password) {
        // All three values go into one editor, so they are written together in a single commit.
        context.getSharedPreferences("useMacnetsPlugin",Context.MODE_PRIVATE).edit().putString("account",account).putString("domain",domain).putString("password",password).commit();
    }

    public String getMacnetsAccount(Context context) {
        // Each getter returns an empty string when `savePluginAccount` has not stored that value.
        return context.getSharedPreferences("useMacnetsPlugin",Context.MODE_PRIVATE).getString("account","");
    }

    public String getMacnetsDomain(Context context) {
        return context.getSharedPreferences("useMacnetsPlugin",Context.MODE_PRIVATE).getString("domain","");
    }

    public String getMacnetsPassword(Context context) {
        return context.getSharedPreferences("useMacnetsPlugin",Context.MODE_PRIVATE).getString("password","");
    }



}
