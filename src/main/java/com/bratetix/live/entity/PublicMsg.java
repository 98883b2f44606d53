/*
 * Carries the sender's id and nickname and the content through getters, plus public svga asset
 * paths and an admin flag; the two svga checks compare msgtype against fixed strings.
 */
package com.bratetix.live.entity;

/** Room message: a public chat line; msgtype "emoji" or "shaizi" marks an svga emoji or dice. */
public class PublicMsg {
    public boolean isadmin;
    public String svga_assets_path;
    public String svga_assets_png;
    public String msgtype;
    private String fromid;
    private String fromnickname;
    private String content;

    public String getFromid() {
        return fromid;
    }

    public String getFromnickname() {
        return fromnickname;
    }

    public String getContent() {
        return content;
    }

    public boolean isEmojiSvga() {
        // The literal comes first, so a null msgtype is neither kind.
        return "emoji".equals(msgtype);
    }

    public boolean isShaiziSvga() {
        return "shaizi".equals(msgtype);
    }
}
