/*
 * Stand-in for ByteDance's Hume channel reader (not served here). There is no channel APK, so
 * the channel is null unless a test sets one.
 */
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    private static String channel;

    public static String getChannel(Context context) {
        return channel;
    }

    public static void setChannel(String humeChannel) {
        channel = humeChannel;
    }
}
