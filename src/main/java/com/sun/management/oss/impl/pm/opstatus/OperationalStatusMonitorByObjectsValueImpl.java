/*
 * An opstatus job value that names the observed objects directly, stored under the observedObjects
 * attribute through the inherited get and set.
 */
package com.sun.management.oss.impl.pm.opstatus;

import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorByObjectsValue;

import javax.management.ObjectName;

public class OperationalStatusMonitorByObjectsValueImpl extends OperationalStatusMonitorValueImpl
    implements OperationalStatusMonitorByObjectsValue {

    /**
     * The cast holds because the shown writer of this attribute, setObservedObjects, stores only
     * ObjectName arrays.
     */
    public ObjectName[] getObservedObjects() {
        return (ObjectName[]) get("observedObjects");
    }

    public void setObservedObjects(ObjectName[] objects) {
        set("observedObjects", objects);
    }
}
