package com.bratetix.live.entity;

/** Room message TeamPkTimeChangeInfo. */
public class TeamPkTimeChangeInfo {
}
