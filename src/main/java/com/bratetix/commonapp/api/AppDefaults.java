/*
 * Default image URL constants added on top of those inherited from BaseDefaults.
 */
package com.bratetix.commonapp.api;

public class AppDefaults extends BaseDefaults {

    public static final String defaultAvatarUrl = "";
    public static final String defaultCoverUrl = "";

}
