/*
 * One DataBean per plan; money and originalMoney are text, while id and day_time are ints that
 * default to zero.
 */
package com.cyvetro.address.bean;

import java.util.List;

/** Reply of requestVipList: the membership plans. */
public class VipListResponse {
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String money;
        public int day_time;
        public String originalMoney;
        public String avg_other;
    }
}
