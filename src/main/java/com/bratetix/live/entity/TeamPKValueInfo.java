package com.bratetix.live.entity;

/** Room message TeamPKValueInfo. */
public class TeamPKValueInfo {
}
