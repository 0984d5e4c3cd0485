/*
 * A serializable job key; besides the primary key it carries an application DN, a type and an
 * ApplicationContext.
 */
package com.sun.management.oss.pm.measurement;

import com.sun.management.oss.ApplicationContext;

/**
 * Identifies a measurement job by its primary key.
 */
public interface PerformanceMonitorKey extends java.io.Serializable {
    public String getPerformanceMonitorPrimaryKey();
    public String getApplicationDN();
    public String getType();
    public ApplicationContext getApplicationContext();
}
