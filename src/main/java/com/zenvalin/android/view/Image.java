/*
 * An unchanging image entry with a URL, width and height; only the URL has a getter.
 */
package com.zenvalin.android.view;

/**
 * 九宫格中的一张图.
 */
public class Image {
    private String url;
    private int width;
    private int height;

    public Image(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    public String getUrl() {
        return url;
    }
}
