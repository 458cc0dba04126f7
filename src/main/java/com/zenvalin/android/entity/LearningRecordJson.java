package com.zenvalin.android.entity;

import java.util.Date;

/**
 * 学习积分记录
 */
public class LearningRecordJson extends IdEntity {

    /**
     * 时间
     */
    public Date endTime;

    /**
     * 文章标题
     */
    public String articleTitle;

    /**
     * 文章ID
     */
    public String articleId;

    /**
     * 获得积分
     */
    public int partyScore;
}
