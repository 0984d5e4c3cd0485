/*
 * Test status object that the operational status model reads through the getters of
 * StatusObjectMBean, while the test drives it directly through change, setValues, fail and emit.
 * The constructor seeds the values: last change 1000, start time 500, availability 5 and
 * availability last change 1000. Degraded time starts at 0 until setValues sets it. The status
 * fields are volatile, so a test writing them on one thread and a reader on another see the same
 * values. emit sends notifications whose source is the object's ObjectName.
 */
package com.sun.management.oss.impl.factory.opstatus;

import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.ObjectName;

/**
 * A status-carrying test object (named with a type key). The test changes its state directly, can
 * make its reads fail, and, as an event provider, sends state notifications.
 */
public class StatusObject extends NotificationBroadcasterSupport implements StatusObjectMBean {

    private final ObjectName name;
    private final boolean eventProvider;
    private volatile int state;
    private volatile long lastChange;
    private volatile long startTime;
    private volatile int availability;
    private volatile long availabilityLastChange;
    private volatile long degradedTime;
    private volatile boolean failing;
    /**
     * Counter for notification sequence numbers; emit increments it before use, so the first
     * notification carries 1.
     */
    private long sequence;

    public StatusObject(ObjectName name, int state, boolean eventProvider) {
        this.name = name;
        this.eventProvider = eventProvider;
        this.state = state;
        this.lastChange = 1000;
        this.startTime = 500;
        this.availability = 5;
        this.availabilityLastChange = 1000;
    }

    public int getOperationalStatusState() {
        // After fail() has been called, every read of the operational state throws, and nothing
        // here clears the flag. The other getters keep answering.
        if (failing) {
            throw new IllegalStateException("read \"failure\" <&>");
        }
        return state;
    }

    public long getOperationalStatusLastChange() {
        return lastChange;
    }

    public long getOperationalStatusStartTime() {
        return startTime;
    }

    public int getAvailabilityStatusState() {
        return availability;
    }

    public long getAvailabilityStatusLastChange() {
        return availabilityLastChange;
    }

    public long getAvailabilityStatusDegradedTime() {
        return degradedTime;
    }

    public boolean isEventProvider() {
        return eventProvider;
    }

    public ObjectName name() {
        return name;
    }

    /** A new operational state, with a new last change time. */
    public void change(int newState) {
        state = newState;
        // The time only moves forward by one, for example from the seeded 1000 to 1001. A reader
        // therefore sees a new last change time even when newState equals the old state.
        lastChange++;
    }

    public void setValues(long lastChange, long startTime, int availability, long availabilityLastChange, long degradedTime) {
        this.lastChange = lastChange;
        this.startTime = startTime;
        this.availability = availability;
        this.availabilityLastChange = availabilityLastChange;
        this.degradedTime = degradedTime;
    }

    public void fail() {
        failing = true;
    }

    /** Sends a notification of the given type with this object's name as its source. */
    public void emit(String type) {
        // The source is the ObjectName rather than this instance, so listeners can match the
        // notification against registered names.
        sendNotification(new Notification(type, name, ++sequence, System.currentTimeMillis()));
    }
}
