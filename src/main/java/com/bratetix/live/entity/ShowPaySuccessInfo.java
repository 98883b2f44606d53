/*
 * Carries one public field, the remaining balance, kept as a string.
 */
package com.bratetix.live.entity;

/** Room message: this viewer paid to watch; balance is what is left. */
public class ShowPaySuccessInfo {
    public String balance;
}
