/*
 * Like the data-available descriptor, but with the type PerformanceDataEvent and no other state.
 */
package com.sun.management.oss.impl.pm.measurement;

import com.sun.management.oss.impl.pm.EventDescriptorSupport;

/**
 * The event that carries the measured data itself.
 */
public class PerformanceDataEventDescriptorImpl extends EventDescriptorSupport {

    public PerformanceDataEventDescriptorImpl() {
        super("PerformanceDataEvent");
    }
}
