/*
 * Tracks the room's game layer: whether the room has a game page and a bottom page, which of three
 * states the game is in, and where the panel sits. setGameState is the single place the state
 * changes, and it tells the listener whether the game is now open. It also builds the PK page url
 * from the base url, room number and token, and records the PK winner.
 */
package com.bratetix.commonapp.widget.view.roomgame;

import android.content.Context;
import android.util.AttributeSet;
import android.app.Activity;
import android.view.View;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.room.extra.PKValueView;
import com.bratetix.commonapp.pojo.room.RoomInfo;

import com.bratetix.commonapp.widget.view.PanelLayout;

/** The room's game layer: the game page of the room (center) and its bottom game panel. */
public class RoomWebRL extends PanelLayout {


    /**
     * The three game states; the panel starts in GAME_CLOSED.
     */
    public static final int GAME_CLOSED = 0;
    public static final int GAME_FOLDED = 1;
    public static final int GAME_OPEN = 2;

    /** The PK game page and its panel height. */
    private static final String PK_YUYANJIA_URL = "pk/yuyanjia";
    private static final String PK_YUYANJIA_HEIGHT = "300";

    public interface Listener {
        void onGameShown(boolean shown);
    }

    private Listener listener;
    private View bottomLayout;
    private RoomInfo roomInfo;
    private PKValueView pkValueView;
    private String pkWinner;
    private int gameState = GAME_CLOSED;
    private int resumes;

    public static String getPKYuYanJiaUrl(String roomnumber, String token) {
        // Room "123" with token "t" gives baseUrl + "pk/yuyanjia?roomnumber=123&token=t"; the
        // values are appended as given, without encoding.
        return ApiUrls.baseUrl + PK_YUYANJIA_URL + "?roomnumber=" + roomnumber + "&token=" + token;
    }

    public static String getPKYuYanJiaHeight() {
        return PK_YUYANJIA_HEIGHT;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void attach(Activity activity, View bottomLayout) {
        setActivity(activity);
        this.bottomLayout = bottomLayout;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setPkValueView(PKValueView pkValueView) {
        this.pkValueView = pkValueView;
    }

    public void setPKYuYanJiaWinner(String winner) {
        pkWinner = winner;
    }

    public String getPkWinner() {
        return pkWinner;
    }

    private boolean has(String url) {
        return url != null && !url.isEmpty();
    }

    /** No game page in this room. */
    public boolean isNoWeb() {
        // Missing room info, or a null or empty game_url, both count as no page.
        return roomInfo == null || !has(roomInfo.game_url);
    }

    public boolean isCenterWeb() {
        return !isNoWeb();
    }

    /** Game pages open in the center here, never on the right. */
    public boolean isRightWeb() {
        return false;
    }

    public boolean hasBottomView() {
        return roomInfo != null && has(roomInfo.bottom_url);
    }

    public void setGameState(int gameState) {
        this.gameState = gameState;
        if (listener != null) {
            // Folded and closed both report false. The listener is called on every set, even when
            // the state does not change.
            listener.onGameShown(gameState == GAME_OPEN);
        }
    }

    public boolean isGameOpen() {
        return gameState == GAME_OPEN;
    }

    public boolean isGameFolded() {
        return gameState == GAME_FOLDED;
    }

    public boolean isGameClosed() {
        return gameState == GAME_CLOSED;
    }

    public boolean isGameInline() {
        return true;
    }

    public boolean isBottomWebShown() {
        // True only when the room has a bottom url and the game is open.
        return hasBottomView() && isGameOpen();
    }

    public int getGameHeight() {
        // bottom_url_height is parsed as a float and truncated, so "300.7" gives 300. An
        // unparsable value gives 0, and an absent one falls back to the panel's view height.
        if (roomInfo != null && has(roomInfo.bottom_url_height)) {
            try {
                return (int) Float.parseFloat(roomInfo.bottom_url_height);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return getViewHeight();
    }

    public void setGameOffset(float y) {
        // Delegates to the panel's offset.
        setOffset(y);
    }

    public void animateGameOffset(float y, long duration) {
        // Delegates to the panel's timed vertical slide.
        slideY(y, duration);
    }

    public void setWebTranslationX(float x) {
        setTranslationX(x);
    }

    public void onResume() {
        resumes++;
    }

    public void refreshBalance() {
    }

    public RoomWebRL(Context context) {
        super(context);
    }

    public RoomWebRL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
