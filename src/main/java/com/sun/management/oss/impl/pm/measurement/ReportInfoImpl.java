/*
 * The measurement ReportInfo, taking all its state and behaviour from ReportInfoSupport typed with
 * the measurement ReportFormat.
 */
package com.sun.management.oss.impl.pm.measurement;

import com.sun.management.oss.impl.pm.ReportInfoSupport;
import com.sun.management.oss.pm.measurement.ReportFormat;
import com.sun.management.oss.pm.measurement.ReportInfo;

public class ReportInfoImpl extends ReportInfoSupport<ReportFormat> implements ReportInfo {
}
