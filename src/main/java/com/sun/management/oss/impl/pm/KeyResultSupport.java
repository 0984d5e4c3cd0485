/*
 * A mutable holder that starts as a failure with no exception and no key. A caller sets the key
 * and then either success or the exception; K is the monitor package's key type.
 */
package com.sun.management.oss.impl.pm;

/**
 * The outcome of one try... operation on one job: success, or the exception that stopped it.
 */
public abstract class KeyResultSupport<K> implements java.io.Serializable {

    /**
     * This starts as false, so a result that nobody marked as successful reads as failed.
     */
    private boolean success = false;
    private Exception exception = null;
    private K managedEntityKey = null;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Exception getException() {
        return exception;
    }

    public void setException(Exception exception) {
        this.exception = exception;
    }

    public K getManagedEntityKey() {
        return managedEntityKey;
    }

    public void setManagedEntityKey(K managedEntityKey) {
        this.managedEntityKey = managedEntityKey;
    }
}
