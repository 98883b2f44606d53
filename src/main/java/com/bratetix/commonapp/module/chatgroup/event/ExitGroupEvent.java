/*
 * Names the left group by id so pages listing that group can react.
 */
package com.bratetix.commonapp.module.chatgroup.event;

/**
 * The user left a group.
 */
public class ExitGroupEvent {

    public String groupId;
}
