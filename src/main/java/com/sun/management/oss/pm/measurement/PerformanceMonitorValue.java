/*
 * The common interface of measurement job values, built by makePerformanceMonitorValue and passed
 * to the create and query operations.
 */
package com.sun.management.oss.pm.measurement;

import com.sun.management.oss.ManagedEntityValue;
import com.sun.management.oss.pm.util.Schedule;

/**
 * A measurement job's attributes. isPopulated takes the attribute names: measurementName
 * (get/setName), granularityPeriod, reportByEvent, reportByFile, reportFormat, reportingPeriod
 * (get/setReportPeriod), schedule, state and managedEntityKey (get/setPerformanceMonitorKey).
 */
public interface PerformanceMonitorValue extends ManagedEntityValue {
    /**
     * Tells an unset attribute from one holding a default value, which the int getters, being
     * primitive, cannot show.
     */
    public boolean isPopulated(String attributeName);
    public String getName();
    public void setName(String name);
    public int getGranularityPeriod();
    public void setGranularityPeriod(int seconds);
    public int getReportByEvent();
    public void setReportByEvent(int mode);
    public int getReportByFile();
    public void setReportByFile(int mode);
    public ReportFormat getReportFormat();
    public void setReportFormat(ReportFormat format);
    /**
     * Going by the parameter names, a granularity of 60 seconds with a report period of 15 gives
     * one report every 900 seconds.
     */
    public int getReportPeriod();
    public void setReportPeriod(int granularityPeriods);
    public Schedule getSchedule();
    public void setSchedule(Schedule schedule);
    public int getState();
    public void setState(int state);
    public PerformanceMonitorKey getPerformanceMonitorKey();
    public void setPerformanceMonitorKey(PerformanceMonitorKey key);
    /**
     * Redeclared as public so callers can copy a value; Object's own clone is protected.
     */
    public Object clone();
}
