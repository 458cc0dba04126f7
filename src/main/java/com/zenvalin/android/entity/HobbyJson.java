/*
 * A hobby option that holds only a title beyond the inherited id and addTime.
 */
package com.zenvalin.android.entity;

/**
 * 业务爱好
 */
public class HobbyJson extends IdEntity {

    public HobbyJson() {

    }
    public String title;
}
