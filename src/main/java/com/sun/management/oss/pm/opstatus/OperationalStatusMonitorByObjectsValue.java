/*
 * A job value that names its watched objects directly, as an ObjectName array.
 */
package com.sun.management.oss.pm.opstatus;

import javax.management.ObjectName;

/**
 * A job that watches the given objects; attribute name observedObjects.
 */
public interface OperationalStatusMonitorByObjectsValue extends OperationalStatusMonitorValue {
    public ObjectName[] getObservedObjects();
    public void setObservedObjects(ObjectName[] objects);
}
