/*
 * Getter-only status contract the operational status model reads from this kind of test object:
 * operational state and times, availability state and times, event-provider flag.
 */
package com.sun.management.oss.impl.factory.opstatus;

/** The status attributes that the operational status model reads from a non-J2EE object. */
public interface StatusObjectMBean {
    int getOperationalStatusState();
    long getOperationalStatusLastChange();
    long getOperationalStatusStartTime();
    int getAvailabilityStatusState();
    long getAvailabilityStatusLastChange();
    long getAvailabilityStatusDegradedTime();
    boolean isEventProvider();
}
