/*
 * Holds only the sentinel user id that marks a seat with nobody on it.
 */
package com.bratetix.commonapp.module.room.extra.likeyy.view;

/** A seat of a voice room; PLACEHOLDER_ID is the user id of a seat nobody sits on. */
public class AudioAUserView {
    public static final String PLACEHOLDER_ID = "-1";
}
