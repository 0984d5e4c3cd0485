/*
 * A mutable bean read by ReportInformationSupport, which keeps only infos that have a URL and
 * drops them once the expiration date has passed.
 */
package com.sun.management.oss.impl.pm;

import java.net.URL;
import java.util.Calendar;

/**
 * Where a report can be fetched, until when, and in which format.
 */
public abstract class ReportInfoSupport<F> implements java.io.Serializable {

    private URL url = null;
    /**
     * Null means the report never expires, because the timer task skips infos without a date.
     */
    private Calendar expirationDate = null;
    private F reportFormat = null;

    public URL getURL() {
        return url;
    }

    public void setURL(URL url) {
        this.url = url;
    }

    public Calendar getExpirationDate() {
        return expirationDate;
    }

    public void setExpirationDate(Calendar expirationDate) {
        this.expirationDate = expirationDate;
    }

    public F getReportFormat() {
        return reportFormat;
    }

    public void setReportFormat(F reportFormat) {
        this.reportFormat = reportFormat;
    }
}
