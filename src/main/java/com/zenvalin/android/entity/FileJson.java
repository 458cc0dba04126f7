/*
 * Exposes the id inherited from IdEntity for an uploaded-file record.
 */
package com.zenvalin.android.entity;

/**
 * 上传后的文件.
 */
public class FileJson extends IdEntity {

    public Long getId() {
        return id;
    }
}
