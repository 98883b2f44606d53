/*
 * A plain holder with a success flag and msg text and no behaviour.
 */
package com.bratetix.commonapp.module.quanzi;

/**
 * Posted with the answer to a post's tags being submitted.
 */
public class AddQuanZiResult {
    public boolean success;
    public String msg;
}
