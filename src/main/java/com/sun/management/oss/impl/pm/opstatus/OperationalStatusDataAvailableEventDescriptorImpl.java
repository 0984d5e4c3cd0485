/*
 * An event descriptor whose event type name is fixed at construction and held by
 * EventDescriptorSupport.
 */
package com.sun.management.oss.impl.pm.opstatus;

import com.sun.management.oss.impl.pm.EventDescriptorSupport;

/**
 * The event that tells where report files with the collected status data can be fetched.
 */
public class OperationalStatusDataAvailableEventDescriptorImpl extends EventDescriptorSupport {

    public OperationalStatusDataAvailableEventDescriptorImpl() {
        // This name is all that sets it apart from the other opstatus event descriptor.
        super("OperationalStatusDataAvailableEvent");
    }
}
