package com.bratetix.live.entity;

/** Room message MarryLoveResultInfo. */
public class MarryLoveResultInfo {
}
