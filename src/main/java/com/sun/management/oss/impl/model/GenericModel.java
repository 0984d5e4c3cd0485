/*
 * Declares what a data model offers over an MBeanServer: listing observable object classes,
 * finding objects of a class under a root name, filtering the supported objects, describing a
 * class's observable attributes and granularities, and checking names against its naming rules.
 * The lookups by class name declare IllegalArgumentException.
 */
package com.sun.management.oss.impl.model;

import com.sun.management.oss.pm.measurement.PerformanceAttributeDescriptor;
import com.sun.management.oss.pm.util.ObservableObjectClassIterator;
import com.sun.management.oss.pm.util.ObservableObjectIterator;

import javax.management.MBeanServer;
import javax.management.ObjectName;

public interface GenericModel {
    public void setMBS(MBeanServer theServer) throws IllegalArgumentException;

    public ObservableObjectIterator getObservableObjects(String className, ObjectName rootObject) throws IllegalArgumentException;
    public ObjectName[] getSupportedObservableObjects(ObjectName[] theObservedObjects);
    public ObservableObjectClassIterator getObservableObjectClasses();
    public PerformanceAttributeDescriptor[] getObservableAttributes(String className) throws IllegalArgumentException;
    public boolean isMatchingNamingRules(ObjectName theObservedObject);
    public int[] getSupportedGranularities(String className) throws IllegalArgumentException;
}
