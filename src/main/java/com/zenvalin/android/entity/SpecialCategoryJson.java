/*
 * A topic category: a name, a sort order that defaults to 0, and a selection flag used only on
 * screen.
 */
package com.zenvalin.android.entity;

/**
 * 文章分类 专题
 */
public class SpecialCategoryJson extends IdEntity {

    public SpecialCategoryJson() {
        selected = false;
    }

    //分类名称
    public String name;

    //排序
    public int sequence = 0;

    //是否已选择，仅用于显示，不作为web服务的数据
    public boolean selected;
}
