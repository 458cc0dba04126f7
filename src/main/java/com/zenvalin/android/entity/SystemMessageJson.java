/*
 * Holds a system message's description and a Boolean systemMessage flag behind plain accessors;
 * the getter returns the wrapper, so unboxing it while it is null throws.
 */
package com.zenvalin.android.entity;

/**
 * 系统消息实体
 */
public class SystemMessageJson extends IdEntity {

    public SystemMessageJson(){}

    //description 描述
    private String description;
    private Boolean systemMessage;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Boolean getSystemMessage() {
        return systemMessage;
    }

    public void setSystemMessage(Boolean systemMessage) {
        this.systemMessage = systemMessage;
    }
}
