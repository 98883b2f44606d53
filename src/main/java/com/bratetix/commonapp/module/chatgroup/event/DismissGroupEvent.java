/*
 * Names the dismissed group by id so pages showing that group can react.
 */
package com.bratetix.commonapp.module.chatgroup.event;

/**
 * A group was dismissed by its owner.
 */
public class DismissGroupEvent {

    public String groupId;
}
