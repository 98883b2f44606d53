/*
 * Carries only the inviter's id, as a public string field.
 */
package com.bratetix.live.entity;

/** Posted when the user from_userid invites this user to a mic. */
public class RoomMicInviteEvent {
    public String from_userid;
}
