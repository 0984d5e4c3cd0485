/*
 * A read-only measurement window: an absolute start and stop, optionally narrowed to daily windows
 * by a DailySchedule.
 */
package com.sun.management.oss.pm.util;

import java.util.Calendar;

/**
 * When a job measures: from the start time to the stop time (either may be null), and, when a
 * daily schedule is set, only inside its windows of the day.
 */
public interface Schedule extends java.io.Serializable {
    public Calendar getStartTime();
    public Calendar getStopTime();
    public DailySchedule getDailySchedule();
}
