/*
 * Shows a one-to-one state label with a matching background, prefixed with a verified mark when
 * either verification flag is set.
 */
package com.bratetix.commonapp.widget.view.live;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bratetix.commonapp.R;

/**
 * A user's one-to-one state (free, busy or offline), after a verified mark when the user is one.
 */
public class StatusView extends TextView {

    /**
     * Either flag adds the prefix. Both persist until the next setVerified, so call setVerified
     * before setOtoStatus for it to take effect.
     */
    private boolean verified;
    private boolean pVerified;

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVerified(boolean verified, boolean pVerified) {
        this.verified = verified;
        this.pVerified = pVerified;
    }

    public void setOtoStatus(boolean free, boolean offline) {
        // Offline wins over free: (free true, offline true) shows offline, and (false, false)
        // shows busy.
        int state = offline ? R.string.status_offline : free ? R.string.status_free : R.string.status_busy;
        String text = getResources().getString(state);
        // For example, a verified free user gets the verified string, a space, then the free
        // string.
        if (verified || pVerified) {
            text = getResources().getString(R.string.status_verified) + " " + text;
        }
        setText(text);
        // The background follows the same precedence as the text: offline first, then free,
        // otherwise busy.
        setBackgroundResource(offline ? R.drawable.shape_status_offline : free ? R.drawable.shape_status_free : R.drawable.shape_status_busy);
    }
}
