/*
 * Measurement report content: the report text paired with the measurement ReportFormat it is
 * written in, both kept by ReportDataSupport.
 */
package com.sun.management.oss.impl.pm.measurement;

import com.sun.management.oss.impl.pm.ReportDataSupport;
import com.sun.management.oss.pm.measurement.ReportData;
import com.sun.management.oss.pm.measurement.ReportFormat;

public class ReportDataImpl extends ReportDataSupport<ReportFormat> implements ReportData {

    public ReportDataImpl(String data, ReportFormat format) {
        super(data, format);
    }
}
