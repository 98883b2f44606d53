/*
 * Builds the room's message feed as a vertical list of text lines, one per incoming room event.
 * Each addMsg overload formats its event into a line and hands it to add. add creates the list on
 * demand and appends the line through addLine. When the event carries a user id, add also makes
 * the line clickable so the Listener receives that id. The rest holds layout settings for the feed
 * (bottom margin, height, screen top) and a flag for whether the current user is an admin.
 */
package com.bratetix.commonapp.widget.view.roommsg;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.live.entity.AlertInfo;
import com.bratetix.live.entity.ByeInfo;
import com.bratetix.live.entity.HBFInfo;
import com.bratetix.live.entity.PublicMsg;
import com.bratetix.live.entity.RichTxtInfo;
import com.bratetix.live.entity.SANInfo;
import com.bratetix.live.entity.SFMInfo;
import com.bratetix.live.entity.SGGInfo;
import com.bratetix.live.entity.SKKInfo;
import com.bratetix.live.entity.SYSInfo;
import com.bratetix.live.entity.VerboseInfo;
import com.bratetix.live.entity.WelcomInfo;

import java.util.ArrayList;

import com.bratetix.commonapp.widget.view.PanelLayout;

/** The room's message list: one line per room message, newest at the bottom. */
public class RoomMsgRL extends PanelLayout {


    public interface Listener {
        void onUserClick(String userid);
    }

    private Listener listener;
    private LinearLayout list;
    private String roomUserId;
    private ArrayList<String> tempMsgs;
    private boolean selfAdmin;
    /**
     * Last value given to setMaxHeight, kept even when relayout is false.
     */
    private int maxHeight;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * The list is created and added only once, and add calls this first, so messages may arrive
     * before init.
     */
    public void init() {
        if (list == null) {
            list = new LinearLayout(getContext());
            list.setOrientation(LinearLayout.VERTICAL);
            addView(list);
        }
    }

    public void setRoomUerId(String roomUserId) {
        this.roomUserId = roomUserId;
    }

    /** The quick messages the room offers to send. */
    public void setRoomTemMsgs(ArrayList<String> tempMsgs) {
        this.tempMsgs = tempMsgs;
    }

    public void setMarginBottom(int margin) {
        // Applies only when the layout params carry margins; otherwise the call has no effect.
        if (getLayoutParams() instanceof MarginLayoutParams) {
            ((MarginLayoutParams) getLayoutParams()).bottomMargin = margin;
            requestLayout();
        }
    }

    public void setMaxHeight(int maxHeight, boolean relayout) {
        this.maxHeight = maxHeight;
        // The value becomes a fixed layout height, but only when relayout is set and the view
        // already has layout params.
        if (relayout && getLayoutParams() != null) {
            getLayoutParams().height = maxHeight;
            requestLayout();
        }
    }

    /** The top of the message area on the screen. */
    public int getMsgTop() {
        int[] xy = new int[2];
        // getLocationOnScreen fills x then y, so index 1 is the view's top in screen pixels.
        getLocationOnScreen(xy);
        return xy[1];
    }

    public boolean isSelfAdmin() {
        return selfAdmin;
    }

    public void onSelfBecomeAdmin() {
        selfAdmin = true;
    }

    public void onSelfRemoveAdmin() {
        selfAdmin = false;
    }

    private void add(final String userid, String text) {
        // Makes sure the list exists before addLine appends to it.
        init();
        TextView line = addLine(list, text);
        if (userid != null) {
            // The listener is looked up at tap time, so one set after the line was added still
            // gets the id.
            line.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onUserClick(userid);
                }
            });
        }
    }

    public void addMsg(PublicMsg info) {
        // An admin sender gets a prefix, as in "[admin] nick: hello"; others read "nick: hello".
        add(info.getFromid(), (info.isadmin ? "[admin] " : "") + info.getFromnickname() + ": " + info.getContent());
    }

    public void addSvgaMsg(PublicMsg info) {
        add(info.getFromid(), info.getFromnickname() + ": [" + info.getContent() + "]");
    }

    public void addMsg(SGGInfo info) {
        // Reads as sender, count and gift name, as in "nick sent 3 x rose".
        add(info.getFromid(), info.getFromnickname() + " sent " + info.getGiftnum() + " x " + info.getGiftname());
    }

    public void addMsg(WelcomInfo info) {
        add(info.getUserinfo().getUserid(), info.getUserinfo().getNickname() + " entered the room");
    }

    public void addMsg(ByeInfo info) {
        add(info.getUserid(), info.getNickname() + " left the room");
    }

    /**
     * System, rich-text, alert and verbose lines pass a null id, so they are not clickable.
     */
    public void addMsg(SYSInfo info) {
        add(null, info.getMsg());
    }

    public void addMsg(RichTxtInfo info) {
        add(null, info.msg);
    }

    public void addMsg(AlertInfo info) {
        addAlertMsg(info);
    }

    public void addAlertMsg(AlertInfo info) {
        add(null, info.getMsg());
    }

    public void addMsg(VerboseInfo info) {
        addVerboseMsg(info);
    }

    public void addVerboseMsg(VerboseInfo info) {
        add(null, info.getMsg());
    }

    public void addMsg(HBFInfo info) {
        add(info.getFromid(), info.getFromnickname() + " sent a red pack");
    }

    public void addRedPackMsg(HBFInfo info) {
        add(info.getFromid(), info.getFromnickname() + " sent a red pack to room " + info.getRoomnumber());
    }

    public void addMsg(SKKInfo info) {
        add(info.userid, info.nickname + " liked the room");
    }

    public void addMsg(SFMInfo info) {
        add(info.getFromid(), info.getFromid() + " sent to the room");
    }

    public void addMsg(SANInfo info) {
        add(info.getFromid(), info.getFromid() + " sent to the room");
    }

    public RoomMsgRL(Context context) {
        super(context);
    }

    public RoomMsgRL(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
