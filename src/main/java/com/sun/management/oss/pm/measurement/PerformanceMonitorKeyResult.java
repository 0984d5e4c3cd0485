/*
 * The mutable, serializable result for one job in a try operation: a success flag, the exception
 * when there is one, and the job key.
 */
package com.sun.management.oss.pm.measurement;

/**
 * The outcome of a try... operation for one job.
 */
public interface PerformanceMonitorKeyResult extends java.io.Serializable {
    public boolean isSuccess();
    public void setSuccess(boolean success);
    public Exception getException();
    public void setException(Exception exception);
    public PerformanceMonitorKey getManagedEntityKey();
    public void setManagedEntityKey(PerformanceMonitorKey key);
}
