/*
 * An opstatus query value that adds a list of distinguished names to the general opstatus query,
 * stored under the distinguishedNames attribute through the inherited get and set.
 */
package com.sun.management.oss.impl.pm.opstatus;

import com.sun.management.oss.pm.opstatus.QueryByDNValue;

import javax.management.ObjectName;

/**
 * QueryByDNValue must stay the first interface this class names: the session compares it with
 * QUERY_TYPE.
 */
public class QueryByDNValueImpl extends QueryOperationalStatusMonitorValueImpl
    implements QueryByDNValue {

    public ObjectName[] getDistinguishedNames() {
        return (ObjectName[]) get("distinguishedNames");
    }

    public void setDistinguishedNames(ObjectName[] names) {
        set("distinguishedNames", names);
    }
}
