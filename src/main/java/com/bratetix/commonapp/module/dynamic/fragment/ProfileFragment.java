/*
 * Keeps DynamicFragment's setters and onPageShow, but replaces its view with fragment_profile and
 * its loading with showUser, so no request is ever sent. Each input that can change the display
 * calls showUser: the view being created, the user being set, and the dynamic count being set.
 * showUser returns early until the view exists.
 */
package com.bratetix.commonapp.module.dynamic.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratetix.commonapp.R;
import com.bratetix.commonapp.cache.user.UserCache;
import com.bratetix.commonapp.pojo.user.User;

/**
 * The user page's profile page: the user's introduction and dynamic count; on the own page, the
 * avatar and gender entries that ask the screen to change them.
 */
public class ProfileFragment extends DynamicFragment {

    private View view;
    private String dynamicCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Taps are passed on only when a listener has been set.
        view.findViewById(R.id.tv_profile_avatar).setOnClickListener(v -> {
            if (fragmentListener != null) {
                fragmentListener.onAvatarClick();
            }
        });
        view.findViewById(R.id.tv_profile_gender).setOnClickListener(v -> {
            if (fragmentListener != null) {
                fragmentListener.onGenderClick();
            }
        });
        showUser();
        return view;
    }

    @Override
    public void setUser(User user) {
        super.setUser(user);
        showUser();
    }

    /** The profile comes with the user; nothing to load. */
    @Override
    public void refreshData() {
        showUser();
    }

    public void setDynamicCount(String count) {
        dynamicCount = count;
        showUser();
    }

    private void showUser() {
        if (view == null) {
            return;
        }
        // The avatar and gender entries show only when the page's user id equals the signed-in
        // user's cached id, and a null userId hides them. A count not yet given shows as "0".
        boolean self = userId != null && userId.equals(UserCache.getInstance().getCache().userid);
        view.findViewById(R.id.tv_profile_avatar).setVisibility(self ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_profile_gender).setVisibility(self ? View.VISIBLE : View.GONE);
        ((TextView) view.findViewById(R.id.tv_profile_count)).setText(
                getContext().getString(R.string.profile_dynamic_count, dynamicCount == null ? "0" : dynamicCount));
        // Until a user is set, the summary keeps the text from the layout.
        if (user != null) {
            ((TextView) view.findViewById(R.id.tv_profile_summary)).setText(user.summary);
        }
    }
}
