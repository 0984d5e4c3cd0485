/*
 * The measurement form of the per-job report file index that ReportInformationSupport keeps under
 * dataPath; it only tells the support how to turn a PerformanceMonitorKey into its string key.
 */
package com.sun.management.oss.impl.pm.measurement;

import com.sun.management.oss.impl.pm.ReportInformationSupport;
import com.sun.management.oss.pm.measurement.PerformanceMonitorKey;
import com.sun.management.oss.pm.measurement.ReportInfo;

/**
 * The measurement report files, by job; the elements are ReportInfoImpl.
 */
public class ReportInformation extends ReportInformationSupport<PerformanceMonitorKey, ReportInfo> {

    public ReportInformation(String dataPath) {
        super(dataPath);
    }

    /**
     * A null key throws NullPointerException here.
     */
    protected String getPrimaryKey(PerformanceMonitorKey key) {
        return key.getPerformanceMonitorPrimaryKey();
    }
}
