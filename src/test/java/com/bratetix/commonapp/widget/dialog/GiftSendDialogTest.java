/*
 * Checks GiftSendDialog under Robolectric against shared app caches and a stub server. setUp seeds
 * the gift cache with one gift and the config with that gift's id and a comma-separated list of
 * counts. Each test then shows the dialog with a listener that records every pick as "id:count".
 * The first test reads the bound views, clicks count and send buttons, and posts
 * GiftSendHttpResult events on the default EventBus: the dialog must stay open on failure and must
 * close and unregister on success. The second test checks that the close icon dismisses the dialog
 * without any pick.
 */
package com.bratetix.commonapp.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.config.ConfigCache;
import com.bratetix.commonapp.cache.gift.GiftCache;
import com.bratetix.commonapp.module.message.chat.GiftSendHttpResult;
import com.bratetix.commonapp.pojo.gift.Gift;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GiftSendDialogTest {

    private StubServer server;
    private Activity activity;
    /**
     * JUnit creates a new test instance for each test method, so this list starts empty in every
     * test.
     */
    private final List<String> picks = new ArrayList<>();

    @Before
    public void setUp() {
        // The server's base URL is what the gift icon path must be joined to, as the tag check in
        // the first test shows, and it is stopped in tearDown.
        server = StubServer.start().pointApp();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Gift gift = new Gift();
        gift.id = "7";
        gift.name = "Rose";
        gift.icon = "/gift/rose.png";
        ArrayList<Gift> gifts = GiftCache.getGiftCache(activity.getApplication());
        // The gift cache is application-wide state, so it is emptied first; it must hold gift id
        // 7, which the config below names.
        gifts.clear();
        gifts.add(gift);
        ConfigCache config = ConfigCache.getCache(activity.getApplication());
        config.photo_gift_id = "7";
        // Three counts are expected to fill tv_1 to tv_3 as x1, x10 and x66 and to leave the
        // fourth button hidden.
        config.photo_gift_num = "1,10,66";
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private GiftSendDialog showDialog() {
        GiftSendDialog dialog = new GiftSendDialog(activity);
        dialog.setListener(new GiftSendDialog.OnGiftSelectedListener() {
            @Override
            public void onSelect(String giftId, String num) {
                picks.add(giftId + ":" + num);
            }
        });
        dialog.show();
        // Runs the tasks posted to the main looper, so any work queued by show is done before the
        // test reads views.
        idle();
        return dialog;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(GiftSendDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void showsGiftAndCountsSendsPickAndClosesOnlyOnSuccess() {
        GiftSendDialog dialog = showDialog();
        assertEquals("Rose", text(dialog, R.id.tv_gift_name));
        // The expected tag is the server's base URL followed by the icon path without its leading
        // slash.
        assertEquals(server.baseUrl() + "gift/rose.png", dialog.findViewById(R.id.iv_gift).getTag());
        assertEquals("x1", text(dialog, R.id.tv_1));
        assertEquals("x10", text(dialog, R.id.tv_2));
        assertEquals("x66", text(dialog, R.id.tv_3));
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_4).getVisibility());
        assertTrue(dialog.findViewById(R.id.tv_1).isSelected());

        // A send before any count click uses the preselected first count and records "7:1";
        // selecting tv_3 and sending again records "7:66".
        dialog.findViewById(R.id.tv_ok).performClick();
        dialog.findViewById(R.id.tv_3).performClick();
        assertTrue(dialog.findViewById(R.id.tv_3).isSelected());
        assertFalse(dialog.findViewById(R.id.tv_1).isSelected());
        dialog.findViewById(R.id.tv_ok).performClick();
        idle();
        assertEquals(List.of("7:1", "7:66"), picks);
        // Sending alone must not close the dialog; it stays open until a result event arrives.
        assertTrue(dialog.isShowing());

        // A result whose success flag is left unset counts as a failure, so the dialog must stay
        // open.
        GiftSendHttpResult failed = new GiftSendHttpResult();
        EventBus.getDefault().post(failed);
        idle();
        assertTrue(dialog.isShowing());

        GiftSendHttpResult sent = new GiftSendHttpResult();
        sent.success = true;
        EventBus.getDefault().post(sent);
        idle();
        assertFalse(dialog.isShowing());
        // A successful result must both dismiss the dialog and remove it from the EventBus.
        assertFalse(EventBus.getDefault().isRegistered(dialog));
    }

    @Test
    public void closeIconCancelsAndUnregisters() {
        GiftSendDialog dialog = showDialog();
        assertTrue(EventBus.getDefault().isRegistered(dialog));
        dialog.findViewById(R.id.iv_no).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(EventBus.getDefault().isRegistered(dialog));
        // Closing with the icon must never reach the pick listener.
        assertTrue(picks.isEmpty());
    }
}
