/*
 * Stand-in for Flutter's MethodCall (not served here).
 */
package io.flutter.plugin.common;

import java.util.Map;

public class MethodCall {
    public final String method;
    public final Object arguments;

    public MethodCall(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        if (arguments == null) {
            return null;
        }
        // Only Map arguments are read here; a JSONObject throws ClassCastException, while Flutter
        // reads it with opt.
        return (T) ((Map<?, ?>) arguments).get(key);
    }
}
