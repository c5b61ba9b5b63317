/*
 * Keeps the logged-in user as JSON in a private preferences file and mirrors it in a static field.
 * `getUser` fills that field from storage when it is null. Both `updateUser` overloads write
 * storage and reset the field. `logOut` clears the user by storing an empty string, which parses
 * back to null. `loginValid` treats a null user as not logged in. In that case it opens the given
 * login activity and also reports the result to an optional listener.
 */
package com.lorvomex.cloudmaintain.biz.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lorvomex.cloudmaintain.application.OSApplication;
import com.lorvomex.cloudmaintain.beans.User;

/**
 * 提供缓存用户信息的方法
 */
public class UserUtils {
    /**
     * Shared cache of the parsed user; null means no user is loaded, and `getUser` then retries
     * the stored value on every call.
     */
    private static User user;
    public static final String FILENAME = "seltefen_cloudmaintain_user";
    /**用户登录后保存头像的文件名字**/
    public static final String USERTEMPFILE="seltefen_cloudmaintain_user_head_file";

    public static User getUser(Context context) {
        if (user == null) {
            SharedPreferences sp = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
            // After a logout or a first start the stored value is empty, Gson parses it to null,
            // and the method returns null.
            String userStr = sp.getString("user", "");
            Gson gson = new Gson();
            try {
                user = gson.fromJson(userStr, new TypeToken<User>() {
                }.getType());
            } catch (JsonSyntaxException e) {
                user = null;
            }
        }

        return user;
    }


    public static User updateUser(Context context, String userStr) {
        SharedPreferences sp = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("user", userStr);
        // The cache is replaced only when the write succeeds; if `commit` fails, the previously
        // cached user is returned.
        if (editor.commit()) {
            Gson gson = new Gson();
            user = gson.fromJson(userStr, new TypeToken<User>() {
            }.getType());

        }
        return user;
    }

    public static User updateUser(Context context, User user) {
        // The cache is set before the write, so it holds the new user even if serializing or
        // saving fails.
        UserUtils.user = user;
        try {
            Gson gson = new Gson();
            String userStr = gson.toJson(user);
            SharedPreferences sp = context.getSharedPreferences(FILENAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("user", userStr);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return UserUtils.user;
    }

    public static String logOut(Context context) {

        // Loads the cache first so the name of the user who was logged in can be returned.
        getUser(context);
        String userName = "";
        if (user != null) {
            userName = user.getUserName();
        }
        // Storing an empty string parses to null, which clears both the stored and the cached
        // user.
        updateUser(context, "");
        return userName;
    }

    /***
     * 保存用户的头像
     */
    private static void storeUserHeadImg(Context context,String key,String value){
        // Writes to a separate preferences file from the user JSON, so clearing the user leaves
        // these values in place.
        SharedPreferences sp = context.getSharedPreferences(USERTEMPFILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key,value);
        editor.commit();
    }


    /**
     * 登录校验结果监听接口
     * 使用此接口回调登录校验结果
     */
    public interface LoginValidListener {
        /**
         * 校验结果回调
         *
         * @param success 如果是登录过的，返回值为true，否则为false
         */
        void checker(boolean success);
    }

    /**
     * 判断是否登录
     *
     * @param listener      登录结果的监听器， {@link LoginValidListener} 不需要监听结果请穿入null
     * @param nextActivity  如果没有登录，即将跳转的 登录页面的activity
     * @return 如果已经登录返回true，反之为false
     */
    public static boolean loginValid(LoginValidListener listener, Class<? extends Activity> nextActivity) {
        // Reads through the application context, so this can be called from anywhere without an
        // Activity.
        User user = getUser(OSApplication.getInstance());
        if (user == null) {
            Intent intent = new Intent(OSApplication.getInstance(), nextActivity);
            // `FLAG_ACTIVITY_NEW_TASK` is required because the activity is started from the
            // application context rather than from an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            OSApplication.getInstance().startActivity(intent);
            if (listener != null) {
                // The listener is called synchronously, before the method returns the same value.
                listener.checker(false);
            }
            return false;
        } else {
            if (listener != null) {
                listener.checker(true);
            }
            return true;
        }
    }
}
