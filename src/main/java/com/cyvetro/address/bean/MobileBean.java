package com.cyvetro.address.bean;

/** Reply of requestMobile: a number's home region. */
public class MobileBean {
    public int status;
    public DataBean data;

    public static class DataBean {
        public String prov;
        public String city;
    }
}
