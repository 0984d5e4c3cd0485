/*
 * Holds a report's info and data as given at construction. There are no setters, so both stay
 * fixed, and the type parameters let each monitor package supply its own types.
 */
package com.sun.management.oss.impl.pm;

/**
 * The current results of a job: the report's info and the report itself.
 */
public abstract class CurrentResultReportSupport<I, D> implements java.io.Serializable {

    private I reportInfo;
    private D reportData;

    protected CurrentResultReportSupport(I reportInfo, D reportData) {
        this.reportInfo = reportInfo;
        this.reportData = reportData;
    }

    public I getReportInfo() {
        return reportInfo;
    }

    public D getReportData() {
        return reportData;
    }
}
