package com.bratetix.commonapp.widget.view.user;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.util.ImageLoader;

/**
 * A user's or group's avatar image.
 */
public class AvatarView extends ImageView {

    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatarUrl(String url) {
        ImageLoader.loadWebImage(getContext(), this, ApiUrls.getImageUrl(url));
    }

    /** The VIP mark: valid until vipDate, at vipLevel. */
    private String vipDate;
    private String vipLevel;
    private String guiZuLevel;
    private String lotId;

    public void setVipInfo(String vipDate, String vipLevel) {
        this.vipDate = vipDate;
        this.vipLevel = vipLevel;
    }

    /** The noble level mark. */
    public void setGuiZuLevel(String guiZuLevel) {
        this.guiZuLevel = guiZuLevel;
    }

    /** The avatar's frame. */
    public void setLotId(String lotId) {
        this.lotId = lotId;
    }
}
