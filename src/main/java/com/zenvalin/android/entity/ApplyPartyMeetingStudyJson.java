package com.zenvalin.android.entity;

//申请组织生活会提交的信息
public class ApplyPartyMeetingStudyJson {

    //活动标题
    public String title;
    //审核状态
    //0：未审核 1:通过 2：不通过
    public int reviewStatus = 0;
}
