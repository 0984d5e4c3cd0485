/*
 * The opstatus ReportInfo, taking all its state and behaviour from ReportInfoSupport typed with
 * the opstatus ReportFormat.
 */
package com.sun.management.oss.impl.pm.opstatus;

import com.sun.management.oss.impl.pm.ReportInfoSupport;
import com.sun.management.oss.pm.opstatus.ReportFormat;
import com.sun.management.oss.pm.opstatus.ReportInfo;

public class ReportInfoImpl extends ReportInfoSupport<ReportFormat> implements ReportInfo {
}
