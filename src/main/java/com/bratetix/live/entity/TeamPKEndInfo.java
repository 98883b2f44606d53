package com.bratetix.live.entity;

/** Room message TeamPKEndInfo. */
public class TeamPKEndInfo {
}
