package com.zenvalin.android.entity;

import java.util.Date;

/**
 * Inherits id, addTime and title, so this list item carries only the extra display fields.
 */
public class Article2ListJson extends SimpleArticleListJson {
    //图片
    public String photo;
    //发表时间
    public Date pubTime;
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
    //文章点击量
    public int hits;
    //评论
    public int comment;

    public String className;
}
