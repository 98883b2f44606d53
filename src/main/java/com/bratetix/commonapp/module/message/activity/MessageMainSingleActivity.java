package com.bratetix.commonapp.module.message.activity;

import com.bratetix.commonbase.activity.base.ExtrasActivity;

/**
 * The message list.
 */
public class MessageMainSingleActivity extends ExtrasActivity {
}
