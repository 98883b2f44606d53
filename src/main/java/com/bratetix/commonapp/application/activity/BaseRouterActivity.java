/*
 * Base for routed screens: it tracks whether the screen is alive, calls onReturnRefresh on every
 * restart and shows long toasts.
 */
package com.bratetix.commonapp.application.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.bratetix.commonbase.activity.base.BaseActivity;

/**
 * A screen that the app's router opens.
 */
public abstract class BaseRouterActivity extends BaseActivity {

    /** True from onCreate until onDestroy: results that arrive later are dropped. */
    protected boolean isActive;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so anything that runs inside it already sees the screen as
        // active.
        isActive = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onRestart runs only after onStop, so the first start never calls this.
        onReturnRefresh();
    }

    /** The screen shows again after another one covered it. */
    protected void onReturnRefresh() {
    }

    @Override
    protected void onDestroy() {
        isActive = false;
        super.onDestroy();
    }

    public void showWarning(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }
}
