package com.zenvalin.android.entity;

import java.util.Date;

/**
 * 志愿服务列表
 */
public class VolunteerArticleListJson extends IdEntity {

    //主题
    public String title;
    //文章URL地址
    public String url;
    //标签
    public String tag;
    //主题图片
    public String photo;
    //点击量
    public int hits;
    //评论数量
    public int comment;
    //文章来源
    public String source;
    //文章发布时间
    public Date pubTime;
    //文章发布时间 中文描述
    public String pubTimeDesc;
}
