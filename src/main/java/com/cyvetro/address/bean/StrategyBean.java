package com.cyvetro.address.bean;

/** Reply of requestMobileType: a brand's guide page. */
public class StrategyBean {
    public int status;
    public DataBean data;

    public static class DataBean {
        public String title;
        public String url;
        public String yurl;
    }
}
