/*
 * Adds a photo URL and an organization name to the UserBaseJson fields.
 */
package com.zenvalin.android.entity;

public class MemberJson extends UserBaseJson {
    //头像路径
    public String photoUrl;

    //所属组织
    public String organizationName;
}
