/*
 * Nests two levels, data then list; time is a boxed Long that stays null when unset, while size is
 * kept as text.
 */
package com.cyvetro.address.bean;

import java.util.List;

/** A video list (Home3RecordAdapter's rows). */
public class VideoListResponse {
    public DataBean data;

    public static class DataBean {
        public List<ListBean> list;

        public static class ListBean {
            public String image_long_link;
            public String title;
            public Long time;
            public String size;
        }
    }
}
