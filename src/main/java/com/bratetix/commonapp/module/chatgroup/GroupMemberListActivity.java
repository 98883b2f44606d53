package com.bratetix.commonapp.module.chatgroup;

import com.bratetix.commonbase.activity.base.ExtrasActivity;

/**
 * A group's members (GROUPID, its owner, whether joining needs an application).
 */
public class GroupMemberListActivity extends ExtrasActivity {
}
