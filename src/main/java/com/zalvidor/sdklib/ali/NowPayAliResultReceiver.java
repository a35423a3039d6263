/*
 * Receives the ipaynow plugin's transaction result, turns respCode into a readable status text and
 * logs it. Only code "00" also posts a successful PayEvent on EventBus; failure, cancel, unknown
 * and unrecognized codes are only logged.
 */
package com.zalvidor.sdklib.ali;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.zalvidor.commonlib.event.PayEvent;
import com.zalvidor.commonlib.utils.LogUtil;

import org.greenrobot.eventbus.EventBus;

public class NowPayAliResultReceiver implements ReceivePayResult {
    @Override
    public void onIpaynowTransResult(ResponseParams response) {
        String respCode = response.respCode;
        String errorCode = response.errorCode;
        String respMsg = response.respMsg;

        StringBuilder resultD = new StringBuilder();
        // Switching on a String throws NullPointerException if respCode is null.
        switch (respCode) {
            case "00":
                resultD.append("交易状态:成功");
                // This is the only branch that posts an event; subscribers waiting for a result
                // receive nothing for any other code.
                EventBus.getDefault().post(new PayEvent(1, true, "alipay success"));
                break;
            case "01":
                resultD.append("交易状态:失败");
                resultD.append("\n");
                resultD.append("错误码:");
                resultD.append(errorCode);
                resultD.append("原因:" + respMsg);
                break;
            case "02":
                resultD.append("交易状态:取消");
                break;
            case "03":
                resultD.append("交易状态:未知");
                resultD.append("\n");
                resultD.append("原因:" + respMsg);
                break;
            // An unrecognized code logs both the raw code and the message so the response stays
            // readable in the log.
            default:
                resultD.append("respCode=");
                resultD.append(respCode);
                resultD.append("\n");
                resultD.append("respMsg=");
                resultD.append(respMsg);
                break;
        }
        LogUtil.print(resultD.toString());
    }
}
