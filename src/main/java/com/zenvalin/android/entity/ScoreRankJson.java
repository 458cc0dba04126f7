/*
 * Holds one ranking row with a type code, total score, rank, title and party score, and orders
 * rows by rank alone. In a sort, rows whose rank is null come first, then ranked rows in ascending
 * order.
 */
package com.zenvalin.android.entity;

/**
 * 党员分数实体
 */
public class ScoreRankJson implements Comparable<ScoreRankJson> {

    // 主键
    public String id;

    //类型 0.组织名称 1.个人
    private int type;

    //总积分
    private Double totalScore;

    //排名
    private Integer rank;

    //标题
    private String title;

    //党员分数
    private Double partyScore;

    /**
     * Examples: rank 3 against rank 1 gives 1, null against 2 gives -1, and 2 against null gives
     * 1. Scores are never read, so rows with the same rank compare as 0 even when their scores
     * differ, and a sorted set keeps only one of them.
     */
    @Override
    public int compareTo(ScoreRankJson other) {
        // Two unranked entries compare equal.
        if (rank == null) {
            return other.rank == null ? 0 : -1;
        } else {
            if (other.rank == null) {
                return 1;
            } else {
                // The Integer values are unboxed before comparing, so the result depends on their
                // numeric value and not on object identity.
                if (rank.intValue() > other.rank.intValue()) {
                    return 1;
                } else if (rank.intValue() < other.rank.intValue()) {
                    return -1;
                } else {
                    return 0;
                }
            }
        }
    }

    public Integer getRank() {
        return rank;
    }

    public void setRank(Integer rank) {
        this.rank = rank;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Double getPartyScore() {
        return partyScore;
    }

    public void setPartyScore(Double partyScore) {
        this.partyScore = partyScore;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(Double totalScore) {
        this.totalScore = totalScore;
    }
}
