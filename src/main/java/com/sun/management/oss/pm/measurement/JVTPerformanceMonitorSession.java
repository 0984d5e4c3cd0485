/*
 * The interface of the measurement session. Clients first read its metadata: value, event and
 * query types, report formats and modes, observable classes and their attributes. They then build
 * values and queries with the make methods and pass them to the create, query, suspend, resume and
 * remove operations, which name jobs by PerformanceMonitorKey. Long results come back as chunked
 * iterators, and every try operation reports through PerformanceMonitorKeyResult objects carrying
 * a success flag, an exception and a key.
 */
package com.sun.management.oss.pm.measurement;

import com.sun.management.oss.CreateException;
import com.sun.management.oss.DuplicateKeyException;
import com.sun.management.oss.EventPropertyDescriptor;
import com.sun.management.oss.FinderException;
import com.sun.management.oss.ManagedEntityValue;
import com.sun.management.oss.ManagedEntityValueIterator;
import com.sun.management.oss.ObjectNotFoundException;
import com.sun.management.oss.QueryValue;
import com.sun.management.oss.RemoveException;
import com.sun.management.oss.UnsupportedOperationException;
import com.sun.management.oss.pm.util.ObservableObjectClassIterator;
import com.sun.management.oss.pm.util.ObservableObjectIterator;

import java.util.Calendar;

import javax.management.ObjectName;

/**
 * The operations of a measurement session: its metadata, and the creation, query, suspension,
 * resumption and removal of measurement jobs and their reports.
 */
public interface JVTPerformanceMonitorSession {
    public String[] getManagedEntityTypes();
    public String[] getVersion();
    public String[] getSupportedOptionalOperations();
    public String[] getEventTypes();
    /**
     * Takes an event type name, such as one returned by getEventTypes, and returns the descriptor
     * of that event's properties.
     */
    public EventPropertyDescriptor getEventDescriptor(String eventType)
        throws IllegalArgumentException;
    /**
     * Builds a value object of the named type, which the caller fills and passes to
     * createPerformanceMonitorByValue.
     */
    public PerformanceMonitorValue makePerformanceMonitorValue(String valueType)
        throws IllegalArgumentException;
    public String[] getQueryTypes();
    /**
     * Query type names are strings such as the QUERY_TYPE constants of the query interfaces; the
     * returned value is filled and passed to queryPerformanceMonitors.
     */
    public QueryValue makeQueryValue(String queryType) throws IllegalArgumentException;
    public ReportFormat[] getReportFormats();
    public ReportFormat getCurrentReportFormat();
    public int[] getReportModes();
    public ObservableObjectClassIterator getObservableObjectClasses();
    public ObservableObjectIterator getObservableObjects(String observableObjectClassName,
                                                         ObjectName base)
        throws IllegalArgumentException;
    public ObjectName[] getSupportedObservableObjects(ObjectName[] distinguishedNames);
    public PerformanceAttributeDescriptor[] getObservableAttributes(
        String observableObjectClassName) throws IllegalArgumentException;
    /**
     * Asks which granularity periods fit a given job value; setGranularityPeriod takes its period
     * in seconds.
     */
    public int[] getSupportedGranularities(PerformanceMonitorValue pmValue)
        throws IllegalArgumentException;
    /**
     * Returns the report files of the job named by pmKey as chunks of ReportInfo, together with a
     * creation date.
     */
    public ReportInfoIterator getPerformanceReportInfo(PerformanceMonitorKey pmKey,
                                                       Calendar creationDate)
        throws IllegalArgumentException, ObjectNotFoundException;
    /**
     * attributes names the value attributes wanted, by the attribute names listed on
     * PerformanceMonitorValue.
     */
    public PerformanceMonitorValue getPerformanceMonitorByKey(PerformanceMonitorKey pmKey,
                                                              String[] attributes)
        throws ObjectNotFoundException, IllegalArgumentException;
    /**
     * Unlike the single-key lookup, it returns an iterator and declares FinderException rather
     * than ObjectNotFoundException.
     */
    public PerformanceMonitorValueIterator getPerformanceMonitorsByKeys(
        PerformanceMonitorKey[] pmKeys, String[] attributes)
        throws FinderException, IllegalArgumentException;
    /**
     * query comes from makeQueryValue; the criteria it has populated choose the jobs.
     */
    public PerformanceMonitorValueIterator queryPerformanceMonitors(QueryValue query,
                                                                    String[] attributes)
        throws IllegalArgumentException;
    /**
     * Returns the key of the new job; DuplicateKeyException is declared alongside CreateException.
     */
    public PerformanceMonitorKey createPerformanceMonitorByValue(PerformanceMonitorValue pmValue)
        throws CreateException, DuplicateKeyException, IllegalArgumentException;
    /**
     * The try variants take arrays and return PerformanceMonitorKeyResult entries, each with a
     * success flag, an exception and a job key.
     */
    public PerformanceMonitorKeyResult[] tryCreatePerformanceMonitorsByValues(
        PerformanceMonitorValue[] pmValues)
        throws IllegalArgumentException, UnsupportedOperationException, DuplicateKeyException;
    public void removePerformanceMonitorByKey(PerformanceMonitorKey pmKey)
        throws IllegalArgumentException, ObjectNotFoundException, RemoveException;
    public PerformanceMonitorKeyResult[] tryRemovePerformanceMonitorsByKeys(
        PerformanceMonitorKey[] pmKeys)
        throws UnsupportedOperationException, IllegalArgumentException;
    public void suspendPerformanceMonitorByKey(PerformanceMonitorKey pmKey)
        throws UnsupportedOperationException, ObjectNotFoundException, IllegalArgumentException;
    public PerformanceMonitorKeyResult[] trySuspendPerformanceMonitorsByKeys(
        PerformanceMonitorKey[] pmKeys)
        throws IllegalArgumentException, UnsupportedOperationException;
    public void resumePerformanceMonitorByKey(PerformanceMonitorKey pmKey)
        throws IllegalArgumentException, UnsupportedOperationException, ObjectNotFoundException;
    public PerformanceMonitorKeyResult[] tryResumePerformanceMonitorsByKeys(
        PerformanceMonitorKey[] pmKeys)
        throws IllegalArgumentException, UnsupportedOperationException;
    /**
     * reportFormat is a ReportFormat such as those from getReportFormats; IllegalStateException is
     * also declared beside the usual lookup exceptions.
     */
    public CurrentResultReport getCurrentResultReport(PerformanceMonitorKey pmKey,
                                                      ReportFormat reportFormat)
        throws IllegalArgumentException, UnsupportedOperationException, IllegalStateException,
               ObjectNotFoundException;
    /**
     * The generic ManagedEntityValue counterparts of the make and query methods above.
     */
    public ManagedEntityValue makeManagedEntityValue(String valueType)
        throws IllegalArgumentException;
    public ManagedEntityValueIterator queryManagedEntities(QueryValue query, String[] attributes)
        throws IllegalArgumentException;
}
