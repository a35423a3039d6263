/*
 * Stand-in for Flutter's BinaryMessenger (not served here). Messages pass as Java objects.
 */
package io.flutter.plugin.common;

public interface BinaryMessenger {

    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Plays the Dart side: hands the call to the channel's handler, or answers notImplemented. */
    void callFromDart(String channel, MethodCall call, MethodChannel.Result result);
}
