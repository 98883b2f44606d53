package com.bratetix.commonapp.module.chatgroup.event;

/**
 * A group's notice was set.
 */
public class SetGroupNoticeResultEvent {
}
