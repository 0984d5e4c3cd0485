/*
 * Identifies a job by its primary key string, together with an application DN, a type and the
 * application context it belongs to.
 */
package com.sun.management.oss.pm.opstatus;

import com.sun.management.oss.ApplicationContext;

/**
 * Identifies an operational status job by its primary key.
 */
public interface OperationalStatusMonitorKey extends java.io.Serializable {
    public String getOperationalStatusMonitorPrimaryKey();
    public String getApplicationDN();
    public String getType();
    public ApplicationContext getApplicationContext();
}
