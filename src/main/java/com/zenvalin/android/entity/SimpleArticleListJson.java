/*
 * Adds a title to IdEntity; ArticleListJson and Article2ListJson extend this class.
 */
package com.zenvalin.android.entity;

/**
 * 其他文章实体抽象类
 */
public class SimpleArticleListJson extends IdEntity {
    public String title;
}
