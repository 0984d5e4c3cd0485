/*
 * A measurement query by distinguished names, extending the general measurement query.
 */
package com.sun.management.oss.pm.measurement;

import javax.management.ObjectName;

/**
 * Also selects by-objects jobs by their observed objects (criterion distinguishedNames; the names
 * may be patterns).
 */
public interface QueryByDNValue extends QueryPerformanceMonitorValue {
    /**
     * The string equals this interface's fully qualified name; moving or renaming the interface
     * without changing it would break the session's match against the implementation's first
     * interface.
     */
    public static final String QUERY_TYPE =
        "com.sun.management.oss.pm.measurement.QueryByDNValue";

    public ObjectName[] getDistinguishedNames();
    public void setDistinguishedNames(ObjectName[] names);
}
