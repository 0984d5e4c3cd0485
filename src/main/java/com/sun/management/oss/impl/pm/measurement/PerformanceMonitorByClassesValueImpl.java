/*
 * Adds the observed class names and a scope ObjectName to the measurement value, both kept in the
 * shared attribute map.
 */
package com.sun.management.oss.impl.pm.measurement;

import com.sun.management.oss.pm.measurement.PerformanceMonitorByClassesValue;

import javax.management.ObjectName;

public class PerformanceMonitorByClassesValueImpl extends PerformanceMonitorValueImpl
    implements PerformanceMonitorByClassesValue {

    public String[] getObservedObjectClasses() {
        // The map key is observableObjectClasses, which differs from the method name; the setter
        // stores the caller's array itself, and only clone copies it.
        return (String[]) get("observableObjectClasses");
    }

    public void setObservedObjectClasses(String[] classNames) {
        set("observableObjectClasses", classNames);
    }

    public ObjectName getScope() {
        return (ObjectName) get("scope");
    }

    public void setScope(ObjectName scope) {
        set("scope", scope);
    }
}
