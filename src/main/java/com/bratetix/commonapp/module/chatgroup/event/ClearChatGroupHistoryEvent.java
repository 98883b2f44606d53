package com.bratetix.commonapp.module.chatgroup.event;

/**
 * A group's chat history was cleared.
 */
public class ClearChatGroupHistoryEvent {
}
