/*
 * Binds KeyResultSupport to PerformanceMonitorKey for the measurement interface; all state and
 * accessors come from the superclass.
 */
package com.sun.management.oss.impl.pm.measurement;

import com.sun.management.oss.impl.pm.KeyResultSupport;
import com.sun.management.oss.pm.measurement.PerformanceMonitorKey;
import com.sun.management.oss.pm.measurement.PerformanceMonitorKeyResult;

public class PerformanceMonitorKeyResultImpl extends KeyResultSupport<PerformanceMonitorKey>
    implements PerformanceMonitorKeyResult {
}
