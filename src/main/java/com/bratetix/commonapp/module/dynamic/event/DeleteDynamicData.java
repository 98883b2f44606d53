/*
 * Carries the deleted dynamic's id as text.
 */
package com.bratetix.commonapp.module.dynamic.event;

/**
 * Posted when the dynamic id was deleted.
 */
public class DeleteDynamicData {
    public String id;
}
