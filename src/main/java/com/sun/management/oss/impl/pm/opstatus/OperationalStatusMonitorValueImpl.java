/*
 * The base of the opstatus job values. It keeps the job key and the report format as named
 * attributes through MonitorValueSupport's get and set. It is abstract, so only the by-objects and
 * by-classes forms can be built, and both inherit these two attributes.
 */
package com.sun.management.oss.impl.pm.opstatus;

import com.sun.management.oss.impl.pm.MonitorValueSupport;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorValue;
import com.sun.management.oss.pm.opstatus.ReportFormat;

/**
 * What the by-objects and by-classes operational status values share.
 */
public abstract class OperationalStatusMonitorValueImpl extends MonitorValueSupport
    implements OperationalStatusMonitorValue {

    /**
     * The key is stored under the attribute name managedEntityKey, as in the measurement value,
     * not under a name derived from this method; the setter must use the same string.
     */
    public OperationalStatusMonitorKey getOperationalStatusMonitorKey() {
        return (OperationalStatusMonitorKey) get("managedEntityKey");
    }

    public void setOperationalStatusMonitorKey(OperationalStatusMonitorKey key) {
        set("managedEntityKey", key);
    }

    /**
     * Reads the reportFormat attribute; the setter accepts only the opstatus ReportFormat, so the
     * cast matches what is stored.
     */
    public ReportFormat getReportFormat() {
        return (ReportFormat) get("reportFormat");
    }

    public void setReportFormat(ReportFormat format) {
        set("reportFormat", format);
    }
}
