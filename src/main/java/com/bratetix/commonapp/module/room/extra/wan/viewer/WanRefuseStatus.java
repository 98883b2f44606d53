/*
 * Event whose single public field carries the anchor's refusal details for this viewer.
 */
package com.bratetix.commonapp.module.room.extra.wan.viewer;

import com.bratetix.live.entity.WanRefuseInfo;

/** Posted on EventBus when the anchor refused this viewer's play request. */
public class WanRefuseStatus {
    public WanRefuseInfo info;
}
