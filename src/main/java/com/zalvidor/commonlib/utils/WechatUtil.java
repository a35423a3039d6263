/*
 * Static holder for the WeChat app id, which is null until a WechatDelegate is constructed.
 */
package com.zalvidor.commonlib.utils;

public class WechatUtil {
    // 由WechatDelegate设置，WXEntryActivity和WXPayEntryActivity用它创建api
    public static String appId;
}
