/*
 * Keeps the report infos in a Hashtable of Vectors, keyed by primary key, and every access to it
 * locks this object. Jobs call initializeKey and setReportInfo, and readers get copies of the
 * lists. The timer calls run, which removes expired infos while holding the lock and deletes their
 * files after releasing it, so file deletion does not hold up jobs that are adding reports.
 */
package com.sun.management.oss.impl.pm;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.TimerTask;
import java.util.Vector;

/**
 * The report files of the jobs, by the primary key of each job's key K; I is the report info
 * type, whose objects must be ReportInfoSupport. Run by a timer, it drops the expired reports and
 * deletes their files from the data path. Jobs add reports from their own threads.
 */
public abstract class ReportInformationSupport<K, I> extends TimerTask {

    /**
     * The directory in which run looks up report files by name.
     */
    private String dataPath;

    /**
     * Primary key to the Vector of that job's report infos.
     */
    private Hashtable reports = new Hashtable();

    protected ReportInformationSupport(String dataPath) {
        this.dataPath = dataPath;
    }

    /**
     * Keys that map to the same string share one report list.
     */
    protected abstract String getPrimaryKey(K key);

    /**
     * Registers a job; the reports it already has are kept.
     */
    public synchronized void initializeKey(K key) {
        String primaryKey = getPrimaryKey(key);
        // An existing list is left in place, so calling this again does not lose reports.
        if (! reports.containsKey(primaryKey)) {
            reports.put(primaryKey, new Vector());
        }
    }

    /**
     * Adds a report of the job. A report without a URL has no file to list and is not kept.
     */
    public synchronized void setReportInfo(K key, I info) {
        if (((ReportInfoSupport) info).getURL() == null) {
            return;
        }
        // This registers the job on its first report, so initializeKey is not required beforehand.
        initializeKey(key);
        ((Vector) reports.get(getPrimaryKey(key))).add(info);
    }

    /**
     * Returns the reports of the job, or null when its key was never initialized.
     */
    public synchronized Vector getReportInfos(K key) {
        Vector infos = (Vector) reports.get(getPrimaryKey(key));
        // Returns a copy, so the caller can iterate while the timer or a job changes the list.
        return (infos == null) ? null : new Vector(infos);
    }

    public synchronized Vector getAllReportInfos() {
        // A new Vector built under the lock; it holds the same info objects, which are not copied.
        Vector all = new Vector();
        for (Enumeration e = reports.elements(); e.hasMoreElements(); ) {
            all.addAll((Vector) e.nextElement());
        }
        return all;
    }

    /**
     * Drops every report whose expiration date has passed and deletes its file, which is the
     * file of the URL's file name in the data path.
     */
    public void run() {
        long now = System.currentTimeMillis();
        Vector expired = new Vector();
        synchronized (this) {
            for (Enumeration e = reports.elements(); e.hasMoreElements(); ) {
                for (Iterator i = ((Vector) e.nextElement()).iterator(); i.hasNext(); ) {
                    ReportInfoSupport info = (ReportInfoSupport) i.next();
                    // An info without an expiration date is kept forever.
                    if (info.getExpirationDate() != null
                        && info.getExpirationDate().getTimeInMillis() < now) {
                        // Iterator.remove avoids a ConcurrentModificationException on the Vector
                        // being walked.
                        i.remove();
                        expired.add(info.getURL());
                    }
                }
            }
        }
        for (Enumeration e = expired.elements(); e.hasMoreElements(); ) {
            String file = ((URL) e.nextElement()).getFile();
            new File(dataPath, file.substring(file.lastIndexOf('/') + 1)).delete();
        }
    }
}
