/*
 * Receives the iPayNow plugin's payment result, maps its response code to a success flag and a
 * readable status message, and posts both as a PayEvent on the default EventBus before logging the
 * message.
 */
package com.zalvidor.sdklib.wechat;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.zalvidor.commonlib.event.PayEvent;
import com.zalvidor.commonlib.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class IPayNowPayResult implements ReceivePayResult {
    @Override
    public void onIpaynowTransResult(ResponseParams params) {
        String respCode            = params   .respCode;
        String errorCode           = params   .errorCode;
        String respMsg             = params   .respMsg;
        StringBuilder msgBuilder = new StringBuilder() ;
        // Only code "00" leaves this true; cancel, failure, unknown and any unlisted code all
        // report failure.
        boolean result = true;
        // respCode must be non-null, because a switch on a null String throws NullPointerException
        // and then no event is posted.
        switch (respCode) {
            // 00 - 支付成功
            // 02 - 交易取消
            // 01 - 支付失败
            // 03 - 支付未知
            case "00":
                msgBuilder .append( "交易状态:成功" );
                break;
            case "02":
                result = false;
                msgBuilder .append( "交易状态:取消" );
                break;
            case "01":
                result = false;
                msgBuilder .append( "交易状态:失败" ) .append( "\n" ) .append( "错误码:" ) .append( errorCode ) .append( "原因:"+respMsg );
                break;
            case "03":
                result = false;
                msgBuilder .append( "交易状态:未知" ) .append( "\n" ) .append( "原因:" ) .append( respMsg );
                break;
            default:
                result = false;
                // Unlisted codes keep the raw code and message; for example, "05" gives
                // "respCode=05" with the message on the next line.
                msgBuilder .append( "respCode=" ) .append( respCode ) .append( "\n" ) .append( "respMsg=" ) .append( respMsg );
                break;
        }
        EventBus.getDefault().post(new PayEvent(2, result, msgBuilder .toString()));
        LogUtil.print(msgBuilder .toString());
    }
}
