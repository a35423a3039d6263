/*
 * Receives WeChat payment results and passes them on inside the app as a broadcast. onCreate
 * creates the SDK handler and onNewIntent reuses it. onResp acts only on pay responses: it writes
 * them into a broadcast limited to this package and then finishes the activity.
 */
package com.zalvidor.shentu.aiqust.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zalvidor.shentu.STMainApplication;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        api = WXAPIFactory.createWXAPI(this, STMainApplication.getInstance().getWechatAppId());
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // No null check here: Android calls onCreate before onNewIntent, so api is already set.
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        Log.d("cocos2dx", "WXPayEntryActivity on new intent 222222");
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types are ignored and leave the activity open.
        if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX){
            PayResp payResp = (PayResp) resp;

            Intent intent = new Intent();
            intent.setAction("com.zalvidor.shentu.wechat.pay");
            intent.setPackage(getPackageName());
            Bundle bundle = new Bundle();

            // The full PayResp goes into the bundle, so receivers can rebuild it from the extras
            // instead of reading one flag.
            payResp.toBundle(bundle);

            intent.putExtras(bundle);
            sendBroadcast(intent);
            finish();
        }
    }
}
