/*
 * Binds the shared ReportFormatSupport to the measurement ReportFormat interface and adds no state
 * or behaviour of its own.
 */
package com.sun.management.oss.impl.pm.measurement;

import com.sun.management.oss.impl.pm.ReportFormatSupport;
import com.sun.management.oss.pm.measurement.ReportFormat;

public class ReportFormatImpl extends ReportFormatSupport implements ReportFormat {
}
