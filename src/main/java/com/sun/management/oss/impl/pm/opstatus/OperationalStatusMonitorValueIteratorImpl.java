/*
 * Gives out opstatus job values in chunks of at most the size asked for; ArrayIteratorSupport
 * keeps the position between calls and treats a null array as empty.
 */
package com.sun.management.oss.impl.pm.opstatus;

import com.sun.management.oss.impl.pm.util.ArrayIteratorSupport;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorValue;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorValueIterator;

public class OperationalStatusMonitorValueIteratorImpl extends ArrayIteratorSupport
    implements OperationalStatusMonitorValueIterator {

    public OperationalStatusMonitorValueIteratorImpl(OperationalStatusMonitorValue[] values) {
        super(values);
    }

    /**
     * The empty OperationalStatusMonitorValue array makes nextChunk build an array of that type,
     * so this cast succeeds; after the last value, each call returns a zero-length array.
     */
    public OperationalStatusMonitorValue[] getNext(int howMany) {
        return (OperationalStatusMonitorValue[])
            nextChunk(howMany, new OperationalStatusMonitorValue[0]);
    }
}
