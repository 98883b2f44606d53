package com.bratetix.commonapp.module.sign;

import com.bratetix.commonbase.activity.base.ExtrasActivity;

/**
 * A group's sign-in rank (GROUPID, whether the user signed today).
 */
public class RankSignActivity extends ExtrasActivity {
}
