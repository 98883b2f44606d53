/*
 * Passes a played gift on to its Listener; the sender and receiver arguments of playGift are
 * accepted but not forwarded.
 */
package com.bratetix.commonapp.widget.view.roomlux.path;

import android.content.Context;
import android.util.AttributeSet;
import com.bratetix.commonapp.pojo.gift.Gift;
import com.bratetix.commonapp.widget.view.roomgift.GiftReceUser;

import java.util.ArrayList;

import com.bratetix.commonapp.widget.view.PanelLayout;

/** Plays a gift drawn along a path to its receivers. */
public class PathImageTouchView extends PanelLayout {


    public interface Listener {
        void onGiftPlayed(Gift gift);
    }

    /**
     * Optional; set through setListener and checked on each play.
     */
    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void playGift(Gift gift, String senduserid, String sendnickname, ArrayList<GiftReceUser> receUsers) {
        // With no listener set, playing a gift has no effect at all.
        if (listener != null) {
            listener.onGiftPlayed(gift);
        }
    }

    public PathImageTouchView(Context context) {
        super(context);
    }

    public PathImageTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
