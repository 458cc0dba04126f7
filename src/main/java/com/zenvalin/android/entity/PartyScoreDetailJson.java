package com.zenvalin.android.entity;

/**
 * 积分详情
 */
public class PartyScoreDetailJson {

    /**
     * 用户共有多少积分
     */
    public int partyScore;

    /**
     * 用户的所在支部，到了第几名。
     */
    public int rank;

    /**
     * 用户的排名做了几级上升
     */
    public int rankUp;

    /**
     * 用户所在支部的总人数
     */
    public int totalMember;
}
