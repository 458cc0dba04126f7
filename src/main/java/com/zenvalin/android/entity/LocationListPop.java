package com.zenvalin.android.entity;

//定位数据类
public class LocationListPop {

    //address地址
    //type标识符
    //cityCode城市编码
    //city城市
    //provinceName 省
    //detailAddress详细地址
    //selected是否被选中
    //lng经度
    //lat纬度
    public String address;
    public int type;
    public String cityCode;
    public String city;
    public String provinceName;
    public String detailAddress;
    /**
     * selected defaults to false; lng and lat are boxed Doubles and stay null until a location is
     * set.
     */
    public Boolean selected = false;
    public Double lng;
    public Double lat;
}
