/*
 * Bridges a Flutter method channel and native Android code. registerWith builds the handler, binds
 * it to a fixed channel name and returns it, so the caller can later push calls to Dart through
 * invokeMethod. onMethodCall picks a branch by method name: installing an APK from a path,
 * starting Umeng, or answering with one of two IDs read from the Config singleton. The channel
 * field is assigned only in registerWith, so invokeMethod works only on an instance obtained from
 * that factory.
 */
package com.zalvidor.main.flutter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.zalvidor.commonlib.utils.LogUtil;
import com.zalvidor.main.Config;
import com.zalvidor.sdklib.umeng.UmengDelegate;
import com.zalvidor.sdklib.wechat.WechatDelegate;
import com.zalvidor.shentuflutterutil.ShentuFlutterUtilPlugin;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.Map;

public class AndroidToFlutterMethodCall implements MethodChannel.MethodCallHandler {
    private final Activity activity;
    private MethodChannel channel;
    private WechatDelegate wechatDelegate;

    /**
     * Private so that every instance comes from registerWith, which is also where the channel gets
     * attached.
     */
    private AndroidToFlutterMethodCall(Activity activity) {
        this.activity = activity;
    }

    public static AndroidToFlutterMethodCall registerWith(Activity activity , BinaryMessenger binaryMessenger) {

        AndroidToFlutterMethodCall androidToFlutterMethodCall = new AndroidToFlutterMethodCall(activity);

        // The name must match the MethodChannel name used on the Dart side exactly, or calls in
        // neither direction arrive.
        androidToFlutterMethodCall.channel = new MethodChannel(binaryMessenger, "com.zalvidor.shentu/native.to.flutter");
        androidToFlutterMethodCall.channel.setMethodCallHandler(androidToFlutterMethodCall);

        return androidToFlutterMethodCall;

    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // Branches compare call.method with fixed strings; a name matching none of them returns
        // without calling any method on result.
        if ("installApp".equals(call.method)) {
            // The argument is read as a file path; a call with no argument throws
            // NullPointerException here.
            String filePath = call.arguments.toString();
            File file = new File(filePath);
            // A missing file is answered with false rather than an error, so Dart can tell it
            // apart from a failed channel call.
            if (file.exists()) {
                Uri apkFile;
                // Above API 23 the file is exposed through FileProvider with authority
                // "<package>.provider", which must match a provider declared in the manifest or
                // getUriForFile throws; older versions use a plain file URI.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    apkFile = FileProvider.getUriForFile(activity, activity.getApplicationContext().getPackageName() + ".provider", file);
                } else {
                    apkFile = Uri.fromFile(file);
                }
                ShentuFlutterUtilPlugin.installApk(activity, apkFile);
                // True is sent as soon as installApk returns.
                result.success(true);
            } else {
                result.success(false);
            }
        } else if ("initUmeng".equals(call.method)) {

            LogUtil.print("flutter channel init umeng");
            UmengDelegate.init(activity.getApplicationContext());
            result.success(true);

        } else if ("getFinalTid".equals(call.method)) {
            // Both ID queries answer straight from the shared Config instance, so Dart sees
            // whatever values it holds at that moment.
            result.success(Config.getInstance().getSubAgentID());
        } else if ("getFinalSubPackageId".equals(call.method)) {
            result.success(Config.getInstance().getSubPackageId());
        }
    }

    /**
     * Broadcasts an intent carrying only the given action and a single string extra.
     */
    private static void startIntent(Context context, String action, String key, String value) {
        Intent intent = new Intent();
        intent.putExtra(key, value);
        intent.setAction(action);
        context.sendBroadcast(intent);
    }

    /**
     * Arguments are logged before sending; a null map throws NullPointerException on toString.
     */
    public void invokeMethod(String method, Map<String, String> arg) {
        LogUtil.print(method + "|" + arg.toString());
        // The Dart side's reply, error or missing handler is only written to the log; callers of
        // invokeMethod are never told the outcome.
        channel.invokeMethod(method, arg, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                Log.d("flutter", "invokeMethod: success");
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                Log.d("flutter", "invokeMethod: error");
            }

            @Override
            public void notImplemented() {
                Log.d("flutter", "invokeMethod: notImplemented");
            }
        });
    }
}
