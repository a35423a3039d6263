/*
 * Caches one FlutterEngine with the ShentuFlutterUtilPlugin added and remembers the application
 * context it was built for.
 */
package com.zalvidor.main.flutter;

import android.content.Context;

import com.zalvidor.shentuflutterutil.ShentuFlutterUtilPlugin;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterUtil {
    private static FlutterEngine flutterEngine;
    private static Context engineContext;

    // 每个Application只创建一个引擎，后续调用返回同一个
    public static synchronized FlutterEngine buildFlutterEngine(Context context) {
        Context appContext = context.getApplicationContext();
        // A missing engine or a different application context leads to a new engine with the
        // plugin added; otherwise the cached engine is returned.
        if (flutterEngine == null || engineContext != appContext) {
            flutterEngine = new FlutterEngine(appContext);
            flutterEngine.getPlugins().add(new ShentuFlutterUtilPlugin());
            engineContext = appContext;
        }
        return flutterEngine;
    }
}
