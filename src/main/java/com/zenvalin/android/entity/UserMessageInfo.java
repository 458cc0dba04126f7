package com.zenvalin.android.entity;

//小红点基数据
public class UserMessageInfo {

    /**
     * These counts default to 0, which shows no red dot.
     */
    public int general; //通知公告系统消息的小红点
    public int meeting; //业务办理 会议的
    public int birthday; //业务办理的生日小红点
}
