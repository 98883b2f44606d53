package com.bratetix.commonapp.widget.view.roomgift;

import android.content.Context;
import android.util.AttributeSet;
import android.app.Activity;
import android.widget.TextView;

import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.live.entity.MicStatusInfo;

import java.util.ArrayList;

import com.bratetix.commonapp.widget.view.PanelLayout;

/** The room's gift panel: the receiver of gifts and the user's balance. */
public class RoomGiftRL extends PanelLayout {


    public interface Listener {
        void onPanelClosed();
    }

    private Listener listener;
    private TextView balanceText;
    private RoomInfo roomInfo;
    private ArrayList<MicStatusInfo.User> micUsers;
    private String toId;
    private String toName;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void attach(Activity activity) {
        setActivity(activity);
    }

    public void initRoom(RoomInfo roomInfo, ArrayList<MicStatusInfo.User> micUsers) {
        this.roomInfo = roomInfo;
        this.micUsers = micUsers;
        refreshBalance();
    }

    /** The users on the mics, who can also receive gifts. */
    public void updateMicUsers(RoomInfo roomInfo, ArrayList<MicStatusInfo.User> micUsers) {
        this.roomInfo = roomInfo;
        this.micUsers = micUsers;
    }

    public ArrayList<MicStatusInfo.User> getMicUsers() {
        return micUsers;
    }

    public String getToId() {
        return toId;
    }

    public String getToName() {
        return toName;
    }

    public void setToUser(String userid, String nickname) {
        toId = userid;
        toName = nickname;
    }

    /** Shows the signed-in user's balance. */
    public void refreshBalance() {
        if (balanceText == null) {
            balanceText = new TextView(getContext());
            addView(balanceText);
        }
        balanceText.setText(UserCache.getInstance().getCache().balance);
    }

    public String getBalanceText() {
        return balanceText == null ? null : balanceText.getText().toString();
    }

    /** The panel sits in line with the bottom icons. */
    public boolean isInline() {
        return true;
    }

    /** Shows the panel on the tab, fading in over duration ms. */
    public void show(int tab, int duration) {
        refreshBalance();
        setAlpha(0f);
        show();
        animate().alpha(1f).setDuration(duration);
    }

    public boolean isPanelShowing() {
        return isShowing();
    }

    @Override
    public void hide() {
        super.hide();
        if (listener != null) {
            listener.onPanelClosed();
        }
    }

    public RoomGiftRL(Context context) {
        super(context);
    }

    public RoomGiftRL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
