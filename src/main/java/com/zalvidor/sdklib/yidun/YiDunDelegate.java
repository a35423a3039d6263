/*
 * Wraps the HTProtect SDK behind one shared instance. init creates that instance with the
 * application context, initialises HTProtect with the app key and registers a YiDunInfoReceiver.
 * Later callers get the instance from newInstance, which throws until init has run. Role info and
 * ioctl calls then go to HTProtect with the stored context.
 */
package com.zalvidor.sdklib.yidun;

import android.content.Context;

import com.netease.htprotect.HTProtect;
import com.zalvidor.commonlib.utils.LogUtil;

public class YiDunDelegate {

    /**
     * Stays null until init runs, which is why newInstance throws when called first.
     */
    private static YiDunDelegate INSTANCE = null;

    private final Context context;

    private YiDunDelegate(Context context) {
        // Keeps the application context instead of the caller's, so the static instance does not
        // hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Despite the name it never creates an instance; it returns the one built by init, or throws
     * IllegalArgumentException.
     */
    public static YiDunDelegate newInstance() {
        if (INSTANCE == null) {
            throw new IllegalArgumentException("please call init method first");
        }
        return INSTANCE;
    }

    /**
     * Only the first call's context is kept, but HTProtect.init and receiver registration run
     * again on every call, so a second init also registers a new receiver.
     */
    public static void init(Context context, String appKey) {
        if (INSTANCE == null) {
            synchronized (YiDunDelegate.class){
                if (INSTANCE == null) {
                    INSTANCE = new YiDunDelegate(context);
                }
            }
        }
        // 初始化YiDun的HTProtect SDK
        HTProtect.init(context.getApplicationContext(), appKey);

        // 注册信息接收器
        newInstance().registerInfoReceiver();
    }

    public void setRoleInfo(String roleId, String roleName, String roleAccount, String roleServer, String gameJson) {
        LogUtil.print("setYidunRoleInfo roleId:" + roleId + " roleName:" + roleName + " roleAccount:" + roleAccount + " roleServer:" + roleServer + " gameJson:" + gameJson);
        checkContext();
        HTProtect.setRoleInfo(context, roleId, roleName, roleAccount, roleServer, gameJson);
    }

    public void setHTPImpIoctl(int gamePlayId, int sceneId) {
        LogUtil.print("setHTPImpIoctl gamePlayId:" + gamePlayId + " sceneId:" + sceneId);
        HTProtect.ImpIoctl(context);
    }

    // 注册信息接收器，通过该信息接收器可以获得易盾的信息
    public void registerInfoReceiver() {
        checkContext();
        // Each call builds a fresh receiver, with its own callback counter starting at zero.
        HTProtect.registInfoReceiver(new YiDunInfoReceiver(context));
    }

    /**
     * Guards the calls that hand the context to HTProtect.
     */
    private void checkContext() {
        if (context == null) {
            throw new IllegalArgumentException("context is null!!!!!!");
        }
    }

}
