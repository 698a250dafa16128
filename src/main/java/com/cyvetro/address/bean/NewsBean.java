/*
 * Each DataBean is one news row, all fields text; Home1Fragment passes the whole list to its
 * adapter unchanged.
 */
package com.cyvetro.address.bean;

import java.util.List;

/** Reply of requestNews: the news list. */
public class NewsBean {
    public List<DataBean> data;

    public static class DataBean {
        public String image;
        public String title;
        public String content;
        public String read;
        public String create_time;
        public String url;
    }
}
