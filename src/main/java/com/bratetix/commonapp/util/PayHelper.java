/*
 * Puts the channel, the amount and the request parameters into one ordered map, calls the payment
 * service synchronously, and posts its boolean result as a string event on the default EventBus.
 */
package com.bratetix.commonapp.util;

import android.app.Activity;

import com.bratetix.commonapp.util.HttpClientUtil.ApiRequestParam;

import org.greenrobot.eventbus.EventBus;

import java.util.LinkedHashMap;
import java.util.Map;

import lib.okhttp.simple.RequestParam;
import payment.PaymentService;

/**
 * Pays a vip charge through the payment service and posts the outcome on EventBus as
 * "charge_vip_pay_ok" or "charge_vip_pay_fail".
 */
public class PayHelper {

    public static final String PAY_OK = "charge_vip_pay_ok";
    public static final String PAY_FAIL = "charge_vip_pay_fail";

    /** Pays by the channel's web page ("weixin" or "alipay"). */
    public static void pay(Activity activity, ApiRequestParam params, String type, String money) {
        Map<String, String> order = new LinkedHashMap<>();
        order.put("channel", type);
        order.put("money", money);
        // The parameters go in after channel and money, so a parameter with either key overwrites
        // that value but keeps its first position.
        for (RequestParam.ParamKV kv : params.getParamList()) {
            order.put(kv.getKey(), kv.getValue());
        }
        // Blocks the calling thread until the payment service returns.
        boolean paid = PaymentService.pay(order);
        EventBus.getDefault().post(paid ? PAY_OK : PAY_FAIL);
    }

    /**
     * The SDK variants take money before params, the reverse of pay's order, and differ only in
     * the channel name.
     */
    public static void payWechatSdk(Activity activity, String money, ApiRequestParam params) {
        pay(activity, params, "weixin_sdk", money);
    }

    public static void payAlipaySdk(Activity activity, String money, ApiRequestParam params) {
        pay(activity, params, "alipay_sdk", money);
    }
}
