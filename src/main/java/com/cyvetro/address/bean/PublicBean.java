package com.cyvetro.address.bean;

/** A list row: an id (often a drawable), a label and an optional remark (e.g. a brand code). */
public class PublicBean {
    public int id;
    public String content;
    public String remark;

    public PublicBean(int id, String content) {
        this.id = id;
        this.content = content;
    }

    public PublicBean(int id, String content, String remark) {
        this(id, content);
        this.remark = remark;
    }
}
