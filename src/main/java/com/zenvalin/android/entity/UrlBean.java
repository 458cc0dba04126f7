/*
 * A mutable pair of a link and its description. Both are null until set.
 */
package com.zenvalin.android.entity;

/**
 * 学习资料中的链接.
 */
public class UrlBean {
    private String url;
    private String desc;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
