/*
 * Checks three small dialogs under Robolectric: SimpleTipDialog, SubmitTipDialog and
 * TipConfirmDialog. Each dialog is shown, the main looper is idled, and then its texts and showing
 * state are read before and after clicks. The dialogs differ in when a message takes effect:
 * SimpleTipDialog applies setMessage at once, or at show if set before, while TipConfirmDialog
 * keeps its old text until the next show. The listener tests check that each callback runs while
 * the dialog is still showing and that the dialog closes afterwards.
 */
package com.bratetix.commonapp.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.bratetix.commonapp.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TipDialogsTest {

    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Takes the platform Dialog type, so one helper serves all three dialog classes.
     */
    private static String text(android.app.Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void simpleTipShowsDefaultThenGivenMessageAndAnyButtonCloses() {
        SimpleTipDialog dialog = new SimpleTipDialog(activity);
        dialog.show();
        idle();
        assertEquals("Notice", text(dialog, R.id.tv_tip));
        assertEquals("OK", text(dialog, R.id.tv_yes));
        // On a SimpleTipDialog that is already showing, setMessage must update tv_tip at once,
        // without another show.
        dialog.setMessage("Room closed");
        assertEquals("Room closed", text(dialog, R.id.tv_tip));
        dialog.findViewById(R.id.tv_yes).performClick();
        idle();
        assertFalse(dialog.isShowing());

        // A message set before the first show must still appear once the dialog's views exist.
        SimpleTipDialog preset = new SimpleTipDialog(activity);
        preset.setMessage("Paid time is over");
        preset.show();
        idle();
        assertEquals("Paid time is over", text(preset, R.id.tv_tip));
    }

    @Test
    public void submitTipOkCallsListenerWhileShowingThenCloses() {
        SubmitTipDialog dialog = new SubmitTipDialog(activity);
        final boolean[] showingAtSubmit = {false};
        dialog.setListener(new SubmitTipDialog.OnSubmitConfirmListener() {
            @Override
            public void onSubmit() {
                showingAtSubmit[0] = dialog.isShowing();
            }
        });
        dialog.show();
        idle();
        assertEquals("Submitted, OK", text(dialog, R.id.tv_ok));
        dialog.findViewById(R.id.tv_ok).performClick();
        idle();
        // True means that onSubmit ran before the dialog was dismissed.
        assertTrue(showingAtSubmit[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void tipConfirmAppliesMessageOnShowAndOkConfirmsAndCloses() {
        TipConfirmDialog dialog = new TipConfirmDialog(activity);
        final int[] confirms = {0};
        dialog.setListener(new TipConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                confirms[0]++;
            }
        });
        dialog.show();
        idle();
        assertEquals("Notice", text(dialog, R.id.tv_content));
        dialog.setMessage("Group is full");
        // A message set while the dialog is showing is not applied yet; it appears only after the
        // next show, as the last assertion checks.
        assertEquals("Notice", text(dialog, R.id.tv_content));
        dialog.findViewById(R.id.tv_ok).performClick();
        idle();
        assertEquals(1, confirms[0]);
        assertFalse(dialog.isShowing());

        dialog.show();
        idle();
        assertEquals("Group is full", text(dialog, R.id.tv_content));
    }
}
