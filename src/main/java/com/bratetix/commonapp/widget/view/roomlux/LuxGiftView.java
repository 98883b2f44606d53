/*
 * Keeps an ordered queue of gift ids whose large animations are to play, and accepts new entries
 * only while the animation switch is on. A gift message enters through addGift, which takes its
 * gift id, and release empties the queue before the base release runs. pause and onResume only
 * toggle the paused flag.
 */
package com.bratetix.commonapp.widget.view.roomlux;

import android.content.Context;
import android.util.AttributeSet;
import com.bratetix.live.entity.SGGInfo;

import java.util.ArrayList;

import com.bratetix.commonapp.widget.view.PanelLayout;

/** The big animation of luxury gifts and cars; it plays them one after another. */
public class LuxGiftView extends PanelLayout {


    private boolean animOn = true;
    private boolean luxShowOn = true;
    private boolean paused;
    private final ArrayList<String> queue = new ArrayList<>();

    public void init() {
    }

    public void setAnimOn(boolean animOn) {
        this.animOn = animOn;
    }

    public boolean isGiftAniOn() {
        return animOn;
    }

    public boolean isLuxShowOn() {
        return luxShowOn;
    }

    public void addGift(SGGInfo info) {
        addGift(info.getGiftid(), false);
    }

    /** Queues the animation of the gift (a car when isCar). */
    public void addGift(String giftid, boolean isCar) {
        // While animations are off the gift is dropped, not kept for later; isCar does not change
        // what is queued.
        if (animOn) {
            queue.add(giftid);
        }
    }

    /** The gift animations queued so far. */
    public ArrayList<String> getQueue() {
        // Returns the live list, not a copy, so callers see later additions and clears.
        return queue;
    }

    public void pause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    @Override
    public void release() {
        queue.clear();
        super.release();
    }

    public LuxGiftView(Context context) {
        super(context);
    }

    public LuxGiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
