/*
 * Stand-in for ByteDance AppLog, an ad attribution service (not served here): nothing is sent;
 * each call is reported through the ILogger of the InitConfig given to init.
 */
package com.bytedance.applog;

import android.content.Context;

public class AppLog {
    private static InitConfig config;

    public static void init(Context context, InitConfig initConfig) {
        config = initConfig;
        report("init appId=" + config.appId + " channel=" + config.channel + " appName=" + config.appName
                + " uriConfig=" + config.uriConfig + " enablePlay=" + config.enablePlay
                + " abEnable=" + config.abEnable + " autoStart=" + config.autoStart);
    }

    public static void onResume(Context context) {
        report("onResume " + context.getClass().getSimpleName());
    }

    public static void onPause(Context context) {
        report("onPause " + context.getClass().getSimpleName());
    }

    public static void setUserUniqueID(String id) {
        report("setUserUniqueID " + id);
    }

    static void report(String msg) {
        if (config != null && config.logger != null) {
            config.logger.log(msg, null);
        }
    }
}
