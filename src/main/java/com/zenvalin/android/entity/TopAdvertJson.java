package com.zenvalin.android.entity;

public class TopAdvertJson {
    //图片
    public String imageUrl;
    //文章ID
    public String articleId;
    //标题
    public String title;
    //URL地址，0内置地址，1外部地址，2操作地址
    public String type;
    //只有外部地址才能有URL地址
    public String url;
    //阅读量
    public int hits = 1;
    //文章的描述
    public String des;
    //文章描述颜色
    public String desColor;
}
