package com.zenvalin.android.entity;

import java.util.ArrayList;
import java.util.List;

public class SpecialArticleDetailJson extends IdEntity {

    //url连接 文章内容页面 访问的服务地址
    public String url;
    //标签
    public String tag;
    //来源
    public String source;
    //主题内容
    public String content;
    //主题
    public String title;
    //支持数量
    public int support;
    //评论总数
    public int comment;
    //评论列表
    public List<SpecialArticleCommentListJson> commentList = new ArrayList<>();
    //是否已收藏
    public Boolean isCollect;
    public Boolean isStudy;
}
