package com.zenvalin.android.entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ArticleListJson extends SimpleArticleListJson {
    //图片
    public String photo;
    //图片
    public List<String> images = new ArrayList<>();
    //类别
    public String classId;
    //URL
    public String url;
    //可能的类型
    //0.文章（ArticleDetailFragment）
    //1.通知公告（NotificationDetailFragment）
    public int type;
    //标签标示
    public int stickGrade;
    //文章来源
    public String source;
    //发表时间
    public Date pubTime;
    /**
     * Text form of the publish time, kept next to the Date pubTime.
     */
    public String pubTimeDesc;
    //布局类型
    public String layoutType;
    //文章点击量
    public int hits;
    //评论数量
    public int comment;
    //支持数量
    public int support;
    //文章分类名称（首页文章展示）
    public String className;
}
