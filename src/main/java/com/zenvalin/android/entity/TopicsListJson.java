package com.zenvalin.android.entity;

/**
 * 专题.
 */
public class TopicsListJson extends IdEntity {
}
