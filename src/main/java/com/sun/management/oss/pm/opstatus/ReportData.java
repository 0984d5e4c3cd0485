/*
 * Pairs an inline report's text with the ReportFormat it is written in.
 */
package com.sun.management.oss.pm.opstatus;

/**
 * A report delivered inline.
 */
public interface ReportData extends java.io.Serializable {
    public String getData();
    public ReportFormat getReportFormat();
}
