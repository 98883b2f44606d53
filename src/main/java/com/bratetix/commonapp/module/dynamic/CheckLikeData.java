/*
 * Filled by DynamicRequest after a like check, or after a like change that went through.
 */
package com.bratetix.commonapp.module.dynamic;

/** Posted on EventBus with a dynamic's like state for the signed-in user, tagged with the asker's hashCode. */
public class CheckLikeData {
    public int hashCode;
    public String dynamicid;
    public boolean islike;
}
