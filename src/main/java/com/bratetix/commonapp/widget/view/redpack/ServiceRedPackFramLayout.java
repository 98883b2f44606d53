/*
 * A red pack list whose setTopView only stores the given view; it does not derive the parent's top
 * limit from that view's bottom.
 */
package com.bratetix.commonapp.widget.view.redpack;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The red packs sent in any room, shown below the view set as top. */
public class ServiceRedPackFramLayout extends RedPackFramLayout {


    private View topView;

    public void setTopView(View topView) {
        this.topView = topView;
    }

    public ServiceRedPackFramLayout(Context context) {
        super(context);
    }

    public ServiceRedPackFramLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
