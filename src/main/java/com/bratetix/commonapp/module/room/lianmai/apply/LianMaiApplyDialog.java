/*
 * An action dialog that lists pending join applicants, each with an Agree and a Refuse item. Each
 * item reports that applicant to the Listener and closes the dialog. setListener and setApplyList
 * must run before the dialog fills its content, and a null list gives an empty dialog.
 */
package com.bratetix.commonapp.module.room.lianmai.apply;

import android.content.Context;
import android.app.Activity;

import com.bratetix.live.entity.UserLianMaiApplyInfo;

import java.util.ArrayList;

import com.bratetix.commonapp.widget.dialog.ActionDialog;

/** The viewers applying to join the anchor (lian mai); the anchor agrees or refuses each. */
public class LianMaiApplyDialog extends ActionDialog {

    public interface Listener {
        void onAgree(UserLianMaiApplyInfo info);

        void onRefuse(UserLianMaiApplyInfo info);
    }

    private Listener listener;
    private ArrayList<UserLianMaiApplyInfo> applyList;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
    }

    public void setApplyList(ArrayList<UserLianMaiApplyInfo> applyList) {
        this.applyList = applyList;
    }

    @Override
    protected void fill() {
        if (applyList == null) {
            return;
        }
        // It iterates over a copy, so the caller's list can change while items are built. Each
        // lambda captures its own applicant.
        for (final UserLianMaiApplyInfo info : new ArrayList<>(applyList)) {
            addText(info.nickname);
            addItem("Agree", () -> {
                // A listener must be set before any tap, because it is called without a check
                // before the dialog closes.
                listener.onAgree(info);
                dismiss();
            });
            addItem("Refuse", () -> {
                listener.onRefuse(info);
                dismiss();
            });
        }
    }

    public LianMaiApplyDialog(Context context) {
        super(context);
    }
}
