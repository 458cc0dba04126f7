/*
 * Adds a nullable Long meetingId to everything that MemberJson carries.
 */
package com.zenvalin.android.entity;

public class PartyMemberJson extends MemberJson {

    public Long meetingId;
}
