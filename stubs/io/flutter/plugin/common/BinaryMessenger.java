// Stand-in for Flutter's BinaryMessenger (Flutter is not served). Values pass between the sides as
// Java objects, with no codec. It keeps each channel's handler on both sides: the plug-in's, which
// the host's side reaches with send, and the host's, which receives what invokeMethod sends.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

public class BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> pluginHandlers = new HashMap<>();
    private final Map<String, Consumer<MethodCall>> hostHandlers = new HashMap<>();

    /** The plug-in's side: a null handler removes it. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            pluginHandlers.remove(channel);
        } else {
            pluginHandlers.put(channel, handler);
        }
    }

    /** The host's side: receives the calls that the plug-in sends on this channel. */
    public void setHostHandler(String channel, Consumer<MethodCall> handler) {
        hostHandlers.put(channel, handler);
    }

    /** The host's side sends a call to the plug-in; with no handler it is not implemented. */
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = pluginHandlers.get(channel);
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
    }

    /** The plug-in's side sends a call to the host; with no host handler it is dropped. */
    void invoke(String channel, MethodCall call) {
        Consumer<MethodCall> handler = hostHandlers.get(channel);
        if (handler != null) {
            handler.accept(call);
        }
    }
}
