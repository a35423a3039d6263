/*
 * Receives WeChat SDK callbacks and passes them on inside the app as broadcasts. onCreate and
 * onNewIntent both give the incoming intent to the IWXAPI handler, which calls back onReq or
 * onResp on this activity. onResp sends login results and share results to separate helpers. Each
 * helper sends a broadcast limited to this package under its own action and then finishes the
 * activity, so the activity lasts only as long as one handled response.
 */
package com.zalvidor.shentu.aiqust.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvidor.shentu.STMainApplication;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, STMainApplication.getInstance().getWechatAppId(), false);
        // Hands the launching intent to the SDK, which parses it and calls onReq or onResp on this
        // activity.
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent() in step with the intent just handled; api is
        // null-checked because only onCreate sets it.
        setIntent(intent);
        if(api != null) {
            api.handleIntent(intent, this);
        }
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d("cocos2dx", "WXEntryActivity on new intent");
    }

    @Override
    public void onResp(BaseResp resp) {
        Log.d("cocos2dx", "onResp type = " + resp.getType() + " code = " + resp.errCode + " err  = " + resp.errStr);
        // Response types other than login and share match no case, so nothing is broadcast and the
        // activity is not finished for them.
        switch (resp.getType()){
            case ConstantsAPI.COMMAND_SENDAUTH:
                onAuthResp((SendAuth.Resp)resp);
                break;
            case ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX:
                onSendMsgToWX(resp);
                break;
        }

    }

    private void onAuthResp(SendAuth.Resp resp){
        Log.d("cocos2dx", "onAuthResp");
        //authBroadcast
        Intent intent = new Intent();
        intent.setAction("com.zalvidor.shentu.wechat.auth");
        // Limiting the broadcast to this app's package means only the app's own receivers get the
        // login response.
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        // The whole SendAuth.Resp is written into the bundle, so a receiver can rebuild it from
        // the extras.
        resp.toBundle(bundle);
        intent.putExtras(bundle);
        sendBroadcast(intent);
        finish();
    }

    private void onSendMsgToWX(BaseResp resp){
        Intent intent = new Intent();
        intent.setAction("com.zalvidor.shentu.wechat.share");
        intent.setPackage(getPackageName());
        Bundle bundle = new Bundle();
        boolean success = false;
        // Only ERR_OK counts as success; every other error code, cancellation included, is
        // reported as false.
        if(resp.errCode == BaseResp.ErrCode.ERR_OK){
            success = true;
        }
        bundle.putBoolean("wechat_share", success);
        intent.putExtras(bundle);
        sendBroadcast(intent);
        finish();
    }
}
