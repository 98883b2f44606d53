package com.bratetix.live.entity;

/** Room message TeamPKUserLiveInfo. */
public class TeamPKUserLiveInfo {
}
