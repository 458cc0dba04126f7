package com.zenvalin.android.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 党员实体
 */
public class BirthdayUserList implements Serializable {

    // 主键
    public Long id;

    // 头像
    public String photoUrl;

    // 添加时间
    public Date addTime = new Date();

    // 姓名
    public String trueName;

    // 所属组织名称
    public String organizationName;

    // 职务
    public String partyStanding;
}
