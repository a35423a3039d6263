/*
 * Stand-in for the Flutter Android embedding's FlutterActivity (the Flutter engine is not served
 * here). A plain Activity; no Dart UI is drawn.
 */
package io.flutter.embedding.android;

import android.app.Activity;

import io.flutter.embedding.engine.FlutterEngine;

public class FlutterActivity extends Activity {

    /**
     * Never called here, unlike in Flutter.
     */
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
    }

    public static class NewEngineIntentBuilder {
        public NewEngineIntentBuilder(Class<? extends FlutterActivity> activityClass) {
        }
    }

    public static class CachedEngineIntentBuilder {
        public CachedEngineIntentBuilder(Class<? extends FlutterActivity> activityClass, String engineId) {
        }
    }
}
