/*
 * Calls the comment endpoints for a dynamic through HttpClientUtil. addComment reports its outcome
 * on EventBus, so any screen showing that dynamic can update, while loadComments hands its page
 * straight to the caller's listener. Both parse the reply as JSON first, and any text that does
 * not parse goes to reportParseError, after which nothing else happens.
 */
package com.bratetix.commonapp.module.dynamic.comments;

import android.app.Activity;
import android.app.Application;
import android.widget.Toast;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.dynamic.event.NotifyDynamicData;
import com.bratetix.commonapp.pojo.dynamic.CommentItem;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.bratetix.commonapp.util.HttpClientUtil.ApiRequestParam;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;

/**
 * Adds and lists the comments of a dynamic. An added comment is posted as AddCommentOK and as a
 * NotifyDynamicData with one more comment; a refused one shows the server's message.
 */
public class CommentRequester {

    /** Takes a page of comments. */
    public interface CommentListListener {
        void onComments(ArrayList<CommentItem> list);
    }

    private final Application app;

    public CommentRequester(Application app) {
        this.app = app;
    }

    /** Adds the comment; replyTo is the user answered (null: none). */
    public void addComment(final Activity activity, final String dynamicId, String content, String replyTo) {
        ApiRequestParam param = new ApiRequestParam();
        param.add("content", content);
        // When replying to no one, touserid is left out entirely rather than sent empty.
        if (replyTo != null) {
            param.add("touserid", replyTo);
        }
        HttpClientUtil.getInstance(app).request(ApiUrls.baseUrl + ApiUrls.commentAddPost + dynamicId, param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                super.onSuccess(message, result);
                JsonObject reply;
                try {
                    reply = JsonParser.parseString(result).getAsJsonObject();
                } catch (RuntimeException e) {
                    HttpClientUtil.getInstance(app).reportParseError(message, result);
                    return;
                }
                // The toast needs the activity, and a refused comment posts no events.
                if (!"200".equals(reply.get("api_code").getAsString())) {
                    Toast.makeText(activity, reply.get("msg").getAsString(), Toast.LENGTH_SHORT).show();
                    return;
                }
                // AddCommentOK goes out first, then a NotifyDynamicData with comment_num 1, a
                // delta of one. like_num stays 0, so the like count is untouched.
                AddCommentOK ok = new AddCommentOK();
                ok.dynamicid = dynamicId;
                EventBus.getDefault().post(ok);
                NotifyDynamicData notify = new NotifyDynamicData();
                notify.dynamicId = dynamicId;
                notify.comment_num = 1;
                EventBus.getDefault().post(notify);
            }
        });
    }

    /** A page (from 1) of the dynamic's comments of the type ("type_normal", "type_ming_shi"), newest first. */
    public void loadComments(String dynamicId, String type, int page, int num, final CommentListListener listener) {
        ApiRequestParam param = new ApiRequestParam();
        param.add("type", type);
        param.add("page", page + "");
        param.add("num", num + "");
        HttpClientUtil.getInstance(app).request(ApiUrls.baseUrl + ApiUrls.commentListPost + dynamicId, param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                super.onSuccess(message, result);
                ArrayList<CommentItem> list;
                try {
                    JsonObject reply = JsonParser.parseString(result).getAsJsonObject();
                    // A refusal returns here without calling the listener, as a parse failure
                    // does. The listener is called only for a 200 reply that parses.
                    if (!"200".equals(reply.get("api_code").getAsString())) {
                        return;
                    }
                    // The TypeToken keeps the element type, so Gson builds CommentItem objects. If
                    // data is absent or JSON null, Gson yields null and the listener receives
                    // null.
                    list = new Gson().fromJson(reply.get("data"), new TypeToken<ArrayList<CommentItem>>() {
                    }.getType());
                } catch (RuntimeException e) {
                    HttpClientUtil.getInstance(app).reportParseError(message, result);
                    return;
                }
                listener.onComments(list);
            }
        });
    }
}
