/*
 * A reply linked by secretaryMailbox_id, carrying the replier's id, name and avatar, and the reply
 * text.
 */
package com.zenvalin.android.entity;

/**
 *书记信箱回复实体
 */
public class SecretaryMailboxReplyJson extends IdEntity {
    public Long secretaryMailbox_id;
    public String replyUserName;
    public String content;
    public String replyUserAvatar;
    public Long replyUser_id;
}
