package com.bratetix.live.entity;

/** Room message TeamPKSkillInfo. */
public class TeamPKSkillInfo {
}
