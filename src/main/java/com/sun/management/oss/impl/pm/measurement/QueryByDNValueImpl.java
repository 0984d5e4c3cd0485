/*
 * Adds the distinguished names a query selects, stored as an ObjectName array under
 * distinguishedNames. Like the other query criteria, it counts only after its setter runs.
 */
package com.sun.management.oss.impl.pm.measurement;

import com.sun.management.oss.pm.measurement.QueryByDNValue;

import javax.management.ObjectName;

/**
 * QueryByDNValue must stay the first interface this class names: the session compares it with
 * QUERY_TYPE.
 */
public class QueryByDNValueImpl extends QueryPerformanceMonitorValueImpl implements QueryByDNValue {

    public ObjectName[] getDistinguishedNames() {
        return (ObjectName[]) get("distinguishedNames");
    }

    public void setDistinguishedNames(ObjectName[] names) {
        set("distinguishedNames", names);
    }
}
