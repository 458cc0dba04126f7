/*
 * One video to be uploaded: its video URL, a separate image URL, and an id that stays null until
 * setId.
 */
package com.zenvalin.android.entity;

/**
 * 待上传的视频：id 为空表示还未上传.
 */
public class UpLoadVideoBean {
    private String id;
    private String imageUrl;
    private String videoUrl;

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

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
