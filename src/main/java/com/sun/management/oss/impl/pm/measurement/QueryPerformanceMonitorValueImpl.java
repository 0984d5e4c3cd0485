package com.sun.management.oss.impl.pm.measurement;

import com.sun.management.oss.impl.pm.QuerySupport;
import com.sun.management.oss.pm.measurement.QueryPerformanceMonitorValue;

/**
 * QueryPerformanceMonitorValue must stay the first interface this class names: the session
 * compares it with QUERY_TYPE.
 */
public class QueryPerformanceMonitorValueImpl extends QuerySupport
    implements QueryPerformanceMonitorValue {
}
