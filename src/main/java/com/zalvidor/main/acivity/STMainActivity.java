/*
 * Hosts the Flutter UI and passes its requests to native code. onCreate gets an engine from
 * FlutterUtil, starts its default Dart entrypoint and attaches the AndroidToFlutterMethodCall
 * handler to its Dart executor. It also registers a broadcast receiver for three actions, which
 * onDestroy unregisters. The receiver routes jumpToGame to a method that starts the game activity
 * and finishes this one, upgradeApp to upgradeApp, and umengReg to Umeng user registration.
 * Permission results go to the Baidu delegate and resume and pause go to the ByteDance delegate.
 */
package com.zalvidor.main.acivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import com.zalvidor.commonlib.manager.STActivityManager;
import com.zalvidor.commonlib.utils.LogUtil;
import com.zalvidor.main.flutter.AndroidToFlutterMethodCall;
import com.zalvidor.main.flutter.FlutterUtil;
import com.zalvidor.sdklib.baidu.BaiDuDelegate;
import com.zalvidor.sdklib.bytedance.ByteDanceDelegate;
import com.zalvidor.sdklib.umeng.UmengDelegate;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;

import org.json.JSONObject;

import java.util.Objects;

public class STMainActivity extends FlutterActivity{
    private final static String TAG = "STMainActivity";

    private FlutterToGameReceiver flutterReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FlutterEngine engine = FlutterUtil.buildFlutterEngine(this);
        // Starts the default Dart entrypoint on this engine before the method-call handler is
        // attached to the same executor.
        engine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        AndroidToFlutterMethodCall.registerWith(this, Objects.requireNonNull(engine.getDartExecutor()));

        registerFlutterReceiver();
        // Tracked so STActivityManager can later finish it, as jumpToGame and the application's
        // finishAllActivity do.
        STActivityManager.getInstance().addActivity(this);
    }

    private void registerFlutterReceiver(){
        flutterReceiver = new FlutterToGameReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("jumpToGame");
        filter.addAction("upgradeApp");
        filter.addAction("umengReg");
        // From API 33 the exported flag can be passed, and RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps from reaching this receiver; older versions use the overload without
        // flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(flutterReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(flutterReceiver, filter);
        }
    }

    /**
     * Left empty, so the base class's default engine setup, including generated plugin
     * registration, does not run here.
     */
    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    /**
     * These hide FlutterActivity's static builders so the intents they build launch STMainActivity
     * rather than FlutterActivity.
     */
    public static NewEngineIntentBuilder withNewEngine() {
        return new NewEngineIntentBuilder(STMainActivity.class);
    }
    public static CachedEngineIntentBuilder withCachedEngine(String cachedEngineId) {
        return new CachedEngineIntentBuilder(STMainActivity.class, cachedEngineId);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the receiver must be unregistered before the
        // activity goes away.
        unregisterReceiver(flutterReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        BaiDuDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.print("STMainActivity onResume");
        ByteDanceDelegate.onResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onUserLeaveHint() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.print("STMainActivity onPause");
        ByteDanceDelegate.onPause(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * An inner class, so onReceive can call the activity's private jumpToGame and upgradeApp.
     */
    class FlutterToGameReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.print("action = " + action);
            switch (action) {
                case "jumpToGame":
                    // A jsonData extra takes priority. For example, {"soPath":"a","agentId":"7"}
                    // gives soPath "a", agentId "7" and wxAppId "", because optString returns ""
                    // for missing keys.
                    String jsonData = intent.getStringExtra("jsonData");
                    if (jsonData != null) {
                        try {
                            JSONObject json = new JSONObject(jsonData);
                            jumpToGame(json.optString("soPath"), json.optString("wxAppId"), json.optString("agentId"));
                        } catch (Exception e) {
                            LogUtil.printExceptionInfo(e);
                        }
                        // Once jsonData is present the individual extras are ignored, even when
                        // the JSON fails to parse.
                        break;
                    }
                    // Without jsonData the three separate extras are used; any that are absent
                    // arrive as null.
                    jumpToGame(intent.getStringExtra("soPath"), intent.getStringExtra("wxAppId"), intent.getStringExtra("agentId"));
                    break;
                case "upgradeApp":
                    // version and promoterId default to 0 when absent, and promoterId is passed as
                    // the subPackageId parameter.
                    upgradeApp(intent.getStringExtra("url"), intent.getIntExtra("version", 0), intent.getIntExtra("promoterId", 0));
                    break;
                case "umengReg":
                    UmengDelegate.reg(context, intent.getStringExtra("userId"));
                    break;
            }
        }
    }





    private void jumpToGame(String soPath, String wxAppId, String agentId) {
        LogUtil.print("jumpToGame : " + soPath);
        LogUtil.print("jumpToGame : " + wxAppId);
        LogUtil.print("jumpToGame : " + agentId);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The action is the process name plus ".STGameActivity". For a process named
                // "a.b", the implicit intent targets action "a.b.STGameActivity".
                String packageName = getApplicationContext().getApplicationInfo().processName;
                String activityStr = packageName + ".STGameActivity";
                LogUtil.print("gameActivity = " + activityStr);

                Intent intent = new Intent(activityStr);
                intent.putExtra("soPath", soPath);
                intent.putExtra("wxAppId", wxAppId);
                intent.putExtra("agentId", agentId);
                // NEW_TASK makes the game activity start in its own task.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);

                // This activity is finished through the manager only after startActivity has been
                // called.
                STActivityManager.getInstance().finishActivity(STMainActivity.this);
            }
        });
    }

    private void upgradeApp(String updateUrl, int versionNumber, int subPackageId) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

}
