/*
 * Stand-in for a part of the NetEase protection SDK (not served here): a() answers whether
 * HTProtect.init has run.
 */
package com.netease.htprotect.a;

public class d {
    public static volatile boolean initialized = false;

    public static boolean a() {
        return initialized;
    }
}
