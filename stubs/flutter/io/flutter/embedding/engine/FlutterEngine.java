// Stand-in for the Flutter embedding, holding only what this app calls.
// No Dart VM: getDartExecutor() is the messenger a caller uses to play the Dart side
// (BinaryMessenger.invokeMethod).
package io.flutter.embedding.engine;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.common.BinaryMessenger;

public class FlutterEngine {
    private final BinaryMessenger dartExecutor = new BinaryMessenger();
    private final PluginRegistry plugins =
            new PluginRegistry(new FlutterPlugin.FlutterPluginBinding(dartExecutor));

    public BinaryMessenger getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    /** Detaches all plugins. */
    public void destroy() {
        plugins.removeAll();
    }
}
