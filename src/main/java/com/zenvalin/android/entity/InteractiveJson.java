/*
 * Holds the top advert list, which starts empty, and five menu switches; each switch defaults to
 * true, so a menu stays enabled unless it is set otherwise.
 */
package com.zenvalin.android.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动交流
 */
public class InteractiveJson {

    //顶部广告列表
    public List<TopAdvertJson> topAdverts = new ArrayList<>();

    //以下为菜单是否开启
    public Boolean menu_djkt = true;
    public Boolean menu_xxtk = true;
    public Boolean menu_zxcs = true;
    public Boolean menu_wjdc = true;
    public Boolean menu_yjjy = true;
}
