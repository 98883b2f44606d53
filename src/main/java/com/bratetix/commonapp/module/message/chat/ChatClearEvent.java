package com.bratetix.commonapp.module.message.chat;

/**
 * A conversation's history is being cleared.
 */
public class ChatClearEvent {
}
