/*
 * One comment in a nested comment tree: text, support and oppose counts, author nickname, photo
 * and uid, and the nickname it replies to.
 */
package com.zenvalin.android.entity;

import java.util.List;

public class ArticleCommentListJson extends IdEntity {
    //头像url
    public String photoUrl;
    //评论内容
    public String content;
    //支持数量
    public int support;
    //反对数量
    public int oppose;
    //昵称
    public String nickName;
    //用户id
    public String uid;
    //子节点数量
    public int childCount;
    //子节点name
    public String toNickName;

    /**
     * Replies have this same type and can nest to any depth; the list is null until assigned, and
     * nothing keeps childCount equal to its size.
     */
    public List<ArticleCommentListJson> childs;



    @Override
    public int hashCode() {
        // Equality and hashing key on the inherited id alone, so id must be non-null before the
        // comment is compared or hashed.
        return id.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (this == o) {
            return true;
        } else if (o instanceof ArticleCommentListJson) {
            ArticleCommentListJson u = (ArticleCommentListJson) o;
            return this.id.equals(u.id);
        }
        return false;
    }
}
