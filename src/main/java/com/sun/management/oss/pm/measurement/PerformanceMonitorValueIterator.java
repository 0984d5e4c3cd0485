/*
 * The typed chunked iterator for measurement job values; getNext returns PerformanceMonitorValue
 * arrays.
 */
package com.sun.management.oss.pm.measurement;

import com.sun.management.oss.ManagedEntityValueIterator;

/**
 * Gives the values in chunks; an empty array once all have been given.
 */
public interface PerformanceMonitorValueIterator extends ManagedEntityValueIterator {
    public PerformanceMonitorValue[] getNext(int howMany);
}
