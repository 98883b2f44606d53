/*
 * Sends HTTP requests for many kinds of live and chat-group lists and delivers the parsed results
 * as EventBus events. Each load method creates its status object on first use. Many also copy
 * requestHash into that object, then build page and filter parameters and call HttpClientUtil with
 * a callback. A callback parses the JSON with Gson. A plain list goes through dispatchLiveList to
 * every status created so far, while the nearby, game-show and category lists each go to their own
 * status. Static helpers count pages and open a room, a group chat or a user profile for a tapped
 * item.
 */
package com.bratetix.commonapp.livelist;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.helper.GroupChatHelper;
import com.bratetix.commonapp.helper.livelist.status.EduListStatus;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.module.chatgroup.event.GroupLiveListEvent;
import com.bratetix.commonapp.module.hot.recommendview.GuiZuRecListData;
import com.bratetix.commonapp.module.hot.special.oto.SimpleOtoStatus;
import com.bratetix.commonapp.module.hot.special.rec.SpecLiveStatus;
import com.bratetix.commonapp.module.hot.special.simple.SimpleLiveStatus;
import com.bratetix.commonapp.module.hot.spectag.SpecTagLiveListData;
import com.bratetix.commonapp.module.livelist.city.CityLiveStatus;
import com.bratetix.commonapp.module.livelist.city.NearLiveStatus;
import com.bratetix.commonapp.module.livelist.clan.ClanListStatus;
import com.bratetix.commonapp.module.livelist.gameshow.GameShowListStatus;
import com.bratetix.commonapp.module.livelist.hot.HotLiveStatus;
import com.bratetix.commonapp.module.livelist.hot.HotRecStatus;
import com.bratetix.commonapp.module.livelist.near.NewLiveListStatus;
import com.bratetix.commonapp.module.livelist.oto.OtoListStatus;
import com.bratetix.commonapp.module.livelist.tag.TagListStatus;
import com.bratetix.commonapp.module.oto.hot.OtoHotStatus;
import com.bratetix.commonapp.module.oto.otonew.OtoNewStatus;
import com.bratetix.commonapp.module.room.RoomHelper;
import com.bratetix.commonapp.module.room.WatchLiveActivity;
import com.bratetix.commonapp.module.search.activity.SearchHotListStatus;
import com.bratetix.commonapp.router.activity.ActivityRouter;
import com.bratetix.commonapp.pojo.livelist.GameShowListCate;
import com.bratetix.commonapp.pojo.livelist.GameShowListResponse;
import com.bratetix.commonapp.pojo.livelist.LiveItem;
import com.bratetix.commonapp.pojo.livelist.LiveListResponse;
import com.bratetix.commonapp.pojo.tag.TagListResponse;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.bratetix.commonapp.util.HttpClientUtil.ApiRequestParam;
import com.bratetix.commonbase.activity.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.ListUtil;
import lib.util.StringUtil;

public class LiveListLoader {
    /**
     * Used to get the HttpClientUtil instance for every request and for reporting parse errors.
     */
    Application app;
    /**
     * Each status field stays null until a load method creates it, and then lives as long as the
     * loader. Once non-null, it receives every list that LiveListCallback parses, whichever
     * request produced that list.
     */
    private HotRecStatus hotRecStatus;  //推荐
    private HotLiveStatus hotLiveStatus; //热门
    private GuiZuRecListData guizuRecStatus; //贵族推荐
    /**
     * Filled only by CateListCallback and never passed to dispatchLiveList.
     */
    SpecTagLiveListData specTagList; // 分类列表
    private TagListStatus tagListStatus; //标签
    private EduListStatus eduStatus; // 教育
    private NewLiveListStatus newLiveListStatus; //新进
    private CityLiveStatus cityLiveStatus;//同城
    private GameShowListStatus gameShowListStatus;//游戏秀
    private OtoListStatus otoListStatus;//一对一
    private NearLiveStatus nearLiveStatus;//附近
    private ClanListStatus clanListStatus;//公会
    private SearchHotListStatus searchHotListStatus;//搜索热门
    private SpecLiveStatus specLiveStatus;//精选
    private SimpleLiveStatus simpleLiveStatus;//简单列表
    private SimpleOtoStatus simpleOtoStatus;//简单列表 一对一
    private OtoHotStatus otoHotStatus;//一对一热门
    private OtoNewStatus otoNewStatus;//一对一新进
    /**
     * Besides the list, this event carries the groupid of the last loadGroupLiveList call.
     */
    private GroupLiveListEvent groupLiveListEvent;

    /**
     * Starts at 0 until setRequestHash is called. Several load methods copy it into their status's
     * hashCode at request time. Each copy overwrites the value on the shared status object.
     */
    private int requestHash;

    /**
     * Static, so the helper built for the first audio room entry is reused on later entries, even
     * from other activities.
     */
    private static RoomHelper roomHelper;


    /**
     * Only stores the application. No status exists until a load method runs.
     */
    public LiveListLoader(Application app) {
        this.app = app;
    }

    /**
     * Plain list loads go through this method, so their responses are handled by LiveListCallback
     * and fanned out by dispatchLiveList rather than by a dedicated callback.
     */
    private void requestList(String url, HttpClientUtil.ApiRequestParam param) {
        HttpClientUtil.getInstance(app).request(url, param, new LiveListCallback(this));
    }

    /**
     * Puts the same ArrayList instance on every non-null status and posts each one, in the order
     * below. Statuses never created are skipped. Example: after loadVideoHotList and
     * loadFollowList have both run, the next parsed list sets livelist on hotLiveStatus and
     * eduStatus and posts two events. nearLiveStatus and gameShowListStatus are included too, so
     * once created they also receive these lists, besides the ones from their own callbacks.
     */
    private void dispatchLiveList(ArrayList<LiveItem> livelist) {
        if (hotRecStatus != null) {
            hotRecStatus.livelist = livelist;
            EventBus.getDefault().post(hotRecStatus);
        }
        if (hotLiveStatus != null) {
            hotLiveStatus.livelist = livelist;
            EventBus.getDefault().post(hotLiveStatus);
        }
        if (tagListStatus != null) {
            tagListStatus.livelist = livelist;
            EventBus.getDefault().post(tagListStatus);
        }
        if (eduStatus != null) {
            eduStatus.livelist = livelist;
            EventBus.getDefault().post(eduStatus);
        }
        if (newLiveListStatus != null) {
            newLiveListStatus.livelist = livelist;
            EventBus.getDefault().post(newLiveListStatus);
        }
        if (cityLiveStatus != null) {
            cityLiveStatus.livelist = livelist;
            EventBus.getDefault().post(cityLiveStatus);
        }
        if (gameShowListStatus != null) {
            gameShowListStatus.livelist = livelist;
            EventBus.getDefault().post(gameShowListStatus);
        }
        if (otoListStatus != null) {
            otoListStatus.livelist = livelist;
            EventBus.getDefault().post(otoListStatus);
        }
        if (nearLiveStatus != null) {
            nearLiveStatus.livelist = livelist;
            EventBus.getDefault().post(nearLiveStatus);
        }
        if (clanListStatus != null) {
            clanListStatus.livelist = livelist;
            EventBus.getDefault().post(clanListStatus);
        }
        if (searchHotListStatus != null) {
            searchHotListStatus.livelist = livelist;
            EventBus.getDefault().post(searchHotListStatus);
        }
        if (specLiveStatus != null) {
            specLiveStatus.livelist = livelist;
            EventBus.getDefault().post(specLiveStatus);
        }
        if (simpleLiveStatus != null) {
            simpleLiveStatus.livelist = livelist;
            EventBus.getDefault().post(simpleLiveStatus);
        }
        if (simpleOtoStatus != null) {
            simpleOtoStatus.livelist = livelist;
            EventBus.getDefault().post(simpleOtoStatus);
        }
        if (otoHotStatus != null) {
            otoHotStatus.livelist = livelist;
            EventBus.getDefault().post(otoHotStatus);
        }
        if (otoNewStatus != null) {
            otoNewStatus.livelist = livelist;
            EventBus.getDefault().post(otoNewStatus);
        }
        if (guizuRecStatus != null) {
            guizuRecStatus.livelist = livelist;
            EventBus.getDefault().post(guizuRecStatus);
        }
        if (groupLiveListEvent!=null){
            groupLiveListEvent.livelist=livelist;
            EventBus.getDefault().post(groupLiveListEvent);
        }
    }

    /**
     * Returns response.data only when api_code is "200"; any other code gives null, and so does a
     * 200 reply whose data is null. Any exception thrown while parsing or reading the code is
     * reported through HttpClientUtil and also gives null. The callbacks treat null as "nothing to
     * deliver".
     */
    private ArrayList<LiveItem> parseLiveList(CallMessage message, String result) {
        ArrayList<LiveItem> list = null;
        try {
            Gson gson = new Gson();
            LiveListResponse response = gson.fromJson(result, LiveListResponse.class);
            if (response.getApi_code().equals("200")) {
                list = response.data;
            }
            return list;
        } catch (Exception e) {
            HttpClientUtil.getInstance(app).reportParseError(message, result);
        }

        return list;
    }

    /**
     * Flattens category groups into one list. Before the first item of each category it inserts a
     * synthetic LiveItem with native_isHead true, and it tags every real item with its category
     * and native_isHead false, changing those items in place. A category with no items adds
     * nothing, not even a head. Example: categories A with 2 items and B with 1 item give [head A,
     * a1, a2, head B, b1], five entries.
     */
    private ArrayList<LiveItem> parseGameShowList(CallMessage message, String result) {
        ArrayList<LiveItem> list = new ArrayList<>();
        try {
            Gson gson = new Gson();
            GameShowListResponse response = gson.fromJson(result, GameShowListResponse.class);
            if (response.getApi_code().equals("200")) {
                for (GameShowListCate cate : response.data) {
                    ArrayList<LiveItem> cList = cate.data;
                    int size = cList.size();
                    for (int i = 0; i < size; i++) {
                        if (i == 0) {
                            LiveItem cateItem = new LiveItem();
                            cateItem.native_cate = cate;
                            cateItem.native_isHead = true;
                            list.add(cateItem);
                        }
                        LiveItem item = cList.get(i);
                        item.native_cate = cate;
                        item.native_isHead = false;
                        list.add(item);
                    }
                }
                // Only reached with api_code "200". A non-200 reply falls through to null, and so
                // does an exception such as a null category list, which is reported first.
                return list;
            }
            return null;
        } catch (Exception e) {
            HttpClientUtil.getInstance(app).reportParseError(message, result);
        }

        return null;
    }

    /**
     * Always asks for page 0 with 3 entries of type recommend, and does not stamp requestHash on
     * hotRecStatus.
     */
    public void loadRecommendList() { // 推荐
        if (hotRecStatus == null) {
            hotRecStatus = new HotRecStatus();
        }

        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(0));
        param.add("num", String.valueOf(3));
        param.add("type", "recommend");
        requestList(ApiUrls.baseUrl + "v4/chatGroup/list?", param);
    }

    /**
     * Does not stamp requestHash, so hotLiveStatus.hashCode keeps whatever the last stamping load
     * set.
     */
    public void loadVideoHotList(int page, int num) { // 视频热门
        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }

        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        requestList(ApiUrls.baseUrl + "v4/live/list/videohot?", param);
    }

    /**
     * Shares hotLiveStatus with the video, mingjia, random, category, search, anchor-tag and
     * chat-group loads. Which list was requested is not recorded on the status.
     */
    public void loadVoiceHotList(int page, int num) { // 音频 热门
        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }
        hotLiveStatus.hashCode = requestHash;

        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        requestList(ApiUrls.baseUrl + "v4/live/list/voicehot?", param);
    }

    /**
     * Same endpoint as the recommend, random, category and chat-group loads; only is_mingjia=1
     * distinguishes this request.
     */
    public void loadMingjiaList(int page, int num) { //名家
        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }
        hotLiveStatus.hashCode = requestHash;

        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        param.add("is_mingjia", "1");
        requestList(ApiUrls.baseUrl + "v4/chatGroup/list?", param);
    }

    /**
     * orderby=rand is the only parameter that separates this request from loadChatGroupList.
     */
    public void loadRandomList(int page, int num) { //随机
        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }
        hotLiveStatus.hashCode = requestHash;

        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        param.add("orderby", "rand");

        requestList(ApiUrls.baseUrl + "v4/chatGroup/list?", param);
    }

    /**
     * Uses its own status type, so subscribers of GuiZuRecListData receive this reply, though
     * dispatchLiveList posts it to the other created statuses as well.
     */
    public void loadGuiZuRecList(int page, int num) { //贵族 推荐
        if (guizuRecStatus == null) {
            guizuRecStatus = new GuiZuRecListData();
        }
        guizuRecStatus.hashCode = requestHash;

        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        requestList(ApiUrls.baseUrl + "v4/guizhu/recommendList?", param);
    }

    /**
     * Both cateid and type=cate are sent; cate_id is passed through unchanged.
     */
    public void loadLiveListByCate(int page, int num, String cate_id) { //分类

        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }
        hotLiveStatus.hashCode = requestHash;

        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        param.add("cateid", cate_id);
        param.add("type", "cate");
        requestList(ApiUrls.baseUrl + "v4/chatGroup/list?", param);
    }

    /**
     * The tag id goes into both tagListStatus.tag and the URL path. Example: clanid "12" requests
     * .../anchor-tag/12? with is_mingjia=1. This load does not stamp requestHash.
     */
    public void loadMingjiaTagList(int page, int num, String clanid) { //名家特色
        if (tagListStatus == null) {
            tagListStatus = new TagListStatus();
        }
        tagListStatus.tag = clanid;
        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        param.add("is_mingjia", "1");
        requestList(ApiUrls.baseUrl + "v4/live/list/anchor-tag/" + clanid + "?", param);

    }

    /**
     * Fills eduStatus and stamps the hash; loadHotFollowList hits the same endpoint but targets
     * hotLiveStatus.
     */
    public void loadFollowList(int page, int num) { //关注
        if (eduStatus == null) {
            eduStatus = new EduListStatus();
        }
        eduStatus.hashCode = requestHash;

        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        requestList(ApiUrls.baseUrl + "v4/live/list/follow?", param);

    }

    /**
     * Same request as loadFollowList, but it creates hotLiveStatus instead and sets no hash.
     */
    public void loadHotFollowList(int page, int num) { //关注
        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }

        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        requestList(ApiUrls.baseUrl + "v4/live/list/follow?", param);
    }

    /**
     * Uses the edu list endpoint with type=guard and eduStatus.
     */
    public void loadGuardList(int page, int num) { //守护
        if (eduStatus == null) {
            eduStatus = new EduListStatus();
        }
        eduStatus.hashCode = requestHash;

        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        param.add("type", "guard");
        requestList(ApiUrls.baseUrl + "v4/edu/list?", param);
    }

    /**
     * Same endpoint as loadGuardList but with type=search and the user's condition, delivered
     * through hotLiveStatus.
     */
    public void loadEduSearch(int page, int num, String condition) { //搜索
        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }
        hotLiveStatus.hashCode = requestHash;
        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        param.add("condition", condition);
        param.add("type", "search");
        requestList(ApiUrls.baseUrl + "v4/edu/list?", param);
    }

    /**
     * Like loadMingjiaTagList without is_mingjia, and this variant also stamps requestHash.
     */
    public void loadTagList(int page, int num, String clanid) { //标签
        if (tagListStatus == null) {
            tagListStatus = new TagListStatus();
        }
        tagListStatus.tag = clanid;
        tagListStatus.hashCode = requestHash;
        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        requestList(ApiUrls.baseUrl + "v4/live/list/anchor-tag/" + clanid + "?", param);
    }

    /**
     * Uses the onetoone_list endpoint with par1=new; it creates newLiveListStatus but does not
     * stamp the hash.
     */
    public void loadNewList(int page, int num) { //一对一新进主播
        if (newLiveListStatus == null) {
            newLiveListStatus = new NewLiveListStatus();
        }
        ApiRequestParam param = new ApiRequestParam();
        param.add("par1", "new");
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        requestList(ApiUrls.baseUrl + "v4/onetoone_list?", param);
    }

    /**
     * Sends only page and num to the chat-group endpoint, the same query as loadChatGroupList and
     * loadSearchHotList, so only the status it creates differs.
     */
    public void loadNewLiveList(int page, int num) { //新进

        if (newLiveListStatus == null) {
            newLiveListStatus = new NewLiveListStatus();
        }
        newLiveListStatus.hashCode = requestHash;
        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        requestList(ApiUrls.baseUrl + "v4/chatGroup/list?", param);
    }

    /**
     * Fills newLiveListStatus, not cityLiveStatus. city, lat and lng are always added, even when
     * empty, unlike loadNearbyList, which leaves out empty coordinates.
     */
    public void loadCityList(int page, int num, String txt, String gps_latitude, String gps_longitude) { //同城
        if (newLiveListStatus == null) {
            newLiveListStatus = new NewLiveListStatus();
        }
        newLiveListStatus.hashCode = requestHash;
        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        param.add("city", txt);
        param.add("lat", gps_latitude);
        param.add("lng", gps_longitude);
        requestList(ApiUrls.baseUrl + "v4/chatGroup/list?", param);
    }

    /**
     * Same path as loadTagList, but the result goes through hotLiveStatus and no tag is recorded.
     */
    public void loadAnchorTagLiveList(int page, int num, String clanid) { //主播标签
        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }
        hotLiveStatus.hashCode = requestHash;
        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        requestList(ApiUrls.baseUrl + "v4/live/list/anchor-tag/" + clanid + "?", param);
    }

    /**
     * The onetoone_list endpoint with par1=hot; the result goes through hotLiveStatus without a
     * hash stamp.
     */
    public void loadOtoHotList(int page, int num) { //一对一热门
        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }
        ApiRequestParam param = new ApiRequestParam();
        param.add("par1", "hot");
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        requestList(ApiUrls.baseUrl + "v4/onetoone_list?", param);
    }

    /**
     * Fills otoHotStatus from the one-to-one hot endpoint; loadSimpleOtoHotList hits the same URL
     * with a fixed page 0 and 10 entries.
     */
    public void loadOtoHotFeed(int page, int num) { //一对一热门
        if (otoHotStatus == null) {
            otoHotStatus = new OtoHotStatus();
        }
        otoHotStatus.hashCode = requestHash;

        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        requestList(ApiUrls.baseUrl + "v4/onetoone/list/hot?", param);
    }

    /**
     * The tag id is appended straight to the path and the reply goes through otoHotStatus with a
     * stamp.
     */
    public void loadOtoAnchorTagList(int page, int num, String clanid) { //在线特色
        if (otoHotStatus == null) {
            otoHotStatus = new OtoHotStatus();
        }
        otoHotStatus.hashCode = requestHash;
        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        requestList(ApiUrls.baseUrl + "v4/onetoone/list/anchor-tag/" + clanid, param);

    }

    /**
     * Filter presets for loadOneToOneFiltered: this one sends fav=1, and the ones below send only
     * a score of 0, 3, 4 or 5.
     */
    public void loadOneToOneList(int page, int num) { //在线
        loadOneToOneFiltered(page, num, "1", "");
    }

    public void loadAllOneToOne(int page, int num) {//在线 全部
        loadOneToOneFiltered(page, num, "", "0");
    }

    public void loadOneToOneScore3(int page, int num) {//在线 3星
        loadOneToOneFiltered(page, num, "", "3");
    }

    public void loadOneToOneScore4(int page, int num) {//在线 4星
        loadOneToOneFiltered(page, num, "", "4");
    }

    public void loadOneToOneScore5(int page, int num) {//在线 5星
        loadOneToOneFiltered(page, num, "", "5");
    }

    /**
     * Uses onetoone_list with par1=follow but delivers through eduStatus, without a hash stamp.
     */
    public void loadOneToOneFollow(int page, int num) { //一对一 关注
        if (eduStatus == null) {
            eduStatus = new EduListStatus();
        }

        ApiRequestParam param = new ApiRequestParam();
        param.add("par1", "follow");
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        requestList(ApiUrls.baseUrl + "v4/onetoone_list?", param);
    }



    /**
     * Creates searchHotListStatus; the query is the same page and num request the chat-group loads
     * send.
     */
    public void loadSearchHotList(int page, int num) { //搜索  热门
        if (searchHotListStatus == null) {
            searchHotListStatus = new SearchHotListStatus();
        }
        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        requestList(ApiUrls.baseUrl + "v4/chatGroup/list?", param);
    }

    /**
     * The voice-tag path with the result on hotLiveStatus and no tag recorded; loadVoiceTagList
     * sends the same request but records the tag on tagListStatus.
     */
    public void loadVoiceTagLiveList(int page, int num, String clanid) { //音频特色列表
        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }
        hotLiveStatus.hashCode = requestHash;
        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        requestList(ApiUrls.baseUrl + "v4/live/list/voice-tag/" + clanid + "?", param);
    }

    /**
     * Records clanid in tagListStatus.tag but does not stamp requestHash.
     */
    public void loadVoiceTagList(int page, int num, String clanid) { //音频特色列表
        if (tagListStatus == null) {
            tagListStatus = new TagListStatus();
        }
        tagListStatus.tag = clanid;
        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        requestList(ApiUrls.baseUrl + "v4/live/list/voice-tag/" + clanid + "?", param);
    }

    /**
     * Same request as loadMingjiaTagList, delivered through hotLiveStatus with a stamp instead of
     * through tagListStatus.
     */
    public void loadAnchorTagList(int page, int num, String clanid) { //名家特色列表
        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }
        hotLiveStatus.hashCode = requestHash;
        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        param.add("is_mingjia", "1");
        requestList(ApiUrls.baseUrl + "v4/live/list/anchor-tag/" + clanid + "?", param);

    }

    public void loadChatGroupList(int page, int num) { //热门
        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }
        hotLiveStatus.hashCode = requestHash;

        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        requestList(ApiUrls.baseUrl + "v4/chatGroup/list?", param);
    }

    /**
     * clanid is sent as a query parameter here, not in the path.
     */
    public void loadClanList(int page, int num, String clanid) { //公会
        if (clanListStatus == null) {
            clanListStatus = new ClanListStatus();
        }
        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        param.add("clanid", clanid);
        requestList(ApiUrls.baseUrl + "v4/live/list/clan?", param);
    }

    /**
     * No parameters are sent, and the reply is handled by CateListCallback, so categories reach
     * only specTagList. specTagList must exist before the reply arrives, which this method
     * ensures.
     */
    public void loadCategoryList() {//分类列表
        if (specTagList == null) {
            specTagList = new SpecTagLiveListData();
        }

        HttpClientUtil.getInstance(app).request(ApiUrls.baseUrl + "v4/live/catelist?", null, new CateListCallback(this));
    }

    /**
     * nearby_gender goes into the path, and coordinates are sent only when non-empty.
     * NearbyListCallback then posts only nearLiveStatus, which this method has just created.
     */
    public void loadNearbyList(int page, int num, String nearby_gender, String gps_latitude, String gps_longitude) { //附近
        if (nearLiveStatus == null) {
            nearLiveStatus = new NearLiveStatus();
        }
        RequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(gps_latitude)) {
            param.add("lat", gps_latitude);
        }
        if (!StringUtil.isEmptyOrNull(gps_longitude)) {
            param.add("lng", gps_longitude);
        }

        HttpClientUtil.getInstance(app).request(ApiUrls.baseUrl + "v4/live/list/nearby/" + nearby_gender + "?", param, new NearbyListCallback(this));
    }

    /**
     * datatype=game selects the game data, and GameShowListCallback flattens the categories with
     * head rows before posting.
     */
    public void loadGameShowList(int page, int num) { //游戏秀
        if (gameShowListStatus == null) {
            gameShowListStatus = new GameShowListStatus();
        }
        RequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        param.add("datatype", "game");
        HttpClientUtil.getInstance(app).request(ApiUrls.baseUrl + "v4/show_list_cate?", param, new GameShowListCallback(this));
    }

    /**
     * Same nearby path as loadNearbyList but without coordinates, and it goes through requestList,
     * so the reply reaches every created status.
     */
    public void loadCityLiveList(int page, int num, String nearby_gender) { //同城
        if (cityLiveStatus == null) {
            cityLiveStatus = new CityLiveStatus();
        }
        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));

        requestList(ApiUrls.baseUrl + "v4/live/list/nearby/" + nearby_gender + "?", param);
    }

    /**
     * Page and size are fixed at 0 and 10; loadSimpleLiveList sends the identical request.
     */
    public void loadSpecLiveList() { // 精选
        if (specLiveStatus == null) {
            specLiveStatus = new SpecLiveStatus();
        }
        specLiveStatus.hashCode = requestHash;

        ApiRequestParam param = new ApiRequestParam();
        param.add("page", "0");
        param.add("num", "10");
        requestList(ApiUrls.baseUrl + "v4/chatGroup/list?", param);

    }

    public void loadSimpleLiveList() { // 简单列表
        if (simpleLiveStatus == null) {
            simpleLiveStatus = new SimpleLiveStatus();
        }
        simpleLiveStatus.hashCode = requestHash;

        ApiRequestParam param = new ApiRequestParam();
        param.add("page", "0");
        param.add("num", "10");
        requestList(ApiUrls.baseUrl + "v4/chatGroup/list?", param);

    }

    /**
     * Fixed first page of 10 from the one-to-one hot endpoint.
     */
    public void loadSimpleOtoHotList() { // 一对一热门简单列表
        if (simpleOtoStatus == null) {
            simpleOtoStatus = new SimpleOtoStatus();
        }
        simpleOtoStatus.hashCode = requestHash;

        ApiRequestParam param = new ApiRequestParam();
        param.add("page", "0");
        param.add("num", "10");
        requestList(ApiUrls.baseUrl + "v4/onetoone/list/hot?", param);

    }

    /**
     * Page through the one-to-one new endpoint into otoNewStatus, stamped with requestHash.
     */
    public void loadOtoNewList(int page,int num) {
        if (otoNewStatus == null) {
            otoNewStatus = new OtoNewStatus();
        }
        otoNewStatus.hashCode = requestHash;

        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));

        requestList(ApiUrls.baseUrl + "v4/onetoone/list/new?", param);
    }

    /**
     * Unlike loadEduSearch, this uses the live search endpoint without a type parameter.
     */
    public void loadLiveSearch(int page, int num, String condition) { // 搜索
        if (hotLiveStatus == null) {
            hotLiveStatus = new HotLiveStatus();
        }
        hotLiveStatus.hashCode = requestHash;
        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        param.add("condition", condition);
        requestList(ApiUrls.baseUrl + "v4/live/list/search?", param);
    }

    /**
     * groupid is stored on the event and also sent as a parameter, so subscribers can match the
     * list to the group they asked for.
     */
    public void loadGroupLiveList(int page, int num,String groupid) {
        if (groupLiveListEvent==null){
            groupLiveListEvent=new GroupLiveListEvent();
        }
        groupLiveListEvent.groupid=groupid;
        groupLiveListEvent.hashCode=requestHash;
        ApiRequestParam param = new ApiRequestParam();
        param.add("groupid", groupid);
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));

        requestList(ApiUrls.baseUrl + "v4/live/list/chatGroup?", param);
    }


    /**
     * Number of complete pages in size plus offset; integer division drops a partial page.
     * Example: 25 items, offset 0, pageSize 10 gives 2; the same list with offset 5 gives 3. A
     * null or empty list returns 0 even when offset is positive. pageSize 0 throws
     * ArithmeticException once the list is non-empty.
     */
    public static int pageCountWithOffset(ArrayList<LiveItem> liveItems, int pageSize, int offset) {
        if (ListUtil.isEmptyOrNull(liveItems)) {
            return 0;
        }
        int count = (liveItems.size() + offset) / pageSize;
        return count;
    }

    /**
     * Shorthand with offset 0; example: 30 items and pageSize 10 give 3.
     */
    public static int pageCount(ArrayList<LiveItem> liveItems, int pageSize) {
        return pageCountWithOffset(liveItems, pageSize, 0);
    }


    /**
     * True when size plus offset is an exact multiple of pageSize. Example: 20 items with
     * pageSize 10 gives true, 25 gives false, and 9 items with offset 1 gives true. A null or
     * empty list is always false. pageSize 0 throws ArithmeticException on a non-empty list.
     */
    public static boolean isFullPageWithOffset(ArrayList<LiveItem> liveItems, int pageSize, int offset) {
        if (ListUtil.isEmptyOrNull(liveItems)) {
            return false;
        }
        int yushu = (liveItems.size() + offset) % pageSize;

        return yushu == 0;
    }

    /**
     * Shorthand with offset 0; example: 30 items and pageSize 10 give true, 31 give false.
     */
    public static boolean isFullPage(ArrayList<LiveItem> liveItems, int pageSize) {
        return isFullPageWithOffset(liveItems, pageSize, 0);
    }


    /**
     * Has an empty body and does nothing for any arguments.
     */
    public static void onLiveItemEmpty(Activity activity, LiveItem item) {

    }

    /**
     * Chooses among three cases in order: an audio item enters through RoomHelper, a living item
     * opens WatchLiveActivity, and anything else opens the anchor's profile. The audio branch is
     * checked first, so an audio item never reaches the own-account check.
     */
    public static void enterLiveRoom(Activity activity, LiveItem item) {
        if (item.isAudioItem()) {
            Intent intent = new Intent();
            intent.putExtra("ROOMNUMBER", item.anchor.haoma);
            intent.putExtra("THISCOVER", item.anchor.live_banner);
            intent.putExtra("ROOMQUICKSKIP", false);
            intent.putExtra("VIEWERSOURCE", item.viewer_source);
            // The activity is cast to BaseActivity here and in enterRoom, so this branch throws
            // ClassCastException for any other Activity.
            if (roomHelper == null) {
                roomHelper = new RoomHelper((BaseActivity) activity);
            }

            // The room intent carries the room number and cover, and this second intent carries
            // only the anchor's user id.
            Intent anthorintent = new Intent();
            anthorintent.putExtra("USERID", item.anchor.id);

            roomHelper.enterRoom((BaseActivity) activity, item.anchor.haoma, anthorintent, intent);

        } else if (item.isLiving()) {
            // Compares the item's user number with the logged-in user's cached number. A match
            // shows a toast and returns without opening a room.
            if (item.getUser().haoma.equals(UserCache.getInstance().getCache().usernumber)) {
                Toast.makeText(activity, activity.getString(R.string.live_self_account_tip_1), Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent();
            intent.putExtra("ROOMNUMBER", item.anchor.haoma);
            intent.putExtra("THISCOVER", item.anchor.live_banner);
            intent.putExtra("ROOMQUICKSKIP", false);
            intent.putExtra("VIEWERSOURCE", item.viewer_source);
            WatchLiveActivity.start(activity, intent);
        } else {
            openUserInfo(activity, item.anchor);
        }
    }

    /**
     * Passes the item's group id, name, avatar and player straight to GroupChatHelper.
     */
    public static void joinGroupLive(Activity activity, LiveItem item) {
        GroupChatHelper.openGroupChat(activity,item.groupid,item.name,item.avatar,item.player);
    }

    /**
     * The profile screen is reached by its route key, with the user id and live banner as extras.
     */
    public static void openUserInfo(Activity activity, User user) {
        Intent intent = new Intent();
        intent.putExtra("USERID", user.id);
        intent.putExtra("THISCOVER", user.live_banner);
        ActivityRouter.getRoute("USERINFOACTIVITY").start(activity, intent);
    }

    /**
     * Affects only loads started after this call; statuses already stamped keep their old value
     * until their next stamping load.
     */
    public void setRequestHash(int requestHash) {
        this.requestHash = requestHash;
    }

    /**
     * A null or empty fav or score is left out of the query. Example: loadOneToOneList gives page,
     * num and fav=1; loadOneToOneScore3 gives page, num and score=3.
     */
    private void loadOneToOneFiltered(int page, int num, String fav, String score) {
        if (otoListStatus == null) {
            otoListStatus = new OtoListStatus();
        }
        ApiRequestParam param = new ApiRequestParam();
        param.add("page", String.valueOf(page));
        param.add("num", String.valueOf(num));
        if (!StringUtil.isEmptyOrNull(fav)) {
            param.add("fav", fav);
        }
        if (!StringUtil.isEmptyOrNull(score)) {
            param.add("score", score);
        }
        requestList(ApiUrls.baseUrl + "v4/live/list/onetoone?", param);
    }

    /**
     * The answer to a list request: a 200 list goes to every status created so far.
     */
    static class LiveListCallback extends HttpCallback {
        /**
         * Holds the loader so the response can reach its parse and dispatch methods.
         */
        private final LiveListLoader loader;

        LiveListCallback(LiveListLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onSuccess(CallMessage message, String result) {
            // The base class runs first, and the list is parsed afterwards.
            super.onSuccess(message, result);
            ArrayList<LiveItem> list = loader.parseLiveList(message, result);
            // A null list from a non-200 code or a parse failure sends no event.
            if (list != null) {
                loader.dispatchLiveList(list);
            }
        }
    }

    /**
     * The answer to the nearby list: a 200 list goes to the nearby status only.
     */
    static class NearbyListCallback extends HttpCallback {
        private final LiveListLoader loader;

        NearbyListCallback(LiveListLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onSuccess(CallMessage message, String result) {
            super.onSuccess(message, result);
            ArrayList<LiveItem> list = loader.parseLiveList(message, result);
            if (list != null) {
                // nearLiveStatus is non-null here because loadNearbyList creates it before sending
                // the request that leads to this callback.
                loader.nearLiveStatus.livelist = list;
                EventBus.getDefault().post(loader.nearLiveStatus);
            }
        }
    }

    /**
     * The answer to the game-show list: the flattened categories go to the game-show status.
     */
    static class GameShowListCallback extends HttpCallback {
        private final LiveListLoader loader;

        GameShowListCallback(LiveListLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onSuccess(CallMessage message, String result) {
            super.onSuccess(message, result);
            ArrayList<LiveItem> list = loader.parseGameShowList(message, result);
            if (list != null) {
                // gameShowListStatus was created by loadGameShowList before its request was sent.
                loader.gameShowListStatus.livelist = list;
                EventBus.getDefault().post(loader.gameShowListStatus);
            }
        }
    }

    /**
     * The answer to the category list: a 200 list of categories goes to specTagList.
     */
    static class CateListCallback extends HttpCallback {
        private final LiveListLoader loader;

        CateListCallback(LiveListLoader loader) {
            this.loader = loader;
        }

        @Override
        public void onSuccess(CallMessage message, String result) {
            super.onSuccess(message, result);
            try {
                // A non-200 code posts nothing, and any parse exception is reported through
                // HttpClientUtil with the raw result.
                TagListResponse response = new Gson().fromJson(result, TagListResponse.class);
                if (response.getApi_code().equals("200")) {
                    loader.specTagList.tags = response.data;
                    EventBus.getDefault().post(loader.specTagList);
                }
            } catch (Exception e) {
                HttpClientUtil.getInstance(loader.app).reportParseError(message, result);
            }
        }
    }
}
