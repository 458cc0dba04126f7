/*
 * A registration form with seven string fields, each set through its own setter. It has no
 * getters.
 */
package com.zenvalin.android.entity.vo;

/**
 * 注册表单；字段名即请求参数名.
 */
public class RegVo {
    private String phone;
    private String code;
    private String password;
    private String trueName;
    private String idCard;
    private String identityId;
    /**
     * By the class rule, renaming any of these fields also renames the request parameter it
     * becomes.
     */
    private String organizationId;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setIdentityId(String identityId) {
        this.identityId = identityId;
    }

    public void setOrganizationId(String organizationId) {
        this.organizationId = organizationId;
    }
}
