/*
 * Holds a report's text and format as given at construction, with no setters. F is the format type
 * that each monitor package supplies.
 */
package com.sun.management.oss.impl.pm;

/**
 * A report delivered inline: its text and its format.
 */
public abstract class ReportDataSupport<F> implements java.io.Serializable {

    private String data;
    private F reportFormat;

    protected ReportDataSupport(String data, F reportFormat) {
        this.data = data;
        this.reportFormat = reportFormat;
    }

    public String getData() {
        return data;
    }

    public F getReportFormat() {
        return reportFormat;
    }
}
