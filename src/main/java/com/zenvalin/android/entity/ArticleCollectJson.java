/*
 * Records one collected article: its article id, title, publish time, class, URL, type and collect
 * type.
 */
package com.zenvalin.android.entity;

import java.util.Date;

public class ArticleCollectJson extends IdEntity {

    public ArticleCollectJson() {
        // Every new instance starts with type "0" until a caller or deserializer sets another
        // value.
        type = "0";
    }

    public String articleId;
    public String title;
    public Date pubTime;
    public String classId;
    public String url;
    public String type;
    public String emCollectType;

    /**
     * Hashes on id, as equals compares; a null id throws NullPointerException when the object is hashed.
     */
    @Override
    public int hashCode() {
        // Equality uses only the inherited id, so two records with the same id are equal even when
        // their article fields differ.
        return id.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        } else if (o instanceof ArticleCollectJson) {
            ArticleCollectJson u = (ArticleCollectJson) o;
            return this.id.equals(u.id);
        }
        return false;
    }
}
