/*
 * Four public strings, cid, id, title and url; unlike IdEntity, id is a String.
 */
package com.zenvalin.android.entity;

public class ArticleOperation {

    public String cid;

    public String id;

    public String title;

    public String url;
}
