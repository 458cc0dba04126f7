/*
 * Plain holder for a title, an info text and an int icon value, all set together by the
 * constructor and left public and mutable afterwards.
 */
package com.zenvalin.android.localentity;

public class PicMenuInfo {
    public PicMenuInfo(String title, String info, int iconDrable) {
        super();
        this.title = title;
        this.info = info;
        this.iconDrable = iconDrable;
    }

    public String title;
    public String info;
    public int iconDrable;

}
