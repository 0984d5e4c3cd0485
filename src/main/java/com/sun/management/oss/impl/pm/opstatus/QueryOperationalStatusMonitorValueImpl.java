package com.sun.management.oss.impl.pm.opstatus;

import com.sun.management.oss.impl.pm.QuerySupport;
import com.sun.management.oss.pm.opstatus.QueryOperationalStatusMonitorValue;

/**
 * QueryOperationalStatusMonitorValue must stay the first interface this class names: the session
 * compares it with QUERY_TYPE.
 */
public class QueryOperationalStatusMonitorValueImpl extends QuerySupport
    implements QueryOperationalStatusMonitorValue {
}
