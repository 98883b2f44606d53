package com.bratetix.commonapp.application.activity;

import com.bratetix.commonbase.activity.base.BaseActivity;

/**
 * A screen that the app's router opens.
 */
public abstract class BaseRouterActivity extends BaseActivity {
}
