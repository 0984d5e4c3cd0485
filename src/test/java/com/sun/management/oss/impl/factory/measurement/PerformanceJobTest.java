/*
 * Exercises measurement jobs end to end through the performance monitor session. Each test
 * registers counter MBeans, builds job values, creates jobs and checks what follows: event
 * notifications, report files, lookups, queries and state changes. Every session call goes through
 * invoke on pm, so checked exceptions such as ObjectNotFoundException reach the tests directly.
 * Reports arrive as notifications whose user data is an XML string; a Collector gathers them and
 * next and drain pick them out by job key. The parse, text, samples and values helpers take that
 * XML apart.
 */
package com.sun.management.oss.impl.factory.measurement;

import static com.sun.management.oss.impl.tools.SessionTestSupport.*;
import static org.junit.Assert.*;

import com.sun.management.oss.ObjectNotFoundException;
import com.sun.management.oss.FinderException;
import com.sun.management.oss.impl.pm.measurement.PerformanceMonitorKeyImpl;
import com.sun.management.oss.impl.pm.measurement.ReportFormatImpl;
import com.sun.management.oss.impl.pm.util.DailyScheduleImpl;
import com.sun.management.oss.impl.pm.util.ScheduleImpl;
import com.sun.management.oss.impl.tools.CmsConfig;
import com.sun.management.oss.impl.tools.SessionTestSupport.Collector;
import com.sun.management.oss.pm.measurement.CurrentResultReport;
import com.sun.management.oss.pm.measurement.PerformanceMonitorByClassesValue;
import com.sun.management.oss.pm.measurement.PerformanceMonitorByObjectsValue;
import com.sun.management.oss.pm.measurement.PerformanceMonitorKey;
import com.sun.management.oss.pm.measurement.PerformanceMonitorKeyResult;
import com.sun.management.oss.pm.measurement.PerformanceMonitorValue;
import com.sun.management.oss.pm.measurement.PerformanceMonitorValueIterator;
import com.sun.management.oss.pm.measurement.QueryByDNValue;
import com.sun.management.oss.pm.measurement.QueryPerformanceMonitorValue;
import com.sun.management.oss.pm.measurement.ReportInfo;
import com.sun.management.oss.pm.measurement.ReportInfoIterator;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.Notification;
import javax.management.ObjectName;

import org.junit.Test;
import org.w3c.dom.Document;

/** The measurement jobs (issue 5, items 6-15), created and driven through the session. */
public class PerformanceJobTest extends PerformanceTestBase {

    /**
     * Two counters with counts 42 and 7 feed one by-objects job. The first event report must carry
     * both in a single sample, with the job's primary key as both its key and its name.
     */
    @Test
    public void byObjectsJobReportsByEvent() throws Exception {
        ObjectName a = counter("event-a", 42);
        ObjectName b = counter("event-b", 7);
        Collector c = listen();
        PerformanceMonitorKey key = create(byObjects(a, b));

        Notification n = next(c, key, 3000);
        assertNotNull("no report", n);
        assertEquals(JOB_NOTIFICATION, n.getType());
        // The report travels as the notification's user data, an XML string.
        String report = (String) n.getUserData();
        Document event = parse(report);
        assertEquals("PerformanceDataEvent", text(event, "event-type"));
        assertEquals(key.getPerformanceMonitorPrimaryKey(), text(event, "entity-primary-key"));
        assertEquals(key.getPerformanceMonitorPrimaryKey(), text(event, "entity-name")); // unnamed: named after its key
        assertEquals("PerformanceMonitorByObjectsValue", text(event, "entity-type"));
        List<Document> samples = samples(report);
        assertEquals(1, samples.size()); // reporting period 1: one sample a report
        Map<String, String> va = values(samples.get(0), a);
        assertEquals("42", va.get("Count"));
        // For Count 42 the test expects Total 420, and a Label made of "label-" followed by the
        // name given to counter.
        assertEquals("420", va.get("Total"));
        assertEquals("label-event-a", va.get("Label"));
        assertEquals("7", values(samples.get(0), b).get("Count"));
    }

    /**
     * A quoted ObjectName value holding <, & and a quote, and a job name holding & and <, must
     * come back unchanged after parsing. That only holds if the report escapes them as XML.
     */
    @Test
    public void markupInNamesAndValuesIsEscaped() throws Exception {
        // ObjectName.quote wraps the value in quotes and backslash-escapes the inner quote, so the
        // name is legal as a key value.
        String name = ObjectName.quote("esc<&\"a");
        ObjectName a = counter(name, 3);
        PerformanceMonitorByObjectsValue v = byObjects(a);
        v.setName("cpu & <heap>");
        Collector c = listen();
        PerformanceMonitorKey key = create(v);

        String report = (String) next(c, key, 3000).getUserData();
        assertEquals("cpu & <heap>", text(parse(report), "entity-name"));
        // The label is built from the quoted form, so the surrounding quotes are part of it.
        assertEquals("label-" + name, values(samples(report).get(0), a).get("Label"));
    }

    /**
     * The job starts with report period 100, so samples pile up instead of being reported. Once
     * the counter has been read twice, the period on the client's value drops to 1, and a report
     * holding the queued samples must follow.
     */
    @Test
    public void loweringTheReportingPeriodBelowTheCountSendsTheQueuedSamples() throws Exception {
        ObjectName a = counter("period", 1);
        PerformanceMonitorByObjectsValue v = byObjects(a);
        v.setReportPeriod(100);
        Collector c = listen();
        PerformanceMonitorKey key = create(v);
        Counter bean = counterObject(a);
        // Polls every 20 ms, for at most 5 s, until bean.reads reaches 2.
        for (long end = System.currentTimeMillis() + 5000; bean.reads < 2 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        v.setReportPeriod(1); // the job measures with the value the client created it with

        Notification n = next(c, key, 3000);
        assertNotNull("no report once the period is below the count", n);
        assertTrue(samples((String) n.getUserData()).size() >= 2); // the queued samples too
    }

    /**
     * A by-classes job on class Counter with scope cls:* must pick up a matching counter
     * registered after creation. It must also ignore a Gauge in the same domain and a Counter in
     * domain nocls.
     */
    @Test
    public void byClassesJobFollowsTheObjectsOfItsClassesInScope() throws Exception {
        // The first two arguments set the domain, which the scope pattern matches, and the class,
        // which setObservedObjectClasses matches.
        ObjectName first = counter("cls", "Counter", "1", 1);
        PerformanceMonitorByClassesValue v = (PerformanceMonitorByClassesValue)
            invoke(pm, "makePerformanceMonitorValue", "PerformanceMonitorByClassesValue");
        v.setGranularityPeriod(1);
        v.setReportByEvent(1);
        v.setSchedule(schedule(100, 0));
        v.setObservedObjectClasses(new String[] {"Counter"});
        v.setScope(new ObjectName("cls:*"));
        v.setMeasurementAttributes(attributes("Count"));
        Collector c = listen();
        PerformanceMonitorKey key = create(v);

        Document sample = samples((String) next(c, key, 3000).getUserData()).get(0);
        assertNotNull(values(sample, first));
        ObjectName later = counter("cls", "Counter", "2", 2);
        ObjectName otherClass = counter("cls", "Gauge", "3", 3);
        ObjectName outOfScope = counter("nocls", "Counter", "4", 4);
        // drain(0) discards the reports already collected, so the loop below sees only reports
        // sent after the new counters were registered.
        c.drain(0);
        Document withLater = null;
        long end = System.currentTimeMillis() + 3000;
        // Reads this job's reports until one includes the later counter. It gives up when next
        // returns null or when 3 s have passed in total.
        for (Notification n = next(c, key, 3000); n != null && System.currentTimeMillis() < end; n = next(c, key, 3000)) {
            Document s = samples((String) n.getUserData()).get(0);
            if (values(s, later) != null) {
                withLater = s;
                break;
            }
        }
        assertNotNull("the object registered later is not sampled", withLater);
        assertEquals("2", values(withLater, later).get("Count"));
        assertNotNull(values(withLater, first));
        // otherClass fails the class filter and outOfScope fails the scope pattern, so neither may
        // appear in the sample.
        assertNull(values(withLater, otherClass));
        assertNull(values(withLater, outOfScope));
    }

    /**
     * Event reporting is off and file reporting is on. The notification must then be a
     * PerformanceDataAvailableEvent pointing at a file, which must sit in the configured data
     * directory, validate, and be listed by getPerformanceReportInfo.
     */
    @Test
    public void reportByFile() throws Exception {
        ObjectName a = counter("file-a", 5);
        PerformanceMonitorByObjectsValue v = byObjects(a);
        v.setReportByEvent(0);
        v.setReportByFile(3);
        Collector c = listen();
        // A creation date one minute before the job exists; the file must still be listed for it.
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MINUTE, -1);
        PerformanceMonitorKey key = create(v);

        Notification n = next(c, key, 3000);
        assertNotNull("no report", n);
        String report = (String) n.getUserData();
        assertEquals("PerformanceDataAvailableEvent", text(parse(report), "event-type"));
        Document measurement = samples(report).get(0);
        // In this kind of event the sample document carries a url element and an expiration date
        // instead of measured values.
        URL url = new URL(text(measurement, "url"));
        assertEquals(1, measurement.getElementsByTagName("expiration-date").getLength());
        // The URL is a file URL, so it maps to a local path.
        File file = Paths.get(url.toURI()).toFile();
        assertTrue(file.isFile());
        String dataPath = props.getProperty(CmsConfig.PM_DATA_PATH_PROPERTY_KEY);
        // Comparing canonical files makes the check hold even when the configured path is relative
        // or goes through links.
        assertEquals(new File(dataPath).getCanonicalFile(), file.getParentFile().getCanonicalFile());
        String content = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        validate(content);
        assertEquals("5", values(parse(content), a).get("Count"));

        // These expectations treat creationDate as a lower bound: a minute before still lists the
        // file, a minute after lists nothing. A null date, or a null key covering all jobs, also
        // includes it.
        assertTrue(urls((ReportInfoIterator) invoke(pm, "getPerformanceReportInfo", key, null)).contains(url));
        assertTrue(urls((ReportInfoIterator) invoke(pm, "getPerformanceReportInfo", key, before)).contains(url));
        assertTrue(urls((ReportInfoIterator) invoke(pm, "getPerformanceReportInfo", null, null)).contains(url));
        Calendar after = Calendar.getInstance();
        after.add(Calendar.MINUTE, 1);
        assertEquals(0, urls((ReportInfoIterator) invoke(pm, "getPerformanceReportInfo", key, after)).size());

        // A key that no job has must raise ObjectNotFoundException instead of yielding an empty
        // iterator.
        PerformanceMonitorKeyImpl unknown = new PerformanceMonitorKeyImpl();
        unknown.setPerformanceMonitorPrimaryKey("unknown");
        try {
            invoke(pm, "getPerformanceReportInfo", unknown, null);
            fail("unknown key accepted");
        } catch (ObjectNotFoundException expected) {
        }
    }

    /**
     * Pulls chunks of five until the empty array that ends the iteration, collecting every URL in
     * order.
     */
    static List<URL> urls(ReportInfoIterator it) {
        List<URL> urls = new ArrayList<>();
        for (ReportInfo[] chunk = it.getNext(5); chunk.length > 0; chunk = it.getNext(5)) {
            for (ReportInfo info : chunk) {
                urls.add(info.getURL());
            }
        }
        return urls;
    }

    /**
     * Checks several lookup rules. A partial lookup fills only the named attributes and a full
     * lookup fills all of them. A by-classes attribute is refused for a by-objects job. Unknown
     * keys fail with ObjectNotFoundException singly and with FinderException in a batch.
     */
    @Test
    public void getByKeyAndByKeys() throws Exception {
        ObjectName a = counter("get-a", 1);
        PerformanceMonitorByObjectsValue v1 = byObjects(a);
        v1.setName("get-one");
        v1.setSchedule(schedule(3600000, 0));
        PerformanceMonitorKey k1 = create(v1);
        PerformanceMonitorKey k2 = create(byObjects(a));

        // Only granularityPeriod and measurementName are requested, yet the key still comes back,
        // as the equality with k1 shows.
        PerformanceMonitorValue some = byKey(k1, "granularityPeriod", "measurementName");
        assertEquals(1, some.getGranularityPeriod());
        assertEquals("get-one", some.getName());
        assertEquals(k1, some.getPerformanceMonitorKey());
        assertFalse(some.isPopulated("reportByEvent"));
        assertFalse(some.isPopulated("observedObjects"));

        // With no attribute names, like the empty array further down, every attribute is filled,
        // including the by-objects ones.
        PerformanceMonitorByObjectsValue every = (PerformanceMonitorByObjectsValue) byKey(k1);
        assertArrayEquals(new ObjectName[] {a}, every.getObservedObjects());
        assertEquals(3, every.getMeasurementAttributes().length);
        assertEquals(2, every.getState()); // before its start time
        assertEquals(1, every.getReportPeriod());
        assertEquals(1, every.getReportByEvent());
        assertNotNull(every.getSchedule());
        try {
            byKey(k1, "scope");
            fail("a by-classes attribute given for a by-objects job");
        } catch (IllegalArgumentException expected) {
        }

        // Asks for measurementName only; the unnamed job k2 reports its primary key as its name.
        List<PerformanceMonitorValue> named = all((PerformanceMonitorValueIterator)
            invoke(pm, "getPerformanceMonitorsByKeys", new PerformanceMonitorKey[] {k1, k2}, new String[] {"measurementName"}));
        Set<String> names = new HashSet<>();
        for (PerformanceMonitorValue v : named) {
            names.add(v.getName());
            assertFalse(v.isPopulated("granularityPeriod"));
        }
        assertEquals(new HashSet<>(Arrays.asList("get-one", k2.getPerformanceMonitorPrimaryKey())), names);
        List<PerformanceMonitorValue> full = all((PerformanceMonitorValueIterator)
            invoke(pm, "getPerformanceMonitorsByKeys", new PerformanceMonitorKey[] {k2}, new String[0]));
        assertEquals(1, full.size());
        assertTrue(full.get(0).isPopulated("observedObjects"));

        PerformanceMonitorKeyImpl unknown = new PerformanceMonitorKeyImpl();
        unknown.setPerformanceMonitorPrimaryKey("unknown");
        try {
            byKey(unknown);
            fail("unknown key accepted");
        } catch (ObjectNotFoundException expected) {
        }
        try {
            // A single unknown key makes the whole batch fail with FinderException.
            invoke(pm, "getPerformanceMonitorsByKeys", new PerformanceMonitorKey[] {k1, unknown}, new String[0]);
            fail("unknown key accepted");
        } catch (FinderException expected) {
        }
    }

    /**
     * Creates a named by-objects job and a suspended by-classes job with granularity 5. Each
     * criterion on its own must select the expected job, and a query must return only the
     * attributes asked for.
     */
    @Test
    public void queries() throws Exception {
        ObjectName a = counter("qdn", "Counter", "a", 1);
        counter("qcls", "Counter", "b", 1);
        PerformanceMonitorByObjectsValue objects = byObjects(a);
        objects.setName("query-objects");
        PerformanceMonitorKey kObjects = create(objects);
        PerformanceMonitorByClassesValue classes = (PerformanceMonitorByClassesValue)
            invoke(pm, "makePerformanceMonitorValue", "PerformanceMonitorByClassesValue");
        classes.setName("query-classes");
        classes.setGranularityPeriod(5);
        classes.setReportByEvent(1);
        classes.setSchedule(schedule(100, 0));
        classes.setObservedObjectClasses(new String[] {"Counter"});
        classes.setScope(new ObjectName("qcls:*"));
        classes.setMeasurementAttributes(attributes("Count"));
        PerformanceMonitorKey kClasses = create(classes);
        // Suspending puts the by-classes job in state 3, the value the state query below looks
        // for.
        invoke(pm, "suspendPerformanceMonitorByKey", kClasses);

        QueryPerformanceMonitorValue q = query();
        q.setValueType("PerformanceMonitorByClassesValue");
        assertEquals(set("query-classes"), queryNames(q));
        q = query();
        // A trailing * matches by prefix, so both jobs qualify.
        q.setName("query-*");
        assertEquals(set("query-objects", "query-classes"), queryNames(q));
        q = query();
        q.setState(3);
        assertEquals(set("query-classes"), queryNames(q));
        q = query();
        // The by-objects job keeps granularity 1, as getByKeyAndByKeys checks, so only the
        // by-classes job matches 5.
        q.setGranularityPeriod(5);
        assertEquals(set("query-classes"), queryNames(q));
        QueryByDNValue dn = (QueryByDNValue) invoke(pm, "makeQueryValue", QueryByDNValue.QUERY_TYPE);
        dn.setValueType("PerformanceMonitorByObjectsValue");
        // The pattern qdn:* matches observed object a, which only the by-objects job lists.
        dn.setDistinguishedNames(new ObjectName[] {new ObjectName("qdn:*")});
        assertEquals(set("query-objects"), queryNames(dn));

        // only the attributes asked for are returned
        q = query();
        q.setName("query-objects");
        List<PerformanceMonitorValue> found = all((PerformanceMonitorValueIterator)
            invoke(pm, "queryPerformanceMonitors", q, new String[] {"managedEntityKey", "state"}));
        assertEquals(1, found.size());
        assertEquals(kObjects, found.get(0).getPerformanceMonitorKey());
        assertFalse(found.get(0).isPopulated("measurementName"));
    }

    static QueryPerformanceMonitorValue query() throws Exception {
        return (QueryPerformanceMonitorValue) invoke(pm, "makeQueryValue", QueryPerformanceMonitorValue.QUERY_TYPE);
    }

    /** The names of the jobs found, among those whose name starts with "query-". */
    static Set<String> queryNames(QueryPerformanceMonitorValue q) throws Exception {
        Set<String> names = new HashSet<>();
        // Requests only measurementName; the prefix filter keeps jobs not created by this test out
        // of the comparison.
        for (PerformanceMonitorValue v : all((PerformanceMonitorValueIterator)
                 invoke(pm, "queryPerformanceMonitors", q, new String[] {"measurementName"}))) {
            if (v.getName().startsWith("query-")) {
                names.add(v.getName());
            }
        }
        return names;
    }

    static Set<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    /**
     * Two jobs run on the same counter. One is suspended directly and the other through the batch
     * call, and no reports may then arrive while the state stays 3. After both are resumed, the
     * state must return to 1 and reports must arrive again.
     */
    @Test
    public void suspendAndResume() throws Exception {
        ObjectName a = counter("suspend", 1);
        Collector c = listen();
        PerformanceMonitorKey k1 = create(byObjects(a));
        PerformanceMonitorKey k2 = create(byObjects(a));
        assertNotNull(next(c, k1, 3000));

        invoke(pm, "suspendPerformanceMonitorByKey", k1);
        assertEquals(3, state(k1));
        PerformanceMonitorKeyImpl unknown = new PerformanceMonitorKeyImpl();
        unknown.setPerformanceMonitorPrimaryKey("unknown");
        PerformanceMonitorKeyResult[] results = (PerformanceMonitorKeyResult[])
            invoke(pm, "trySuspendPerformanceMonitorsByKeys", (Object) new PerformanceMonitorKey[] {k2, unknown});
        assertTrue(results[0].isSuccess());
        // The unknown key fails on its own, while k2 is still suspended.
        assertFalse(results[1].isSuccess());
        assertTrue(results[1].getException() instanceof ObjectNotFoundException);
        assertEquals(3, state(k2));
        c.drain(300); // a sampling under way completes
        // The 1.8 s wait for k1 covers both jobs, so k2 is then checked without further waiting.
        assertEquals(0, drain(c, k1, 1800).size() + drain(c, k2, 0).size());
        assertEquals(3, state(k1));

        invoke(pm, "resumePerformanceMonitorByKey", k1);
        results = (PerformanceMonitorKeyResult[])
            invoke(pm, "tryResumePerformanceMonitorsByKeys", (Object) new PerformanceMonitorKey[] {k2, unknown});
        assertTrue(results[0].isSuccess());
        assertTrue(results[1].getException() instanceof ObjectNotFoundException);
        // Both resume paths bring their job back to state 1.
        assertEquals(1, state(k1));
        assertEquals(1, state(k2));
        assertNotNull(next(c, k1, 2000));
        assertNotNull(next(c, k2, 2000));
    }

    /**
     * One job is removed directly and one through the batch call. Afterwards neither key may be
     * found, no reports may arrive, and the counters must no longer be read.
     */
    @Test
    public void removeStopsTheJob() throws Exception {
        ObjectName a = counter("remove-a", 1);
        ObjectName b = counter("remove-b", 1);
        Collector c = listen();
        PerformanceMonitorKey k1 = create(byObjects(a));
        PerformanceMonitorKey k2 = create(byObjects(b));
        assertNotNull(next(c, k1, 3000));

        invoke(pm, "removePerformanceMonitorByKey", k1);
        PerformanceMonitorKeyImpl unknown = new PerformanceMonitorKeyImpl();
        unknown.setPerformanceMonitorPrimaryKey("unknown");
        PerformanceMonitorKeyResult[] results = (PerformanceMonitorKeyResult[])
            invoke(pm, "tryRemovePerformanceMonitorsByKeys", (Object) new PerformanceMonitorKey[] {k2, unknown});
        assertTrue(results[0].isSuccess());
        assertEquals(k2, results[0].getManagedEntityKey());
        assertTrue(results[1].getException() instanceof ObjectNotFoundException);
        for (PerformanceMonitorKey k : new PerformanceMonitorKey[] {k1, k2}) {
            try {
                byKey(k);
                fail("removed job still found");
            } catch (ObjectNotFoundException expected) {
            }
        }
        // The pause lets a sampling already under way finish before the read counts are taken as
        // the baseline.
        Thread.sleep(300);
        int readsA = counterObject(a).reads;
        int readsB = counterObject(b).reads;
        c.drain(0);
        assertEquals(0, drain(c, k1, 1800).size() + drain(c, k2, 0).size());
        // Unchanged read counts show that the jobs stopped sampling, not just reporting.
        assertEquals(readsA, counterObject(a).reads);
        assertEquals(readsB, counterObject(b).reads);
    }

    /**
     * A granularity period of 0 is refused. The batch keeps the good value's job and gives the bad
     * value a result with no key and an IllegalArgumentException, in input order.
     */
    @Test
    public void tryCreateWithAGoodAndABadValue() throws Exception {
        PerformanceMonitorValue good = byObjects(counter("trycreate", 1));
        PerformanceMonitorValue bad = byObjects(counter("trycreate", 1));
        bad.setGranularityPeriod(0);
        PerformanceMonitorKeyResult[] results = (PerformanceMonitorKeyResult[])
            invoke(pm, "tryCreatePerformanceMonitorsByValues", (Object) new PerformanceMonitorValue[] {good, bad});
        assertEquals(2, results.length);
        assertTrue(results[0].isSuccess());
        created.add(results[0].getManagedEntityKey());
        assertNotNull(byKey(results[0].getManagedEntityKey()));
        assertFalse(results[1].isSuccess());
        assertNull(results[1].getManagedEntityKey());
        assertTrue(results[1].getException() instanceof IllegalArgumentException);
    }

    /**
     * The current report reads the counter at call time: the count is set to 4 after creation,
     * before any sample. It comes inline with no URL, and a suspended job refuses it with
     * IllegalStateException.
     */
    @Test
    public void currentResultReport() throws Exception {
        ObjectName a = counter("current", 3);
        PerformanceMonitorByObjectsValue v = byObjects(a);
        v.setSchedule(schedule(3600000, 0)); // no sample needed
        PerformanceMonitorKey key = create(v);
        // Changing the count after creation shows that the report reads the bean now rather than a
        // stored sample.
        counterObject(a).setCount(4);

        CurrentResultReport report = (CurrentResultReport)
            invoke(pm, "getCurrentResultReport", key, new ReportFormatImpl());
        String data = report.getReportData().getData();
        validate(data);
        assertEquals("4", values(parse(data), a).get("Count"));
        assertNull(report.getReportInfo().getURL());

        invoke(pm, "suspendPerformanceMonitorByKey", key);
        try {
            invoke(pm, "getCurrentResultReport", key, new ReportFormatImpl());
            fail("report of a suspended job");
        } catch (IllegalStateException expected) {
        }
    }

    /**
     * Three jobs watch one counter. late starts 1.5 s out, outside has a daily window opening an
     * hour from now, and inside has a window around now with a stop time 2.5 s out. Over 4 s, late
     * must report only after its start, outside never, and inside at least twice before it ends
     * and its key disappears.
     */
    @Test
    public void scheduleStartDailyWindowAndStop() throws Exception {
        ObjectName a = counter("schedule", 1);
        Collector c = listen();
        PerformanceMonitorByObjectsValue late = byObjects(a);
        late.setSchedule(schedule(1500, 0));
        PerformanceMonitorKey kLate = create(late);
        // The value, read after creation, still holds the start time its schedule was given.
        long lateStart = late.getSchedule().getStartTime().getTimeInMillis();

        PerformanceMonitorByObjectsValue outside = byObjects(a);
        // The window runs from one to two hours ahead, so it does not contain the present time of
        // day.
        outside.setSchedule(daily(schedule(100, 0), 3600000, 7200000));
        PerformanceMonitorKey kOutside = create(outside);

        PerformanceMonitorByObjectsValue inside = byObjects(a);
        // From a minute ago to an hour ahead, so the present time of day falls inside the window.
        inside.setSchedule(daily(schedule(100, 2500), -60000, 3600000));
        PerformanceMonitorKey kInside = create(inside);
        long stop = inside.getSchedule().getStopTime().getTimeInMillis();

        assertEquals(2, state(kLate));
        // Gathers every notification for 4 s; each notification's source is compared with the job
        // keys.
        List<Notification> all = c.drain(4000);
        List<Long> lateTimes = new ArrayList<>();
        List<Long> insideTimes = new ArrayList<>();
        for (Notification n : all) {
            assertFalse("sampled outside its daily window", kOutside.equals(n.getSource()));
            if (kLate.equals(n.getSource())) {
                lateTimes.add(n.getTimeStamp());
            } else if (kInside.equals(n.getSource())) {
                insideTimes.add(n.getTimeStamp());
            }
        }
        assertFalse(lateTimes.isEmpty());
        assertTrue("sampled before its start time", lateTimes.get(0) >= lateStart);
        // Past its start time yet still in state 2, the state a job shows before it has begun
        // measuring.
        assertEquals(2, state(kOutside));
        assertTrue(insideTimes.size() >= 2);
        // The last inside report must predate the stop time, which the 4 s collection has already
        // passed at 2.5 s.
        assertTrue("sampled after its stop time", insideTimes.get(insideTimes.size() - 1) < stop);
        // Reaching its stop time removes the job, so the lookup must fail.
        try {
            byKey(kInside);
            fail("the job did not end at its stop time");
        } catch (ObjectNotFoundException expected) {
        }
    }

    /** The schedule with one daily window from now+fromMs to now+toMs. */
    static ScheduleImpl daily(ScheduleImpl s, long fromMs, long toMs) {
        Calendar from = Calendar.getInstance();
        // Calendar.add takes an int, hence the casts; 7200000 ms, the largest offset used here,
        // fits easily.
        from.add(Calendar.MILLISECOND, (int) fromMs);
        Calendar to = Calendar.getInstance();
        to.add(Calendar.MILLISECOND, (int) toMs);
        // One window: start index 0 pairs with stop index 0.
        DailyScheduleImpl d = new DailyScheduleImpl();
        d.setStartTimes(new Calendar[] {from});
        d.setStopTimes(new Calendar[] {to});
        s.setDailySchedule(d);
        return s;
    }
}
