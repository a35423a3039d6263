/*
 * Prints each stage of a start as "step -> result": the launch, Dart calls on both channels, the
 * launcher starting the game activity, the game's calls into PlatformSDK, then every line the game
 * library logged. Steps share the application and the activity the launcher started, so they must
 * run in this order.
 */
package com.zalvidor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.zalvidor.game.common.PayPlatformType;
import com.zalvidor.shentu.PlatformSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.util.Map;

/**
 * Runs the app as Android does, with Robolectric as its host, and plays the two hosts that have
 * no real form here: the Dart side of the launcher and the game. Not a test: surefire's default
 * includes leave it out, and the README's start command runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity launcher = Hosts.launch(app);
        // The application is TestApplication, so its superclass names the real app class.
        print("1. launched", app.getClass().getSuperclass().getSimpleName() + " + " + launcher.getClass().getSimpleName());

        // Each printed value is what the channel handler answered to the played Dart call.
        print("2. Dart: getPlatformVersion", Hosts.call(app, "shentu_flutter_util", "getPlatformVersion", null));
        print("2. Dart: readConfigXml", Hosts.call(app, "shentu_flutter_util", "readConfigXml", null));
        print("2. Dart: jumpToGame", Hosts.call(app, "shentu_flutter_util", "jumpToGame",
                Map.of("soPath", Hosts.GAME_LIBRARY, "wxAppId", "wx_app", "agentId", "1001")));
        print("2. Dart: getFinalTid", Hosts.call(app, "com.zalvidor.shentu/native.to.flutter", "getFinalTid", null));

        Hosts.gameLog();
        // This is the intent the jumpToGame call above asked the launcher to start.
        Intent started = shadowOf(app).getNextStartedActivity();
        print("3. launcher started", started.getAction() + " soPath=" + started.getStringExtra("soPath"));
        print("3. game activity", Hosts.start(app, started).getClass().getSimpleName());

        // The order string goes URL-encoded: "app_id=1&biz_content={}" becomes
        // "app_id%3D1%26biz_content%3D%7B%7D".
        PlatformSDK.pay(PayPlatformType.ALIPAY.value(), URLEncoder.encode("app_id=1&biz_content={}", "UTF-8"));
        // The payment answer is logged later, so this waits until the game log has a line.
        Hosts.await(() -> !Hosts.gameLog().isEmpty());
        print("4. game: pay ALIPAY", Hosts.gameLog());
        // "order%3D1" is "order=1" already encoded; only the first cocos2dx line starting with the
        // transaction status text is printed.
        PlatformSDK.pay(PayPlatformType.ALIPAY_NOW_PAY.value(), "order%3D1");
        print("4. game: pay ALIPAY_NOW_PAY", Hosts.logsOf("cocos2dx").stream().filter(line -> line.startsWith("交易状态")).findFirst().orElse(""));
        PlatformSDK.wxSignIn();
        print("4. game: wxSignIn", "WeChat installed: " + PlatformSDK.hasPayPlatform(PayPlatformType.WECHAT.value())
                + ", so the SDK sends nothing");
        print("4. game: getDeviceData", PlatformSDK.getDeviceData());
        PlatformSDK.umengLogin("player1");
        print("4. game: umengLogin", Hosts.logsOf("cocos2dx").stream().filter(line -> line.contains("login")).toList());

        for (String line : Hosts.gameLog()) {
            print("5. game library", line);
        }
    }

    /**
     * Output reads e.g. "2. Dart: getFinalTid -> 1001".
     */
    private static void print(String step, Object result) {
        System.out.println(step + " -> " + result);
    }
}
