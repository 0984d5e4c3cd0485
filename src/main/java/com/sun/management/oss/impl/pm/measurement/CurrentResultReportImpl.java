/*
 * Binds CurrentResultReportSupport to the measurement ReportInfo and ReportData types so that it
 * serves as a CurrentResultReport. It adds no state or behavior of its own.
 */
package com.sun.management.oss.impl.pm.measurement;

import com.sun.management.oss.impl.pm.CurrentResultReportSupport;
import com.sun.management.oss.pm.measurement.CurrentResultReport;
import com.sun.management.oss.pm.measurement.ReportData;
import com.sun.management.oss.pm.measurement.ReportInfo;

public class CurrentResultReportImpl extends CurrentResultReportSupport<ReportInfo, ReportData>
    implements CurrentResultReport {

    public CurrentResultReportImpl(ReportInfo info, ReportData data) {
        super(info, data);
    }
}
