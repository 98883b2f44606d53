/*
 * A plain holder with one public list of User and no behaviour of its own.
 */
package com.bratetix.commonapp.module.rank.data;

import com.bratetix.commonapp.pojo.user.User;

import java.util.ArrayList;

/** Posted on EventBus when an anchor's contribution rank loaded: the top givers first. */
public class ZhuBoTotalContribution {
    public ArrayList<User> list;
}
