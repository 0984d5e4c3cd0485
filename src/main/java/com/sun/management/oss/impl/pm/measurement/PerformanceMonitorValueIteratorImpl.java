/*
 * Hands out the values given at construction in chunks through ArrayIteratorSupport. getNext
 * passes nextChunk the requested count and an empty PerformanceMonitorValue array, then casts the
 * result to that array type.
 */
package com.sun.management.oss.impl.pm.measurement;

import com.sun.management.oss.impl.pm.util.ArrayIteratorSupport;
import com.sun.management.oss.pm.measurement.PerformanceMonitorValue;
import com.sun.management.oss.pm.measurement.PerformanceMonitorValueIterator;

public class PerformanceMonitorValueIteratorImpl extends ArrayIteratorSupport
    implements PerformanceMonitorValueIterator {

    public PerformanceMonitorValueIteratorImpl(PerformanceMonitorValue[] values) {
        super(values);
    }

    public PerformanceMonitorValue[] getNext(int howMany) {
        return (PerformanceMonitorValue[]) nextChunk(howMany, new PerformanceMonitorValue[0]);
    }
}
