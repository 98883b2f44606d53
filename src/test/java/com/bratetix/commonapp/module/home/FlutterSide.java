/*
 * Stands in for the Dart end of the host activity's Flutter channels by calling straight into the
 * handlers registered on the activity's engine executor. The constructor subscribes this object as
 * the sink of the refresh stream, so every event the host emits is appended to events in order.
 * call invokes the method handler on the calling thread and keeps whatever reply it gives. An
 * instance can only be built after the activity is set up, because the constructor reads the
 * engine and its registered refresh handler.
 */
package com.bratetix.commonapp.module.home;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Plays the Dart side of the host's channels: calls its methods, listens to its refresh stream. */
class FlutterSide implements EventChannel.EventSink {

    /**
     * Every refresh event in arrival order; tests compare its size before and after an action to
     * count emissions.
     */
    final List<Object> events = new ArrayList<>();
    final BaseFlutterActivity activity;

    FlutterSide(BaseFlutterActivity activity) {
        this.activity = activity;
        // Null arguments and this object as the sink mean every later success(event) from the host
        // lands in events.
        executor().streamHandlers.get("com.flutter.yihe/refresh").onListen(null, this);
    }

    private DartExecutor executor() {
        return activity.getFlutterEngine().getDartExecutor();
    }

    /** Calls the method with key/value arguments; returns the reply ("no reply" when none). */
    Object call(String method, Object... keyValues) {
        Map<String, Object> args = new HashMap<>();
        // Arguments alternate key then value, so ("type", "find") becomes {type=find}; an
        // odd-length array fails on the missing value.
        for (int i = 0; i < keyValues.length; i += 2) {
            args.put((String) keyValues[i], keyValues[i + 1]);
        }
        // A one-element array lets the anonymous Result write the reply; the sentinel survives
        // only when the handler answers neither success nor error before onMethodCall returns.
        final Object[] reply = {"no reply"};
        executor().methodHandlers.get("com.flutter.yihe").onMethodCall(new MethodCall(method, args),
                new MethodChannel.Result() {
                    public void success(Object result) {
                        reply[0] = result;
                    }

                    public void error(String code, String msg, Object details) {
                        // Errors are folded into one "code:msg" string so a test can compare them
                        // like any other reply.
                        reply[0] = code + ":" + msg;
                    }
                });
        return reply[0];
    }

    Object lastEvent() {
        // Null when the host has emitted nothing yet; otherwise the newest event.
        return events.isEmpty() ? null : events.get(events.size() - 1);
    }

    public void success(Object event) {
        events.add(event);
    }
}
