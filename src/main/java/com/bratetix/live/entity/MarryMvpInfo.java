package com.bratetix.live.entity;

/** Room message MarryMvpInfo. */
public class MarryMvpInfo {
}
