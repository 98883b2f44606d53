/*
 * A plain holder for an emoji's tag and its two asset paths.
 */
package com.bratetix.commonapp.widget.dialog.emoji;

/** An animated emoji: the tag sent to the room and its animation assets. */
public class EmojiSvgaItem {
    public String tag;
    public String svgaassetspath;
    public String pngassetspath;
}
