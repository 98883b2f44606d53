/*
 * from and time both arrive as public strings.
 */
package com.bratetix.live.entity;

/** Room message: the other team asks to add PK time. */
public class PKTimeAddApplyInfo {
    public String from;
    public String time;
}
