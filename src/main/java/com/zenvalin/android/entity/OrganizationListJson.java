/*
 * An organization entry that adds a last-level flag, sibling organizations and a picture string.
 * brothers starts as an empty list, not null.
 */
package com.zenvalin.android.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 组织列表项：isLast 为 false 时还有下级.
 */
public class OrganizationListJson extends OrganizationJson {
    // 是否最末级
    public Boolean isLast;
    // 同级组织
    public List<OrganizationListJson> brothers = new ArrayList<>();
    // 图片
    public String picture;

    public String getPicture() {
        return picture;
    }
}
