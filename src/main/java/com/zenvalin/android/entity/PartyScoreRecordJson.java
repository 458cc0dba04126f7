package com.zenvalin.android.entity;

/**
 * 本人学习记录
 */
public class PartyScoreRecordJson extends IdEntity {

    /**
     * 描述
     * "学习积分"
     */
    public String description;

    /**
     * 积分
     * score: "20"
     */
    public int score;

    /**
     * 类型
     */
    public int type;
}
