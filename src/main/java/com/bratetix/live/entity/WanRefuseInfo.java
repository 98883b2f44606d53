/*
 * Carries the refused user's id and the reason text as public fields.
 */
package com.bratetix.live.entity;

/** Room message: the anchor refused this viewer's play request, with the reason shown. */
public class WanRefuseInfo {
    public String userid;
    public String msg;
}
