/*
 * Binds ReportFormatSupport to the opstatus ReportFormat interface, adding nothing.
 */
package com.sun.management.oss.impl.pm.opstatus;

import com.sun.management.oss.impl.pm.ReportFormatSupport;
import com.sun.management.oss.pm.opstatus.ReportFormat;

public class ReportFormatImpl extends ReportFormatSupport implements ReportFormat {
}
