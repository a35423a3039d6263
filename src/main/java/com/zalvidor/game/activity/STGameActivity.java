/*
 * Runs the game: loads the native library named by the launching intent, initializes PlatformSDK
 * with a WeChat delegate, and relays outside results to PlatformSDK. WeChat broadcasts and battery
 * changes arrive through GameReceiver, while EventBus delivers payment, heartbeat and emulator
 * events. Both the receiver and the subscription are set up in onCreate and released in onDestroy.
 */
package com.zalvidor.game.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.ActivityCompat;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalvidor.commonlib.event.MainEvent;
import com.zalvidor.commonlib.event.PayEvent;
import com.zalvidor.commonlib.event.YidunEvent;
import com.zalvidor.commonlib.manager.STActivityManager;
import com.zalvidor.shentu.PlatformSDK;
import com.zalvidor.sdklib.wechat.WechatDelegate;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.nio.charset.StandardCharsets;

/**
 * 游戏的Activity：加载游戏引擎的so，把支付、微信、易盾的结果交给游戏。
 */
public class STGameActivity extends Activity {
    private static final int PERMISSION_REQUEST_CODE = 100;

    private GameReceiver gameReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // System.load needs an absolute file path and runs before any PlatformSDK call in this
        // method.
        System.load(getIntent().getStringExtra("soPath"));

        // The delegate constructor also stores wxAppId in WechatUtil.appId.
        WechatDelegate wechatDelegate = new WechatDelegate(this, getIntent().getStringExtra("wxAppId"));
        PlatformSDK.init(this, wechatDelegate);
        STActivityManager.getInstance().addActivity(this);

        // Registration lets the @Subscribe methods below receive posts.
        EventBus.getDefault().register(this);
        registerGameReceiver();
    }

    private void registerGameReceiver() {
        gameReceiver = new GameReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.zalvidor.shentu.wechat.auth");
        filter.addAction("com.zalvidor.shentu.wechat.share");
        filter.addAction("com.zalvidor.shentu.wechat.pay");
        filter.addAction(Intent.ACTION_BATTERY_CHANGED);
        // From Android 13 the receiver is flagged not exported, so only this app's own broadcasts
        // and system ones such as battery changes reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(gameReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(gameReceiver, filter);
        }
    }

    public void requestPermission(String permission) {
        ActivityCompat.requestPermissions(this, new String[]{permission}, PERMISSION_REQUEST_CODE);
    }

    @Subscribe
    public void onPayEvent(PayEvent event) {
        // Runs on the posting thread, which is EventBus's default; success maps to 0 and failure
        // to 1, so a declined WeChat payment reaches the game as onPayResult(1, errStr).
        PlatformSDK.onPayResult(event.isSuccess() ? 0 : 1, event.getMsg());
    }

    @Subscribe
    public void onYidunEvent(YidunEvent event) {
        // The JSON is sent as UTF-8 bytes together with that byte count, which is larger than the
        // char count for non-ASCII text, followed by the raw data array.
        byte[] data = event.getJson().getBytes(StandardCharsets.UTF_8);
        PlatformSDK.onHTPHeartBeat(2, data, data.length, event.getData());
    }

    @Subscribe
    public void onMainEvent(MainEvent event) {
        // Other event types are ignored and leave PlatformSDK.emulator unchanged.
        if (event.getType() == 1) {
            PlatformSDK.emulator = event.isEmulator();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered.
        unregisterReceiver(gameReceiver);
    }

    class GameReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case "com.zalvidor.shentu.wechat.auth":
                    SendAuth.Resp authResp = new SendAuth.Resp(intent.getExtras());
                    PlatformSDK.onWechatAuthResult(authResp.errCode, authResp.code);
                    break;
                case "com.zalvidor.shentu.wechat.share":
                    PlatformSDK.onWeChatShare(intent.getBooleanExtra("wechat_share", false));
                    break;
                case "com.zalvidor.shentu.wechat.pay":
                    PayResp payResp = new PayResp(intent.getExtras());
                    // Only ERR_OK counts as success; posting a PayEvent sends this result to the
                    // game through onPayEvent.
                    EventBus.getDefault().post(new PayEvent(2, payResp.errCode == BaseResp.ErrCode.ERR_OK, payResp.errStr));
                    break;
                case Intent.ACTION_BATTERY_CHANGED:
                    int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
                    int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
                    int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
                    // Integer percentage, e.g. level 21 of scale 50 gives 21 * 100 / 50 = 42;
                    // missing extras default to level 0 and scale 100, which gives 0.
                    PlatformSDK.batteryLevel = level * 100 / scale;
                    // A full battery also counts as charging.
                    PlatformSDK.batteryCharging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
                    break;
            }
        }
    }
}
