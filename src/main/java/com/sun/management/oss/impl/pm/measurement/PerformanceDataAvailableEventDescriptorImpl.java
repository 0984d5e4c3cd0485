/*
 * Fixes the event type string passed to EventDescriptorSupport. The class adds no state of its
 * own.
 */
package com.sun.management.oss.impl.pm.measurement;

import com.sun.management.oss.impl.pm.EventDescriptorSupport;

/**
 * The event that tells where report files with the measured data can be fetched.
 */
public class PerformanceDataAvailableEventDescriptorImpl extends EventDescriptorSupport {

    public PerformanceDataAvailableEventDescriptorImpl() {
        super("PerformanceDataAvailableEvent");
    }
}
