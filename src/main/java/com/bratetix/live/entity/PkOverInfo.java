package com.bratetix.live.entity;

/** Room message: the PK is over. */
public class PkOverInfo {
}
