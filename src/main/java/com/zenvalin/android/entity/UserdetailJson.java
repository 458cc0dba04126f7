package com.zenvalin.android.entity;

import java.util.Date;

/**
 * 用户详情类
 */
public class UserdetailJson extends IdEntity {
    // 真实姓名
    public String trueName;
    // 身份证号码
    public String identificationCard;
    // 手机号码
    public String mobile;
    /*用戶名 userName*/
    public String userName;
    // 用户头像路径
    public String photoUrl;
    // 积分
    public int partyScore;
    // 年龄
    public int age;
    // 个人简介
    public String profile;
    // 性别
    public String emSex;
    // 昵称
    public String nickName;
    // 是不是党员
    public Boolean partyMember;
    // 是否退休
    public Boolean isRetire;
    // 所属组织
    public String organizationName;
    // 支部书记
    public Boolean isShuji;
    // 是否能建立党点
    public Boolean createParty;
    // 是否是系统用户
    public Boolean system;
    //是否入党 0非党员  1申请入党  2入党积极分子（100元） 3发展对象（200元） 4预备党员（300元） 5正式党员（400元）
    public String identityName;
    //入党时间
    public Date joinTime;
    //支付党费的URL
    public String payDuesUrl;
    //上次党费交纳时间
    public Date lastPayDuesDay;
    //党费过期时间
    public Date partyDuesExpiredDay;
    //业务爱好
    public String hobbyStr;
}
