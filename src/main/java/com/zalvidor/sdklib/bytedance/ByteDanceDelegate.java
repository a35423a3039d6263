/*
 * Forwards game analytics calls to the AppLog SDK through static methods that share one
 * configuration. init parses the app id, channel and app name and starts AppLog. Every other
 * method does nothing while mAppId is empty, so init with a usable id, or an earlier assignment to
 * the public field, must come first. Purchase reporting spans several calls: setPaySource and
 * setPayMoney store values that onEventPurchase later sends.
 */
package com.zalvidor.sdklib.bytedance;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.zalvidor.commonlib.utils.LogUtil;

public class ByteDanceDelegate {
    private static final String TAG = "bytedance";
    public static String mAppId = "";
    public static String mChannel = "0";
    public static String mAppName = "0";
    private static String mPaySource = "";
    /**
     * Stays 0 until setPayMoney parses a value, so a purchase reported before that carries an
     * amount of 0.
     */
    private static int mMoney;

    public static void init(Context context, String params) {
        LogUtil.print("ByteDanceDelegate init() : " + params);
        // Expects "appId|channel|appName"; any other field count keeps the current values, and
        // init is skipped while mAppId is still empty.
        if (params != null && !params.isEmpty()) {
            // split drops trailing empty fields, so "id|ch|" yields two parts and is ignored,
            // while "id||name" yields three with an empty channel.
            String[] pArr = params.split("\\|");
            if (pArr.length == 3) {
                mAppId = pArr[0];
                mChannel = pArr[1];
                mAppName = pArr[2];
                LogUtil.print("ByteDanceDelegate mAppId : " + mAppId);
                LogUtil.print("ByteDanceDelegate mChannel : " + mChannel);
                LogUtil.print("ByteDanceDelegate mAppName : " + mAppName);
            }
        }

        // Runs whenever mAppId is non-empty, including a value kept from an earlier call, so a
        // later init with malformed params starts AppLog again with the old settings.
        if (!TextUtils.isEmpty(mAppId)) {
            LogUtil.print("ByteDanceDelegate init mAppId :" + mAppId + " mChannel: " + mChannel);
            InitConfig config = new InitConfig(mAppId, mChannel);
            config.setUriConfig(0);
            config.setAppName(mAppName);
            config.setLogger(new ILogger() {
                @Override
                public void log(String msg, Throwable t) {
                    Log.d(TAG, msg);
                }
            });
            config.setEnablePlay(true);
            config.setAbEnable(false);
            config.setAutoStart(true);
            AppLog.init(context, config);
        }
    }

    public static void onResume(Context context) {
        if (!TextUtils.isEmpty(mAppId)) {
            LogUtil.print("ByteDanceDelegate onResume()");
            AppLog.onResume(context);
        }
    }

    public static void onPause(Context context) {
        if (!TextUtils.isEmpty(mAppId)) {
            LogUtil.print("ByteDanceDelegate onPause()");
            AppLog.onPause(context);
        }
    }

    public static void onEventRegister() {
        if (!TextUtils.isEmpty(mAppId)) {
            LogUtil.print("ByteDanceDelegate onEventRegister()");
            GameReportHelper.onEventRegister("default", true);
        }
    }

    public static void setPaySource(String params) {
        if (!TextUtils.isEmpty(mAppId)) {
            LogUtil.print("ByteDanceDelegate setPaySource()");
            mPaySource = params;
        }
    }

    public static void setPayMoney(String params) {
        if (!TextUtils.isEmpty(mAppId)) {
            LogUtil.print("ByteDanceDelegate setPayMoney()");
            // Throws NumberFormatException for non-integer text such as "9.99" or an empty string,
            // and mMoney keeps its previous value.
            mMoney = Integer.parseInt(params);
        }
    }

    public static void onEventPurchase() {
        if (!TextUtils.isEmpty(mAppId)) {
            LogUtil.print("ByteDanceDelegate onEventPurchase(): " + mMoney);
            // Sends a quantity of 1 with the stored source and amount, which persist between
            // calls, so a second purchase without new setter calls repeats them.
            GameReportHelper.onEventPurchase("元宝", "元宝", "001", 1, mPaySource, "¥", true, mMoney);
        }
    }

    public static void setUserUniqueID(String params) {
        if (!TextUtils.isEmpty(mAppId)) {
            LogUtil.print("ByteDanceDelegate setUserUniqueID()");
            AppLog.setUserUniqueID(params);
        }
    }
}
