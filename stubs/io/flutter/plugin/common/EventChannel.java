// Stand-in for Flutter's EventChannel: registers its stream handler with the messenger; the Dart side (or a test) listens with a sink.
package io.flutter.plugin.common;

public final class EventChannel {

    public interface EventSink {
        /**
         * Only success here; Flutter's sink also has error and endOfStream.
         */
        void success(Object event);
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    public void setStreamHandler(StreamHandler handler) {
        messenger.setStreamHandler(name, handler);
    }
}
