/*
 * Bundles study material as two lists, collected articles and UrlBean entries, each starting
 * empty; a setter stores the caller's list reference and does not copy it.
 */
package com.zenvalin.android.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习资料
 */
public class PartyStudyMaterials {

    private List<ArticleCollectJson> articles = new ArrayList<>();
    private List<UrlBean> urlsJson = new ArrayList<>();

    public List<ArticleCollectJson> getArticles() {
        return articles;
    }

    public void setArticles(List<ArticleCollectJson> articles) {
        this.articles = articles;
    }

    public List<UrlBean> getUrlsJson() {
        return urlsJson;
    }

    public void setUrlsJson(List<UrlBean> urlsJson) {
        this.urlsJson = urlsJson;
    }
}
