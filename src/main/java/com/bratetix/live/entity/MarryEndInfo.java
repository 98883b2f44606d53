package com.bratetix.live.entity;

/** Room message MarryEndInfo. */
public class MarryEndInfo {
}
