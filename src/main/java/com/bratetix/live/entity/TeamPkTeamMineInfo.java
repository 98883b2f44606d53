package com.bratetix.live.entity;

/** Room message TeamPkTeamMineInfo. */
public class TeamPkTeamMineInfo {
}
