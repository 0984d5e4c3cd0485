/*
 * A serializable pair of one job's ReportInfo and ReportData, the return type of
 * getCurrentResultReport.
 */
package com.sun.management.oss.pm.measurement;

/**
 * The current results of a measurement job.
 */
public interface CurrentResultReport extends java.io.Serializable {
    public ReportInfo getReportInfo();
    public ReportData getReportData();
}
