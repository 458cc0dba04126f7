package com.zenvalin.android.entity;

import java.util.Date;

/**
 * 专题
 */
public class SpecialArticleListJson extends IdEntity {

    //专题地址
    public String url;
    //缩略图URL
    public String photo;
    //主题
    public String title;
    //点击量
    public int hits;
    //评论总数
    public int comment;
    //文章来源
    public String source;
    //发表时间
    public Date pubTime;
    /**
     * Text form of the publish time, kept next to the Date pubTime.
     */
    public String pubTimeDesc;
    //标签
    public String tag;
}
