package com.bratetix.live.entity;

/** Room message UAAInfo. */
public class UAAInfo {
}
