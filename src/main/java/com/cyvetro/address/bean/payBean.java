package com.cyvetro.address.bean;

/** Reply of payVersion: 2 means the pay-method popup. */
public class payBean {
    public DataBean data;

    public static class DataBean {
        public int pay_version;
    }
}
