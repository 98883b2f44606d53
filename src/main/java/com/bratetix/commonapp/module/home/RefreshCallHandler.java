/*
 * Bridges an EventChannel stream to the activity. Flutter subscribing stores the sink in
 * activity.flutterSink, and cancelling sets it back to null, so senders must check it for null
 * first.
 */
package com.bratetix.commonapp.module.home;

import io.flutter.plugin.common.EventChannel;

/**
 * The refresh channel's stream: while Flutter listens, its sink is the activity's flutterSink.
 */
class RefreshCallHandler implements EventChannel.StreamHandler {

    final BaseFlutterActivity activity;

    RefreshCallHandler(BaseFlutterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListen(Object arguments, EventChannel.EventSink events) {
        activity.flutterSink = events;
    }

    @Override
    public void onCancel(Object arguments) {
        activity.flutterSink = null;
    }
}
