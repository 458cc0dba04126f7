package com.zenvalin.android.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * id抽象类
 */
public class IdEntity implements Serializable {

    // 主键
    public Long id;

    // 添加时间
    public Date addTime = new Date();
}
