/*
 * Groups header and content images as two TopicsListJson lists that both start empty; a setter
 * replaces the whole list, so passing null makes the getter return null.
 */
package com.zenvalin.android.entity;

import java.util.ArrayList;
import java.util.List;

public class BannerImage extends IdEntity {
    //头部图片信息
    private List<TopicsListJson> header = new ArrayList<>();
    //内容图片信息
    private List<TopicsListJson> conetnt = new ArrayList<>();

    public List<TopicsListJson> getHeader() {
        return header;
    }

    public void setHeader(List<TopicsListJson> header) {
        this.header = header;
    }

    public List<TopicsListJson> getConetnt() {
        return conetnt;
    }

    public void setConetnt(List<TopicsListJson> conetnt) {
        this.conetnt = conetnt;
    }
}
