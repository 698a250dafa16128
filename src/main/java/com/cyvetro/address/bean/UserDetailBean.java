package com.cyvetro.address.bean;

/** Reply of requestUserDetail / requestUser. Numbers come as strings; member_time is null for a non-member. */
public class UserDetailBean {
    public DataBean data;

    public static class DataBean {
        public String id;
        public String name;
        public String avatar;
        public String mobile;
        public String member_time;
        public String login_num;
        public String is_tourist;
        public String member_type;
    }
}
