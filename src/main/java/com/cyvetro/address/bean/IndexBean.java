package com.cyvetro.address.bean;

import java.util.List;

/** Reply of emergencyList: the user's contacts. */
public class IndexBean {
    public List<DataBean> data;

    public static class DataBean {
        public int id;
        public String name;
        public String phone;
        public String note;
    }
}
