/*
 * Identifies a monitor job by its primary key and also carries descriptive fields. Only the
 * primary key and the runtime class take part in equals and hashCode, so the other fields can
 * change without moving the key within a hash map. makePrimaryKey returns a new key but does not
 * store it; a subclass setter stores it.
 */
package com.sun.management.oss.impl.pm;

import com.sun.management.oss.ApplicationContext;

/**
 * The key of a monitor job. Two keys of the same class are equal when their primary keys are.
 */
public abstract class KeySupport implements java.io.Serializable {

    /**
     * Shared by all key objects and guarded by the class lock in makePrimaryKey.
     */
    private static long keysMade = 0;

    private String primaryKey = null;
    private String applicationDN = null;
    private String type = null;
    private ApplicationContext applicationContext = null;

    /**
     * Returns a new primary key, unique among the jobs of this agent: the time in ms and a
     * counter, with neither '/' nor blanks, so that it fits in a report file name.
     */
    public String makePrimaryKey() {
        // The lock is on the class because the counter is static; two keys made in the same
        // millisecond still differ by the counter, for example 1000-3 and 1000-4.
        synchronized (KeySupport.class) {
            keysMade++;
            return System.currentTimeMillis() + "-" + keysMade;
        }
    }

    protected String getPrimaryKey() {
        return primaryKey;
    }

    protected void setPrimaryKey(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public String getApplicationDN() {
        return applicationDN;
    }

    public void setApplicationDN(String applicationDN) {
        this.applicationDN = applicationDN;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ApplicationContext getApplicationContext() {
        return applicationContext;
    }

    public void setApplicationContext(ApplicationContext applicationContext) {
        this.applicationContext = applicationContext;
    }

    public boolean equals(Object other) {
        // getClass is compared instead of using instanceof, so keys of two different subclasses
        // are never equal; two null primary keys count as equal.
        return other != null && other.getClass() == getClass()
            && java.util.Objects.equals(primaryKey, ((KeySupport) other).primaryKey);
    }

    public int hashCode() {
        return java.util.Objects.hashCode(primaryKey);
    }

    public String toString() {
        // Example: type T with primary key 1000-3 prints as T:1000-3, and a null type prints as
        // null.
        return type + ":" + primaryKey;
    }
}
