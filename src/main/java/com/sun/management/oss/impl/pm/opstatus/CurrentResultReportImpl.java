/*
 * The opstatus current result report: one job's ReportInfo and ReportData go to
 * CurrentResultReportSupport at construction, and this class adds nothing else.
 */
package com.sun.management.oss.impl.pm.opstatus;

import com.sun.management.oss.impl.pm.CurrentResultReportSupport;
import com.sun.management.oss.pm.opstatus.CurrentResultReport;
import com.sun.management.oss.pm.opstatus.ReportData;
import com.sun.management.oss.pm.opstatus.ReportInfo;

public class CurrentResultReportImpl extends CurrentResultReportSupport<ReportInfo, ReportData>
    implements CurrentResultReport {

    public CurrentResultReportImpl(ReportInfo info, ReportData data) {
        super(info, data);
    }
}
