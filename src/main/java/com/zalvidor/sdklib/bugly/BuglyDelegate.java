/*
 * Starts Bugly crash reporting with the given app id, reports the given package name, and leaves
 * debug mode off.
 */
package com.zalvidor.sdklib.bugly;

import android.content.Context;

import com.tencent.bugly.crashreport.CrashReport;

public class BuglyDelegate {

    public static void init(Context context, String appId, String packageName) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setAppPackageName(packageName);
        CrashReport.initCrashReport(context, appId, false, strategy);
    }
}
