/*
 * Lists this build's animated emojis in TAGS order.
 */
package com.bratetix.commonapp.flavors;

import android.content.res.Resources;

import com.bratetix.commonapp.widget.dialog.emoji.EmojiSvgaItem;

import java.util.ArrayList;

/** The animated emojis of this build of the app. */
public class EmojiFlavorHelper {

    /**
     * getEmojiSvga also matches against this array, so a tag added here is both listed and
     * recognised.
     */
    static final String[] TAGS = {"smile", "laugh", "love", "cry", "angry"};

    public static ArrayList<EmojiSvgaItem> getEmojiList(Resources resources) {
        ArrayList<EmojiSvgaItem> list = new ArrayList<>();
        for (String tag : TAGS) {
            list.add(EmojiSvgaConfig.item(tag));
        }
        return list;
    }
}
