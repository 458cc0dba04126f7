package com.zenvalin.android.entity;

//主题列表
public class SpecialTopicList extends IdEntity {

    //标题
    public String name;
    //封面url
    public String logoUrl;
}
