/*
 * Holds one attachment as two URLs, the full file and its thumbnail, next to the inherited id and
 * addTime; the accessors only store and return them.
 */
package com.zenvalin.android.entity;

/**
 *附件
 */
public class AccessoryJson extends IdEntity {

    //当前附件URL
    private String protogeneUrl;
    //缩略图URL
    private String imageUrl;

    public AccessoryJson(){}

    public String getProtogeneUrl() {
        return protogeneUrl;
    }

    public void setProtogeneUrl(String protogeneUrl) {
        this.protogeneUrl = protogeneUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
