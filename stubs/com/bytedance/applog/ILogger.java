/*
 * Stand-in for ByteDance AppLog's ILogger (the AppLog SDK is not served here).
 */
package com.bytedance.applog;

public interface ILogger {
    void log(String msg, Throwable t);
}
