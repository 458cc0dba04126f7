/*
 * Describes one article category: a name, a nullable sort order and a selection flag that is used
 * only for display.
 */
package com.zenvalin.android.entity;

/**
 * 文章分类
 */
public class ArticleCategoryJson extends IdEntity {

    public ArticleCategoryJson() {
        selected = false;
    }

    //分类名称
    public String categoryName;

    //排序
    public Integer sequence;

    //是否已选择，仅用于显示，不作为web服务的数据
    public boolean selected;
}
