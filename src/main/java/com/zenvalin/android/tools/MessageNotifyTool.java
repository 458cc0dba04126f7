/*
 * Persists login and notification settings in the private SharedPreferences file "message". Each
 * method fetches the preferences through AppContext on every call instead of caching them. Setters
 * write with commit, which is synchronous; its boolean result is ignored. Getters fall back to
 * defaults when a key is absent: sound on, empty strings for mobile, password and uid, and logged
 * out.
 */
package com.zenvalin.android.tools;

import android.content.Context;
import android.content.SharedPreferences;

import core.AppContext;

/**
 * 检测是否开启了声音通知的类
 */

public class MessageNotifyTool {

    public static void changeMessageState(Boolean stat) {
        SharedPreferences message = AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE);
        // stat is unboxed for putBoolean, so passing null throws NullPointerException.
        message.edit().putBoolean("notice_volice_on", stat).commit();
    }

    public static Boolean getMessageState() {
        SharedPreferences message = AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE);
        // Defaults to true, so sound notifications count as on until changeMessageState(false) is
        // stored.
        return message.getBoolean("notice_volice_on", true);
    }
    /**
     * 获取上次登录手机号码
     */
    public static String getLoginMobile() {
        SharedPreferences message = AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE);
        // An empty string means no mobile number has been saved yet.
        return message.getString("LoginMobile", "");
    }

    /**
     * 获取上次登录密码
     */
    public static String getLoginPwd() {
        SharedPreferences message = AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE);
        // Reads the LoginPwd key exactly as setLoginPwd wrote it.
        return message.getString("LoginPwd", "");
    }
    /**
     * 存储上次登录手机号码
     */
    public static void setLoginMobile(String mobile) {
        SharedPreferences message = AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE);
        message.edit().putString("LoginMobile", mobile).commit();
    }

    /**
     * 存储上次登录密码
     */
    public static void setLoginPwd(String pwd) {
        SharedPreferences message = AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE);
        message.edit().putString("LoginPwd", pwd).commit();
    }
    /**
     * 存储Uid
     */
    public static void setUid(String uid) {
        SharedPreferences message = AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE);
        // Overwrites any earlier uid; getUid returns an empty string until this has been called.
        message.edit().putString("uid", uid).commit();
    }

    /**
     * 获取登录账户的唯一标示Uid
     *
     * @return
     */
    public static String getUid() {
        SharedPreferences message = AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE);
        return message.getString("uid", "");
    }

    /**
     * 存储是否登录
     */
    public static void setIsLogin(Boolean isLogin) {
        SharedPreferences message = AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE);
        // A null isLogin throws NullPointerException when unboxed for putBoolean.
        message.edit().putBoolean("isLogin", isLogin).commit();
    }

    /**
     * 登录状态
     *
     * @return
     */
    public static Boolean getIsLogin() {
        SharedPreferences message = AppContext.getInstance().getSharedPreferences("message", Context.MODE_PRIVATE);
        // Defaults to false, so a fresh install reads as logged out.
        return message.getBoolean("isLogin", false);
    }

}
