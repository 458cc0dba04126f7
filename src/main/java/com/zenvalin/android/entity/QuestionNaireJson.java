package com.zenvalin.android.entity;

import java.util.Date;

/**
 * 问卷实体
 */
public class QuestionNaireJson extends IdEntity {

    /**
     * 名称
     */
    public String name;

    /**
     * 创建人
     */
    public String userName;

    /**
     * 问题数量
     */
    public Integer questionCount = 0;

    /**
     * 参与人数
     */
    public Integer participantNumber = 0;

    /**
     * 过期时间
     */
    public Date expirydate;

    /**
     * 是否过期
     */
    public Boolean expiry;

    /**
     * 密码
     */
    public String password;
}
