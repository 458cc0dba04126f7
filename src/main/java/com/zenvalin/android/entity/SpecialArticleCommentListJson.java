/*
 * One comment in a nested tree with a Boolean positive flag; childs starts empty, and equals is
 * not overridden, so equality is object identity.
 */
package com.zenvalin.android.entity;

import java.util.ArrayList;
import java.util.List;

public class SpecialArticleCommentListJson extends IdEntity {
    public String photoUrl;
    public Boolean positive;
    public String content;
    public int support;
    public int oppose;
    public String nickName;
    public int childCount;
    public String toNickName;

    public List<SpecialArticleCommentListJson> childs = new ArrayList<>();
}
