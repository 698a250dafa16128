package com.cyvetro.address.bean;

import java.util.List;

/** Reply of requestService: the service email. */
public class ServiceBean {
    public List<DataBean> data;

    public static class DataBean {
        public String email;
    }
}
