/*
 * Subclasses fill in the empty template hooks that onCreate calls. Each hook receives the saved
 * state, except the intent hook, which receives getIntent. Subclasses override onClick to handle
 * the views they register with this screen. The isForeground flag is set after super.onResume and
 * cleared before super.onPause. Every toast helper ends in showToastShort(String) with a short
 * duration.
 */
package com.bratetix.commonbase.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

/**
 * The app's screens: onCreate calls the template hooks in order (intent, layout, views, their
 * setup, data, listeners, after-create); the screen is the click listener of the views it wires.
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

    /** True between onResume and onPause. */
    protected boolean isForeground;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The hooks run after super.onCreate, so they see a created activity; setContentLayout has
        // to set the content before findViews looks up any view.
        super.onCreate(savedInstanceState);
        readIntentExtras(getIntent());
        setContentLayout(savedInstanceState);
        findViews(savedInstanceState);
        initViews(savedInstanceState);
        initData(savedInstanceState);
        bindListeners(savedInstanceState);
        afterOnCreate(savedInstanceState);
    }

    protected void readIntentExtras(Intent intent) {
    }

    protected void setContentLayout(Bundle savedInstanceState) {
    }

    protected void findViews(Bundle savedInstanceState) {
    }

    protected void initViews(Bundle savedInstanceState) {
    }

    protected void initData(Bundle savedInstanceState) {
    }

    protected void bindListeners(Bundle savedInstanceState) {
    }

    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause, so the flag is already false while the pause proceeds.
        isForeground = false;
        super.onPause();
    }

    public void showToastShort(int resId) {
        // Resolves the resource to text and reuses the String overload.
        showToastShort(getString(resId));
    }

    public void showToastShort(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showNetException() {
        showToastShort("Network error");
    }

    public void showParseException() {
        showToastShort("Data error");
    }
}
