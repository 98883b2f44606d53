/*
 * Builds a horizontal row in code, with no layout file: a fixed-size grey avatar, the nickname and
 * a follow button. setUserInfo fills the row from a RoomInfo and decides whether the button shows.
 * The view handles the button's clicks itself and passes them on to one optional listener.
 */
package com.bratetix.commonapp.module.room.viewer.video;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.pojo.room.RoomInfo;
import com.bratetix.commonapp.util.ImageLoader;
import com.bratetix.commonapp.widget.view.user.FollowView;

/**
 * The anchor of a video room: avatar, nickname and, while the viewer does not follow the anchor,
 * a follow button that tells the listener.
 */
public class VideoAnchorAvatar extends LinearLayout implements View.OnClickListener {

    /** Told when the follow button is tapped. */
    public interface AnchorAvatarListener {
        void onFollowClick();
    }

    private final ImageView avatarView;
    private final TextView nickView;
    private final FollowView followView;
    /**
     * Null until setListener is called; a tap made before then is dropped.
     */
    private AnchorAvatarListener listener;

    public VideoAnchorAvatar(Context context) {
        this(context, null);
    }

    public VideoAnchorAvatar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        avatarView = new ImageView(context);
        avatarView.setId(R.id.iv_anchor_avatar);
        avatarView.setBackgroundColor(Color.GRAY);
        // The size is in raw pixels, not dp, so the avatar's size on screen varies with the screen
        // density.
        addView(avatarView, new LayoutParams(80, 80));
        nickView = new TextView(context);
        nickView.setId(R.id.tv_anchor_nick);
        nickView.setTextColor(Color.WHITE);
        nickView.setPadding(12, 0, 12, 0);
        addView(nickView);
        followView = new FollowView(context);
        followView.setId(R.id.fv_anchor_follow);
        // The view registers itself as the listener only on the follow button, so only that button
        // reaches onClick.
        followView.setOnClickListener(this);
        addView(followView);
    }

    public void setListener(AnchorAvatarListener listener) {
        this.listener = listener;
    }

    /** Shows the room's anchor; the follow button only while the viewer does not follow. */
    public void setUserInfo(RoomInfo info) {
        // A null info leaves the previous anchor showing as it was.
        if (info == null) {
            return;
        }
        ImageLoader.loadWebImage(getContext(), avatarView, ApiUrls.getAvatarUrl(info.userid, info.update_avatar_time));
        nickView.setText(info.nickname);
        // The button gets the follow state and is hidden when that state is true, so a visible
        // button always carries the not-followed state.
        followView.setData(info.isFav());
        followView.setVisibility(info.isFav() ? GONE : VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onFollowClick();
        }
    }
}
