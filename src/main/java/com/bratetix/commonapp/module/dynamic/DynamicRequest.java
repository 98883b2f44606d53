/*
 * Sends requests about dynamics through HttpClientUtil and turns each reply into an EventBus event
 * instead of returning it. Calls about a single dynamic go through send. send parses the reply as
 * JSON and, when given an activity, turns a refusal into a toast before a DataHandler builds the
 * event. Page loads go through ListCallback, which posts an AllDyanmicListStatus whose list stays
 * null unless a 200 reply was read. Call setHashCode before checkLike, like or unlike so their
 * events carry the asker's tag, because each call captures the value when it starts.
 */
package com.bratetix.commonapp.module.dynamic;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.dynamic.event.NotifyDynamicData;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.pojo.dynamic.DynamicListResponse;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;

/**
 * Requests about dynamics; each answer is posted on EventBus as its event (a page of dynamics as
 * an AllDyanmicListStatus).
 */
public class DynamicRequest {

    /** Takes a successful answer's data. */
    private interface DataHandler {
        void onData(JsonObject reply);
    }

    final Application application;
    /** The asking screen's hashCode, carried by the like state events. */
    private int hashCode;

    public DynamicRequest(Application application) {
        this.application = application;
    }

    public void setHashCode(int hashCode) {
        this.hashCode = hashCode;
    }

    /** The dynamic's detail as a DynamicDetailData; its dynamic is null when the server has none. */
    public void requestDetail(Activity activity, final String dynamicId) {
        // Passes no activity, so a refusal reaches the handler instead of a toast, and the handler
        // checks the code itself.
        send(null, ApiUrls.postDetail + dynamicId, new HttpClientUtil.ApiRequestParam(), new DataHandler() {
            @Override
            public void onData(JsonObject reply) {
                DynamicDetailData data = new DynamicDetailData();
                data.dynamicid = dynamicId;
                if ("200".equals(reply.get("api_code").getAsString())) {
                    data.dynamic = new Gson().fromJson(reply.get("data"), DynamicItem.class);
                }
                // Posted for every reply that parses, so the asker hears back for its id either
                // way.
                EventBus.getDefault().post(data);
            }
        });
    }

    /** Whether the signed-in user likes the dynamic, as a CheckLikeData. */
    public void checkLike(final String dynamicId) {
        // Captures the tag now, so a later setHashCode does not retag an answer still in flight.
        final int asker = hashCode;
        send(null, ApiUrls.postIsStar + dynamicId, new HttpClientUtil.ApiRequestParam(), new DataHandler() {
            @Override
            public void onData(JsonObject reply) {
                // Without an activity the handler also sees refusals, so it checks the code itself
                // and posts nothing for them.
                if ("200".equals(reply.get("api_code").getAsString())) {
                    // An is_star of "1" means liked; any other value posts false.
                    postLike(asker, dynamicId, "1".equals(reply.getAsJsonObject("data").get("is_star").getAsString()));
                }
            }
        });
    }

    public void like(Activity activity, String dynamicId) {
        changeLike(activity, dynamicId, true);
    }

    public void unlike(Activity activity, String dynamicId) {
        changeLike(activity, dynamicId, false);
    }

    /** Reports the dynamic for the reason; the user is told it went through. */
    public void report(final Activity activity, String dynamicId, String reason) {
        HttpClientUtil.ApiRequestParam param = new HttpClientUtil.ApiRequestParam();
        param.add("reason", reason);
        send(activity, ApiUrls.reportPost + dynamicId, param, new DataHandler() {
            @Override
            public void onData(JsonObject reply) {
                // Reached only on a 200 reply, since an activity is passed; a refusal shows the
                // server's message instead.
                Toast.makeText(activity, R.string.video_report_done, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** A like or unlike that went through changes the like state and the dynamic's like count. */
    private void changeLike(Activity activity, final String dynamicId, final boolean like) {
        // Captured up front for the same reason as in checkLike.
        final int asker = hashCode;
        // Picks postStar or postUnstar by like and appends the id to the path.
        send(activity, (like ? ApiUrls.postStar : ApiUrls.postUnstar) + dynamicId, new HttpClientUtil.ApiRequestParam(), new DataHandler() {
            @Override
            public void onData(JsonObject reply) {
                // The like state goes out first, tagged for the asker, then the count change as a
                // NotifyDynamicData.
                postLike(asker, dynamicId, like);
                NotifyDynamicData notify = new NotifyDynamicData();
                notify.dynamicId = dynamicId;
                // A delta, not a total: +1 after a like, -1 after an unlike. comment_num stays 0,
                // so the comment count is left unchanged.
                notify.like_num = like ? 1 : -1;
                notify.islike = like ? "1" : "0";
                EventBus.getDefault().post(notify);
            }
        });
    }

    private static void postLike(int asker, String dynamicId, boolean like) {
        CheckLikeData data = new CheckLikeData();
        data.hashCode = asker;
        data.dynamicid = dynamicId;
        data.islike = like;
        EventBus.getDefault().post(data);
    }

    /**
     * Sends the request. With an activity only a "200" answer reaches the handler and a refusal
     * shows the server's message; without one, every answer that reads reaches it.
     */
    private void send(final Activity activity, String path, HttpClientUtil.ApiRequestParam param, final DataHandler handler) {
        HttpClientUtil.getInstance(application).request(ApiUrls.baseUrl + path, param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                super.onSuccess(message, result);
                JsonObject reply;
                try {
                    // Text that is not a JSON object is reported and dropped, and the handler is
                    // not called.
                    reply = JsonParser.parseString(result).getAsJsonObject();
                } catch (RuntimeException e) {
                    HttpClientUtil.getInstance(application).reportParseError(message, result);
                    return;
                }
                // A null activity leaves refusals to the handler. With an activity, a code other
                // than "200", e.g. "500", shows msg and stops here.
                if (activity != null && !"200".equals(reply.get("api_code").getAsString())) {
                    Toast.makeText(activity, reply.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                handler.onData(reply);
            }
        });
    }

    /** The offset of the page after the items already loaded. */
    public static int getNextOffset(ArrayList<DynamicItem> list, int pageSize) {
        // E.g. with 27 items already loaded the next offset is 27; with no list yet it is 0, the
        // first page.
        return list == null ? 0 : list.size();
    }

    /** A group's dynamics from offset, filtered by the photo tag cateid (empty for all). */
    public void requestGroupDynamics(int offset, int num, String cateid, String groupid) {
        // The offset and the count are sent as text.
        RequestParam param = new HttpClientUtil.ApiRequestParam();
        param.add("groupid", groupid);
        param.add("cateid", cateid);
        param.add("offset", offset + "");
        param.add("num", num + "");
        HttpClientUtil.getInstance(application).request(ApiUrls.baseUrl + "v4/chatGroup/dynamicList?", param,
                new ListCallback(0));
    }

    /**
     * Each request gets its own instance and its own status, which is posted from both onFailure
     * and onSuccess.
     */
    class ListCallback extends HttpCallback {
        final AllDyanmicListStatus status = new AllDyanmicListStatus();

        ListCallback(int queryMode) {
            status.queryMode = queryMode;
        }

        @Override
        public void onFailure(CallMessage message, Throwable e) {
            super.onFailure(message, e);
            // list is still null here, which marks the load as failed.
            EventBus.getDefault().post(status);
        }

        @Override
        public void onSuccess(CallMessage message, String result) {
            super.onSuccess(message, result);
            try {
                DynamicListResponse response = new Gson().fromJson(result, DynamicListResponse.class);
                // A refusal leaves list null; a reply that Gson cannot read is reported and also
                // leaves it null.
                if (response.getApi_code().equals("200")) {
                    status.list = response.data;
                }
            } catch (Exception e) {
                HttpClientUtil.getInstance(application).reportParseError(message, result);
            }
            // Posted after the try, so every reply, good or bad, produces the event.
            EventBus.getDefault().post(status);
        }
    }
}
