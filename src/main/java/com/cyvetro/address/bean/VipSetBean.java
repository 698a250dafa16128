/*
 * The settings sit two levels down, at data.data. Most sections pair an int (an is_ flag or an
 * _id) with a Text holding one content string; Remark alone holds a list of strings, and
 * is_exchange has no partner.
 */
package com.cyvetro.address.bean;

import java.util.List;

/** Reply of requestVipSet: the VIP screen's layout settings. */
public class VipSetBean {
    public DataBean data;

    public static class DataBean {
        public Settings data;
    }

    public static class Settings {
        public int is_head;
        public int visit_id;
        public Text visit;
        public int material_id;
        public Text material;
        public int is_top;
        public Text top;
        public int is_exchange;
        public int head_id;
        public Text head;
        public int remark_id;
        public Remark remark;
    }

    public static class Text {
        public String content;
    }

    public static class Remark {
        public List<String> content;
    }
}
