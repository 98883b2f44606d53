/*
 * Runnable that shows a short toast with the text of string resource resId, using the application
 * context.
 */
package com.bratetix.commonapp.module.home;

import android.util.Log;

import com.bratetix.commonbase.util.ToastUtil;

class ShortToastTask implements Runnable {
    final BaseFlutterActivity activity;
    final int resId;

    ShortToastTask(BaseFlutterActivity activity, int i) {
        this.activity = activity;
        this.resId = i;
    }

    @Override
    public void run() {
        // Any exception, such as an unknown resource id, is logged under the BaseFlutterActivity
        // tag instead of reaching the thread that runs this task.
        try {
            ToastUtil.getInstance(activity.getApplication()).showShort(activity.getResources().getString(resId));
        } catch (Exception e) {
            Log.e("BaseFlutterActivity", "showToastShort: ", e);
        }
    }
}
