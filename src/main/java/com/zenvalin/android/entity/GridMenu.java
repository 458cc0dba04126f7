/*
 * Describes one grid menu cell: title, icon resource id, target activity name, message count and
 * two flags. needLogin starts false and enable starts true, so a new item is enabled and open
 * without login.
 */
package com.zenvalin.android.entity;

/**
 * 宫格菜单项.
 */
public class GridMenu {
    private String title;
    private String activityName;
    private int resId;
    private int messageCount;
    /**
     * These flags are boxed Booleans, so passing null to a setter makes the matching getter return
     * null rather than false.
     */
    private Boolean needLogin = false;
    private Boolean enable = true;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    /**
     * No setter exists, so this stays 0 unless something else fills the field.
     */
    public int getMessageCount() {
        return messageCount;
    }

    public Boolean getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(Boolean needLogin) {
        this.needLogin = needLogin;
    }

    public Boolean getEnable() {
        return enable;
    }

    public void setEnable(Boolean enable) {
        this.enable = enable;
    }
}
