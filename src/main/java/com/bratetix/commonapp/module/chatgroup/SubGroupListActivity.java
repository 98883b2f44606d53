package com.bratetix.commonapp.module.chatgroup;

import com.bratetix.commonbase.activity.base.ExtrasActivity;

/**
 * A group's sub groups (data, GROUPID, whether sub groups may be applied for, the user's role,
 * whether the group is top-level).
 */
public class SubGroupListActivity extends ExtrasActivity {
}
