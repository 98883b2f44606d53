/*
 * Static helper deciding by its scheme whether an advert link is a web address.
 */
package com.bratetix.commonapp.pojo.adv;

import android.content.Context;

import lib.util.StringUtil;

/**
 * An advert's link.
 */
public class AdvItem {

    /** Whether the text is a web address that the web screen can open. */
    public static boolean checkIsUrl(Context context, String url) {
        if (StringUtil.isEmptyOrNull(url)) {
            return false;
        }
        return url.startsWith("http://") || url.startsWith("https://");
    }
}
