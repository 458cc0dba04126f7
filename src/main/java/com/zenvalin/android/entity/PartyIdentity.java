/*
 * A selectable option that holds only a title over the inherited id.
 */
package com.zenvalin.android.entity;

/**
 * 业务领域
 */
public class PartyIdentity extends IdEntity {

    public PartyIdentity() {

    }

    public String title;
}
