/*
 * Checks that WatchLiveActivity.startFrom passes the caller's intent extras on to the activity it
 * starts and finishes the room activity being left.
 */
package com.bratetix.commonapp.module.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchLiveActivityTest {

    @Test
    public void startFromClosesTheRoomLeft() {
        // A plain Activity stands in for the room being left; Robolectric records the activity it
        // starts instead of launching it.
        Activity room = Robolectric.buildActivity(Activity.class).setup().get();
        WatchLiveActivity.startFrom(room, new Intent().putExtra("ROOMNUMBER", "1003"));
        assertEquals("1003", shadowOf(room).getNextStartedActivity().getStringExtra("ROOMNUMBER"));
        assertTrue(room.isFinishing());
    }
}
