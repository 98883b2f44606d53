/*
 * Loads an avatar image from a server path and draws a frame background when a vip or noble level
 * applies. Both setVipInfo and setGuiZuLevel go through setFrame, so whichever runs last decides
 * whether the frame shows.
 */
package com.bratetix.commonapp.widget.view.user;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.util.ImageLoader;

import lib.util.StringUtil;

/**
 * A user's or group's avatar image, framed by the user's noble or vip level when there is one.
 */
public class AvatarView extends ImageView {

    private String avatarUrl;

    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatarUrl(String url) {
        avatarUrl = url;
        // The stored url is the raw value; ApiUrls.getImageUrl builds the address that is actually
        // loaded.
        ImageLoader.loadWebImage(getContext(), this, ApiUrls.getImageUrl(url));
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /** The VIP mark: valid until vipDate, at vipLevel. */
    private String vipDate;
    private String vipLevel;
    private String guiZuLevel;
    private String lotId;

    /** A vip level above 0 draws its frame while the vip lasts (vipDate, seconds). */
    public void setVipInfo(String vipDate, String vipLevel) {
        this.vipDate = vipDate;
        this.vipLevel = vipLevel;
        // An empty, null or "0" level returns early and leaves any frame already set in place.
        if (StringUtil.isEmptyOrNull(vipLevel) || "0".equals(vipLevel)) {
            return;
        }
        try {
            // vipDate is scaled from seconds to milliseconds before it is compared with the clock;
            // "0" gives 0, which is never later than now, so no frame, and text that is not a
            // number also clears the frame.
            setFrame(Long.parseLong(vipDate) * 1000 > System.currentTimeMillis());
        } catch (NumberFormatException e) {
            setFrame(false);
        }
    }

    /** The noble level mark: a level above 0 draws its frame. */
    public void setGuiZuLevel(String guiZuLevel) {
        this.guiZuLevel = guiZuLevel;
        setFrame(!StringUtil.isEmptyOrNull(guiZuLevel) && !"0".equals(guiZuLevel));
    }

    /** The avatar's frame. */
    public void setLotId(String lotId) {
        this.lotId = lotId;
    }

    private void setFrame(boolean framed) {
        // Resource 0 removes the background, which clears the frame.
        setBackgroundResource(framed ? com.bratetix.commonapp.R.drawable.shape_avatar_frame : 0);
    }
}
