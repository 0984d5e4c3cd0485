/*
 * A plain holder of two Calendar arrays for the daily windows. The setters keep the given arrays
 * as they are, without copying them or checking that the two lengths match, and a null passed in
 * is returned as null.
 */
package com.sun.management.oss.impl.pm.util;

import com.sun.management.oss.pm.util.DailySchedule;

import java.util.Calendar;

/**
 * Windows of the day that a client fills: entry i of the start times opens the window that entry
 * i of the stop times closes. Both are empty until set.
 */
public class DailyScheduleImpl implements DailySchedule {

    private Calendar[] startTimes = new Calendar[0];
    private Calendar[] stopTimes = new Calendar[0];

    public Calendar[] getStartTimes() {
        return startTimes;
    }

    public void setStartTimes(Calendar[] startTimes) {
        this.startTimes = startTimes;
    }

    public Calendar[] getStopTimes() {
        return stopTimes;
    }

    public void setStopTimes(Calendar[] stopTimes) {
        this.stopTimes = stopTimes;
    }
}
