/*
 * One comment in a tree of comments: author nickname and photo, text, support and oppose counts,
 * the nickname it replies to, and nested replies.
 */
package com.zenvalin.android.entity;

import java.util.List;

public class ArticleComment2ListJson extends IdEntity {

    public String photoUrl;
    public String content;
    public int support;
    public int oppose;
    public String nickName;
    public String toNickName;
    public int childCount;
    public List<ArticleComment2ListJson> childs;

    @Override
    public int hashCode() {
        // Both equals and hashCode read only the inherited id, so id must be set before either is
        // used.
        return id.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        } else if (o instanceof ArticleComment2ListJson) {
            ArticleComment2ListJson u = (ArticleComment2ListJson) o;
            return this.id.equals(u.id);
        }
        return false;
    }
}
