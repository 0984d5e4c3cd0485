/*
 * Pairs an attribute name with an int type code, both fixed at construction;
 * JmxOperationalStatusGenericModel builds these with its codes 8 and 9.
 */
package com.sun.management.oss.impl.pm.measurement;

import com.sun.management.oss.pm.measurement.PerformanceAttributeDescriptor;

public class PerformanceAttributeDescriptorImpl implements PerformanceAttributeDescriptor {

    private String name = null;
    private int type = -1;

    public PerformanceAttributeDescriptorImpl(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String toString() {
        // Example: the name state with type 8 prints as state(8).
        return name + "(" + type + ")";
    }
}
