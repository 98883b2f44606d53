package com.bratetix.live.entity;

/** Room message TeamPKUserDangerInfo. */
public class TeamPKUserDangerInfo {
}
