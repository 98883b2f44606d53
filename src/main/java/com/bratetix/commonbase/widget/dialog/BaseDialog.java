/*
 * Removes the title in onCreate before any content is set, then runs the hooks in a fixed order;
 * only onSetContentView has to be implemented. getActivity unwraps ContextWrapper layers to find
 * the hosting Activity, and initWindow sizes the window as fractions of the display.
 */
package com.bratetix.commonbase.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * The app's dialogs: onCreate calls the hooks in order (content view, views, their setup,
 * listeners, after-create); the dialog is the click listener of the views it wires.
 */
public abstract class BaseDialog extends Dialog implements View.OnClickListener {

    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected BaseDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, so it runs ahead of
        // onSetContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        onSetContentView(savedInstanceState);
        onFindView(savedInstanceState);
        onInitViews(savedInstanceState);
        onSetListener(savedInstanceState);
        afterOnCreate(savedInstanceState);
    }

    protected abstract void onSetContentView(Bundle savedInstanceState);

    protected void onFindView(Bundle savedInstanceState) {
    }

    protected void onInitViews(Bundle savedInstanceState) {
    }

    protected void onSetListener(Bundle savedInstanceState) {
    }

    protected void afterOnCreate(Bundle savedInstanceState) {
    }

    @Override
    public void onClick(View v) {
    }

    /** The activity the dialog was made with (its context may be wrapped). */
    public Activity getActivity() {
        Context context = getContext();
        // Walks the base contexts: a ContextThemeWrapper around an Activity yields that Activity,
        // while an application context ends the walk at a context that is not a wrapper and
        // returns null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** Sizes the window as shares of the screen; a height share of 0 wraps the content. */
    protected void initWindow(float widthRatio, float heightRatio) {
        initWindow(widthRatio, heightRatio, Gravity.CENTER);
    }

    protected void initWindow(float widthRatio, float heightRatio, int gravity) {
        Window window = getWindow();
        // getWindow can return null, and then sizing is skipped.
        if (window == null) {
            return;
        }
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Example: a display 1080 pixels wide with widthRatio 0.8 gives 864; the cast truncates
        // toward zero.
        lp.width = (int) (dm.widthPixels * widthRatio);
        // Any height ratio of 0 or less wraps the content; e.g. 0.5 on a display 2000 pixels high
        // gives 1000.
        lp.height = heightRatio > 0 ? (int) (dm.heightPixels * heightRatio) : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = gravity;
        // The changed params take effect only once they are passed back through setAttributes.
        window.setAttributes(lp);
    }
}
