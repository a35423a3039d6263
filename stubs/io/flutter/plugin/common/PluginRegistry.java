/*
 * Stand-in for Flutter's PluginRegistry (not served here): only the old Registrar API.
 */
package io.flutter.plugin.common;

import android.content.Context;

public interface PluginRegistry {

    interface Registrar {
        BinaryMessenger messenger();

        Context context();
    }
}
