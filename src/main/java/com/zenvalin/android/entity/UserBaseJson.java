/*
 * A user summary carrying a real name; equality and hashing depend only on the id.
 */
package com.zenvalin.android.entity;

/**
 * 用户基本信息；同 id 即同一用户.
 */
public class UserBaseJson extends IdEntity {
    // 真实姓名
    public String trueName;

    public Long getId() {
        return id;
    }

    public String getTrueName() {
        return trueName;
    }

    @Override
    public boolean equals(Object o) {
        // An object with a null id equals nothing. Ids are compared with Long.equals, so two users
        // whose id is 5 are equal.
        return o instanceof UserBaseJson && id != null && id.equals(((UserBaseJson) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
