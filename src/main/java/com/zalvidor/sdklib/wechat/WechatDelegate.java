/*
 * Wraps one WeChat OpenSDK IWXAPI: the constructor registers the app id and publishes it to
 * WechatUtil, and each method builds a request and sends it through that api. Pay, sign-in and the
 * three share kinds go straight to WeChat, mini program payments launch a release mini program,
 * and nowWapPay hands the payload to the Ipaynow plugin on the UI thread. JSON payload errors are
 * caught and logged, so no request is sent.
 */
package com.zalvidor.sdklib.wechat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvidor.commonlib.utils.LogUtil;
import com.zalvidor.commonlib.utils.WechatUtil;

import org.json.JSONObject;

public class WechatDelegate {
    /**
     * Side length, in pixels, of the square thumbnail attached to image shares.
     */
    private static final int THUMB_SIZE = 120;

    /**
     * Used only to load thumbnail resources in shareWebpage.
     */
    private final Context context;
    private final IWXAPI api;

    public WechatDelegate(Context context, String appId) {
        this.context = context;
        WechatUtil.appId = appId;
        // checkSignature is false, so the api does not verify WeChat's signature.
        api = WXAPIFactory.createWXAPI(context, appId, false);
        api.registerApp(appId);
    }

    // payload 为服务器下发的 app 支付参数 JSON
    public void pay(String payload) {
        // All seven keys are read with getString, so one missing key throws JSONException, which
        // is logged, and no PayReq is sent; each key fills the PayReq field of the same meaning,
        // e.g. prepayid goes to prepayId.
        try {
            JSONObject json = new JSONObject(payload);
            PayReq req = new PayReq();
            req.appId = json.getString("appid");
            req.partnerId = json.getString("partnerid");
            req.prepayId = json.getString("prepayid");
            req.packageValue = json.getString("package");
            req.nonceStr = json.getString("noncestr");
            req.timeStamp = json.getString("timestamp");
            req.sign = json.getString("sign");
            api.sendReq(req);
        } catch (Exception e) {
            LogUtil.printExceptionInfo(e);
        }
    }

    public void signIn() {
        SendAuth.Req req = new SendAuth.Req();
        // snsapi_userinfo is the scope that asks for the user's profile.
        req.scope = "snsapi_userinfo";
        api.sendReq(req);
    }

    public void shareText(int scene, String text) {
        WXTextObject textObject = new WXTextObject();
        textObject.text = text;
        WXMediaMessage msg = new WXMediaMessage(textObject);
        // The text also serves as the message description.
        msg.description = text;
        sendMessage(scene, msg, "text");
    }

    public void shareCapture(int scene, String imagePath) {
        // decodeFile returns null for a missing or undecodable file; that case is logged and
        // nothing is shared.
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
        if (bitmap == null) {
            LogUtil.print("wechat share capture: cannot read " + imagePath);
            return;
        }
        WXMediaMessage msg = new WXMediaMessage(new WXImageObject(bitmap));
        // The 120 by 120 thumbnail is scaled with filtering and does not keep the source's aspect
        // ratio.
        msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
        sendMessage(scene, msg, "img");
    }

    // thumbResId 为 0 时不带缩略图
    public void shareWebpage(int scene, String url, String title, String description, int thumbResId) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (thumbResId != 0) {
            msg.setThumbImage(BitmapFactory.decodeResource(context.getResources(), thumbResId));
        }
        sendMessage(scene, msg, "webpage");
    }

    private void sendMessage(int scene, WXMediaMessage msg, String type) {
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the message kind followed by the current epoch milliseconds, such as
        // text plus the time, which tells requests apart.
        req.transaction = type + System.currentTimeMillis();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }

    // payload 为小程序参数 JSON：userName、path
    public void miniProgramPay(String payload, Activity activity) {
        try {
            JSONObject json = new JSONObject(payload);
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            // userName is required and throws when absent, so the launch is dropped after logging;
            // path is optional and becomes an empty string.
            req.userName = json.getString("userName");
            req.path = json.optString("path");
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
            api.sendReq(req);
        } catch (Exception e) {
            LogUtil.printExceptionInfo(e);
        }
    }

    public void wftMiniProgramPay(String payload, Activity activity) {
        // Launches the same kind of mini program request, reading the same userName and path
        // payload.
        miniProgramPay(payload, activity);
    }

    public void nowWapPay(final String payload, Activity activity) {
        // The plugin is created and called on the UI thread, with an IPayNowPayResult set as its
        // result receiver before pay starts.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                IpaynowPlugin plugin = new IpaynowPlugin();
                plugin.setCallResultReceiver(new IPayNowPayResult());
                plugin.pay(payload);
            }
        });
    }

    public boolean isWXAppInstalled() {
        return api.isWXAppInstalled();
    }
}
