/*
 * Extends the dian ping seat view without overriding anything and only passes both constructors
 * through, so it behaves the same.
 */
package com.bratetix.commonapp.widget.mettingpk;

import android.content.Context;
import android.util.AttributeSet;
import com.bratetix.commonapp.widget.dianpingpk.DianPingUserViewFull1v4;

/** The mic seats of a meeting room (the same seats as a dian ping room). */
public class MettingUserView extends DianPingUserViewFull1v4 {



    public MettingUserView(Context context) {
        super(context);
    }

    public MettingUserView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
