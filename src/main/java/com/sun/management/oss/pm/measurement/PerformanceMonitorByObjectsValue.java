/*
 * The measurement value for object-based jobs, adding the observed object names and the attributes
 * to measure.
 */
package com.sun.management.oss.pm.measurement;

import javax.management.ObjectName;

/**
 * A job that measures the given objects; attribute names observedObjects, measurementAttributes.
 */
public interface PerformanceMonitorByObjectsValue extends PerformanceMonitorValue {
    public ObjectName[] getObservedObjects();
    public void setObservedObjects(ObjectName[] objects);
    /**
     * Each descriptor pairs an attribute name with its report type code.
     */
    public PerformanceAttributeDescriptor[] getMeasurementAttributes();
    public void setMeasurementAttributes(PerformanceAttributeDescriptor[] attributes);
}
