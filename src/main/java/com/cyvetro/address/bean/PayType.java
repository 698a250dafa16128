package com.cyvetro.address.bean;

import java.util.List;

/** Reply of requestPayType: the enabled merchant codes. */
public class PayType {
    public List<DataBean> data;

    public static class DataBean {
        public String code;
    }
}
