/*
 * Event object whose one public field carries a viewer's play application.
 */
package com.bratetix.commonapp.module.room.extra.wan.anchor;

import com.bratetix.live.entity.WanApplyInfo;

/** Posted on EventBus when a viewer applies to play with the anchor. */
public class WanApplyStatus {
    public WanApplyInfo info;
}
