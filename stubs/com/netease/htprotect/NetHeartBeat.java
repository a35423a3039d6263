/*
 * Stand-in for the NetEase protection SDK's heartbeat callback (the SDK is not served here).
 */
package com.netease.htprotect;

public class NetHeartBeat {

    public interface InfoReceiver {
        void onReceive(int type, String message);
    }
}
