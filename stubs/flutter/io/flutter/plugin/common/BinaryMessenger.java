// Stand-in for the Flutter embedding, holding only what this app calls.
// The real messenger carries encoded bytes between Dart and Java; this one keeps a map from
// channel name to MethodCallHandler and passes plain Java objects, so tests can play the Dart side.
package io.flutter.plugin.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();

    /** Registers handler under channel; null removes it. Called by MethodChannel. */
    public void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    /**
     * Plays the Dart side: sends a call on channel, as Dart's MethodChannel.invokeMethod would.
     * The call is delivered on the calling thread; the handler answers through reply, possibly
     * later or from another thread. With no handler on channel, reply.notImplemented() is called.
     * Arguments and results are plain Java objects (maps, lists, strings, numbers, booleans).
     */
    public void invokeMethod(String channel, String method, Object arguments, MethodChannel.Result reply) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            handler.onMethodCall(new MethodCall(method, arguments), reply);
        }
    }
}
