/*
 * Keeps the target user and the mute state, and redraws one text line whenever either setter is
 * called. The text view is created on the first setter call, not in the constructors.
 */
package com.bratetix.commonapp.module.room.extra.pk.muteview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bratetix.commonapp.widget.view.PanelLayout;

/** The button that mutes the other PK anchor; it shows whom and the state. */
public class PkMuteView extends PanelLayout {


    private TextView text;
    private String userid;
    private String nickname;
    private boolean muted;

    public void setMuteUser(String userid, String nickname) {
        this.userid = userid;
        this.nickname = nickname;
        showState();
    }

    public void setMuteState(boolean muted) {
        this.muted = muted;
        showState();
    }

    private void showState() {
        // Lazy creation means the panel stays empty until a setter runs; later calls reuse the
        // same view.
        if (text == null) {
            text = new TextView(getContext());
            addView(text);
        }
        // Example: muted=true with nickname "k" gives "Muted k"; an unset nickname shows as the
        // text null.
        text.setText((muted ? "Muted " : "Mute ") + nickname);
    }

    public PkMuteView(Context context) {
        super(context);
    }

    public PkMuteView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
