/*
 * Exposes KeySupport's protected primary key under the measurement interface's names, so equality
 * and hashing follow the value set here.
 */
package com.sun.management.oss.impl.pm.measurement;

import com.sun.management.oss.impl.pm.KeySupport;
import com.sun.management.oss.pm.measurement.PerformanceMonitorKey;

public class PerformanceMonitorKeyImpl extends KeySupport implements PerformanceMonitorKey {

    public String getPerformanceMonitorPrimaryKey() {
        return getPrimaryKey();
    }

    public void setPerformanceMonitorPrimaryKey(String primaryKey) {
        setPrimaryKey(primaryKey);
    }
}
