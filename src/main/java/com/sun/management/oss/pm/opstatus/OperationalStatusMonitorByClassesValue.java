/*
 * A job value that picks what to watch by class names and an ObjectName scope, instead of listing
 * the objects one by one.
 */
package com.sun.management.oss.pm.opstatus;

import javax.management.ObjectName;

/**
 * A job that watches the objects of the given classes inside a scope pattern; attribute names
 * observableObjectClasses (get/setObservedObjectClasses) and scope.
 */
public interface OperationalStatusMonitorByClassesValue extends OperationalStatusMonitorValue {
    public String[] getObservedObjectClasses();
    public void setObservedObjectClasses(String[] classNames);
    public ObjectName getScope();
    public void setScope(ObjectName scope);
}
