/*
 * Order reply from the server; parsePayResult requires both fields.
 */
package com.galderen.sdk_juhe.bean;

/**
 * 聚合下单结果
 */
public class PayResultParam {
    public String orderId;
    public String amount;
}
