/*
 * Event object wrapping the loaded tab list that BottomTagPresenter posts for the user page.
 */
package com.bratetix.commonapp.module.user.activity.userbottomtag;

import com.bratetix.commonapp.pojo.user.bottomtag.UserBottomItem;

import java.util.ArrayList;

/** Posted on EventBus when the tabs of the user page loaded. */
public class UserBottomData {
    public ArrayList<UserBottomItem> items;
}
