/*
 * A mutable holder of a schedule's start, stop and daily windows, with no checks. Start may be
 * later than stop, and any field may stay null.
 */
package com.sun.management.oss.impl.pm.util;

import com.sun.management.oss.pm.util.DailySchedule;
import com.sun.management.oss.pm.util.Schedule;

import java.util.Calendar;

/**
 * A schedule that a client fills: start and stop time (either may be null) and, optionally, the
 * windows of the day.
 */
public class ScheduleImpl implements Schedule {

    private Calendar startTime = null;
    private Calendar stopTime = null;
    private DailySchedule dailySchedule = null;

    public Calendar getStartTime() {
        return startTime;
    }

    /**
     * The Calendar is kept by reference, so changes the caller makes to it later show here.
     */
    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public Calendar getStopTime() {
        return stopTime;
    }

    public void setStopTime(Calendar stopTime) {
        this.stopTime = stopTime;
    }

    public DailySchedule getDailySchedule() {
        return dailySchedule;
    }

    /**
     * A null value means no daily windows; it is also the initial value.
     */
    public void setDailySchedule(DailySchedule dailySchedule) {
        this.dailySchedule = dailySchedule;
    }
}
