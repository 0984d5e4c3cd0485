/*
 * Hands out opstatus ReportInfo entries in chunks through ArrayIteratorSupport, which keeps the
 * position between calls.
 */
package com.sun.management.oss.impl.pm.opstatus;

import com.sun.management.oss.impl.pm.util.ArrayIteratorSupport;
import com.sun.management.oss.pm.opstatus.ReportInfo;
import com.sun.management.oss.pm.opstatus.ReportInfoIterator;

public class ReportInfoIteratorImpl extends ArrayIteratorSupport implements ReportInfoIterator {

    public ReportInfoIteratorImpl(ReportInfo[] infos) {
        super(infos);
    }

    /**
     * The empty ReportInfo array gives the chunk its runtime type, so this cast holds.
     */
    public ReportInfo[] getNext(int howMany) {
        return (ReportInfo[]) nextChunk(howMany, new ReportInfo[0]);
    }
}
