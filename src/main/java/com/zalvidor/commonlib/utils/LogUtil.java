/*
 * Writes debug and error logs under the single tag cocos2dx; the tests read these lines back by
 * that tag.
 */
package com.zalvidor.commonlib.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "cocos2dx";

    public static void print(String msg) {
        Log.d(TAG, msg);
    }

    public static void printExceptionInfo(Exception e) {
        Log.e(TAG, e.toString(), e);
    }
}
