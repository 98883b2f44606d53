package com.bratetix.live.entity;

/** Room message TeamPkTeamNumInfo. */
public class TeamPkTeamNumInfo {
}
