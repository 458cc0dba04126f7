package com.zenvalin.android.entity;

/**
 * 组织实体
 */
public class OrganizationJson extends IdEntity {
    // 名称
    public String name;
    // 编号
    public String code;
    // 简介
    public String description;
}
