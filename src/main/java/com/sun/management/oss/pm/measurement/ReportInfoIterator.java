/*
 * Callers pull report records batch by batch, asking for howMany on each call.
 */
package com.sun.management.oss.pm.measurement;

/**
 * Gives the report infos in chunks; an empty array once all have been given.
 */
public interface ReportInfoIterator extends java.io.Serializable {
    public ReportInfo[] getNext(int howMany);
}
