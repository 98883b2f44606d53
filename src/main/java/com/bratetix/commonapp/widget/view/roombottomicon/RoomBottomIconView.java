/*
 * Builds a row of labelled text icons whose clicks map one to one onto listener methods, and keeps
 * flags that room code sets and reads: game mode, PK, pushing, mic and linking. The mic and more
 * icons double as count badges, adding the waiting or unread count to their label when it is
 * positive. The icons exist only after setListener, so every method that touches them checks for
 * null before that point.
 */
package com.bratetix.commonapp.widget.view.roombottomicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.widget.view.PanelLayout;

/** The room's bottom icons (message, emoji, game, PK, mic, more) and their counts. */
public class RoomBottomIconView extends PanelLayout {


    public interface Listener {
        void onMsgClick();

        void onEmojiClick();

        void onGameClick();

        void onPkClick();

        void onMicClick();

        void onMoreClick();
    }

    private Listener listener;
    private LinearLayout icons;
    private TextView micCountText;
    private TextView unreadText;
    /**
     * false means gift mode. isGameMode and isGameSelected return this value, and isGiftMode and
     * isGiftSelected return its negation.
     */
    private boolean gameMode;
    private boolean pkShowing;
    private boolean pushing;
    private boolean hasMic;

    /**
     * Also creates the icon row, so it must run before count or game-icon changes can appear. Each
     * click lambda reads the listener field when tapped.
     */
    public void setListener(Listener l) {
        this.listener = l;
        icons = new LinearLayout(getContext());
        addView(icons);
        icon(com.bratetix.commonapp.R.id.iv_bottom_msg, "Msg", v -> listener.onMsgClick());
        icon(com.bratetix.commonapp.R.id.iv_bottom_emoji, "Emoji", v -> listener.onEmojiClick());
        icon(com.bratetix.commonapp.R.id.iv_bottom_game, "Game", v -> listener.onGameClick());
        icon(com.bratetix.commonapp.R.id.iv_bottom_pk, "PK", v -> listener.onPkClick());
        // The returned text views are kept so their labels can later carry the mic and unread
        // counts.
        micCountText = icon(com.bratetix.commonapp.R.id.iv_bottom_mic, "Mic", v -> listener.onMicClick());
        unreadText = icon(com.bratetix.commonapp.R.id.iv_bottom_more, "More", v -> listener.onMoreClick());
    }

    /**
     * Appends to the icon row, so the order of calls sets the order of the icons.
     */
    private TextView icon(int id, String label, OnClickListener click) {
        TextView icon = new TextView(getContext());
        icon.setId(id);
        icon.setText(label);
        icon.setPadding(12, 12, 12, 12);
        icon.setOnClickListener(click);
        icons.addView(icon);
        return icon;
    }

    public void showIcons() {
        setVisibility(VISIBLE);
    }

    /**
     * INVISIBLE keeps the panel's layout space, while collapseIcons uses GONE on the inner row
     * only.
     */
    public void hideIcons() {
        setVisibility(INVISIBLE);
    }

    public void expandIcons() {
        if (icons != null) {
            icons.setVisibility(VISIBLE);
        }
    }

    public void collapseIcons() {
        if (icons != null) {
            icons.setVisibility(GONE);
        }
    }

    /** A vertical swipe opens the game panel in game mode, else the gift panel. */
    public boolean isGameMode() {
        return gameMode;
    }

    public boolean isGiftMode() {
        return !gameMode;
    }

    public boolean isGameSelected() {
        return gameMode;
    }

    public boolean isGiftSelected() {
        return !gameMode;
    }

    public void setGameMode(boolean gameMode) {
        this.gameMode = gameMode;
    }

    /**
     * Only count changes the label: 3 gives "Mic 3", and 0 or a negative value gives "Mic".
     * updateWaitCount writes the same label, so the last call wins.
     */
    public void setMicCount(int count, boolean hasMic) {
        this.hasMic = hasMic;
        if (micCountText != null) {
            micCountText.setText(count > 0 ? "Mic " + count : "Mic");
        }
    }

    public void setUnReadCount(int unread) {
        if (unreadText != null) {
            // For example, 5 gives "More 5", and 0 gives "More".
            unreadText.setText(unread > 0 ? "More " + unread : "More");
        }
    }

    public void setPkShowing(boolean pkShowing) {
        this.pkShowing = pkShowing;
    }

    public boolean isPkShowing() {
        return pkShowing;
    }

    public void setPushing(boolean pushing) {
        this.pushing = pushing;
    }

    public boolean isPushing() {
        return pushing;
    }

    public RoomBottomIconView(Context context) {
        super(context);
    }

    public RoomBottomIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Starts true, matching the game icon, which is created visible.
     */
    private boolean webIconShown = true;
    private boolean linking;
    private boolean micOn;
    private int waitCount;

    /** The game (web) icon shows or hides with the room's game layer. */
    public void showWebIcon() {
        webIconShown = true;
        if (icons != null) {
            // Finds the game icon by the id given to it in setListener.
            icons.findViewById(com.bratetix.commonapp.R.id.iv_bottom_game).setVisibility(VISIBLE);
        }
    }

    public void hideWebIcon() {
        webIconShown = false;
        if (icons != null) {
            icons.findViewById(com.bratetix.commonapp.R.id.iv_bottom_game).setVisibility(GONE);
        }
    }

    /** This user is linked with the anchor (lian mai) now. */
    public void setLinking(boolean linking) {
        this.linking = linking;
    }

    /** This user is on the mic now. */
    public void setMicOn(boolean micOn) {
        this.micOn = micOn;
    }

    public boolean isMicOn() {
        return micOn;
    }

    /** The count of users waiting for the mic, shown on the mic icon. */
    public void updateWaitCount(int count) {
        // Stores the count and, once the icons exist, rewrites the mic label the same way
        // setMicCount does.
        waitCount = count;
        if (micCountText != null) {
            micCountText.setText(count > 0 ? "Mic " + count : "Mic");
        }
    }
}
