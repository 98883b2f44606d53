package com.bratetix.live.entity;

/** Room message TeamPKLevellInfo. */
public class TeamPKLevellInfo {
}
