/*
 * Stand-in for IPayNow's payment result (the IPayNow SDK is not served here).
 */
package com.ipaynow.plugin.manager.route.dto;

public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;
}
