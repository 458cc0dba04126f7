/*
 * One topic comment: the author's photo, text and nickname, plus replies of the same type, so
 * comments form a tree. childCount is a separate field and is not computed from the size of
 * childs.
 */
package com.zenvalin.android.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题评论.
 */
public class TopicsCommentListJson extends IdEntity {
    // 评论者照片
    public String photoUrl;
    // 评论内容
    public String content;
    // 评论者昵称
    public String nickName;
    // 子评论数量
    public int childCount;
    // 子评论列表
    public List<TopicsCommentListJson> childs = new ArrayList<>();
    // 回复参数
    public String toNickName;

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getContent() {
        return content;
    }

    public String getNickName() {
        return nickName;
    }

    public int getChildCount() {
        return childCount;
    }

    public List<TopicsCommentListJson> getChilds() {
        return childs;
    }

    public String getToNickName() {
        return toNickName;
    }
}
