package com.zalvidor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;

import com.zalvidor.game.activity.STGameActivity;
import com.zalvidor.main.flutter.FlutterUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Plays the hosts that have no real form here: Android's start, the Dart side and the game. */
public class Hosts {
    public static final String NOT_IMPLEMENTED = "notImplemented";
    /**
     * Path of the game library; null when the system property is unset.
     */
    public static final String GAME_LIBRARY = System.getProperty("stgame.library");

    /** Calls a channel as Dart does and returns the answer, or NOT_IMPLEMENTED. */
    public static Object call(Context context, String channel, String method, Object arguments) {
        // One-slot array so the callback can store its answer.
        Object[] answer = new Object[1];
        FlutterUtil.buildFlutterEngine(context).getDartExecutor().callFromDart(channel, new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer[0] = "error " + errorCode;
            }

            @Override
            public void notImplemented() {
                answer[0] = NOT_IMPLEMENTED;
            }
        });
        // Only an answer given during callFromDart is seen; a later reply leaves null.
        return answer[0];
    }

    /** Starts the activity that an intent resolves to, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Context context, Intent intent) throws ClassNotFoundException {
        // Throws if nothing resolves the intent; setup() runs create through resume.
        String name = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup().get();
    }

    /** Starts the launcher from the manifest's launcher intent. */
    public static Activity launch(Application app) throws ClassNotFoundException {
        return start(app, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The launcher's jumpToGame as Dart calls it; returns the intent that the launcher started. */
    public static Intent jumpToGame(Application app) throws ClassNotFoundException {
        launch(app);
        // Passes the extras STGameActivity reads, soPath and wxAppId, plus the agent ID.
        call(app, "shentu_flutter_util", "jumpToGame", Map.of("soPath", GAME_LIBRARY, "wxAppId", "wx_app", "agentId", "1001"));
        // Runs the launcher's posted work so the game intent has been started.
        shadowOf(Looper.getMainLooper()).idle();
        // Null if the launcher started nothing.
        return shadowOf(app).getNextStartedActivity();
    }

    public static STGameActivity startGame(Application app) throws ClassNotFoundException {
        // Runs the whole jumpToGame path first, then builds the game activity.
        return start(app, jumpToGame(app));
    }

    /** Installs a stand-in WeChat package that the OpenSDK sends its requests to. */
    public static void installWechat(Application app) {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.applicationInfo = new ApplicationInfo();
        wechat.applicationInfo.packageName = wechat.packageName;
        wechat.applicationInfo.metaData = new Bundle();
        // Names a pay entry class for the OpenSDK, so PayReq goes out as a started activity.
        wechat.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.PayUI");
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** Waits up to ten seconds for an answer that an SDK sends from its own thread through the main looper. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // At most 100 rounds of 100 ms; it returns quietly on timeout, so callers assert
        // afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** What the game's stand-in library has logged, once the main looper has run. */
    public static List<String> gameLog() {
        // Idles first so log lines posted to the main looper are present.
        shadowOf(Looper.getMainLooper()).idle();
        return logsOf("stgame");
    }

    public static List<String> logsOf(String tag) {
        List<String> lines = new ArrayList<>();
        // Keeps only the messages, in logged order.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }
}
