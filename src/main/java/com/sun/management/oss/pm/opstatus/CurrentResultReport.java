/*
 * Carries a job's current results both as a report location record and as report data sent inline.
 */
package com.sun.management.oss.pm.opstatus;

/**
 * The current results of an operational status job.
 */
public interface CurrentResultReport extends java.io.Serializable {
    public ReportInfo getReportInfo();
    public ReportData getReportData();
}
