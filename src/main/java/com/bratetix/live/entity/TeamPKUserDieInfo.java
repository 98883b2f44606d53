package com.bratetix.live.entity;

/** Room message TeamPKUserDieInfo. */
public class TeamPKUserDieInfo {
}
