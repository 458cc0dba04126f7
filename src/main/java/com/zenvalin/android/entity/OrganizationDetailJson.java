/*
 * Organization details: member count, a certificate image list that starts empty, description and
 * credit, with its own id and addTime instead of extending IdEntity.
 */
package com.zenvalin.android.entity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrganizationDetailJson {

    //组织表的id
    public Long id;
    public Date addTime = new Date();
    //组织现有党员人数
    public int totalCount;
    //证书图片
    public List<String> certificateImage = new ArrayList<>();
    //组织的简介
    public String description;
    //组织的信誉
    public String credit;
}
