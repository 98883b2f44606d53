/*
 * Maps an emoji tag or a dice string to asset paths under svga/.
 */
package com.bratetix.commonapp.flavors;

import android.content.res.Resources;

import com.bratetix.commonapp.widget.dialog.emoji.EmojiSvgaItem;

/** Finds the animation of an emoji or a dice throw sent as a message's content. */
public class EmojiSvgaConfig {

    /** Dice throws are sent as "shaizi_1" ... "shaizi_6". */
    static final String SHAIZI = "shaizi_";

    /**
     * E.g. "smile" gives svga/smile.svga and svga/smile.png; the tag itself is not checked.
     */
    static EmojiSvgaItem item(String tag) {
        EmojiSvgaItem item = new EmojiSvgaItem();
        item.tag = tag;
        item.svgaassetspath = "svga/" + tag + ".svga";
        item.pngassetspath = "svga/" + tag + ".png";
        return item;
    }

    /** The emoji named by content, or null when no emoji has that tag. */
    public static EmojiSvgaItem getEmojiSvga(Resources resources, String content) {
        // An exact, case-sensitive match; null content matches nothing.
        for (String tag : EmojiFlavorHelper.TAGS) {
            if (tag.equals(content)) {
                return item(tag);
            }
        }
        return null;
    }

    /** The dice throw named by content (1 to 6), or null. */
    public static EmojiSvgaItem getShaiziSvga(Resources resources, String content) {
        // The whole string must match, so "shaizi_0", "shaizi_7" and "shaizi_12" give null, while
        // "shaizi_3" maps to svga/shaizi_3.svga.
        if (content != null && content.matches(SHAIZI + "[1-6]")) {
            return item(content);
        }
        return null;
    }
}
