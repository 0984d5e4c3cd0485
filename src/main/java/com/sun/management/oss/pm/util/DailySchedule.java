/*
 * The start and stop arrays are parallel, so both need the same length for every window to have
 * its pair.
 */
package com.sun.management.oss.pm.util;

import java.util.Calendar;

/**
 * Windows of the day: entry i of the start times opens the window that entry i of the stop times
 * closes. Only the time of day of each Calendar counts.
 */
public interface DailySchedule extends java.io.Serializable {
    public Calendar[] getStartTimes();
    public Calendar[] getStopTimes();
}
