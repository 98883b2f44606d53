/*
 * Draws the PK bar in code as one row of three texts: the from side, the countdown and the to
 * side. Each value or winner change redraws both side texts. Two timers share one main-thread
 * handler, so starting one cancels the other. When a timer runs out, it posts PkTimeDownData
 * telling whether the PK time or the result time ended.
 */
package com.bratetix.commonapp.module.room.extra;

import android.content.Context;
import android.util.AttributeSet;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import com.bratetix.commonapp.widget.view.PanelLayout;

/** The PK bar: both sides' names, values and top users, the PK countdown and the result. */
public class PKValueView extends PanelLayout {


    public static final int COLOR_FROM = 0;
    public static final int COLOR_TO = 1;

    private TextView fromText;
    private TextView toText;
    private TextView timeText;
    private int colorMode;
    private String fromId;
    private String toId;
    private String fromName;
    private String toName;
    private String fromValue = "0";
    private String toValue = "0";
    private ArrayList<String> usersFrom;
    private ArrayList<String> usersTo;
    private String doubleTime;
    private boolean fromWins;
    private boolean toWins;
    private boolean pkShowing;
    private boolean resultShowing;
    private int statusHeight;
    private int videoTop;
    private int videoHeight;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Runnable timer;

    public void init() {
        // The row is built once. A null fromText means it was never built or release cleared it,
        // so drawing paths call init first.
        if (fromText == null) {
            LinearLayout row = new LinearLayout(getContext());
            fromText = new TextView(getContext());
            timeText = new TextView(getContext());
            toText = new TextView(getContext());
            row.addView(fromText);
            row.addView(timeText);
            row.addView(toText);
            addView(row);
        }
    }

    public View getBottomView() {
        return this;
    }

    public void setStatusHeight(int statusHeight) {
        this.statusHeight = statusHeight;
    }

    public void setVideoArea(int top, int height) {
        videoTop = top;
        videoHeight = height;
    }

    /** Which side this room is on: COLOR_FROM or COLOR_TO. */
    public void setColorMode(int colorMode) {
        this.colorMode = colorMode;
    }

    public void setUserIds(String from, String to) {
        fromId = from;
        toId = to;
    }

    public void setNickNames(String from, String to) {
        fromName = from;
        toName = to;
        // Setting names also calls show, before any values arrive.
        show();
    }

    public void setDoubleTime(String doubleTime) {
        this.doubleTime = doubleTime;
    }

    public void setLevelImages(String from, String to) {
    }

    public void setPkValues(String from, String to) {
        update(from, to);
    }

    public void setPkUsers(ArrayList<String> from, ArrayList<String> to) {
        update(from, to);
    }

    public void update(String from, String to) {
        fromValue = from;
        toValue = to;
        showValues();
    }

    /**
     * Stores the top-user lists without redrawing; the texts show only names, values and winners.
     */
    public void update(ArrayList<String> from, ArrayList<String> to) {
        usersFrom = from;
        usersTo = to;
    }

    public void setWinner(boolean fromWins, boolean toWins) {
        this.fromWins = fromWins;
        this.toWins = toWins;
        showValues();
    }

    private void showValues() {
        init();
        // String concatenation prints an unset name as null. A winner gets WIN appended: name A,
        // value 30, winning gives A 30 WIN.
        fromText.setText(fromName + " " + fromValue + (fromWins ? " WIN" : ""));
        toText.setText(toValue + " " + toName + (toWins ? " WIN" : ""));
    }

    /** Counts the PK time down; at its end the start part of the PK is done. */
    public void startPkTimer(long ms) {
        pkShowing = true;
        resultShowing = false;
        show();
        countDown(ms, true);
    }

    /** Shows the result for ms; then the PK is done. */
    public void startResultTimer(long ms) {
        resultShowing = true;
        show();
        countDown(ms, false);
    }

    private void countDown(final long ms, final boolean pkTime) {
        init();
        // Clearing every callback stops a timer already running, so only one countdown exists at a
        // time.
        handler.removeCallbacksAndMessages(null);
        // The end is fixed once from uptime, so a late tick still shows the right remaining
        // seconds. A negative ms is treated as zero and ends on the first run.
        final long end = SystemClock.uptimeMillis() + Math.max(ms, 0);
        timer = new Runnable() {
            @Override
            public void run() {
                long left = end - SystemClock.uptimeMillis();
                if (left <= 0) {
                    timeText.setText("0");
                    PkTimeDownData data = new PkTimeDownData();
                    // pkTime true marks the end of the PK time; false marks the end of the result
                    // time.
                    data.isStartTime = pkTime;
                    data.isEndTime = !pkTime;
                    EventBus.getDefault().post(data);
                    return;
                }
                // Seconds round down, and the next tick comes within one second. With ms 2500 the
                // text reads 2, then 1 a second later, then 0, and the event is posted half a
                // second after that.
                timeText.setText(String.valueOf(left / 1000));
                handler.postDelayed(this, Math.min(1000, left));
            }
        };
        timer.run();
    }

    public boolean isPkShowing() {
        // True only while a PK timer has started since the last reset and the panel itself reports
        // showing.
        return pkShowing && isShowing();
    }

    public boolean isBgShowing() {
        return resultShowing;
    }

    public boolean isCollapsed() {
        return false;
    }

    /**
     * Hides the panel and clears values and flags, but keeps names, ids and user lists.
     */
    public void reset() {
        handler.removeCallbacksAndMessages(null);
        pkShowing = false;
        resultShowing = false;
        fromWins = false;
        toWins = false;
        fromValue = "0";
        toValue = "0";
        setVisibility(GONE);
    }

    @Override
    public void release() {
        // Callbacks are removed first, so no tick touches the texts after release.
        handler.removeCallbacksAndMessages(null);
        super.release();
        fromText = null;
    }

    public PKValueView(Context context) {
        super(context);
    }

    public PKValueView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
