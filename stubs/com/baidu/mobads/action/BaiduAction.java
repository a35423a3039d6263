/*
 * Stand-in for Baidu's conversion reporting SDK (not served here): nothing is sent; each call is
 * logged under the tag "BaiduAction".
 */
package com.baidu.mobads.action;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import java.util.Arrays;

public class BaiduAction {
    private static final String TAG = "BaiduAction";

    public static void setPrintLog(boolean printLog) {
        Log.i(TAG, "setPrintLog " + printLog);
    }

    public static void init(Context context, long userId, String secretKey) {
        Log.i(TAG, "init " + userId);
    }

    public static void setActivateInterval(Context context, int days) {
        Log.i(TAG, "setActivateInterval " + days);
    }

    public static void setPrivacyStatus(int status) {
        Log.i(TAG, "setPrivacyStatus " + status);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode + " " + Arrays.toString(permissions) + " " + Arrays.toString(grantResults));
    }

    public static void logAction(String type) {
        Log.i(TAG, "logAction " + type);
    }

    public static void logAction(String type, JSONObject data) {
        Log.i(TAG, "logAction " + type + " " + data);
    }
}
