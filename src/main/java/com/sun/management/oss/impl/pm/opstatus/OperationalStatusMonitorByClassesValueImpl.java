/*
 * An opstatus job value that chooses the observed objects by class inside a scope. Both are stored
 * under attribute names through the inherited get and set.
 */
package com.sun.management.oss.impl.pm.opstatus;

import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorByClassesValue;

import javax.management.ObjectName;

public class OperationalStatusMonitorByClassesValueImpl extends OperationalStatusMonitorValueImpl
    implements OperationalStatusMonitorByClassesValue {

    /**
     * The attribute is named observableObjectClasses, not observedObjectClasses, so the getter and
     * the setter must keep using this same string.
     */
    public String[] getObservedObjectClasses() {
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
