/*
 * Static endpoint path fragments and host values added on top of those inherited from ApiUrls;
 * most are final constants, while ossBaseUrl and useTestServer are plain static fields that can be
 * reassigned at runtime.
 */
package com.bratetix.commonapp.api;

public class ApiEndpoints extends ApiUrls {

    /**
     * chatGroupListUrl, chatGroupListAllUrl, chatGroupListHotUrl and chatGroupListDefaultUrl all
     * hold the same path string, so choosing one over another does not change the request path;
     * each ends in '?' so a query string can be appended directly.
     */
    public static final String chatGroupListUrl = "chatGroup/list?";
    public static final String chatGroupListAllUrl = "chatGroup/list?";
    public static final String chatGroupListHotUrl = "chatGroup/list?";
    public static final String chatGroupCateListUrl = "chatGroup/cateList?";
    public static final String chatGroupPhotoCateUrl = "chatGroup/getPhotoCate?";
    public static final String favPhoneListUrl = "fav_phonelist?";

    public static final String liveRoomUrl = "";
    public static final String userProfileUrl = "";
    public static final String giftListUrl = "";
    public static final String followUrl = "";

    public static final String rechargeUrl = "";
    public static final String loginUrl = "";
    public static final String registerUrl = "";

    public static final String logoutUrl = "";
    /**
     * A bare host name with no scheme or path, unlike the relative paths around it.
     */
    public static final String imServerHost = "im.chat-host.example";
    public static final String feedbackUrl = "";
    public static final String shareUrl = "";

    public static final String rankUrl = "";
    public static final String bannerUrl = "";
    public static final String searchUrl = "";
    public static final String noticeUrl = "";

    public static final String payUrl = "";
    public static final String uploadUrl = "";
    /**
     * Not final, so it can be replaced at runtime; the trailing slash lets an object key be
     * appended without adding a separator.
     */
    public static String ossBaseUrl = "https://files.storage.example/";

    public static final String vipGuardUrl = "vip/guard?";
    public static final String chatGroupListDefaultUrl = "chatGroup/list?";
    /**
     * Mutable flag, false unless some code sets it.
     */
    public static boolean useTestServer = false;

    /**
     * Compile-time constant, so any branch on it is fixed when the code is built.
     */
    public static final boolean isMockEnabled = false;
}
