package com.cyvetro.address.bean;

/** Reply of requestOrder for WeChat (pay_type 1): the PayReq fields. */
public class WeChatBean {
    public DataBean data;

    public static class DataBean {
        public String appId;
        public String partnerId;
        public String prepayId;
        public String nonceStr;
        public String timeStamp;
        public String packageValue;
        public String sign;
    }
}
