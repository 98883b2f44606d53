/*
 * Holds the server endpoint paths and host addresses, and turns relative resource names into full
 * URLs. The endpoint paths are compile-time string constants with no host in them. The mutable
 * static host fields get starting values from useTestServer, and then initHosts overwrites them;
 * the static initializer runs initHosts once, when the class is first initialized. In production,
 * initHosts prefers values from HostCache and falls back field by field, so every helper that
 * reads imageHost or baseUrl sees whatever the last initHosts call stored. The H5 page builders
 * join RequestParam pairs into a query string and return a path that has no host.
 */
package com.bratetix.commonapp.api;

import android.content.Context;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.application.App;
import com.bratetix.commonapp.cache.host.HostCache;

import java.util.ArrayList;

import lib.okhttp.simple.RequestParam;
import lib.util.DateUtil;
import lib.util.StringUtil;

import static com.bratetix.commonapp.api.AppConfig.useTestServer;

/**
 * Holds only static members, so no instance is ever needed. The endpoint strings are constant
 * literals, which Java inlines into callers at compile time. Reading one therefore does not
 * trigger the static initializer, but touching any host field or helper method does.
 */
public class ApiUrls {

    /**
     * The suffix of each path decides how it is extended. A trailing ? is followed directly by
     * query parameters, a trailing / by an id or further segment, and a bare name has no separator
     * of its own.
     */
    public static final String phoneLogin = "phone/login?";
    public static final String rankingOnline = "rankinglist/online?";
    public static final String commentAddPost = "comment/add/post/";
    public static final String userSave = "users/save?";
    public static final String noticeNum = "notice/num?";
    public static final String applyTran = "apply/tran?";
    public static final String recruitPost = "recruit/post?";
    public static final String userResetPwd = "users/reset-pwd?";
    public static final String rankingCharm = "rankinglist/charm?";
    public static final String passComment = "pass/comment?";
    public static final String protectValidate = "protect/vaildate?";
    public static final String userBackpackList = "user/backpack/list?";
    public static final String mallAddProduct = "mall/addproduct?";
    public static final String applyCompany = "apply/company?";
    public static final String userSetPwd = "users/set-pwd?";
    public static final String rankingYingxiong = "rankinglist/yingxiong?";
    public static final String showListCate = "show_list_cate?";
    public static final String userVerify = "userVerify?";
    public static final String postCate = "post/cate?";
    public static final String mallEditProduct = "mall/editproduct?";
    public static final String applyCompanyInfo = "apply/companyInfo?";
    public static final String userCode = "users/code?";
    public static final String rankingActivityGiftRank = "rankinglist/activitygiftrank?";
    public static final String postMyList = "post/mylist?";
    public static final String beibeiVerify = "beibeiVerify?";
    public static final String totalTimeToday = "total_time_today?";
    public static final String applyShoper = "apply/shoper?";
    public static final String playInviteUser = "play/inviteUser?";
    public static final String tagsAnchor = "tags/anchor?";
    public static final String clanTopMinxing = "clan_top_minxing?";
    public static final String post = "post?";
    public static final String chargeZfbAndroid = "charge/zfb/android?";
    public static final String liveTimeAll = "live_time_all?";
    public static final String userBindBank = "user/bindBank?";
    /**
     * Ends in / rather than ?, so an id or tag goes in as a path segment before any query string.
     */
    public static final String onetooneListAnchorTag = "onetoone/list/anchor-tag/";
    public static final String clanTopFuhao = "clan_top_fuhao?";
    public static final String liveRecord = "live_record?";
    public static final String aliLoginString = "ali/loginstring?";
    public static final String liveAnytime = "live_anytime?";
    public static final String groupList = "group/list?";
    /**
     * Carries neither ? nor /, so any query added to it must supply its own separator.
     */
    public static final String configBank = "config/bank";
    public static final String yinxiangList = "yinxiang/list?";
    public static final String yinshenSet = "yinshen_set?";
    public static final String liveRecordEnd = "live_record_end?";
    public static final String chargeWxAndroid = "charge/wx/android?";
    public static final String freshAvatar = "fresh_avatar?";
    public static final String groupDetail = "group/detail?";
    public static final String liveListChatGroup = "live/list/chatGroup?";
    public static final String liveListAnchorTag = "live/list/anchor-tag/";
    public static final String onetooneSet = "onetoone_set?";
    public static final String horseList = "horse/list?";
    public static final String liveCateList = "live/catelist?";
    public static final String getRoomNumber = "get_roomnumber";
    public static final String groupMembers = "group/members?";
    public static final String mallRoomCar = "mall/roomCar?";
    public static final String onetooneSlideInfo = "onetoone/slideinfo?";
    public static final String onetooneFail = "onetoone_fail?";
    public static final String goodsList = "goods/list?";
    public static final String chargeHwAndroid = "charge/hw/android?";
    public static final String getRoomWan = "get_room_wan";
    public static final String weatherInfo = "weather/info?";
    public static final String mallShowerCar = "mall/showerCar?";
    public static final String liveListVoiceTag = "live/list/voice-tag/";
    public static final String liveListToutiao = "live/list/toutiao?";
    public static final String userPointList = "user_point_list?";
    public static final String hwSignRsa = "hwsignrsa?";
    public static final String roomWanEdit = "room_wan_edit";
    public static final String onetooneInvite = "onetoone/invite?";
    public static final String mallRoomCarAct = "mall/roomCarAct?";
    public static final String liveListHot = "live/list/hot?";
    public static final String rankingGiftStarRank = "rankinglist/giftstarrank?";
    public static final String lingjiangtaiList = "lingjiangtai/list?";
    public static final String chargeLlAndroid = "charge/ll/android?";
    public static final String roomWanDel = "room_wan_del";
    public static final String immsgSayHello = "immsg/sayHello?";
    public static final String chatGroupGetInfo = "chatGroup/getInfo?";
    public static final String guizhuRecommendList = "guizhu/recommendList?";
    public static final String aboutPageList = "about_page_list?";
    public static final String guizhuList = "guizhulist?";
    public static final String userCharge = "usercharge?";
    public static final String getRoomWanRoom = "get_room_wan_room";
    public static final String applyInviteInfo = "apply/inviteInfo?";
    public static final String chatGroupList = "chatGroup/list?";
    public static final String onetooneListHot = "onetoone/list/hot?";
    public static final String liveListOnetoone = "live/list/onetoone?";
    public static final String horseBuy = "horse/buy/";
    public static final String exchangeList = "exchange/list?";
    public static final String videoChaojixiu = "video/chaojixiu?";
    public static final String sign = "sign";
    public static final String chatGroupApply = "chatGroup/apply?";
    public static final String onetooneListFollow = "onetoone/list/follow?";
    public static final String onetooneList = "onetoone_list?";
    public static final String vipBuy = "vip/buy/";
    public static final String withdrawList = "withdraw/list?";
    public static final String personVideo = "person/video?";
    public static final String isBuy = "is/buy?";
    public static final String chatGroupApplyMember = "chatGroup/applyMember?";
    public static final String onetooneListNew = "onetoone/list/new?";
    public static final String liveroomShoufeiOption = "liveroom/shoufeioption?";
    public static final String buyPhoto = "buy/photo?";
    public static final String userGiftSendList = "user/gift/send/list?";
    public static final String onetooneTimeLeft = "onetoone/timeleft?";
    public static final String classDetail = "class/detail?";
    public static final String chatGroupSonGroupList = "chatGroup/sonGroupList?";
    public static final String liveListVoiceHot = "live/list/voicehot?";
    public static final String onetooneScore = "onetoone_score?";
    public static final String showRecommend = "show/recommend?";
    public static final String userGiftReceiveList = "user/gift/receive/list?";
    public static final String onetooneTimeCost = "onetoone/timecost?";
    public static final String lessonList = "lesson_list?";
    public static final String chatGroupMemberList = "chatGroup/memberList?";
    public static final String liveListVideoHot = "live/list/videohot?";
    /**
     * Names a .php script rather than a routed path, but still ends with ?, so parameters are
     * appended the same way.
     */
    public static final String ajaxRoomPhp = "ajax/room.php?";
    public static final String search = "search?";
    public static final String tuiguangShouyi = "tuiguang_shouyi?";
    public static final String avatar = "avatar";
    public static final String addEvaluate = "add/evaluate?";
    public static final String chatGroupSignRank = "chatGroup/signRank?";
    public static final String liveListGame = "live/list/game?";
    public static final String zhuboYingxiang = "zhuboyingxiang?";
    public static final String searchFriend = "search-friend?";
    public static final String xingtanYongjin = "xingtan/yongjin?";
    public static final String uploadCover = "upload_cover";
    public static final String classEvaluate = "class/evaluate?";
    public static final String chatGroupSign = "chatGroup/sign?";
    public static final String liveListGameRecommend = "live/list/game_recommend?";
    public static final String hobbyList = "hobby/list?";
    public static final String friends = "friends?";
    public static final String xingtanDetail = "xingtan/detail?";
    public static final String onetooneStatus = "onetoone/status?";
    public static final String getPlayAuth = "get/playauth?";
    public static final String chatGroupReport = "chatGroup/report?";
    public static final String liveListFollow = "live/list/follow?";
    public static final String zhuboYingxiangSet = "zhuboyingxiang_set?";
    public static final String addressListFriends = "address_list_friends?";
    public static final String gameShouyi = "game/shouyi?";
    public static final String fcmToken = "fcm/token?";
    public static final String learnFinish = "learn_finish?";
    public static final String chatGroupFriendGroupList = "chatGroup/friendGroupList?";
    public static final String systemNotice = "system/notice?";
    public static final String personSendGift = "person/sendgift?";
    public static final String nextFav = "next/fav?";
    public static final String gameShouyiJilu = "game/shouyi_jilu?";
    public static final String deviceToken = "device/token?";
    public static final String eduList = "edu/list?";
    public static final String chatGroupMemberOpt = "chatGroup/memberOpt?";
    public static final String localnewsList = "localnews/list?";
    public static final String hobbySet = "hobby/set?";
    public static final String filter = "filter?";
    public static final String xingtanTuiguang = "xingtan/tuiguang?";
    /**
     * Holds the same text as deviceToken, but the two are separate constants. Editing one leaves
     * the other at the old path; the same holds for the other pairs whose names end in Alt.
     */
    public static final String deviceTokenAlt = "device/token?";
    public static final String activityVote = "activity/vote?";
    public static final String chatGroupMyFreeNum = "chatGroup/myFreeNum?";
    public static final String liveListNew = "live/list/new?";
    public static final String rankingActivityGiftList = "rankinglist/activitygiftlist?";
    public static final String personFilter = "person/filter?";
    public static final String withdrawTime = "withdraw-time?";
    public static final String guizhuRecommend = "guizhu/recommend?";
    public static final String postList = "post/list?";
    public static final String chatGroupApplyNotice = "chatGroup/applyNotice?";
    public static final String liveListXiaoyuan = "live/list/xiaoyuan?";
    public static final String rankingGiftStarList = "rankinglist/giftstarlist?";
    public static final String adBannerAlt = "adbanner?";
    public static final String withdraw = "withdraw?";
    public static final String applyStatus = "apply/status?";
    public static final String activityUsers = "activity/users?";
    public static final String friendSetPrice = "friend/setPrice?";
    public static final String adBanner = "adbanner?";
    public static final String postListById = "post/list/";
    public static final String personalFunctionList = "personal_function_list?";
    public static final String withdrawTimeTwo = "withdraw-time2?";
    public static final String skillType = "skill/type?";
    public static final String classBuyFree = "class/buyfree?";
    public static final String friendSetBakName = "friend/setBakName?";
    public static final String adList = "ad/list?";
    public static final String pkThemeWords = "pk/themeWords";
    public static final String haomaList = "haoma/list?";
    public static final String withdrawTwo = "withdraw2?";
    public static final String skillTypeList = "skill/typelist?";
    public static final String uploadAvatar = "upload_avatar";
    public static final String friendBakNameList = "friend/bakNameList?";
    public static final String postListAlt = "post/list?";
    public static final String personYinxiangCate = "person/yinxiangcate?";
    public static final String exchange = "exchange?";
    public static final String applyUpload = "apply/upload?";
    public static final String avatarFrameList = "avatar/frameList?";
    public static final String getGroupMsg = "get/group_msg?";
    public static final String code200 = "200";
    public static final String liveListNearby = "live/list/nearby/";
    public static final String postUpset = "post/upset/";
    public static final String personFollow = "person/follow?";
    public static final String userBind = "users/bind?";
    public static final String skillDetail = "skill/detail?";
    public static final String appUpdate = "app_update";
    public static final String getGroupListMsg = "get/group_list_msg?";
    public static final String code500 = "500";
    public static final String liveTagList = "live/tag/list?";
    public static final String postDetail = "post/detail/";
    public static final String personOnline = "person/online?";
    public static final String immsgSayHi = "immsg/sayHi?";
    public static final String skillApply = "skill/apply?";
    public static final String ajaxFeedbackPhp = "ajax/feedback.php?";
    public static final String getGroupHistoryMsg = "get/group_history_msg?";
    public static final String code502 = "502";
    public static final String ajaxBuyGuardPhp = "ajax/buy_guard.php?";
    public static final String postIsStar = "post/isstar/";
    public static final String personNewPeople = "person/newpeople?";
    public static final String myShows = "my/shows?";
    public static final String skillShowList = "skill/showlist?";
    public static final String getRoomInfo = "get_room_info";
    public static final String deleteGroupMsg = "delete/group_msg?";
    public static final String ajaxBuyGuizhuPhp = "ajax/buy_guizhu.php?";
    public static final String postStar = "post/star/";
    public static final String personNearPerson = "person/nearperson?";
    public static final String shareSuccess = "share/success?";
    public static final String applySignBlue = "applysign/blue?";
    public static final String startShow = "startshow";
    public static final String ajaxGetAllAgentPhp = "ajax/get_all_agent.php?";
    public static final String postUnstar = "post/unstar/";
    public static final String personBlue = "person/blueperson?";
    public static final String userHorse = "users/horse?";
    public static final String inviteStatistics = "invite/statistics?";
    public static final String endShow = "endshow";
    public static final String chargeList = "chargelist?";
    public static final String postCollect = "post/collect?";
    public static final String onetooneListRecommend = "onetoone/list/recommend?";
    public static final String emoticonShopList = "emoticon/shopList?";
    public static final String inviteList = "invite/list?";
    public static final String getUserList = "getuserlist";
    public static final String skillOrderChargeList = "skillorder/chargelist?";
    public static final String postUncollect = "post/uncollect?";
    public static final String personVisitLog = "person/visitlog?";
    public static final String emoticonMyList = "emoticon/myList?";
    public static final String chatroomValid = "chatroom/vaild?";
    public static final String emptyValue = "";
    public static final String ajaxGetAllClanPhp = "ajax/get_all_clan.php?";
    public static final String reportPost = "report/post/";
    public static final String haomaBuy = "haoma/buy/";
    public static final String userHorseActive = "users/horse/active/";
    public static final String skillOrderStatus = "skillorder/status?";
    public static final String v4IndexTipList = "v4/indextip/list?";
    public static final String userDetail = "users/detail/";
    public static final String reportPerson = "report/person/";
    public static final String emoticonBuy = "emoticon/buy?";
    public static final String userHaoma = "users/haoma?";
    public static final String skillOrderFinish = "skillorder/finish?";
    public static final String joinPost = "join/post?";
    public static final String clanList = "clan_list?";
    public static final String blacklistAdd = "blacklist/add/";
    public static final String vipList = "vip/list?";
    public static final String userHaomaActive = "users/haoma/active/";
    public static final String skillOrderConfirm = "skillorder/confirm?";
    public static final String activityList = "activity/list?";
    public static final String clanDetail = "clan_detail?";
    public static final String blacklistDelete = "blacklist/delete/";
    public static final String vipGuard = "vip/guard?";
    public static final String haomaRenew = "haoma/renew/";
    public static final String skillOrderShowerGet = "skillorder/showerget?";
    public static final String eduListAlt = "edu/list?";
    public static final String onetooneLogList = "onetoone/loglist?";
    public static final String postTopList = "post_top_list?";
    public static final String vipGuardTwo = "vip/guard2?";
    public static final String taskList = "task/list?";
    public static final String skillOrderNewest = "skillorder/newestorder?";
    public static final String onlineClassList = "online/classList?";
    public static final String ajaxApplyJoinClanPhp = "ajax/applyjoinclan.php?";
    public static final String liveUnkickout = "live/unkickout/";
    public static final String gameList = "game/list?";
    public static final String taskDaily = "task/daily?";
    public static final String personOnMic = "person/onmic?";
    public static final String onlineCollect = "online/collect?";
    public static final String ajaxApplyQuitClanPhp = "ajax/applyquitclan.php?";
    public static final String blacklistList = "blacklist/list?";
    public static final String guardList = "guard/list?";
    public static final String taskLing = "task/ling?";
    public static final String chatroomOnMic = "chatroom/onmic?";
    public static final String userGetMingjia = "user/getMingjia?";
    public static final String emptyValueSecond = "";
    public static final String liveListClan = "live/list/clan?";
    public static final String leaveRanking = "leave/ranking?";
    public static final String myGiftList = "mygift/list?";
    public static final String taskLingAlt = "task_ling?";
    public static final String musicMyList = "music/mylist?";
    public static final String searchWords = "search/words?";
    public static final String emptyValueThird = "";
    public static final String users = "users?";
    public static final String tagsAnchorTwo = "tags/anchor2?";
    public static final String game = "game?";
    public static final String seeSignin = "see-signin?";
    public static final String musicSearch = "music/search?";
    public static final String liveListSearch = "live/list/search?";
    public static final String emptyValueFourth = "";
    public static final String certification = "certification?";
    public static final String waitList = "wait/list?";
    public static final String fans = "fans?";
    public static final String signin = "signin?";
    public static final String webrtcDo = "webrtc/do?";
    public static final String agentMyJoin = "agent/myJoin?";
    public static final String emptyValueFifth = "";
    public static final String aliGetAliRpb = "ali/getalirpb?";
    public static final String waitPk = "wait/pk?";
    public static final String tuiguangUsers = "tuiguang_users?";
    public static final String userSwitchPush = "user/switch/push?";
    public static final String fanFanCard = "fan/fancard?";
    public static final String guardMyList = "guard/myList?";
    /**
     * Only a prefix ending in a slash, so it forms a complete path only once more text follows it.
     */
    public static final String v4 = "v4/";
    public static final String aliGetAliRpbResult = "ali/getalirpbresult?";
    public static final String replyQuestions = "reply/questions?";
    public static final String follows = "follows?";
    public static final String totalRankShow = "totalrank/show?";
    public static final String fanList = "fan/list?";
    public static final String activityCreate = "activity/create?";
    public static final String iumobileApisIndexPhp = "iumobile/apis/index.php?";
    public static final String certificationQuery = "certification_query?";
    public static final String replySetting = "reply/setting?";
    public static final String follow = "follow/";
    public static final String privacyOption = "privacy/option?";
    public static final String personPkRankInfo = "person/pkrankinfo?";
    public static final String playType = "play/type?";
    public static final String googlePayIndexPhp = "apis/googlepay/index.php?";
    public static final String rankingPerson = "rankinglist/person?";
    public static final String postDelete = "post/delete/";
    public static final String unfollow = "unfollow/";
    public static final String protect = "protect?";
    public static final String personOpenType = "person/opentype?";
    public static final String playTheme = "play/theme?";
    public static final String userLogin = "users/login?";
    public static final String rankingRoomPerson = "rankinglist/roomperson?";
    public static final String postLikeList = "post/likelist/";
    public static final String personSetCity = "person/setCity?";
    public static final String helpList = "help/list?";
    public static final String placeList = "place/list?";
    public static final String playUpload = "play/upload?";
    public static final String userLogout = "users/logout?";
    public static final String activityRankingList = "activity/rankinglist?";
    public static final String commentListPost = "comment/list/post/";
    public static final String regionCities = "region/cities?";
    public static final String noticeNumAlt = "notice/num?";
    public static final String mallHotIndex = "mall/hotindex?";
    public static final String businessPost = "business/post?";
    public static final String iosWelcome = "ios_welcome?";
    public static final String rankingPlatformReceive = "rankinglist/plateformreceive?";
    public static final String skillOrderCommentList = "skillorder/commentlist?";
    public static final String regionCity = "region/city/";
    public static final String giftList = "gift/list?";
    public static final String mallProductList = "mall/productlist?";
    public static final String movieProjectPost = "movieproject/post?";
    public static final String config = "config?";
    public static final String rankingPlatform = "rankinglist/platform?";
    public static final String commentDelete = "comment/delete/";
    public static final String regionProvince = "region/province?";
    public static final String giftCate = "gift/cate?";
    public static final String mallCateList = "mall/catelist?";
    public static final String playCollection = "play/collection?";
    public static final String userOauth = "users/oauth?";
    public static final String rankingGift = "rankinglist/gift?";
    public static final String shareSuccessQianghongbao = "share_success_qianghongbao?";
    public static final String autoMatch = "auto-match?";
    public static final String noticeList = "notice/list?";
    public static final String applyBoat = "apply/boat?";
    public static final String workPost = "work/post?";
    public static final String mallProduct = "mall/product?";

    /**
     * Starting value chosen by useTestServer. initHosts reassigns baseUrl only in test mode, so in
     * production this initializer value stays. The trailing slash is what makes getOptUserUrl
     * produce host/?query.
     */
    public static String baseUrl = useTestServer ? "http://test-server.example/" : "http://prod-server.example/";

    /**
     * Ends with a slash, and initHosts keeps that by appending / to the cached list_host.
     */
    public static String listHostUrl = useTestServer ? "http://test-server.example/" : "http://prod-server.example/";

    /**
     * Has no trailing slash. Most image helpers append a path that starts with /, but getImageUrl
     * and buildThumbUrl append the given text directly.
     */
    public static String imageHost = useTestServer ? "http://test-server.example" : "http://prod-server.example";
    public static String websocketHost = useTestServer ? "ws://test-server.example:19363" : "ws://prod-server.example:19363";
    /**
     * In test mode initHosts never touches websocket1v1Host, websocketSecretHost or rtcHost, so
     * there they keep these initializer values.
     */
    public static String websocket1v1Host = useTestServer ? "ws://test-server.example:19363" : "ws://prod-server.example:19363";
    public static String websocketSecretHost = useTestServer ? "ws://test-server.example:19363" : "ws://prod-server.example:19363";
    public static String websocketVoiceHost = useTestServer ? "ws://test-server.example:19363" : "ws://prod-server.example:19363";
    public static String rtcHost = useTestServer ? "ws://test-server.example:19363" : "ws://prod-server.example:19363";
    /**
     * A bare host name with no scheme, unlike the other host fields.
     */
    public static String imHost = useTestServer ? "chat-server.example" : "prod-server.example";
    /**
     * The trailing slash differs by mode: the test values end in /, while the production
     * initializer and production fallback do not. Code that joins a path to this field sees
     * different separators in each mode.
     */
    public static String roomShareHost = useTestServer ? "http://test-server.example/" : "http://prod-server.example";
    /**
     * Unlike its neighbours, this initializer ignores useTestServer. The test value comes only
     * from initHosts, which the static initializer runs immediately afterwards.
     */
    public static String apiHost = "http://prod-server.example/";
    /**
     * Millisecond time of the last avatar stamp refresh, shared by all getAvatarUrl calls. A value
     * of 0 forces a refresh on the next call that has no stamp of its own.
     */
    private static long lastAvatarTime = 0;

    /**
     * Inserts a size prefix in front of the file name of a path under imageHost. For /img/a/b.jpg
     * with 120 and 90 the result is imageHost + /img/a/thumb120x90_b.jpg. The input is always
     * treated as relative, because no http check is made here.
     */
    public static String buildThumbUrl(String oldurl, int width, int height) {
        if (oldurl == null) {
            oldurl = "";
        }
        // lastIndexOf finds the final separator, so only the file name gets the prefix, however
        // deep the directory is.
        int index = oldurl.lastIndexOf("/");
        if (index >= 0) {
            String newurl = "thumb" + width + "x" + height + "_";
            return imageHost + oldurl.substring(0, index + 1) + newurl + oldurl.substring(index + 1, oldurl.length());
        } else {
            return imageHost + oldurl;
        }
    }

    static {
        initHosts();
    }

    /**
     * Public and repeatable: each call re-reads the mode and, in production, the cache, then
     * rewrites the host fields.
     */
    public static void initHosts() {
        if (useTestServer) { // 测试地址
            baseUrl = "http://test-server.example/";
            listHostUrl = "http://test-server.example/";
            imageHost = "http://test-server.example";
            websocketHost = "ws://test-server.example:19363";
            websocketVoiceHost = "ws://test-server.example:19363";
            imHost = "chat-server.example";
            roomShareHost = "http://test-server.example/";
            // Test mode sets fixed values and leaves websocket1v1Host, websocketSecretHost and
            // rtcHost as they were.
            apiHost = "http://test-server.example/";
        } else { // 正式环境地址
            // Production reads host overrides from HostCache. If getCache returns null, the whole
            // block is skipped and every field keeps its current value.
            HostCache cache = HostCache.getCache(App.getInstance());
            if (cache != null) {
                // Every field below follows one rule: a non-empty cached value wins, otherwise a
                // fixed production default is restored. A value cleared in the cache therefore
                // resets the field instead of leaving an older one in place.
                if (!StringUtil.isEmptyOrNull(cache.img_host)) {
                    imageHost = cache.img_host;
                } else {
                    imageHost = "http://prod-server.example";
                }

                // websocketHost must be settled before the next four blocks, because they copy it
                // as their fallback. Moved below them, it would leave them copying the previous
                // value.
                if (!StringUtil.isEmptyOrNull(cache.websocket_host)) {
                    websocketHost = cache.websocket_host;
                } else {
                    websocketHost = "ws://prod-server.example:19363";
                }

                if (!StringUtil.isEmptyOrNull(cache.websocket_1v1)) {
                    websocket1v1Host = cache.websocket_1v1;
                } else {
                    websocket1v1Host = websocketHost;
                }

                if (!StringUtil.isEmptyOrNull(cache.websocket_yuyin)) {
                    websocketVoiceHost = cache.websocket_yuyin;//语音接口
                } else {
                    websocketVoiceHost = websocketHost;
                }

                if (!StringUtil.isEmptyOrNull(cache.rtc_url)) {
                    rtcHost = cache.rtc_url;// RTC
                } else {
                    rtcHost = websocketHost;
                }
                if (!StringUtil.isEmptyOrNull(cache.websocket_secret)) {
                    websocketSecretHost = cache.websocket_secret;//密聊通信
                } else {
                    websocketSecretHost = websocketHost;
                }

                if (!StringUtil.isEmptyOrNull(cache.im_host)) {
                    imHost = cache.im_host;
                } else {
                    imHost = "prod-server.example";
                }

                if (!StringUtil.isEmptyOrNull(cache.list_host)) {
                    listHostUrl = cache.list_host + "/";
                } else {
                    listHostUrl = "http://prod-server.example/";
                }

                if (!StringUtil.isEmptyOrNull(cache.room_share_address)) {
                    roomShareHost = cache.room_share_address;
                } else {
                    roomShareHost = "http://prod-server.example";
                }

                if (!StringUtil.isEmptyOrNull(cache.api_host)) {
                    apiHost = cache.api_host;
                } else {
                    apiHost = "http://prod-server.example/";
                }
            }

        }
    }

    /**
     * Type 2 list page with no room number, so the roomnumber parameter is never sent.
     */
    public static String getMyListUrlType2(String token) {
        return getMyListUrlWithType(token, "2");
    }


    public static String getCarImageUrl(String url) {
        if (url == null) {
            url = "";
        }
        // Uses contains, not startsWith, so a scheme appearing anywhere in the text counts as
        // absolute; all the image helpers below share this test.
        if (!url.contains("http://") && !url.contains("https://")) {
            url = imageHost + "/static_data/car/mobile_android/" + url;
        }
        return url;
    }

    /**
     * Same pass-through rule as getCarImageUrl, with the sfmbg directory; x.png gives
     * imageHost/img/lvv2/sfmbg/x.png.
     */
    public static String getSfmbgImageUrl(String url) {
        if (url == null) {
            url = "";
        }
        if (!url.contains("http://") && !url.contains("https://")) {
            url = imageHost + "/img/lvv2/sfmbg/" + url;
        }
        return url;
    }

    /**
     * Builds the avatar URL for a uid with a bare stamp token after &, not a key=value pair. A
     * changed stamp therefore yields a different URL string for the same uid.
     */
    public static String getAvatarUrl(String uid, String timeStamp) {
        if (StringUtil.isEmptyOrNull(timeStamp)) {
            // the cache-busting stamp changes at most every ten minutes
            long nowtime = DateUtil.getCurrentMS();
            // Within 600000 ms of the last refresh the old stamp is reused. Refreshed at 1000000,
            // a call at 1300000 still uses 1000000, while a call at 1700000 moves the stamp to
            // 1700000.
            if (nowtime - lastAvatarTime > 10 * 60 * 1000) {
                lastAvatarTime = nowtime;
            }

            // Only an empty or null caller stamp is replaced. A non-empty one is used as given and
            // leaves lastAvatarTime untouched.
            timeStamp = lastAvatarTime + "";
        }
        return imageHost + "/apis/avatar.php?uid=" + uid + "&" + timeStamp;
    }

    /**
     * Same URL shape, keyed by usernumber, but the stamp is used as given with no fallback. A null
     * stamp is concatenated as the text null.
     */
    public static String getAvatarUrlByNumber(String usernumer, String timeStamp) {
        return imageHost + "/apis/avatar.php?usernumber=" + usernumer + "&" + timeStamp;
    }

    /**
     * The query follows baseUrl's trailing slash directly, e.g. base/?optuserid=7&userid=9.
     * Neither value is encoded.
     */
    public static String getOptUserUrl(String optuserid, String userid) {
        return baseUrl + "?optuserid=" + optuserid + "&userid=" + userid;
    }

    /**
     * Generic variant: a relative value is joined to imageHost with no separator added, so it
     * needs its own leading slash; /a.png gives imageHost/a.png.
     */
    public static String getImageUrl(String url) {
        if (url == null) {
            url = "";
        }
        if (!url.contains("http://") && !url.contains("https://")) {
            url = imageHost + url;
        }
        return url;
    }

    /**
     * Same pass-through rule, for show gift images under /static_data/showGift/mobile/.
     */
    public static String getShowGiftUrl(String url) {
        if (url == null) {
            url = "";
        }
        if (!url.contains("http://") && !url.contains("https://")) {
            url = imageHost + "/static_data/showGift/mobile/" + url;
        }
        return url;
    }

    /**
     * Type 3 list page, including the room number when a non-empty one is given.
     */
    public static String getMyListUrlType3(String token, String roomnumber) {
        return getMyListUrl(token, roomnumber, "3");
    }

    /**
     * Gift images under /static_data/gift/; an empty or null name yields the directory URL.
     */
    public static String getGiftUrl(String url) {
        if (url == null) {
            url = "";
        }
        if (!url.contains("http://") && !url.contains("https://")) {
            url = imageHost + "/static_data/gift/" + url;
        }
        return url;
    }

    /**
     * Passes null for the room, so getMyListUrl omits roomnumber; getMyListUrlType2 goes through
     * here.
     */
    public static String getMyListUrlWithType(String token, String type) {
        return getMyListUrl(token, null, type);
    }

    /**
     * Show cover images under /static_data/showcover/, with the same null and absolute-URL rules
     * as the other image helpers.
     */
    public static String getShowCoverUrl(String url) {
        if (url == null) {
            url = "";
        }
        if (!url.contains("http://") && !url.contains("https://")) {
            url = imageHost + "/static_data/showcover/" + url;
        }
        return url;
    }

    /**
     * Type 1 list page with an optional room number.
     */
    public static String getMyListUrlType1(String token, String roomnumber) {
        return getMyListUrl(token, roomnumber, "1");
    }

    /**
     * The next getAvatarUrl call without its own stamp then picks the current time. Avatar URLs
     * change at once instead of after up to ten minutes.
     */
    public static void resetAvatarTime() {
        lastAvatarTime = 0;
    }

    /**
     * Builds the relative H5 order page path; no host is prepended. token and from are always
     * added. roomnumber, customer, emeccid, showerid and skillid are added only when non-empty, so
     * blank values are left out rather than sent as empty pairs.
     */
    public static String getOrderUrl(String skillid, String token, String roomnumber, String emeccid, String customer, String showerid) {
        RequestParam param = new RequestParam();
        param.add("token", token);
        if (!StringUtil.isEmptyOrNull(roomnumber)) {
            param.add("roomnumber", roomnumber);
        }
        param.add("from", "android");
        if (!StringUtil.isEmptyOrNull(customer)) {
            param.add("customer", customer);
        }
        if (!StringUtil.isEmptyOrNull(emeccid)) {
            param.add("emeccid", emeccid);
        }
        if (!StringUtil.isEmptyOrNull(showerid)) {
            param.add("showerid", showerid);
        }
        if (!StringUtil.isEmptyOrNull(skillid)) {
            param.add("skillid", skillid);
        }

        // Pairs are joined in the order getParamList returns them. This method adds no URL
        // encoding, so values must already be in query-string form.
        ArrayList<RequestParam.ParamKV> kvs = param.getParamList();
        String paramstr = "";

        // The first pair gets no leading &. If pairs come back in insertion order, token t and
        // skillid 9 give order.html?token=t&from=android&skillid=9.
        for (int i = 0; i < kvs.size(); i++) {
            RequestParam.ParamKV kv = kvs.get(i);
            if (i == 0) {
                paramstr += (kv.getKey() + "=" + kv.getValue());
            } else {
                paramstr += ("&" + kv.getKey() + "=" + kv.getValue());
            }
        }


        // The returned path has neither a host nor a leading slash.
        String url = "iumobile/h5/templates/order.html?" + paramstr;
        return url;
    }

    /**
     * User icon images under /img/lvv2/userico/, with the same null and absolute-URL rules as the
     * other image helpers.
     */
    public static String getUserIcoUrl(String url) {
        if (url == null) {
            url = "";
        }
        if (!url.contains("http://") && !url.contains("https://")) {
            url = imageHost + "/img/lvv2/userico/" + url;
        }
        return url;

    }

    /**
     * Dispatch list page path with only token and from, joined the same way as in getOrderUrl.
     * Token t gives iumobile/h5/templates/dispatchlist.html?token=t&from=android.
     */
    public static String getDispatchListUrl(String token) {
        RequestParam param = new RequestParam();
        param.add("token", token);
        param.add("from", "android");


        ArrayList<RequestParam.ParamKV> kvs = param.getParamList();
        String paramstr = "";

        for (int i = 0; i < kvs.size(); i++) {
            RequestParam.ParamKV kv = kvs.get(i);
            if (i == 0) {
                paramstr += (kv.getKey() + "=" + kv.getValue());
            } else {
                paramstr += ("&" + kv.getKey() + "=" + kv.getValue());
            }
        }

        String url = "iumobile/h5/templates/dispatchlist.html?" + paramstr;
        return url;
    }

    /**
     * Order detail page path. orderid is always added, even when empty, unlike the optional fields
     * of getOrderUrl.
     */
    public static String getOrderDetailUrl(String token, String orderid) {
        RequestParam param = new RequestParam();
        param.add("token", token);
        param.add("from", "android");

        param.add("orderid", orderid);


        ArrayList<RequestParam.ParamKV> kvs = param.getParamList();
        String paramstr = "";

        for (int i = 0; i < kvs.size(); i++) {
            RequestParam.ParamKV kv = kvs.get(i);
            if (i == 0) {
                paramstr += (kv.getKey() + "=" + kv.getValue());
            } else {
                paramstr += ("&" + kv.getKey() + "=" + kv.getValue());
            }
        }

        String url = "iumobile/h5/templates/order_detail.html?" + paramstr;
        return url;
    }

    /**
     * Type 4 list page; the room number is never sent.
     */
    public static String getMyListUrlType4(String token) {
        return getMyListUrl(token, null, "4");
    }

    /**
     * Type 5 list page with an optional room number.
     */
    public static String getMyListUrlType5(String token, String roomnumber) {
        return getMyListUrl(token, roomnumber, "5");
    }

    /**
     * Shared builder behind every list page variant. It adds token, an optional roomnumber,
     * from=android and type, then joins them without encoding into a relative mylist.html path.
     */
    private static String getMyListUrl(String token, String roomnumber, String type) {
        RequestParam param = new RequestParam();
        param.add("token", token);
        // Null or empty room numbers are skipped, which is how the type 2 and type 4 variants
        // leave the parameter out. The order of the add calls puts roomnumber before from.
        if (!StringUtil.isEmptyOrNull(roomnumber)) {
            param.add("roomnumber", roomnumber);
        }
        param.add("from", "android");
        param.add("type", type);


        ArrayList<RequestParam.ParamKV> kvs = param.getParamList();
        String paramstr = "";

        // With insertion order kept, token t, room 88 and type 3 give
        // mylist.html?token=t&roomnumber=88&from=android&type=3.
        for (int i = 0; i < kvs.size(); i++) {
            RequestParam.ParamKV kv = kvs.get(i);
            if (i == 0) {
                paramstr += (kv.getKey() + "=" + kv.getValue());
            } else {
                paramstr += ("&" + kv.getKey() + "=" + kv.getValue());
            }
        }

        String url = "iumobile/h5/templates/mylist.html?" + paramstr;
        return url;
    }

    public static String getJsSchemeUrl(Context context) {
        String scheme = context.getResources().getString(R.string.flav_js_scheme);
        String host = context.getResources().getString(R.string.flav_js_host);
        String path = context.getResources().getString(R.string.flav_js_path);

        return scheme + "://" + host + path;
    }
}
