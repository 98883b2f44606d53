package com.bratetix.commonapp.module.chatgroup.event;

/**
 * Posted when a group's data was edited.
 */
public class EditGroupDataEvent {
}
