package com.zenvalin.android.entity;

import java.util.ArrayList;
import java.util.List;

public class VolunteerArticleCommentListJson extends IdEntity {
    //评论者照片
    public String photoUrl;
    //是否为正方 1是 0不是
    public Boolean positive;
    //评论内容
    public String content;
    //支持数量
    public int support;
    //反对数量
    public int oppose;
    //评论者昵称
    public String nickName;
    //子评论数量
    public int childCount;
    //子评论列表
    public List<VolunteerArticleCommentListJson> childs = new ArrayList<>();
    //回复参数
    public String toNickName;
}
