/*
 * Hands out measurement ReportInfo entries in chunks through ArrayIteratorSupport, which keeps the
 * position from one call to the next.
 */
package com.sun.management.oss.impl.pm.measurement;

import com.sun.management.oss.impl.pm.util.ArrayIteratorSupport;
import com.sun.management.oss.pm.measurement.ReportInfo;
import com.sun.management.oss.pm.measurement.ReportInfoIterator;

public class ReportInfoIteratorImpl extends ArrayIteratorSupport implements ReportInfoIterator {

    public ReportInfoIteratorImpl(ReportInfo[] infos) {
        super(infos);
    }

    /**
     * The empty ReportInfo array sets the runtime type of the chunk, so this cast holds.
     */
    public ReportInfo[] getNext(int howMany) {
        return (ReportInfo[]) nextChunk(howMany, new ReportInfo[0]);
    }
}
