package com.bratetix.live.entity;

/** Room message MarryLoverValueInfo. */
public class MarryLoverValueInfo {
}
