/*
 * Declares what a client can do with operational status jobs in one session. The client reads the
 * session's metadata (value, event and query types, versions, optional operations, report formats
 * and modes) and gets values and queries from the make... factories. It fills them and passes them
 * to the create or query methods. Creation returns an OperationalStatusMonitorKey, which the
 * lookup, suspend, resume, remove, report-info and current-report calls then take. Each single-key
 * job operation also has a try... batch form that returns OperationalStatusMonitorKeyResult
 * entries. The remove, suspend and resume batch forms do not declare ObjectNotFoundException, so a
 * missing key can only surface in its result entry.
 */
package com.sun.management.oss.pm.opstatus;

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
import com.sun.management.oss.pm.measurement.PerformanceAttributeDescriptor;
import com.sun.management.oss.pm.util.ObservableObjectClassIterator;
import com.sun.management.oss.pm.util.ObservableObjectIterator;

import java.util.Calendar;

import javax.management.ObjectName;

/**
 * The operations of an operational status session: its metadata, and the creation, query,
 * suspension, resumption and removal of operational status jobs and their reports.
 */
public interface JVTOperationalStatusMonitorSession {
    public String[] getManagedEntityTypes();
    public String[] getVersion();
    public String[] getSupportedOptionalOperations();
    public String[] getEventTypes();
    /**
     * Describes the properties carried by one event type; getEventTypes lists the type names.
     */
    public EventPropertyDescriptor getEventDescriptor(String eventType)
        throws IllegalArgumentException;
    /**
     * Returns a value of the named type for the client to fill in and pass to
     * createOperationalStatusMonitorByValue or to the try-create batch.
     */
    public OperationalStatusMonitorValue makeOperationalStatusMonitorValue(String valueType)
        throws IllegalArgumentException;
    public String[] getQueryTypes();
    /**
     * Returns a query object of the given type for queryOperationalStatusMonitors or
     * queryManagedEntities; the QUERY_TYPE constants of the query interfaces are such type names.
     */
    public QueryValue makeQueryValue(String queryType) throws IllegalArgumentException;
    public ReportFormat[] getReportFormats();
    public ReportFormat getCurrentReportFormat();
    public int[] getReportModes();
    public ObservableObjectClassIterator getObservableObjectClasses();
    /**
     * Lists, chunk by chunk, the objects of one observable class found under base.
     */
    public ObservableObjectIterator getObservableObjects(String observableObjectClassName,
                                                         ObjectName base)
        throws IllegalArgumentException;
    public ObjectName[] getSupportedObservableObjects(ObjectName[] distinguishedNames);
    public PerformanceAttributeDescriptor[] getObservableAttributes(
        String observableObjectClassName) throws IllegalArgumentException;
    /**
     * Gives the granularity periods allowed for a job shaped like pmValue; the value's own
     * setGranularityPeriod takes seconds.
     */
    public int[] getSupportedGranularities(OperationalStatusMonitorValue pmValue)
        throws IllegalArgumentException;
    /**
     * Walks the stored-report records (URL, expiry, format) of a job through ReportInfoIterator
     * chunks.
     */
    public ReportInfoIterator getOperationalStatusReportInfo(OperationalStatusMonitorKey pmKey,
                                                             Calendar creationDate)
        throws IllegalArgumentException, ObjectNotFoundException;
    /**
     * The attributes array names the fields to fill in the returned value, and isPopulated on that
     * value tells which ones were filled.
     */
    public OperationalStatusMonitorValue getOperationalStatusMonitorByKey(
        OperationalStatusMonitorKey pmKey, String[] attributes)
        throws ObjectNotFoundException, IllegalArgumentException;
    /**
     * The batch form of the lookup above declares FinderException instead of
     * ObjectNotFoundException.
     */
    public OperationalStatusMonitorValueIterator getOperationalStatusMonitorsByKeys(
        OperationalStatusMonitorKey[] pmKeys, String[] attributes)
        throws FinderException, IllegalArgumentException;
    /**
     * Takes a QueryOperationalStatusMonitorValue or its QueryByDNValue subtype; attributes plays
     * the same role as in the by-key lookup.
     */
    public OperationalStatusMonitorValueIterator queryOperationalStatusMonitors(
        QueryValue query, String[] attributes)
        throws IllegalArgumentException;
    /**
     * Every later call that targets the new job uses the key returned here.
     */
    public OperationalStatusMonitorKey createOperationalStatusMonitorByValue(
        OperationalStatusMonitorValue pmValue)
        throws CreateException, DuplicateKeyException, IllegalArgumentException;
    /**
     * Returns one result entry per value, with the key filled in for each job that was created.
     */
    public OperationalStatusMonitorKeyResult[] tryCreateOperationalStatusMonitorsByValues(
        OperationalStatusMonitorValue[] pmValues)
        throws IllegalArgumentException, UnsupportedOperationException, DuplicateKeyException;
    public void removeOperationalStatusMonitorByKey(OperationalStatusMonitorKey pmKey)
        throws IllegalArgumentException, ObjectNotFoundException, RemoveException;
    /**
     * Unlike the single remove, declares neither ObjectNotFoundException nor RemoveException, so
     * both kinds of outcome end up in the entries.
     */
    public OperationalStatusMonitorKeyResult[] tryRemoveOperationalStatusMonitorsByKeys(
        OperationalStatusMonitorKey[] pmKeys)
        throws UnsupportedOperationException, IllegalArgumentException;
    public void suspendOperationalStatusMonitorByKey(OperationalStatusMonitorKey pmKey)
        throws UnsupportedOperationException, ObjectNotFoundException, IllegalArgumentException;
    /**
     * Batch suspend; per-key outcomes come back as result entries, as with the other try... forms.
     */
    public OperationalStatusMonitorKeyResult[] trySuspendOperationalStatusMonitorsByKeys(
        OperationalStatusMonitorKey[] pmKeys)
        throws IllegalArgumentException, UnsupportedOperationException;
    public void resumeOperationalStatusMonitorByKey(OperationalStatusMonitorKey pmKey)
        throws IllegalArgumentException, UnsupportedOperationException, ObjectNotFoundException;
    /**
     * Batch resume, the counterpart of trySuspend; each key gets its own result entry.
     */
    public OperationalStatusMonitorKeyResult[] tryResumeOperationalStatusMonitorsByKeys(
        OperationalStatusMonitorKey[] pmKeys)
        throws IllegalArgumentException, UnsupportedOperationException;
    /**
     * Among the job calls, only this one also declares IllegalStateException.
     */
    public CurrentResultReport getCurrentResultReport(OperationalStatusMonitorKey pmKey,
                                                      ReportFormat reportFormat)
        throws IllegalArgumentException, UnsupportedOperationException, IllegalStateException,
               ObjectNotFoundException;
    /**
     * The generic managed-entity counterparts of the job factory and the job query.
     */
    public ManagedEntityValue makeManagedEntityValue(String valueType)
        throws IllegalArgumentException;
    public ManagedEntityValueIterator queryManagedEntities(QueryValue query, String[] attributes)
        throws IllegalArgumentException;
}
