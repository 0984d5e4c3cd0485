/*
 * Opstatus report content: the report text paired with the opstatus ReportFormat it is written in,
 * both kept by ReportDataSupport.
 */
package com.sun.management.oss.impl.pm.opstatus;

import com.sun.management.oss.impl.pm.ReportDataSupport;
import com.sun.management.oss.pm.opstatus.ReportData;
import com.sun.management.oss.pm.opstatus.ReportFormat;

public class ReportDataImpl extends ReportDataSupport<ReportFormat> implements ReportData {

    public ReportDataImpl(String data, ReportFormat format) {
        super(data, format);
    }
}
