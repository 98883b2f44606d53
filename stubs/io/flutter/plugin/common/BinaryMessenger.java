// Stand-in for Flutter's BinaryMessenger: here it only keeps the handlers that channels register, by channel name.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    /**
     * Flutter's BinaryMessenger has setMessageHandler instead.
     */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void setStreamHandler(String channel, EventChannel.StreamHandler handler);
}
