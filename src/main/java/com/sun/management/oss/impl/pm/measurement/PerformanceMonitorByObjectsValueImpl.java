/*
 * Adds the observed ObjectNames, kept under observedObjects. The setter stores the caller's array
 * itself, and clone gives a copy its own array.
 */
package com.sun.management.oss.impl.pm.measurement;

import com.sun.management.oss.pm.measurement.PerformanceMonitorByObjectsValue;

import javax.management.ObjectName;

public class PerformanceMonitorByObjectsValueImpl extends PerformanceMonitorValueImpl
    implements PerformanceMonitorByObjectsValue {

    public ObjectName[] getObservedObjects() {
        return (ObjectName[]) get("observedObjects");
    }

    public void setObservedObjects(ObjectName[] objects) {
        set("observedObjects", objects);
    }
}
