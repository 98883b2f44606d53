/*
 * Builds a name line and a follow button in code. A tap on the button goes to whichever listener
 * is set at that moment.
 */
package com.bratetix.commonapp.widget.view.favguide;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.pojo.room.RoomInfo;

/** A hint to follow the room's anchor: the anchor's name and a follow button. */
public class FavGuideView extends LinearLayout {

    public interface Listener {
        void onFollow();
    }

    /**
     * The only part that changes after construction; setInfo rewrites its text.
     */
    private final TextView name;
    private Listener listener;

    public FavGuideView(Context context) {
        super(context);
        name = new TextView(context);
        addView(name);
        TextView follow = new TextView(context);
        follow.setId(R.id.tv_favguide_follow);
        follow.setText(R.string.favguide_follow);
        // The listener is read at tap time, so it may be set later; taps before then do nothing.
        follow.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFollow();
            }
        });
        addView(follow);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setInfo(RoomInfo info) {
        // info must be non-null. A null nickname leaves the name line showing empty text.
        name.setText(info.nickname);
    }
}
