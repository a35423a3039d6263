/*
 * Stand-in for ByteDance AppLog's InitConfig (the AppLog SDK is not served here): keeps the
 * settings that AppLog reports.
 */
package com.bytedance.applog;

public class InitConfig {
    final String appId;
    final String channel;
    String appName;
    int uriConfig;
    boolean enablePlay;
    boolean abEnable;
    boolean autoStart;
    ILogger logger;

    public InitConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setUriConfig(int uriConfig) {
        this.uriConfig = uriConfig;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setLogger(ILogger logger) {
        this.logger = logger;
    }

    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    public void setAbEnable(boolean abEnable) {
        this.abEnable = abEnable;
    }

    public void setAutoStart(boolean autoStart) {
        this.autoStart = autoStart;
    }
}
