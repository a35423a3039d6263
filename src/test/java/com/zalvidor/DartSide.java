package com.zalvidor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalvidor.main.flutter.FlutterUtil;

import org.robolectric.Robolectric;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** Plays the hosts that have no real form here: the Dart side of the launcher and Android's start. */
public class DartSide {
    public static final String NOT_IMPLEMENTED = "notImplemented";

    /** Calls a channel as Dart does and returns the answer, or NOT_IMPLEMENTED. */
    public static Object call(Context context, String channel, String method, Object arguments) {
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
        return answer[0];
    }

    /** Starts the activity that an intent resolves to, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Context context, Intent intent) throws ClassNotFoundException {
        String name = context.getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        return Robolectric.buildActivity((Class<T>) Class.forName(name), intent).setup().get();
    }
}
