package com.bratetix.commonapp.module.chatgroup;

import com.bratetix.commonbase.activity.base.ExtrasActivity;

/**
 * Applying to join a group (GROUPID, the group's data).
 */
public class ApplyIntoGroupActivity extends ExtrasActivity {
}
