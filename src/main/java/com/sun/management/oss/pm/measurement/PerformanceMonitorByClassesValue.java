/*
 * The measurement value for class-based jobs, adding the observed classes, their scope and the
 * attributes to measure to the common PerformanceMonitorValue fields.
 */
package com.sun.management.oss.pm.measurement;

import javax.management.ObjectName;

/**
 * A job that measures the objects of the given classes inside a scope pattern; attribute names
 * observableObjectClasses (get/setObservedObjectClasses), scope, measurementAttributes.
 */
public interface PerformanceMonitorByClassesValue extends PerformanceMonitorValue {
    public String[] getObservedObjectClasses();
    public void setObservedObjectClasses(String[] classNames);
    public ObjectName getScope();
    public void setScope(ObjectName scope);
    /**
     * Each descriptor pairs an attribute name with the type code that the reports use.
     */
    public PerformanceAttributeDescriptor[] getMeasurementAttributes();
    public void setMeasurementAttributes(PerformanceAttributeDescriptor[] attributes);
}
