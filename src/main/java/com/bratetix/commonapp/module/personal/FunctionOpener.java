/*
 * Opens a FunctionItem's url in the screen routed as WEBACTIVITY, passing the url and the item's
 * name as the URL and TITLE extras.
 */
package com.bratetix.commonapp.module.personal;

import android.app.Activity;
import android.content.Intent;

import com.bratetix.commonapp.pojo.adv.AdvItem;
import com.bratetix.commonapp.pojo.personalfunction.FunctionItem;
import com.bratetix.commonapp.router.activity.ActivityRouter;

/**
 * Opens an entry of the personal page's function list: its web page.
 */
public class FunctionOpener {

    public static void open(Activity activity, FunctionItem item) {
        // A null item, or a url that AdvItem.checkIsUrl rejects, opens nothing and gives no
        // message.
        if (item == null || !AdvItem.checkIsUrl(activity, item.url)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("URL", item.url);
        intent.putExtra("TITLE", item.name);
        ActivityRouter.getRoute("WEBACTIVITY").start(activity, intent);
    }
}
