/*
 * Shows one user's dynamics of the type that getType returns, as a vertical list of text rows
 * built in code. The owning screen sets the user id and the other fields through setters, then
 * calls onPageShow when the page becomes visible. The first call loads, and later calls do
 * nothing, so reloading takes refreshData. Each load asks for the first page only, redraws the
 * whole list and posts the user's total. Subclasses change only getType, or, like ProfileFragment,
 * replace the view and refreshData.
 */
package com.bratetix.commonapp.module.dynamic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.api.ApiUrls;
import com.bratetix.commonapp.module.dynamic.UserDyanmicListStatus;
import com.bratetix.commonapp.pojo.user.User;
import com.bratetix.commonapp.util.HttpClientUtil;
import com.bratetix.commonapp.util.HttpClientUtil.ApiRequestParam;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import lib.okhttp.simple.CallMessage;
import lib.okhttp.simple.HttpCallback;
import lib.pulllayout.PullLayout;

/**
 * A page of the user page: the user's dynamics of the page's type, loaded when the page first
 * shows and again on refresh. Each load posts UserDyanmicListStatus with the user's total.
 */
public class DynamicFragment extends Fragment {

    /**
     * Only the first PAGE_SIZE dynamics are shown; no later page is requested.
     */
    private static final int PAGE_SIZE = 20;

    private static class Dynamic {
        String id;
        String content;
    }

    private static class ListData {
        String totalnum;
        ArrayList<Dynamic> list;
    }

    /**
     * Private shapes that Gson fills from the reply. Only the fields read here are declared, and
     * any field missing from the reply stays null.
     */
    private static class Reply {
        String api_code;
        ListData data;
    }

    protected PullLayout pullLayout;
    protected String userId;
    protected com.google.android.material.appbar.AppBarLayout appBarLayout;
    protected boolean defaultSelected;
    protected boolean needLiveEntry;
    protected FragmentListener fragmentListener;
    protected User user;
    protected LinearLayout listLayout;
    /**
     * Set when a load starts, not when it succeeds, so a failed first load is retried only by
     * refreshData.
     */
    private boolean loaded;

    public void setPullLayout(PullLayout pullLayout) {
        this.pullLayout = pullLayout;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAppBarLayout(com.google.android.material.appbar.AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    public void setDefaultSelected(boolean defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public void setNeedLiveEntry(boolean needLiveEntry) {
        this.needLiveEntry = needLiveEntry;
    }

    public void setFragmentListener(FragmentListener fragmentListener) {
        this.fragmentListener = fragmentListener;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /** The dynamic type this page lists. */
    protected String getType() {
        return "normal";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        listLayout = new LinearLayout(inflater.getContext());
        listLayout.setOrientation(LinearLayout.VERTICAL);
        return listLayout;
    }

    /** The page came into view: its first showing loads it. */
    public void onPageShow() {
        if (!loaded) {
            refreshData();
        }
    }

    /** Loads the first page of the dynamics again. */
    public void refreshData() {
        // With no activity the fragment is detached and there is no context for the request, so
        // nothing is sent and loaded stays false.
        if (getActivity() == null) {
            return;
        }
        loaded = true;
        ApiRequestParam param = new ApiRequestParam();
        param.add("userid", userId);
        param.add("type", getType());
        param.add("page", "1");
        param.add("num", String.valueOf(PAGE_SIZE));
        HttpClientUtil.getInstance(getActivity()).request(ApiUrls.baseUrl + "users/dynamic/list?", param, new HttpCallback() {
            @Override
            public void onSuccess(CallMessage message, String result) {
                super.onSuccess(message, result);
                Reply reply;
                try {
                    reply = new Gson().fromJson(result, Reply.class);
                } catch (RuntimeException e) {
                    HttpClientUtil.getInstance(getActivity()).reportParseError(message, result);
                    return;
                }
                // A refusal, or a reply without data, leaves both the list and the total as they
                // were.
                if (!"200".equals(reply.api_code) || reply.data == null) {
                    return;
                }
                // listLayout comes from onCreateView, so the view must exist by the time a reply
                // arrives.
                showList(reply.data.list);
                UserDyanmicListStatus status = new UserDyanmicListStatus();
                status.userid = userId;
                // The total is the server's own text, e.g. "57", even though at most 20 rows show.
                status.dynamic_totalnum = reply.data.totalnum;
                EventBus.getDefault().post(status);
            }
        });
    }

    private void showList(ArrayList<Dynamic> list) {
        // Old rows are cleared first, so each load replaces the list rather than appending to it.
        listLayout.removeAllViews();
        // A null list and an empty list both show a single dynamic_empty line.
        if (list == null || list.isEmpty()) {
            TextView empty = new TextView(getActivity());
            empty.setText(R.string.dynamic_empty);
            listLayout.addView(empty);
            return;
        }
        for (Dynamic dynamic : list) {
            TextView item = new TextView(getActivity());
            item.setText(dynamic.content);
            listLayout.addView(item);
        }
    }
}
