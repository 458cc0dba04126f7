package com.zenvalin.android.entity;

/**
 * 消息推送Json实体
 */
public class PushMessageJson {

    /*
    * 字段说明
    * modelName(模块名称)说明 例如消息推送的模块 志愿服务 通知公共 干部执行等
    * * title标题
    * * content内容
    * * type类型
    * * url连接
    * *
    * */
    public String modelName;
    public String title;
    public String content;
    /**
     * type is a primitive int, so it defaults to 0 when never set.
     */
    public int type;
    public String url;
}
