package com.bratetix.commonapp.module.dynamic.event;

/**
 * Posted when a dynamic was published.
 */
public class AddDynamicData {
}
