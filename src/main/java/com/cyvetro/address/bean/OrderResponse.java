package com.cyvetro.address.bean;

/** Reply of requestOrder for Alipay: the order string for PayTask. */
public class OrderResponse {
    public String data;
}
