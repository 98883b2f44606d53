/*
 * Carries one flag, isInviteOk, that tells how the invitation ended.
 */
package com.bratetix.commonapp.module.chatgroup.event;

/**
 * Posted when friends were invited into a group.
 */
public class InviteMemberResultEvent {
    public boolean isInviteOk;
}
