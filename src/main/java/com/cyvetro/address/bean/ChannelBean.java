package com.cyvetro.address.bean;

import java.util.List;

/** Reply of requestChannel: the settings of one channel code. */
public class ChannelBean {
    public List<DataBean> data;

    public static class DataBean {
        public Integer status;
        public int statusNum;
        public String pay_status;
    }
}
