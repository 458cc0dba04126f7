/*
 * Holds the same fields as ArticleDetail2Json: counts, URL, a comment list that starts empty, and
 * Boolean flags that stay null until set.
 */
package com.zenvalin.android.entity;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailJson extends IdEntity {
    //评论数量
    public int comment;
    //支持数量
    public int support;
    //URL
    public String url;
    //评论列表
    public List<ArticleCommentListJson> commentList = new ArrayList<>();
    //是否已收藏
    public Boolean isCollect;
    public Boolean isStudy;
}
