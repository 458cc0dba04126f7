/*
 * One image to be uploaded: its URL, a compress flag and an upload type. The id is null until
 * setId is called.
 */
package com.zenvalin.android.entity;

/**
 * 待上传的图片：id 为空表示还未上传.
 */
public class UpLoadImageBean {
    private String id;
    private String imageUrl;
    /**
     * A primitive, so it reads false until setIsCompress is called.
     */
    private boolean isCompress;
    private String uploadType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean getIsCompress() {
        return isCompress;
    }

    public void setIsCompress(boolean isCompress) {
        this.isCompress = isCompress;
    }

    public String getUploadType() {
        return uploadType;
    }

    public void setUploadType(String uploadType) {
        this.uploadType = uploadType;
    }
}
