/*
 * Robolectric tests that start STGameActivity the way the launcher does, through the jumpToGame
 * channel call, and check that each PlatformSDK entry point reaches its target. Calls into the
 * game are observed as lines logged under the stgame tag, requests to WeChat as started activities
 * carrying the request in their extras, and SDK logging under the cocos2dx and HTProtect tags.
 * Answers that an SDK sends from its own thread are waited for with Hosts.await, which idles the
 * main looper between polls.
 */
package com.zalvidor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.util.Base64;

import com.ipaynow.plugin.api.IpaynowPlugin;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zalvidor.commonlib.utils.RC4;
import com.zalvidor.game.activity.STGameActivity;
import com.zalvidor.game.common.PayPlatformType;
import com.zalvidor.main.BaseApplication;
import com.zalvidor.sdklib.ali.AliPayActivity;
import com.zalvidor.shentu.PlatformSDK;
import com.zalvidor.shentu.aiqust.wxapi.WXEntryActivity;
import com.zalvidor.shentu.aiqust.wxapi.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * The Robolectric application built from the manifest; each test starts its own game from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void jumpToGameStartsTheGameWithItsLibrary() throws Exception {
        // jumpToGame opens the launcher, calls jumpToGame with soPath, wxAppId wx_app and agentId
        // 1001, and returns the intent the launcher started.
        Intent intent = Hosts.jumpToGame(app);
        assertTrue(Hosts.start(app, intent) instanceof STGameActivity);
        assertEquals(app.getPackageName(), PlatformSDK.getAppPackageName());
        assertEquals("wx_app", BaseApplication.getInstance().getWechatAppId());
        // A direct PlatformSDK call must show up in the game log as the method name followed by
        // its argument.
        PlatformSDK.onWeChatShare(true);
        assertTrue(Hosts.gameLog().contains("onWeChatShare true"));
    }

    @Test
    public void alipayResultReachesTheGame() throws Exception {
        Hosts.startGame(app);
        // Code 2 selects ALIPAY with a URL-encoded order string; the answer comes from another
        // thread, so the test polls until a code 1 failure line appears.
        PlatformSDK.pay(PayPlatformType.ALIPAY.value(), URLEncoder.encode("app_id=1&biz_content={}", "UTF-8"));
        Hosts.await(() -> Hosts.gameLog().contains("onPayResult 1 alipay failure"));
        assertTrue(Hosts.gameLog().contains("onPayResult 1 alipay failure"));
    }

    @Test
    public void nowPayAnswersReachTheirReceivers() throws Exception {
        Hosts.startGame(app);
        PlatformSDK.pay(PayPlatformType.WECHAT_NOW_PAY_WAP.value(), "order%3D1");
        PlatformSDK.pay(PayPlatformType.ALIPAY_NOW_PAY.value(), "order%3D2");
        // While the plugin is not marked paid, one call must report code 1 with the cancel status
        // text, no call may report the alipay success line, and the status text is also logged
        // under cocos2dx.
        assertTrue(Hosts.gameLog().contains("onPayResult 1 交易状态:取消"));
        assertFalse(Hosts.gameLog().contains("onPayResult 0 alipay success"));
        assertTrue(Hosts.logsOf("cocos2dx").contains("交易状态:取消"));

        IpaynowPlugin.setPaidForTest(true);
        // The finally block resets the paid flag so that later tests see the default even when a
        // pay call throws.
        try {
            PlatformSDK.pay(PayPlatformType.WECHAT_NOW_PAY_WAP.value(), "order%3D3");
            PlatformSDK.pay(PayPlatformType.ALIPAY_NOW_PAY.value(), "order%3D4");
        } finally {
            IpaynowPlugin.setPaidForTest(false);
        }
        // Once paid, both success lines must appear, code 0 with the success status text and code
        // 0 with alipay success.
        assertTrue(Hosts.gameLog().containsAll(List.of("onPayResult 0 交易状态:成功", "onPayResult 0 alipay success")));
    }

    @Test
    public void wechatPaySendsThePayReqToWechat() throws Exception {
        // Installing the WeChat package lets the OpenSDK deliver the request as an activity start,
        // whose extras are read back below.
        Hosts.installWechat(app);
        Hosts.startGame(app);

        PlatformSDK.pay(PayPlatformType.WECHAT.value(), "{\"appid\":\"wx_app\",\"partnerid\":\"p1\",\"prepayid\":\"pre1\","
                + "\"package\":\"Sign=WXPay\",\"noncestr\":\"n1\",\"timestamp\":\"100\",\"sign\":\"s1\"}");
        PayReq sent = new PayReq();
        // fromBundle restores the PayReq from the started activity's extras; every JSON field must
        // arrive unchanged, in the order joined here.
        sent.fromBundle(shadowOf(app).getNextStartedActivity().getExtras());
        assertEquals("wx_app p1 pre1 Sign=WXPay n1 100 s1", String.join(" ", sent.appId, sent.partnerId, sent.prepayId,
                sent.packageValue, sent.nonceStr, sent.timeStamp, sent.sign));
    }

    @Test
    public void alipayAuthWithoutAlipayToastsAFailure() throws Exception {
        Hosts.startGame(app);
        // No Alipay package is installed here, and the auth call must end in a toast starting with
        // the auth-failure text, shown from another thread.
        AliPayActivity.auth("apiname=com.alipay.account.auth&app_id=1&target_id=t1");
        Hosts.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("授权失败"));
    }

    /** Plays WeChat's provider, recording what each query asks for. */
    public static class WechatProvider extends ContentProvider {
        /**
         * Static and only ever appended to; wechatRequestsReachWechat filters it for the launches
         * it expects.
         */
        static final List<String> queries = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Each entry is the URI's last path segment and then the selection arguments, e.g.
            // launchWXMiniprogram [wx_app, gh_1, pay?o=1, 0, ].
            queries.add(uri.getLastPathSegment() + " " + Arrays.toString(selectionArgs));
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void wechatRequestsReachWechat() throws Exception {
        Hosts.installWechat(app);
        // Registers the provider under the authority that the test expects the OpenSDK to query
        // for mini program launches.
        Robolectric.setupContentProvider(WechatProvider.class, "com.tencent.mm.sdk.comm.provider");
        Hosts.startGame(app);

        PlatformSDK.wxSignIn();
        // Each request is read back from the next started activity's extras and compared by scope,
        // scene and content.
        assertEquals("snsapi_userinfo", new SendAuth.Req(shadowOf(app).getNextStartedActivity().getExtras()).scope);
        PlatformSDK.wxShareText(1, "join me");
        SendMessageToWX.Req text = new SendMessageToWX.Req(shadowOf(app).getNextStartedActivity().getExtras());
        assertEquals("1 join me", text.scene + " " + ((WXTextObject) text.message.mediaObject).text);
        PlatformSDK.wxShareWebpage(0, "https://example.com/a", "Title", "Words");
        SendMessageToWX.Req page = new SendMessageToWX.Req(shadowOf(app).getNextStartedActivity().getExtras());
        assertEquals("0 https://example.com/a Title Words", page.scene + " " + ((WXWebpageObject) page.message.mediaObject).webpageUrl
                + " " + page.message.title + " " + page.message.description);

        PlatformSDK.pay(PayPlatformType.WECHAT_MINI_PROGRAM.value(), "{\"userName\":\"gh_1\",\"path\":\"pay?o=1\"}");
        PlatformSDK.pay(PayPlatformType.WECHAT_MINI_WFT.value(), "{\"userName\":\"gh_2\",\"path\":\"wft?o=2\"}");
        // This payload has no userName, so miniProgramPay's getString throws and no query is
        // recorded; only the first two launches may appear.
        PlatformSDK.pay(PayPlatformType.WECHAT_MINI_PROGRAM.value(), "{\"path\":\"pay?o=3\"}");
        assertEquals(List.of("launchWXMiniprogram [wx_app, gh_1, pay?o=1, 0, ]", "launchWXMiniprogram [wx_app, gh_2, wft?o=2, 0, ]"),
                WechatProvider.queries.stream().filter(query -> query.startsWith("launchWXMiniprogram")).toList());
    }

    @Test
    public void wechatResponsesReachTheGame() throws Exception {
        Hosts.startGame(app);
        SendAuth.Resp auth = new SendAuth.Resp();
        auth.code = "code1";
        // onResp is called directly on freshly created entry activities; the auth response keeps
        // errCode 0 and carries code1.
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(auth);
        SendMessageToWX.Resp share = new SendMessageToWX.Resp();
        share.errCode = -2;
        Robolectric.buildActivity(WXEntryActivity.class).create().get().onResp(share);
        PayResp pay = new PayResp();
        pay.errCode = -1;
        pay.errStr = "declined";
        Robolectric.buildActivity(WXPayEntryActivity.class).create().get().onResp(pay);

        // Share errCode -2 must give onWeChatShare false, and pay errCode -1 must give onPayResult
        // 1 with errStr, matching onPayEvent's failure code.
        assertTrue(Hosts.gameLog().containsAll(List.of("onWechatAuthResult 0 code1", "onWeChatShare false", "onPayResult 1 declined")));
    }

    @Test
    public void heartbeatReachesTheGameWithTheDeviceInfoSealed() throws Exception {
        Hosts.startGame(app);
        // Advancing the main looper by thirty seconds lets a scheduled heartbeat run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        List<String> log = Hosts.gameLog();
        // The last game log line splits into the method name, the number 2, the JSON byte length,
        // the JSON itself, and the data as hex.
        String[] beat = log.get(log.size() - 1).split(" ");
        assertEquals("onHTPHeartBeat 2", beat[0] + " " + beat[1]);
        assertEquals(beat[3].length(), Integer.parseInt(beat[2]));
        JSONObject json = new JSONObject(beat[3]);
        // The json field holds Base64 of the sealed bytes, and those same bytes printed as
        // lowercase hex must equal the data argument.
        byte[] sealed = Base64.decode(json.getString("json"), Base64.DEFAULT);
        StringBuilder hex = new StringBuilder();
        for (byte b : sealed) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), beat[4]);
        // RC4 with the heart field as key opens the sealed bytes into device info whose emulator
        // and root fields both read None.
        JSONObject info = new JSONObject(new String(RC4.RC4Base(sealed, json.getString("heart"))));
        assertEquals("None", info.getString("emulator"));
        assertEquals("None", info.getString("root"));

        // setYidunRoleInfo must log its five arguments, in order, under the HTProtect tag.
        PlatformSDK.setYidunRoleInfo("r1", "hero", "acc1", "s1", "{}");
        assertTrue(Hosts.logsOf("HTProtect").contains("setRoleInfo r1 hero acc1 s1 {}"));
    }

    @Test
    public void deviceAndAnalyticsCalls() throws Exception {
        STGameActivity game = Hosts.startGame(app);
        ConnectivityManager connectivity = game.getSystemService(ConnectivityManager.class);
        // A connected Wi-Fi network and then a connected mobile one make isWifiConnected turn from
        // true to false.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(PlatformSDK.isWifiConnected());
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(PlatformSDK.isWifiConnected());

        // Battery extras of 21 out of 50 while charging must read back as 21 * 100 / 50 = 42 and
        // charging once the main looper delivers the broadcast.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 21)
                .putExtra(BatteryManager.EXTRA_SCALE, 50).putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(42, PlatformSDK.getBatteryLevel());
        assertTrue(PlatformSDK.batteryIsCharging());

        // The clipboard round trip must return the same text.
        PlatformSDK.setPasteboardText("invite-42");
        assertEquals("invite-42", PlatformSDK.getClipboardText());

        // Permission code 1 must request WRITE_EXTERNAL_STORAGE from the game activity.
        PlatformSDK.requestPermission(1);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, shadowOf(game).getLastRequestedPermission().requestedPermissions);

        // The umeng calls must log these exact lines under cocos2dx, keyed on the role and order
        // ids passed in.
        PlatformSDK.umengStartPay("order1", "iap1", "role1", "6");
        PlatformSDK.umengClientFinishPay(3);
        PlatformSDK.umengServerFinishPay("order2", "iap2", "role2", "30", 1);
        assertTrue(Hosts.logsOf("cocos2dx").containsAll(List.of("umeng startPay userid = role1", "umeng startPay orderID = order1",
                "umeng finishPay userID = role1", "umeng finishPay userID = role2 order id: order2")));
    }
}
