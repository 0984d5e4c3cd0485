/*
 * A mutable outcome record for one job: its key, a success flag and, for a failure, the exception
 * that goes with it.
 */
package com.sun.management.oss.pm.opstatus;

/**
 * The outcome of a try... operation for one job.
 */
public interface OperationalStatusMonitorKeyResult extends java.io.Serializable {
    public boolean isSuccess();
    public void setSuccess(boolean success);
    public Exception getException();
    public void setException(Exception exception);
    public OperationalStatusMonitorKey getManagedEntityKey();
    public void setManagedEntityKey(OperationalStatusMonitorKey key);
}
