/*
 * Describes the operational status data event; its only state is the event type name handed to
 * EventDescriptorSupport.
 */
package com.sun.management.oss.impl.pm.opstatus;

import com.sun.management.oss.impl.pm.EventDescriptorSupport;

/**
 * The event that carries the collected status data itself.
 */
public class OperationalStatusDataEventDescriptorImpl extends EventDescriptorSupport {

    public OperationalStatusDataEventDescriptorImpl() {
        super("OperationalStatusDataEvent");
    }
}
