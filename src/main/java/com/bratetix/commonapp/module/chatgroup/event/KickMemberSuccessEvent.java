package com.bratetix.commonapp.module.chatgroup.event;

/**
 * Posted when a member was taken out of a group.
 */
public class KickMemberSuccessEvent {
}
