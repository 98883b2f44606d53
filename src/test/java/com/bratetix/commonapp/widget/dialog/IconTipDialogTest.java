/*
 * Checks IconTipDialog under Robolectric. Each test builds a dialog, sets its type, shows it and
 * reads its TextViews or window attributes. The first test covers the texts bound for each type.
 * The second checks that yes calls the confirm listener while the dialog is still showing and then
 * closes it, while no only closes it. The third checks that the window type sets the window's
 * gravity and width.
 */
package com.bratetix.commonapp.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

import com.bratetix.commonapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IconTipDialogTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static String text(IconTipDialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    /**
     * Every type gets the same name, amount and target, so each expected text shows which of them
     * a type uses: the top tip uses the name and the amount, balance four the amount, and clear
     * the target.
     */
    private IconTipDialog shown(int type) {
        IconTipDialog dialog = new IconTipDialog(activity);
        dialog.setType(type);
        dialog.setName("Ann");
        dialog.setAmount("100");
        dialog.setTarget("Fans");
        dialog.show();
        return dialog;
    }

    @Test
    public void eachTypeBindsItsTexts() {
        // Seeds a balance name into the txt_cache preferences before any dialog is built; commit,
        // unlike apply, has finished writing when it returns.
        activity.getSharedPreferences("txt_cache", Context.MODE_PRIVATE).edit()
                .putString("txt", "{\"balance_name\":\"coins\"}").commit();
        IconTipDialog top = shown(IconTipDialog.TYPE_TOP_TIP);
        assertEquals("Pin to top", text(top, R.id.tv_tip));
        // The expected suffix is read from TxtCache rather than written as the literal "coins", so
        // the check holds whatever balance name the cache returns.
        assertEquals("Pin Ann to the top for 100" + com.bratetix.commonapp.cache.txt.TxtCache.getCache(activity).balance_name + "?", text(top, R.id.tv_des));
        assertEquals("Pin", text(top, R.id.tv_yes));
        IconTipDialog three = shown(IconTipDialog.TYPE_BALANCE_THREE);
        assertEquals("Your balance is not enough.", text(three, R.id.tv_des));
        assertEquals("Later", text(three, R.id.tv_no));
        IconTipDialog four = shown(IconTipDialog.TYPE_BALANCE_FOUR);
        assertEquals("Joining this group costs 100. Pay and join?", text(four, R.id.tv_des));
        IconTipDialog clear = shown(IconTipDialog.TYPE_CLEAR);
        assertEquals("Clear the chat history of Fans?", text(clear, R.id.tv_des));
        assertEquals("Keep", text(clear, R.id.tv_no));
        // TYPE_EMPTY and TYPE_OTHER must both fall back to the generic title and question.
        for (int type : new int[]{IconTipDialog.TYPE_EMPTY, IconTipDialog.TYPE_OTHER}) {
            IconTipDialog plain = shown(type);
            assertEquals("Tip", text(plain, R.id.tv_tip));
            assertEquals("Are you sure?", text(plain, R.id.tv_des));
        }
    }

    @Test
    public void yesTellsTheListenerBeforeClosingAndNoOnlyCloses() {
        // One-element arrays let the anonymous listener store values that the test reads after the
        // click.
        final boolean[] showingAtConfirm = {false};
        final int[] confirms = {0};
        final IconTipDialog dialog = new IconTipDialog(activity);
        dialog.setType(IconTipDialog.TYPE_EMPTY);
        dialog.setListener(new IconTipDialog.OnDialogConfirmListener() {
            @Override
            public void onConfirm() {
                confirms[0]++;
                showingAtConfirm[0] = dialog.isShowing();
            }
        });
        dialog.show();
        dialog.findViewById(R.id.tv_yes).performClick();
        assertEquals(1, confirms[0]);
        // The listener saw the dialog still showing, so the confirm callback must run before the
        // dialog is dismissed.
        assertTrue(showingAtConfirm[0]);
        assertFalse(dialog.isShowing());
        // The same dialog is shown again, so that no can be checked to close it without a second
        // confirm.
        dialog.show();
        dialog.findViewById(R.id.tv_no).performClick();
        assertEquals(1, confirms[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void windowTypePlacesTheWindow() {
        IconTipDialog bottom = new IconTipDialog(activity);
        bottom.setType(IconTipDialog.TYPE_EMPTY);
        bottom.setWindowType(IconTipDialog.WINDOW_TYPE_BOTTOM);
        bottom.show();
        // For example, at a screen width of 480 pixels the bottom window must be 480 wide and the
        // centred one (int)(480 * 0.8f) = 384.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        assertEquals(Gravity.BOTTOM, bottom.getWindow().getAttributes().gravity);
        assertEquals(width, bottom.getWindow().getAttributes().width);
        // shown never sets a window type, so the default is expected to be centred at 80 percent
        // of the screen width.
        IconTipDialog center = shown(IconTipDialog.TYPE_EMPTY);
        assertEquals(Gravity.CENTER, center.getWindow().getAttributes().gravity);
        assertEquals((int) (width * 0.8f), center.getWindow().getAttributes().width);
    }
}
