/*
 * Robolectric tests that drive the app through the Hosts helper, which starts the launcher and
 * plays Dart calls on a named channel, returning each answer. They cover the native channel's APK
 * install and tid, the plugin channel's game jump, config, unknown methods and Umeng registration,
 * Config values with a Hume channel at app start, how Baidu init splits its argument, and the
 * protection service's binder. Tests that call a channel launch first, since the stub executor
 * answers notImplemented for a channel with no handler.
 */
package com.zalvidor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.bytedance.hume.readapk.HumeSDK;
import com.netease.htprotect.a.a_2;
import com.zalvidor.game.activity.STGameActivity;
import com.zalvidor.main.Config;
import com.zalvidor.sdklib.baidu.BaiDuDelegate;
import com.zalvidor.sdklib.umeng.UmengDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import x.t.i.a.n;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private static final String NATIVE = "com.zalvidor.shentu/native.to.flutter";
    private static final String PLUGIN = "shentu_flutter_util";
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void nativeChannelInstallsAppsAndAnswersConfig() throws Exception {
        Hosts.launch(app);
        File apk = new File(app.getFilesDir(), "update.apk");
        // The APK only has to exist: its three bytes are arbitrary. The missing file two calls
        // later answers false.
        Files.write(apk.toPath(), new byte[]{1, 2, 3});
        assertEquals(true, Hosts.call(app, NATIVE, "installApp", apk.getPath()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("content://com.zalvidor.shentu.aiqust.provider", install.getData().toString().replaceAll("(//[^/]*)/.*", "$1"));
        assertEquals(false, Hosts.call(app, NATIVE, "installApp", new File(app.getFilesDir(), "missing.apk").getPath()));
        // HumeSDK gives no channel here, and the answer matches the SubAgentID 1001 that
        // readConfigXml reports below.
        assertEquals("1001", Hosts.call(app, NATIVE, "getFinalTid", null));
    }

    @Test
    public void pluginChannelAnswersAndHandsOn() throws Exception {
        // The intent Hosts builds without a launcher is held to the same checks as the one the
        // launcher starts below.
        assertGameIntent(Hosts.jumpToGame(app));
        Hosts.launch(app);
        // Cleared so the next started activity is the game, not what launch started.
        shadowOf(app).clearNextStartedActivities();
        // The arguments go as a JSON string here, while StartExample passes a Map.
        Hosts.call(app, PLUGIN, "xmbJumpToGame", "{\"soPath\":\"" + Hosts.GAME_LIBRARY + "\",\"wxAppId\":\"wx_app\",\"agentId\":\"1001\"}");
        // The game start is expected only after the main looper has run its queued tasks.
        shadowOf(Looper.getMainLooper()).idle();
        assertGameIntent(shadowOf(app).getNextStartedActivity());

        assertTrue(((String) Hosts.call(app, PLUGIN, "readConfigXml", null)).contains("<SubAgentID>1001</SubAgentID>"));
        assertEquals(Hosts.NOT_IMPLEMENTED, Hosts.call(app, PLUGIN, "noSuchMethod", null));
        Hosts.call(app, PLUGIN, "umengReg", "user7");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Hosts.logsOf("cocos2dx").contains("umeng reg userid = user7"));
    }

    private void assertGameIntent(Intent intent) {
        // Resolving through the package manager checks the target whether the intent names its
        // class or not.
        assertEquals(STGameActivity.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // The three extras are joined, e.g. "<library> wx_app 1001", so one assertion compares all
        // of them.
        assertEquals(Hosts.GAME_LIBRARY + " wx_app 1001", intent.getStringExtra("soPath") + " "
                + intent.getStringExtra("wxAppId") + " " + intent.getStringExtra("agentId"));
    }

    @Test
    public void appStartReadsConfigAndTakesTheHumeChannel() {
        Config config = Config.getInstance();
        assertEquals(List.of("https://www.example.com/privacy.html", "YOUR_UMENG_APP_KEY", "1", "Copyright placeholder"),
                List.of(config.getPrivacy(), config.getUmengKey(), config.getUseDouyin(), config.getCopyRight()));
        assertTrue(config.isUseYidun() && config.showContactUsBtn());

        // The channel is set before onCreate, which must copy it into both the sub agent id and
        // the Umeng channel.
        HumeSDK.setChannel("hume_77");
        try {
            app.onCreate();
            assertEquals("hume_77", config.getSubAgentID());
            assertEquals("hume_77", UmengDelegate.channel);
        } finally {
            // HumeSDK keeps the channel in a static field, so it is cleared even when an assertion
            // fails.
            HumeSDK.setChannel(null);
        }
    }

    @Test
    public void baiduStartsOnlyWithAnIdAndAKey() {
        // Clearing drops earlier log lines so only these calls count.
        ShadowLog.clear();
        BaiDuDelegate.init(app, "");
        BaiDuDelegate.init(app, "77");
        // Only an argument that splits into exactly an id and a key starts Baidu: empty, id alone
        // and three parts log nothing.
        BaiDuDelegate.init(app, "77|key|extra");
        assertTrue(Hosts.logsOf("BaiduAction").isEmpty());
        BaiDuDelegate.init(app, "77|key");
        assertTrue(Hosts.logsOf("BaiduAction").contains("init 77"));
    }

    @Test
    public void protectionServiceAnswersWhetherProtectionStarted() throws Exception {
        // The service goes through Robolectric's create before onBind, as Android would run it.
        IBinder binder = Robolectric.buildService(n.class).create().get().onBind(new Intent());
        assertTrue(((a_2) binder).a());
    }
}
