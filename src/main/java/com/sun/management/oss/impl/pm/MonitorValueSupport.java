/*
 * Adds the report-mode and schedule attributes to ValueSupport's name-keyed map. Each setter marks
 * its attribute as populated, and the int getters read 0 until then.
 */
package com.sun.management.oss.impl.pm;

import com.sun.management.oss.pm.util.Schedule;

/**
 * The attributes that measurement and operational status monitor values share.
 */
public abstract class MonitorValueSupport extends ValueSupport {

    public int getReportByEvent() {
        return getInt("reportByEvent");
    }

    /**
     * The int is boxed into an Integer, which getInt unboxes later.
     */
    public void setReportByEvent(int mode) {
        set("reportByEvent", mode);
    }

    public int getReportByFile() {
        return getInt("reportByFile");
    }

    public void setReportByFile(int mode) {
        set("reportByFile", mode);
    }

    public Schedule getSchedule() {
        // This returns null both when the attribute is unset and when it was set to null;
        // isPopulated tells the two cases apart.
        return (Schedule) get("schedule");
    }

    public void setSchedule(Schedule schedule) {
        set("schedule", schedule);
    }
}
