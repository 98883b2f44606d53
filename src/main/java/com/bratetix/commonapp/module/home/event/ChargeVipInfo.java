/*
 * A data holder with nested Money and PayType classes and no behaviour; its field names are the
 * map keys as they stand.
 */
package com.bratetix.commonapp.module.home.event;

/**
 * The "info" map of Flutter's vip_pay call: the chosen price, the pay channel and how each
 * channel pays (h5 or sdk).
 */
public class ChargeVipInfo {

    public String type;
    public Money money;
    public PayType pay_type;

    public static class Money {
        public String id;
        public String money;
    }

    public static class PayType {
        public String androidwxtype;
        public String androidalitype;
    }
}
