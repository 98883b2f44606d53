/*
 * Carries the new covers as an ordered list of strings.
 */
package com.bratetix.live.entity;

import java.util.ArrayList;

/** Room message: the room's video covers changed. */
public class VideoCoverInfo {
    public ArrayList<String> covers;
}
