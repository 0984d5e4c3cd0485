/*
 * A mutable record of a stored report file: its fetch URL, its expiry and the format of its
 * content.
 */
package com.sun.management.oss.pm.opstatus;

import java.net.URL;
import java.util.Calendar;

/**
 * Where a report file can be fetched and until when.
 */
public interface ReportInfo extends java.io.Serializable {
    public URL getURL();
    public void setURL(URL url);
    public Calendar getExpirationDate();
    public void setExpirationDate(Calendar expirationDate);
    public ReportFormat getReportFormat();
    public void setReportFormat(ReportFormat format);
}
