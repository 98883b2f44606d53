package com.bratetix.commonapp.module.chatgroup;

import com.bratetix.commonbase.activity.base.ExtrasActivity;

/**
 * A group's notice (the group's data).
 */
public class GroupNoticeShowActivity extends ExtrasActivity {
}
