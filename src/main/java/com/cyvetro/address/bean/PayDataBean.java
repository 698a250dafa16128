package com.cyvetro.address.bean;

import java.util.List;

/** Reply of requestVipData: the channel's pay methods and discount. */
public class PayDataBean {
    public List<Channel> channel;

    public List<Channel> getChannel() {
        return channel;
    }

    public static class Channel {
        public String discount;
        public Integer is_pay_wx;
        public Integer is_pay_ali;
        public String pay_wx;
        public String pay_ali;
    }
}
