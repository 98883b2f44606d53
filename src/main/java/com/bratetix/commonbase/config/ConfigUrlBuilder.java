/*
 * Appends token and roomnumber as encoded query parameters through Uri.Builder, keeping any
 * existing query; e.g. a url ending in "/p" becomes "/p?token=t&roomnumber=9".
 */
package com.bratetix.commonbase.config;

import android.net.Uri;

/** Builds a room page's url: the page with the user's token and the room number. */
public class ConfigUrlBuilder {

    public static String build(String url, String token, String roomnumber) {
        return Uri.parse(url).buildUpon().appendQueryParameter("token", token)
                .appendQueryParameter("roomnumber", roomnumber).build().toString();
    }
}
