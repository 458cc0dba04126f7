package com.zenvalin.android.entity;

/**
 * 轮播图实体
 */
public class BannerImageJson extends IdEntity {

    //title 标题
    //imageUrl图片URL
    //isRecommend 是否放到数据库
    //type类型 0：请求方式为GET
    //operation操作
    //data数据
    public String title;
    public String imageUrl;
    /**
     * isRecommend defaults to false and type defaults to 0.
     */
    public Boolean isRecommend = false;
    public Integer type = 0;
    public String operation;
    public String data;
}
