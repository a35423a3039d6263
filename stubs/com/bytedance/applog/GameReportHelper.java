/*
 * Stand-in for ByteDance AppLog's GameReportHelper (not served here): each event is reported
 * through AppLog's logger.
 */
package com.bytedance.applog;

public class GameReportHelper {

    public static void onEventRegister(String method, boolean isSuccess) {
        AppLog.report("register method=" + method + " success=" + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId, int contentNumber,
                                       String paymentChannel, String currency, boolean isSuccess, int currencyAmount) {
        AppLog.report("purchase " + contentType + " " + contentName + " " + contentId + " x" + contentNumber
                + " channel=" + paymentChannel + " " + currency + currencyAmount + " success=" + isSuccess);
    }
}
