/*
 * The opstatus form of the per-job report file index that ReportInformationSupport keeps under
 * dataPath; it only supplies how an OperationalStatusMonitorKey becomes its string key.
 */
package com.sun.management.oss.impl.pm.opstatus;

import com.sun.management.oss.impl.pm.ReportInformationSupport;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey;
import com.sun.management.oss.pm.opstatus.ReportInfo;

/**
 * The operational status report files, by job; the elements are ReportInfoImpl.
 */
public class ReportInformation
    extends ReportInformationSupport<OperationalStatusMonitorKey, ReportInfo> {

    public ReportInformation(String dataPath) {
        super(dataPath);
    }

    /**
     * A null key throws NullPointerException here.
     */
    protected String getPrimaryKey(OperationalStatusMonitorKey key) {
        return key.getOperationalStatusMonitorPrimaryKey();
    }
}
