/*
 * One list entry that pairs two organizations by name, with an image path, title, content and
 * publish time.
 */
package com.zenvalin.android.entity;

import java.util.Date;

public class GoodPairListJson extends IdEntity {

    // 图片URL
    public String filePath;

    // 第一组织名称
    public String firstOrganizationName;

    // 第二组织名称
    public String secondOrganizationName;

    // 发表时间
    public Date pubTime;

    // 标题
    public String title;

    // 内容
    public String content;
}
