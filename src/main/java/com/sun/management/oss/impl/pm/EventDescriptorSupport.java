/*
 * Holds the event type name that each subclass passes to the constructor. It has no setter, so the
 * name never changes afterward.
 */
package com.sun.management.oss.impl.pm;

import com.sun.management.oss.EventPropertyDescriptor;

/**
 * Describes an event type that the sessions send.
 */
public abstract class EventDescriptorSupport implements EventPropertyDescriptor {

    private String eventType;

    protected EventDescriptorSupport(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }
}
