package com.bratetix.commonapp.module.dynamic;

import android.app.Application;

import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.pojo.dynamic.DynamicItem;
import com.bratetix.commonapp.pojo.dynamic.DynamicListResponse;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.okhttp.simple.RequestParam;

/**
 * Loads dynamics and posts each page as an AllDyanmicListStatus.
 */
public class DynamicRequest {

    final Application application;

    public DynamicRequest(Application application) {
        this.application = application;
    }

    /** The offset of the page after the items already loaded. */
    public static int getNextOffset(ArrayList<DynamicItem> list, int pageSize) {
        return list == null ? 0 : list.size();
    }

    /** A group's dynamics from offset, filtered by the photo tag cateid (empty for all). */
    public void requestGroupDynamics(int offset, int num, String cateid, String groupid) {
        RequestParam param = new HttpClientUtil.ApiRequestParam();
        param.add("groupid", groupid);
        param.add("cateid", cateid);
        param.add("offset", offset + "");
        param.add("num", num + "");
        HttpClientUtil.getInstance(application).request(ApiUrls.baseUrl + "v4/chatGroup/dynamicList?", param,
                new ListCallback(0));
    }

    class ListCallback extends HttpCallback {
        final AllDyanmicListStatus status = new AllDyanmicListStatus();

        ListCallback(int queryMode) {
            status.queryMode = queryMode;
        }

        @Override
        public void onFailure(CallMessage message, Throwable e) {
            super.onFailure(message, e);
            EventBus.getDefault().post(status);
        }

        @Override
        public void onSuccess(CallMessage message, String result) {
            super.onSuccess(message, result);
            try {
                DynamicListResponse response = new Gson().fromJson(result, DynamicListResponse.class);
                if (response.getApi_code().equals("200")) {
                    status.list = response.data;
                }
            } catch (Exception e) {
                HttpClientUtil.getInstance(application).reportParseError(message, result);
            }
            EventBus.getDefault().post(status);
        }
    }
}
