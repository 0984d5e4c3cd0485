/*
 * A job query in which each setter fills one criterion, and isPopulated reports which criteria the
 * selection applies.
 */
package com.sun.management.oss.pm.opstatus;

import com.sun.management.oss.QueryValue;

/**
 * Selects operational status jobs by the populated criteria: valueType, measurementName
 * (get/setName; a trailing '*' matches a prefix), state, granularityPeriod.
 */
public interface QueryOperationalStatusMonitorValue extends QueryValue {
    /**
     * The type name to pass to makeQueryValue to obtain this kind of query.
     */
    public static final String QUERY_TYPE =
        "com.sun.management.oss.pm.opstatus.QueryOperationalStatusMonitorValue";

    /**
     * Takes the criterion names listed above, such as measurementName for get/setName.
     */
    public boolean isPopulated(String attributeName);
    public String getValueType();
    public void setValueType(String valueType);
    public String getName();
    public void setName(String name);
    public int getState();
    public void setState(int state);
    public int getGranularityPeriod();
    public void setGranularityPeriod(int seconds);
}
