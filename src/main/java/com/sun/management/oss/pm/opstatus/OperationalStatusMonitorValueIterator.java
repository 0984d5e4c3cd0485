/*
 * An iterator over job values, typed as OperationalStatusMonitorValue arrays, as the session's
 * lookups and queries return it.
 */
package com.sun.management.oss.pm.opstatus;

import com.sun.management.oss.ManagedEntityValueIterator;

/**
 * Gives the values in chunks; an empty array once all have been given.
 */
public interface OperationalStatusMonitorValueIterator extends ManagedEntityValueIterator {
    public OperationalStatusMonitorValue[] getNext(int howMany);
}
