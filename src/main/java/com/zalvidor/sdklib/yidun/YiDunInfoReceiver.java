/*
 * Handles HTProtect callbacks. Every callback goes through refreshDeviceInfo, which polls emulator
 * and root state on the first call and every tenth after that, and posts the emulator flag as a
 * MainEvent. For type 2 messages it builds JSON with the raw message under "heart" and the device
 * info under "json", RC4-encrypted with the message as key and Base64-encoded. It then posts a
 * YidunEvent and stores the JSON in receiverInfo under lockObj.
 */
package com.zalvidor.sdklib.yidun;

import android.content.Context;
import android.util.Base64;

import com.netease.htprotect.HTProtect;
import com.netease.htprotect.NetHeartBeat;
import com.zalvidor.commonlib.event.MainEvent;
import com.zalvidor.commonlib.event.YidunEvent;
import com.zalvidor.commonlib.utils.LogUtil;
import com.zalvidor.commonlib.utils.RC4;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class YiDunInfoReceiver implements NetHeartBeat.InfoReceiver {

    /**
     * Shared static, written only inside the lockObj block; it keeps the JSON from the latest type
     * 2 callback.
     */
    public static String receiverInfo;//收到的易盾信息

    private final Context context;
    private String emulatorName;
    private String rootState;
    /**
     * Starts at 0, so the first callback always triggers a refresh.
     */
    private int receivedCount;

    public static final Object lockObj = new Object();

    public YiDunInfoReceiver(Context context) {
        LogUtil.print("init YiDunInfoReceiver");
        this.context = context.getApplicationContext();
    }

    @Override
    public void onReceive(int type, String message) {
        LogUtil.print("onReceive YiDunInfoReceiver");
        // Runs before the type check, so callbacks of every type advance the refresh counter.
        refreshDeviceInfo();
        // YiDun SDK回调的就是加密协议的注入信息
        if (type == 2) {
            LogUtil.print("yidun encrypt info: " + message);
            synchronized (lockObj) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("heart", message);
                    JSONObject info = new JSONObject();
                    info.put("emulator", emulatorName);
                    info.put("root", rootState);
                    // The message itself is the RC4 key, so whoever decodes "json" needs the
                    // "heart" value from the same object.
                    byte[] encryptedInfo = RC4.RC4Base(info.toString().getBytes(), message);
                    String encodeInfo = Base64.encodeToString(encryptedInfo, Base64.DEFAULT);
                    jsonObject.put("json", encodeInfo);
                    // 易盾回调
                    EventBus.getDefault().post(new YidunEvent(jsonObject.toString(), encryptedInfo));
                } catch (Exception e) {
                }
                // Runs even when a put or the encryption throws, so it stores whatever was added
                // so far, for example only "heart".
                receiverInfo = jsonObject.toString();
            }
        }
    }

    // 刷新设备信息
    private void refreshDeviceInfo() {
        // 每收到10次回调刷新一次
        if (receivedCount % 10 == 0) {
            // Trace: call 1 sees 0 and refreshes, then the counter is 1. Calls 2 to 10 see 1 to 9.
            // Call 11 sees 10, refreshes and resets, so refreshes happen on calls 1, 11, 21 and so
            // on.
            receivedCount = 0;
            // 是否模拟器
            emulatorName = HTProtect.htpIoctl(context, 1, "");
            // Keeps the text after the first colon. With no colon indexOf gives -1 and the whole
            // string is kept.
            emulatorName = emulatorName.substring(emulatorName.indexOf(':') + 1);
            // 是否root
            rootState = HTProtect.htpIoctl(context, 2, "");
            rootState = rootState.substring(rootState.indexOf(':') + 1);
            // 更新模拟器信息
            MainEvent mainEvent = new MainEvent();
            mainEvent.setType(1);
            // Any value other than exactly "None" marks the device as an emulator.
            mainEvent.setEmulator(!emulatorName.equals("None"));
            EventBus.getDefault().post(mainEvent);
            LogUtil.print("yidun emulatorName: " + emulatorName);
            LogUtil.print("yidun rootState: " + rootState);
        }
        receivedCount++;
    }

}
