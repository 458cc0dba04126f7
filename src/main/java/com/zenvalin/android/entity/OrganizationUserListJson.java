package com.zenvalin.android.entity;

//微党务 党组织详情 组织建设  查看更多的List实体
public class OrganizationUserListJson {

    /**
     * This class does not extend IdEntity, so it has no addTime.
     */
    public Long id;

    //真实姓名
    public String trueName;

    //头像路径
    public String photoUrl;

    // 组织名称
    public String organizationName;

    //党龄
    public int partyAge;
}
