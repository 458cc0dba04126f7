/*
 * Event type that keeps no fields; its constructor takes a meeting id but does not store it.
 */
package com.zenvalin.android.event;

public class PartyMettingChangeEvent {
    public PartyMettingChangeEvent(Long meetingId) {
        super();
    }
}
