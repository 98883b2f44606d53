/*
 * The whole line travels as one public msg string.
 */
package com.bratetix.live.entity;

/** Room message: a rich text line. */
public class RichTxtInfo {
    public String msg;
}
