/*
 * Describes one operational status job as a managed entity value: its name, granularity, report
 * delivery modes, report format, schedule, state and key.
 */
package com.sun.management.oss.pm.opstatus;

import com.sun.management.oss.ManagedEntityValue;
import com.sun.management.oss.pm.util.Schedule;

/**
 * An operational status job's attributes. isPopulated takes the attribute names: measurementName
 * (get/setName), granularityPeriod, reportByEvent, reportByFile, reportFormat, schedule, state and
 * managedEntityKey (get/setOperationalStatusMonitorKey).
 */
public interface OperationalStatusMonitorValue extends ManagedEntityValue {
    /**
     * Lookups and queries that take an attribute list may fill only some fields, so check this
     * before trusting a getter's result.
     */
    public boolean isPopulated(String attributeName);
    public String getName();
    public void setName(String name);
    public int getGranularityPeriod();
    /**
     * The unit is seconds; getSupportedGranularities on the session lists the allowed periods.
     */
    public void setGranularityPeriod(int seconds);
    public int getReportByEvent();
    public void setReportByEvent(int mode);
    public int getReportByFile();
    public void setReportByFile(int mode);
    public ReportFormat getReportFormat();
    public void setReportFormat(ReportFormat format);
    public Schedule getSchedule();
    public void setSchedule(Schedule schedule);
    public int getState();
    public void setState(int state);
    public OperationalStatusMonitorKey getOperationalStatusMonitorKey();
    public void setOperationalStatusMonitorKey(OperationalStatusMonitorKey key);
    /**
     * Object.clone is protected, so redeclaring it here makes clone callable on any job value
     * through this interface.
     */
    public Object clone();
}
