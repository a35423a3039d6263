/*
 * Stand-in for the Flutter engine's plugin registry (not served here): add attaches the plugin to
 * the engine at once.
 */
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;

public class PluginRegistry {
    private final FlutterPlugin.FlutterPluginBinding binding;

    public PluginRegistry(Context applicationContext, BinaryMessenger messenger) {
        binding = new FlutterPlugin.FlutterPluginBinding(applicationContext, messenger);
    }

    /**
     * Re-attaches on repeat; Flutter ignores repeats.
     */
    public void add(FlutterPlugin plugin) {
        plugin.onAttachedToEngine(binding);
    }
}
