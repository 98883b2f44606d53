/*
 * Keeps the seat users, the waiting users and the voice levels, and redraws the whole seat list
 * from them on every update. updateMicUsers replaces the seat list and refreshes, and
 * setUserMicState edits matching users in place and refreshes. setValues only stores the levels,
 * which appear on the next refresh, such as the one onMicValueUpdated runs. Each row shows a
 * nickname with the level at the same index, and a tap reports that user's id, state and index.
 */
package com.bratetix.commonapp.widget.dianpingpk;

import android.content.Context;
import android.util.AttributeSet;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bratetix.agora.AgoraController;
import com.bratetix.live.entity.MicStatusInfo;
import com.ksyun.media.diversity.agorastreamer.agora.kit.KSYAgoraStreamer;

import java.util.ArrayList;

import com.bratetix.commonapp.widget.view.PanelLayout;

/** The mic seats of a dian ping room: who sits on each, their state and voice level, and who waits. */
public class DianPingUserViewFull1v4 extends PanelLayout {


    public interface Listener {
        void onSeatClick(String userid, String state, int pos);
    }

    /** Set once a user sits on a seat. */
    public boolean hasMicUser;
    protected Listener listener;
    /**
     * These lists are held by reference, not copied. The getters return them, and the update
     * methods keep the caller's list, so outside edits appear on the next refresh.
     */
    private ArrayList<MicStatusInfo.User> micUsers = new ArrayList<>();
    private ArrayList<MicStatusInfo.User> waitUsers = new ArrayList<>();
    private ArrayList<String> values = new ArrayList<>();
    private String status;
    private int roomMode;
    private KSYAgoraStreamer streamer;
    private AgoraController publisher;
    private FrameLayout videoContainer;
    private GLSurfaceView previewView;
    private LinearLayout seats;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setRoomMode(int roomMode) {
        this.roomMode = roomMode;
    }

    public void setStreamer(KSYAgoraStreamer streamer) {
        this.streamer = streamer;
    }

    public void setPublisher(AgoraController publisher) {
        this.publisher = publisher;
    }

    public void setVideoContainer(FrameLayout videoContainer) {
        this.videoContainer = videoContainer;
    }

    public void setPreviewView(GLSurfaceView previewView) {
        this.previewView = previewView;
    }

    /**
     * The view itself serves as the bottom view.
     */
    public View getBottomView() {
        return this;
    }

    /** The main seat (the host's) is seat 0. */
    public String getMainIndex() {
        return "0";
    }

    public ArrayList<MicStatusInfo.User> getMicUsers() {
        return micUsers;
    }

    public ArrayList<MicStatusInfo.User> getWaitUses() {
        return waitUsers;
    }

    public boolean hasMic() {
        return !micUsers.isEmpty();
    }

    public boolean isShowingUsers() {
        // True only while the panel is visible and at least one user sits on a seat.
        return isShowing() && hasMic();
    }

    public void updateMicUsers(ArrayList<MicStatusInfo.User> users, String status) {
        // Null becomes an empty list, so hasMic and refresh never see null.
        micUsers = users == null ? new ArrayList<>() : users;
        this.status = status;
        // Recomputed on every update, so it turns false again when the seats empty.
        hasMicUser = !micUsers.isEmpty();
        refresh();
    }

    public void setNorWait(ArrayList<MicStatusInfo.User> waitUsers) {
        this.waitUsers = waitUsers == null ? new ArrayList<>() : waitUsers;
    }

    /** A user's mic state on its seat (e.g. "1" on, "-1" off, "4" video on, "-4" video off). */
    public void updateMicState(String userid, String state) {
        setUserMicState(userid, state);
    }

    public void setUserMicState(String userid, String state) {
        for (MicStatusInfo.User user : micUsers) {
            // Every seat with a matching id is updated; an unknown id changes nothing but still
            // triggers a redraw.
            if (user.userid != null && user.userid.equals(userid)) {
                user.state = state;
            }
        }
        // Redraws even when no user matched.
        refresh();
    }

    public void setValues(ArrayList<String> values) {
        this.values = values == null ? new ArrayList<>() : values;
    }

    /** Shows the voice levels set last. */
    public void onMicValueUpdated() {
        refresh();
    }

    public void refresh() {
        // The seat list is created on the first refresh and added only once; later refreshes reuse
        // it.
        if (seats == null) {
            seats = new LinearLayout(getContext());
            seats.setOrientation(LinearLayout.VERTICAL);
            addView(seats);
        }
        seats.removeAllViews();
        for (int i = 0; i < micUsers.size(); i++) {
            final MicStatusInfo.User user = micUsers.get(i);
            // Copied into a final local, so each row's click reports its own index.
            final int pos = i;
            // Levels pair with seats by index. Seats A and B with values ["3"] show "A 3" and "B",
            // and extra values are ignored.
            String value = i < values.size() ? " " + values.get(i) : "";
            addLine(seats, user.nickname + value).setOnClickListener(v -> {
                if (listener != null) {
                    listener.onSeatClick(user.userid, user.state, pos);
                }
            });
        }
    }

    public DianPingUserViewFull1v4(Context context) {
        super(context);
    }

    public DianPingUserViewFull1v4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean anchorIn;

    /** This user sits on one of the seats. */
    public boolean isSelfOnMic() {
        // Compares the cached user id with the seat ids, so the answer reflects the list last
        // given to updateMicUsers.
        String me = com.bratetix.commonapp.cache.user.UserCache.getInstance().getCache().userid;
        for (MicStatusInfo.User user : micUsers) {
            if (user.userid != null && user.userid.equals(me)) {
                return true;
            }
        }
        return false;
    }

    /** The room's anchor is in the seats' room. */
    public void setIsAnchorIn(boolean anchorIn) {
        this.anchorIn = anchorIn;
    }
}
