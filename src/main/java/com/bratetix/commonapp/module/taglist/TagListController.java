/*
 * Builds tag-list requests for several screens and sends them through HttpClientUtil. Each answer
 * becomes an EventBus post of the status object that asked for it. Each load method creates its
 * status lazily, may stamp it with the value last given to setTagHashCode, and adds its own query
 * parameters before handing status, parameters and URL to requestTags. RequestTagsCallback carries
 * that status back, and distributeTags finds the matching field by identity, stores the list on it
 * and posts it. submitPostTags takes its own path: it joins tag ids, posts them, and
 * SubmitPostCallback fills the one shared AddQuanZiResult and reports through the activity given
 * on the latest submit.
 */
package com.bratetix.commonapp.module.taglist;

import android.app.Application;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.cache.show.ShowCateCache;
import com.bratetix.commonapp.module.quanzi.AddQuanZiResult;
import com.bratetix.commonapp.module.taglist.dynamictag.DynamicTagStatus;
import com.bratetix.commonapp.module.taglist.dynamictag.PublishTagStatus;
import com.bratetix.commonapp.module.taglist.gametag.GameShowTagStatus;
import com.bratetix.commonapp.module.taglist.hottag.HotTagStatus;
import com.bratetix.commonapp.module.taglist.rank.RankGiftsStatus;
import com.bratetix.commonapp.pojo.tag.TagItem;
import com.bratetix.commonapp.pojo.tag.TagListResponse;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.bratetix.commonapp.util.HttpClientUtil.ApiRequestParam;
import com.bratetix.commonbase.activity.base.BaseActivity;

import com.google.gson.Gson;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;
import lib.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Requests tag lists and posts each result through EventBus. Each loader creates its own status
 * lazily, and a response is posted only as the status of the loader that requested it.
 */
public class TagListController {
    /**
     * Set only by submitPostTags. SubmitPostCallback uses it for toasts and error screens, so a
     * submit answer reports to the activity of the most recent submit.
     */
    BaseActivity activity;
    /**
     * Passed to HttpClientUtil.getInstance on every request, and to ShowCateCache when hot tags
     * arrive.
     */
    Application application;
    /**
     * One status object per kind of list. Each must stay the same instance once created, because
     * distributeTags matches answers by reference. Replacing a field while its request is out
     * would leave that answer unmatched.
     */
    private HotTagStatus hotTagStatus;
    private DynamicTagStatus dynamicTagStatus;
    private GameShowTagStatus gameShowTagStatus;
    private RankGiftsStatus rankGiftsStatus;
    private PIdenTagStatus pIdenTagStatus;
    private PublishTagStatus publishTagStatus;
    private StartShowTagStatus startShowTagStatus;

    /**
     * Copied into the hash code of the hot and dynamic statuses when a request starts; it is never
     * sent to the server. It is zero until setTagHashCode is called.
     */
    private int tagHashCode;

    public TagListController(Application application) {
        this.application = application;
    }

    public void loadHotTags() {
        loadHotTagsByParent(null);
    }

    public void loadHotCateList() {
        if (hotTagStatus == null) {
            hotTagStatus = new HotTagStatus();
        }
        // Stamped on the shared status before sending. A later hot load restamps the same object,
        // so an earlier answer still in flight is posted with the newer value.
        hotTagStatus.hashCode = tagHashCode;
        // An empty parameter set: unlike loadHotTagsByParent, no parentid is sent.
        ApiRequestParam param = new ApiRequestParam();
        requestTags(hotTagStatus, param, ApiUrls.baseUrl + "v4/chatGroup/cateList?");
    }

    public void loadHotCateListByParent() {
        if (hotTagStatus == null) {
            hotTagStatus = new HotTagStatus();
        }
        hotTagStatus.hashCode = tagHashCode;
        ApiRequestParam param = new ApiRequestParam();
        param.add("parentid", "101");
        requestTags(hotTagStatus, param, ApiUrls.baseUrl + "v4/chatGroup/cateList?");
    }

    public void loadPIdenTags() {
        if (pIdenTagStatus == null) {
            pIdenTagStatus = new PIdenTagStatus();
        }
        // Null parameters, and the same endpoint as loadPublishTags; only the status the answer
        // lands on differs.
        ApiRequestParam param = null;
        requestTags(pIdenTagStatus, param, ApiUrls.baseUrl + "v4/chatGroup/getPhotoCate?");
    }

    public void loadPublishTags() {
        if (publishTagStatus == null) {
            publishTagStatus = new PublishTagStatus();
        }
        ApiRequestParam param = null;
        requestTags(publishTagStatus, param, ApiUrls.baseUrl + "v4/chatGroup/getPhotoCate?");
    }

    public void loadRankGifts() {
        if (rankGiftsStatus == null) {
            rankGiftsStatus = new RankGiftsStatus();
        }
        // Not stamped with tagHashCode, unlike the hot and dynamic loads.
        ApiRequestParam param = new ApiRequestParam();
        requestTags(rankGiftsStatus, param, ApiUrls.baseUrl + "v4/rankinglist/giftstarlist?");
    }

    public void loadStartShowPage() {
        if (startShowTagStatus == null) {
            startShowTagStatus = new StartShowTagStatus();
        }
        ApiRequestParam param = new ApiRequestParam();

        // Asks for page 0 with up to 100 entries under a fixed parent.
        param.add("page", "0");
        param.add("num", "100");
        param.add("parentid", "1076");

        requestTags(startShowTagStatus, param, ApiUrls.baseUrl + "v4/chatGroup/cateList?");

    }

    public void loadStartShowTags() {
        loadStartShowTagsByParent(null);
    }

    /**
     * Affects only hot and dynamic loads started after this call.
     */
    public void setTagHashCode(int h) {
        this.tagHashCode = h;
    }

    public void loadHotTagsByParent(String parentid) {
        if (hotTagStatus == null) {
            hotTagStatus = new HotTagStatus();
        }
        hotTagStatus.hashCode = tagHashCode;
        ApiRequestParam param = new ApiRequestParam();
        // Null or empty falls back to 101, so loadHotTags() and loadHotTagsByParent("") both send
        // parentid=101.
        parentid = StringUtil.isEmptyOrNull(parentid) ? "101" : parentid;
        param.add("parentid", parentid);
        requestTags(hotTagStatus, param, ApiUrls.baseUrl + "v4/chatGroup/cateList?");
    }

    public void loadStartShowTagsByParent(String parentid) {
        if (startShowTagStatus == null) {
            startShowTagStatus = new StartShowTagStatus();
        }
        // Without a parent the request goes to v4/live/tag/list with no parameters. With a parent
        // it goes to cateList with that parentid. Both answers land on startShowTagStatus.
        if (StringUtil.isEmptyOrNull(parentid)) {
            ApiRequestParam param = null;
            requestTags(startShowTagStatus, param, ApiUrls.baseUrl + "v4/live/tag/list?");
            return;
        }
        ApiRequestParam param = new ApiRequestParam();
        param.add("parentid", parentid);
        requestTags(startShowTagStatus, param, ApiUrls.baseUrl + "v4/chatGroup/cateList?");
    }

    public void loadYinxiangTags() {
        if (hotTagStatus == null) {
            hotTagStatus = new HotTagStatus();
        }
        // Shares the hot status, so this result replaces the hot list and is written to
        // ShowCateCache like any other hot answer.
        hotTagStatus.hashCode = tagHashCode;
        ApiRequestParam param = new ApiRequestParam();
        requestTags(hotTagStatus, param, ApiUrls.baseUrl + "v4/yinxiang/list?");
    }

    public void loadDynamicTags() {
        loadDynamicTagsByMode(0);
    }

    public void loadPublishTagsByGroup(String group) {
        if (publishTagStatus == null) {
            publishTagStatus = new PublishTagStatus();
        }
        ApiRequestParam param = new ApiRequestParam();
        param.add("groupid", group);
        requestTags(publishTagStatus, param, ApiUrls.baseUrl + "v4/chatGroup/getPhotoCate?");
    }

    public void loadDynamicTagsByClass(String clazz) {
        if (dynamicTagStatus == null) {
            dynamicTagStatus = new DynamicTagStatus();
        }
        ApiRequestParam param = new ApiRequestParam();
        // Sends is_rand=1 with the class id. Unlike the mode and group loads, this one does not
        // restamp the hash code, so the post carries whatever was stamped last.
        param.add("is_rand", "1");
        param.add("classid", clazz);
        requestTags(dynamicTagStatus, param, ApiUrls.baseUrl + "v4/chatGroup/getPhotoCate?");
    }

    public void loadDynamicTagsByMode(int mode_) {
        if (dynamicTagStatus == null) {
            dynamicTagStatus = new DynamicTagStatus();
        }
        dynamicTagStatus.hashCode = tagHashCode;
        // The mode is stored on the status, not sent, so it travels with the posted status rather
        // than with the request.
        dynamicTagStatus.dynamicContentMode = mode_;
        ApiRequestParam param = null;
        requestTags(dynamicTagStatus, param, ApiUrls.baseUrl + "v4/chatGroup/getPhotoCate?");
    }

    public void loadGameShowTags() {
        if (gameShowTagStatus == null) {
            gameShowTagStatus = new GameShowTagStatus();
        }
        ApiRequestParam param = new ApiRequestParam();
        param.add("parentid", "102");
        requestTags(gameShowTagStatus, param, ApiUrls.baseUrl + "v4/chatGroup/cateList?");
    }

    public void loadDynamicTagsByGroup(String id) {
        // A null or empty group sends nothing and posts nothing.
        if (StringUtil.isEmptyOrNull(id)) {
            return;
        }
        if (dynamicTagStatus == null) {
            dynamicTagStatus = new DynamicTagStatus();
        }
        dynamicTagStatus.hashCode = tagHashCode;
        ApiRequestParam param = new ApiRequestParam();
        param.add("groupid", id);
        requestTags(dynamicTagStatus, param, ApiUrls.baseUrl + "v4/chatGroup/getPhotoCate?");
    }

    /**
     * Created once and reused: each submit answer overwrites success and msg on the same object
     * before posting it.
     */
    AddQuanZiResult quanZiResult;

    public void submitPostTags(BaseActivity context, ArrayList<TagItem> tags) {
        this.activity = context;
        if (quanZiResult == null) {
            quanZiResult = new AddQuanZiResult();
        }
        RequestParam param = new ApiRequestParam();
        String postCateids = "";
        // Joins ids with commas and no trailing comma: ids 3, 7, 9 give "3,7,9" and one id gives
        // "3". Null or empty tags send an empty post_cateid.
        int size = tags != null ? tags.size() : 0;
        for (int i = 0; i < size; i++) {
            postCateids += tags.get(i).id + (i == (size - 1) ? "" : ",");
        }
        param.add("post_cateid", postCateids);
        // The answer goes to SubmitPostCallback, not through distributeTags.
        HttpClientUtil.getInstance(application).post(ApiUrls.baseUrl + "v4/join/post?", param, new SubmitPostCallback(this));
    }


    private void requestTags(Object status, ApiRequestParam param, String url) {
        // Each request gets its own callback holding its status, so overlapping requests of
        // different kinds reach their own statuses.
        HttpClientUtil.getInstance(application).post(url, param, new RequestTagsCallback(this, status));
    }

    /**
     * Only the status of the request answered receives the list. Only the hot status also writes it
     * to ShowCateCache.
     */
    private void distributeTags(Object status, ArrayList<TagItem> tags) {
        // The checks are separate ifs on identity, not else-if. Every status field holds an object
        // of a different class, so at most one branch matches.
        if (status == hotTagStatus) {
            hotTagStatus.tags = tags;
            // Only hot lists are cached, and that includes the cate-list and yinxiang results,
            // since they share this status.
            ShowCateCache.saveCateCache(application, tags);
            EventBus.getDefault().post(this.hotTagStatus);
        }
        if (status == dynamicTagStatus) {
            dynamicTagStatus.tags = tags;
            EventBus.getDefault().post(this.dynamicTagStatus);
        }
        if (status == gameShowTagStatus) {
            gameShowTagStatus.tags = tags;
            EventBus.getDefault().post(this.gameShowTagStatus);
        }
        if (status == rankGiftsStatus) {
            rankGiftsStatus.tags = tags;
            EventBus.getDefault().post(this.rankGiftsStatus);
        }
        if (status == pIdenTagStatus) {
            pIdenTagStatus.tags = tags;
            EventBus.getDefault().post(this.pIdenTagStatus);
        }
        if (status == publishTagStatus) {
            publishTagStatus.tags = tags;
            EventBus.getDefault().post(this.publishTagStatus);
        }
        if (status == startShowTagStatus) {
            startShowTagStatus.tags = tags;
            EventBus.getDefault().post(this.startShowTagStatus);
        }
    }

    /**
     * The answer to a tag request: a 200 list of tags goes to the status that asked for it.
     */
    static class RequestTagsCallback extends HttpCallback {
        private final TagListController controller;
        private final Object status;

        RequestTagsCallback(TagListController controller, Object status) {
            this.controller = controller;
            this.status = status;
        }

        @Override
        public void onSuccess(CallMessage message, String result) {
            super.onSuccess(message, result);
            try {
                TagListResponse response = new Gson().fromJson(result, TagListResponse.class);
                // Only api_code "200" distributes; any other code is dropped without a post. A
                // missing api_code throws on equals and, like malformed JSON, ends in
                // reportParseError.
                if (response.getApi_code().equals("200")) {
                    // response.data is passed as it is, so a 200 without data posts the status
                    // with null tags.
                    controller.distributeTags(status, response.data);
                }
            } catch (Exception e) {
                HttpClientUtil.getInstance(controller.application).reportParseError(message, result);
            }
        }
    }

    /**
     * The answer to submitPostTags: posted as the AddQuanZiResult; a refusal's message is shown.
     */
    static class SubmitPostCallback extends HttpCallback {
        private final TagListController controller;

        SubmitPostCallback(TagListController controller) {
            this.controller = controller;
        }

        @Override
        public void onSuccess(CallMessage message, String result) {
            super.onSuccess(message, result);
            // The shared result object; submitPostTags created it before this request was sent.
            AddQuanZiResult quanZiResult = controller.quanZiResult;
            try {
                TagListResponse response = new Gson().fromJson(result, TagListResponse.class);
                // Any code other than "200" counts as a refusal, and msg is kept either way.
                quanZiResult.success = response.getApi_code().equals("200");
                quanZiResult.msg = response.msg;
            } catch (Exception e) {
                HttpClientUtil.getInstance(controller.application).reportParseError(message, result);
                controller.activity.showParseException();
                // On a parse error nothing is posted, so AddQuanZiResult subscribers hear nothing
                // for this submit.
                return;
            }
            if (!quanZiResult.success) {
                controller.activity.showToastShort(quanZiResult.msg);
            }
            // Posted on success and on refusal alike, so subscribers must check success.
            EventBus.getDefault().post(quanZiResult);
        }

        @Override
        public void onFailure(CallMessage message, Throwable e) {
            super.onFailure(message, e);
            // On a network failure only the error screen is shown; nothing is posted.
            controller.activity.showNetException();
        }
    }
}
