/*
 * Adds the job key, report format, reporting period and measurement attributes to the monitor
 * value, each stored in the name-keyed map under its own key. Each one is populated only after its
 * setter runs.
 */
package com.sun.management.oss.impl.pm.measurement;

import com.sun.management.oss.impl.pm.MonitorValueSupport;
import com.sun.management.oss.pm.measurement.PerformanceAttributeDescriptor;
import com.sun.management.oss.pm.measurement.PerformanceMonitorKey;
import com.sun.management.oss.pm.measurement.PerformanceMonitorValue;
import com.sun.management.oss.pm.measurement.ReportFormat;

/**
 * What the by-objects and by-classes measurement values share.
 */
public abstract class PerformanceMonitorValueImpl extends MonitorValueSupport
    implements PerformanceMonitorValue {

    public PerformanceMonitorKey getPerformanceMonitorKey() {
        return (PerformanceMonitorKey) get("managedEntityKey");
    }

    public void setPerformanceMonitorKey(PerformanceMonitorKey key) {
        set("managedEntityKey", key);
    }

    /**
     * Returns null both until the format is set and after it is set to null.
     */
    public ReportFormat getReportFormat() {
        return (ReportFormat) get("reportFormat");
    }

    public void setReportFormat(ReportFormat format) {
        set("reportFormat", format);
    }

    public int getReportPeriod() {
        // Stored under reportingPeriod; the count is in granularity periods, not seconds, and
        // reads 0 until set.
        return getInt("reportingPeriod");
    }

    public void setReportPeriod(int granularityPeriods) {
        set("reportingPeriod", granularityPeriods);
    }

    public PerformanceAttributeDescriptor[] getMeasurementAttributes() {
        // The array is stored as given, and only clone copies it.
        return (PerformanceAttributeDescriptor[]) get("measurementAttributes");
    }

    public void setMeasurementAttributes(PerformanceAttributeDescriptor[] attributes) {
        set("measurementAttributes", attributes);
    }
}
