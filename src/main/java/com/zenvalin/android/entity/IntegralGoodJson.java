package com.zenvalin.android.entity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 积分商品
 */
public class IntegralGoodJson extends IdEntity {
    // 积分商品名称
    public String name;
    // 积分商品价格
    public BigDecimal price;
    // 积分商品积分
    public int integral;
    // 积分商品描述
    public String description;
    // 积分商品数量
    public int stock;
    //积分商品图集
    public List<String> photos = new ArrayList<>();
}
