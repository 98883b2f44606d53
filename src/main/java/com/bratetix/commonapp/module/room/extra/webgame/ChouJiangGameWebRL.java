/*
 * A panel layout driven by three calls. loadGame records the activity, room number and url without
 * showing anything. startGame shows the panel, and stopGame hides it.
 */
package com.bratetix.commonapp.module.room.extra.webgame;

import android.content.Context;
import android.util.AttributeSet;
import android.app.Activity;

import com.bratetix.commonapp.widget.view.PanelLayout;

/** The lottery game of the room (a web page of the room's game url). */
public class ChouJiangGameWebRL extends PanelLayout {


    private String url;
    private String roomNumber;

    /**
     * This only stores state; the panel stays hidden until startGame.
     */
    public void loadGame(Activity activity, String roomNumber, String url) {
        setActivity(activity);
        this.roomNumber = roomNumber;
        this.url = url;
    }

    /**
     * The activity and room number are set again here, so this call does not depend on an earlier
     * loadGame.
     */
    public void startGame(Activity activity, String roomNumber) {
        setActivity(activity);
        this.roomNumber = roomNumber;
        show();
    }

    public void stopGame(Activity activity, String roomNumber) {
        hide();
    }

    public ChouJiangGameWebRL(Context context) {
        super(context);
    }

    public ChouJiangGameWebRL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
