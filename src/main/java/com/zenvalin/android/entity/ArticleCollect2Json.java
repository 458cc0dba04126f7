package com.zenvalin.android.entity;

import java.util.Date;

public class ArticleCollect2Json extends IdEntity {

    /**
     * The type defaults to "0" so a new instance has a type before any field is assigned.
     */
    public ArticleCollect2Json() {
        type = "0";
    }

    public String articleId;
    public String title;
    public Date pubTime;
    public String classId;
    public String url;
    public String type;

    /**
     * Hashes on id, as equals compares, so id must be non-null before this object goes into a hashed collection.
     */
    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Equality compares only id, and calling it on an instance whose id is null throws.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        } else if (o instanceof ArticleCollect2Json) {
            ArticleCollect2Json u = (ArticleCollect2Json) o;
            return this.id.equals(u.id);
        }
        return false;
    }
}
