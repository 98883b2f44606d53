package com.bratetix.live.entity;

/** Room message WanApplyInfo. */
public class WanApplyInfo {
}
