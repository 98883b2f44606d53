package com.bratetix.commonapp.module.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.bratetix.commonapp.application.activity.BaseRouterActivity;

/**
 * The viewer's way into a room: start() opens this screen with the room's extras (ROOMNUMBER,
 * THISCOVER, ROOMQUICKSKIP, VIEWERSOURCE). It is to hand the room on to the room screen its type
 * calls for; until those screens are in the build it shows the room number it was given.
 */
public class WatchLiveActivity extends BaseRouterActivity {

    private String roomNumber;

    /** A supplied intent is reused with its class replaced, so its extras and flags are kept. */
    public static void start(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClass(context, WatchLiveActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void readIntentExtras(Intent intent) {
        roomNumber = intent.getStringExtra("ROOMNUMBER");
    }

    @Override
    protected void setContentLayout(Bundle savedInstanceState) {
        TextView roomView = new TextView(this);
        roomView.setText(String.valueOf(roomNumber));
        setContentView(roomView);
    }
}
