/*
 * Reads device facts: the Settings ANDROID_ID, the Build model name, and the current Wi-Fi signal
 * reduced to a small level.
 */
package com.zalvidor.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

public class DeviceUtil {

    public static String getDeviceId(Activity activity) {
        return Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceType() {
        return Build.MODEL;
    }

    // Wi-Fi信号强度，0到4
    public static int getNetSignalLevel(Activity activity) {
        // The manager comes from the application context rather than the activity, and
        // calculateSignalLevel with 5 levels buckets the current connection's RSSI.
        WifiManager wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
    }
}
