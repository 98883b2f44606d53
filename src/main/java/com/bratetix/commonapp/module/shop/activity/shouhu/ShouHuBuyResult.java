/*
 * Carries the outcome code and a message text; neither is checked here.
 */
package com.bratetix.commonapp.module.shop.activity.shouhu;

/** Posted on EventBus after buying a guard: status 0 bought, 1 not enough balance, else failed. */
public class ShouHuBuyResult {
    public int status;
    public String msg;
}
