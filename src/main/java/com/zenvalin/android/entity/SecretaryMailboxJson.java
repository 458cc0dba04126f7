package com.zenvalin.android.entity;

/***
 *   书记信箱
 */
public class SecretaryMailboxJson extends IdEntity {

    //userName 用户名
    //user_id 用户id
    //content内容
    //anonymous是否匿名
    //photoUrl 头像
    public String userName;
    /**
     * Holds the id as a String; anonymous is a boxed Boolean and stays null until set.
     */
    public String user_id;
    public String content;
    public Boolean anonymous;
    public String photoUrl;
    public String mailBoxStatus;
}
