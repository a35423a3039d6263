/*
 * Billing stand-in for the IPayNow payment SDK (not served here). No payment is made: pay answers
 * its receiver at once, unpaid (respCode "02", cancelled), unless a test has called
 * setPaidForTest(true).
 */
package com.ipaynow.plugin.api;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;

public class IpaynowPlugin {
    private static boolean paidForTest = false;
    private ReceivePayResult receiver;

    /** Only a test's own call may make pay answer paid. */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    public void setCallResultReceiver(ReceivePayResult receiver) {
        this.receiver = receiver;
    }

    public void pay(String orderInfo) {
        ResponseParams params = new ResponseParams();
        if (paidForTest) {
            params.respCode = "00";
            params.respMsg = "paid";
        } else {
            params.respCode = "02";
            params.respMsg = "cancelled";
        }
        receiver.onIpaynowTransResult(params);
    }
}
