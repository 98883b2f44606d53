/*
 * Carries the other anchor's request details in info.
 */
package com.bratetix.commonapp.module.room.extra;

import com.bratetix.live.entity.PKApplyInfo;

/** Posted on EventBus when another anchor asks for a PK. */
public class PKFromZhuBoData {
    public PKApplyInfo info;
}
