/*
 * Carries the parsed GroupApplyMemberResponse for the asking page, tagged with its hash so other
 * pages ignore it.
 */
package com.bratetix.commonapp.module.chatgroup.event;

import com.bratetix.commonapp.module.chatgroup.pojo.GroupApplyMemberResponse;

/**
 * The filed application; data is null when it failed.
 */
public class ChatGroupApplyMemberEvent {
    /** The hash of the page that asked; pages take only their own results. */
    public int hashCode;
    public GroupApplyMemberResponse data;
}
