/*
 * Stand-in for the NetEase protection SDK, an anti-cheat service (not served here). It checks the
 * device from Build and the file system, and sends the receiver last registered a heartbeat (type
 * 2, a fresh random token) on the main looper, then every 30 s.
 */
package com.netease.htprotect;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.netease.htprotect.a.d;

import java.io.File;
import java.util.UUID;

public class HTProtect {
    private static final String TAG = "HTProtect";
    private static final long HEARTBEAT_INTERVAL_MS = 30_000;

    private static NetHeartBeat.InfoReceiver receiver;
    private static Handler handler;
    private static final Runnable HEARTBEAT = new Runnable() {
        @Override
        public void run() {
            receiver.onReceive(2, UUID.randomUUID().toString().replace("-", ""));
            handler.postDelayed(this, HEARTBEAT_INTERVAL_MS);
        }
    };

    public static void init(Context context, String appKey) {
        Log.i(TAG, "init " + context.getPackageName());
        d.initialized = true;
    }

    public static void setRoleInfo(Context context, String roleId, String roleName, String roleAccount, String roleServer, String gameJson) {
        Log.i(TAG, "setRoleInfo " + roleId + " " + roleName + " " + roleAccount + " " + roleServer + " " + gameJson);
    }

    public static void ImpIoctl(Context context) {
        Log.i(TAG, "ImpIoctl");
    }

    public static synchronized void registInfoReceiver(NetHeartBeat.InfoReceiver infoReceiver) {
        receiver = infoReceiver;
        if (handler != null) {
            handler.removeCallbacks(HEARTBEAT);
        }
        handler = new Handler(Looper.getMainLooper());
        handler.post(HEARTBEAT);
    }

    /** Answers "name:value": request 1 the emulator's name or None, request 2 the su binary or None. */
    public static String htpIoctl(Context context, int request, String param) {
        if (request == 1) {
            boolean emulator = Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.equals("goldfish")
                    || Build.HARDWARE.equals("ranchu") || Build.PRODUCT.contains("sdk");
            return "emulator:" + (emulator ? Build.MODEL : "None");
        }
        if (request == 2) {
            for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/"}) {
                if (new File(dir + "su").exists()) {
                    return "root:" + dir + "su";
                }
            }
            return "root:None";
        }
        return "";
    }
}
