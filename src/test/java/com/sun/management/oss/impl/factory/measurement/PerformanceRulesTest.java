/*
 * Checks the rules the measurement session enforces on job values, queries and report bookkeeping.
 * Every job value is built through the session's own make operations and then has one field
 * broken, so each refusal can be traced to that field. createPerformanceMonitorByValue must refuse
 * each broken value with IllegalArgumentException and must leave the number of jobs unchanged.
 * Query values are run against three jobs whose names start with "rule-". ReportInformation is
 * driven directly on a temporary folder to show how it drops expired reports and deletes their
 * files.
 */
package com.sun.management.oss.impl.factory.measurement;

import static com.sun.management.oss.impl.tools.SessionTestSupport.*;
import static org.junit.Assert.*;

import com.sun.management.oss.impl.pm.measurement.PerformanceAttributeDescriptorImpl;
import com.sun.management.oss.impl.pm.measurement.PerformanceMonitorKeyImpl;
import com.sun.management.oss.impl.pm.measurement.ReportFormatImpl;
import com.sun.management.oss.impl.pm.measurement.ReportInfoImpl;
import com.sun.management.oss.impl.pm.measurement.ReportInformation;
import com.sun.management.oss.impl.pm.util.DailyScheduleImpl;
import com.sun.management.oss.impl.pm.util.ScheduleImpl;
import com.sun.management.oss.pm.measurement.PerformanceAttributeDescriptor;
import com.sun.management.oss.pm.measurement.PerformanceMonitorByClassesValue;
import com.sun.management.oss.pm.measurement.PerformanceMonitorByObjectsValue;
import com.sun.management.oss.pm.measurement.PerformanceMonitorKey;
import com.sun.management.oss.pm.measurement.PerformanceMonitorValue;
import com.sun.management.oss.pm.measurement.PerformanceMonitorValueIterator;
import com.sun.management.oss.pm.measurement.QueryByDNValue;
import com.sun.management.oss.pm.measurement.QueryPerformanceMonitorValue;
import com.sun.management.oss.pm.measurement.ReportInfo;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.management.ObjectName;

import org.junit.Test;

/** The rules the jobs rest on where a fault would not show in the job tests. */
public class PerformanceRulesTest extends PerformanceTestBase {

    @Test
    public void createRefusesInvalidValues() throws Exception {
        // The first call registers test:type=Counter,name=rules-create with count 1; later calls
        // reuse the bean already on the server.
        ObjectName a = counter("rules-create", 1);
        PerformanceMonitorByObjectsValue named = byObjects(a);
        named.setName("rules-create-name");
        // The job starts an hour from now, so it never samples during the test; it exists so that
        // "name taken" has a name to collide with.
        named.setSchedule(schedule(3600000, 0));
        create(named);
        // A null query with an empty attribute list returns every job of every test, so this is
        // the baseline that the final assertion compares against.
        int jobs = all((PerformanceMonitorValueIterator) invoke(pm, "queryPerformanceMonitors", null, new String[0])).size();

        // Insertion order keeps the cases in the order written, and each key doubles as the
        // failure message that names the case accepted.
        Map<String, PerformanceMonitorValue> bad = new LinkedHashMap<>();
        // Built by hand rather than through byObjects, so the granularity is never set while every
        // other field is valid.
        PerformanceMonitorByObjectsValue v = (PerformanceMonitorByObjectsValue)
            invoke(pm, "makePerformanceMonitorValue", "PerformanceMonitorByObjectsValue");
        v.setReportByEvent(1);
        v.setSchedule(schedule(100, 0));
        v.setObservedObjects(new ObjectName[] {a});
        v.setMeasurementAttributes(attributes("Count"));
        bad.put("granularity not set", v);
        // Each case starts from a valid byObjects value and changes exactly one thing, so a
        // refusal can only come from that change.
        bad.put("granularity 0", set(byObjects(a), o -> o.setGranularityPeriod(0)));
        // A value that already carries a key is refused, even an empty one.
        bad.put("key given", set(byObjects(a), o -> o.setPerformanceMonitorKey(new PerformanceMonitorKeyImpl())));
        // The session offers report modes 1 and 3 only, so 2 is unknown and 0 selects no mode at
        // all.
        bad.put("unknown event mode", set(byObjects(a), o -> o.setReportByEvent(2)));
        bad.put("no report mode", set(byObjects(a), o -> o.setReportByEvent(0)));
        // Both fields hold a valid mode value, but each holds the value that belongs to the other
        // mode.
        bad.put("modes swapped", set(byObjects(a), o -> { o.setReportByEvent(3); o.setReportByFile(1); }));
        bad.put("reporting period 0", set(byObjects(a), o -> o.setReportPeriod(0)));
        // Only the version is overridden, so the format differs from the session's single format
        // in the version alone.
        bad.put("unsupported format", set(byObjects(a), o -> o.setReportFormat(new ReportFormatImpl() {
            public String getVersion() {
                return "2.0";
            }
        })));
        // Same name as the job created above.
        v = byObjects(a);
        v.setName("rules-create-name");
        bad.put("name taken", v);

        // Built by hand so that no schedule is ever set.
        v = (PerformanceMonitorByObjectsValue) invoke(pm, "makePerformanceMonitorValue", "PerformanceMonitorByObjectsValue");
        v.setGranularityPeriod(1);
        v.setReportByEvent(1);
        v.setObservedObjects(new ObjectName[] {a});
        v.setMeasurementAttributes(attributes("Count"));
        bad.put("schedule not set", v);
        // The start lies one second in the past.
        bad.put("start in the past", set(byObjects(a), o -> o.setSchedule(schedule(-1000, 0))));
        // Starts in 2 s but stops in 1 s.
        bad.put("stop before start", set(byObjects(a), o -> o.setSchedule(schedule(2000, 1000))));
        // Daily offsets are hours from now, turned into Calendars by hours.
        bad.put("empty daily schedule", set(byObjects(a), o -> o.setSchedule(daily(new long[0], new long[0]))));
        bad.put("daily starts and stops differ in number", set(byObjects(a), o -> o.setSchedule(daily(new long[] {0, 2}, new long[] {1}))));
        bad.put("daily window ends before it starts", set(byObjects(a), o -> o.setSchedule(daily(new long[] {2}, new long[] {1}))));
        // The windows run from hour 1 to 2 and from hour 2 to 3; they share hour 2, so windows
        // that only touch are refused like overlapping ones.
        bad.put("daily windows touch", set(byObjects(a), o -> o.setSchedule(daily(new long[] {1, 2}, new long[] {2, 3}))));

        bad.put("observed objects not set", withoutObjects());
        // A by-objects job needs concrete names; a pattern is refused.
        bad.put("observed pattern", byObjects(new ObjectName("test:*")));
        // test:name=a has no type key property, unlike every name that counter builds.
        bad.put("observed name without class", byObjects(new ObjectName("test:name=a")));
        bad.put("attributes not set", withoutAttributes(a));
        // The one descriptor names an attribute that Counter does not have, so no measurable
        // attribute is left.
        bad.put("only unknown attributes", set(byObjects(a), o -> o.setMeasurementAttributes(
            new PerformanceAttributeDescriptor[] {new PerformanceAttributeDescriptorImpl("Nope", 8)})));

        // Passing null makes byClasses skip setObservedObjectClasses entirely.
        bad.put("classes not set", byClasses(null, "rules:*"));
        bad.put("unsupported class", byClasses(new String[] {"NoSuchClass"}, "rules:*"));
        bad.put("class twice", byClasses(new String[] {"Counter", "Counter"}, "rules:*"));
        bad.put("no scope", byClasses(new String[] {"Counter"}, null));
        // A scope must be a pattern; the concrete name of a is refused.
        bad.put("scope not a pattern", byClasses(new String[] {"Counter"}, a.toString()));

        for (Map.Entry<String, PerformanceMonitorValue> e : bad.entrySet()) {
            try {
                // Should a case be accepted, its key goes into created before fail, so cleanUp
                // still removes the stray job.
                created.add((PerformanceMonitorKey) invoke(pm, "createPerformanceMonitorByValue", e.getValue()));
                fail("accepted: " + e.getKey());
            } catch (IllegalArgumentException expected) {
            }
        }
        // No refused value may have left a job behind.
        assertEquals(jobs, all((PerformanceMonitorValueIterator) invoke(pm, "queryPerformanceMonitors", null, new String[0])).size());
    }

    /**
     * One edit applied to a valid value; lambdas in the case list implement it.
     */
    interface Change {
        void apply(PerformanceMonitorByObjectsValue v);
    }

    /**
     * Returns the same instance after editing it, typed for the case map.
     */
    static PerformanceMonitorValue set(PerformanceMonitorByObjectsValue v, Change change) {
        change.apply(v);
        return v;
    }

    /**
     * Valid in every field except that observed objects are never set.
     */
    static PerformanceMonitorValue withoutObjects() throws Exception {
        PerformanceMonitorByObjectsValue v = (PerformanceMonitorByObjectsValue)
            invoke(pm, "makePerformanceMonitorValue", "PerformanceMonitorByObjectsValue");
        v.setGranularityPeriod(1);
        v.setReportByEvent(1);
        v.setSchedule(schedule(100, 0));
        v.setMeasurementAttributes(attributes("Count"));
        return v;
    }

    /**
     * Valid in every field except that measurement attributes are never set.
     */
    static PerformanceMonitorValue withoutAttributes(ObjectName a) throws Exception {
        PerformanceMonitorByObjectsValue v = (PerformanceMonitorByObjectsValue)
            invoke(pm, "makePerformanceMonitorValue", "PerformanceMonitorByObjectsValue");
        v.setGranularityPeriod(1);
        v.setReportByEvent(1);
        v.setSchedule(schedule(100, 0));
        v.setObservedObjects(new ObjectName[] {a});
        return v;
    }

    /**
     * A null classes array leaves the classes unset, and a null scope is passed on as null. Only
     * Count is measured.
     */
    static PerformanceMonitorValue byClasses(String[] classes, String scope) throws Exception {
        PerformanceMonitorByClassesValue v = (PerformanceMonitorByClassesValue)
            invoke(pm, "makePerformanceMonitorValue", "PerformanceMonitorByClassesValue");
        v.setGranularityPeriod(1);
        v.setReportByEvent(1);
        v.setSchedule(schedule(100, 0));
        if (classes != null) {
            v.setObservedObjectClasses(classes);
        }
        v.setScope(scope == null ? null : new ObjectName(scope));
        v.setMeasurementAttributes(attributes("Count"));
        return v;
    }

    /** A schedule starting in 100 ms with daily windows at the given hours from now. */
    static ScheduleImpl daily(long[] startHours, long[] stopHours) {
        // The arrays go in unchecked, so mismatched or overlapping windows reach the session as
        // given.
        DailyScheduleImpl d = new DailyScheduleImpl();
        d.setStartTimes(hours(startHours));
        d.setStopTimes(hours(stopHours));
        ScheduleImpl s = schedule(100, 0);
        s.setDailySchedule(d);
        return s;
    }

    static Calendar[] hours(long[] hours) {
        // All offsets are taken from one reading of now, so differences between entries are exact
        // whole hours.
        long now = System.currentTimeMillis();
        Calendar[] times = new Calendar[hours.length];
        for (int i = 0; i < hours.length; i++) {
            times[i] = Calendar.getInstance();
            // For example, {1, 2} gives now + 3600000 ms and now + 7200000 ms.
            times[i].setTimeInMillis(now + hours[i] * 3600000L);
        }
        return times;
    }

    @Test
    public void queryFilters() throws Exception {
        // Alpha watches an object in domain ruleq, alpha2 one in ruleq2, and the by-classes job is
        // scoped to ruleq:*.
        PerformanceMonitorByObjectsValue upper = byObjects(counter("ruleq", "Counter", "a", 1));
        upper.setName("rule-Alpha");
        PerformanceMonitorByObjectsValue longer = byObjects(counter("ruleq2", "Counter", "b", 1));
        longer.setName("rule-alpha2");
        PerformanceMonitorByClassesValue classes = (PerformanceMonitorByClassesValue) byClasses(new String[] {"Counter"}, "ruleq:*");
        classes.setName("rule-classes");
        for (PerformanceMonitorValue v : new PerformanceMonitorValue[] {upper, longer, classes}) {
            // All three jobs start an hour from now, so they are all still in the same state while
            // the queries run.
            v.setSchedule(schedule(3600000, 0));
            create(v);
        }

        // "rule-alpha" differs from "rule-Alpha" in case and from "rule-alpha2" in length, so
        // neither matches.
        assertEquals(names(), found(name("rule-alpha"))); // exact and case-sensitive without '*'
        assertEquals(names("rule-Alpha", "rule-alpha2", "rule-classes"), found(name("*")));
        // A null query matches every job.
        assertEquals(names("rule-Alpha", "rule-alpha2", "rule-classes"), found(null));
        QueryPerformanceMonitorValue q = query();
        // A value type that no job has matches nothing.
        q.setValueType("SomethingElse");
        assertEquals(names(), found(q));

        // criteria all apply together
        q = name("rule-*");
        // The name pattern, state 2 and granularity 1 all hold for the three jobs; changing only
        // the state to 1 then leaves none.
        q.setState(2);
        q.setGranularityPeriod(1);
        assertEquals(names("rule-Alpha", "rule-alpha2", "rule-classes"), found(q));
        q.setState(1);
        assertEquals(names(), found(q));

        // distinguished names select by-objects jobs by their objects, patterns included; by-classes jobs pass
        QueryByDNValue dn = (QueryByDNValue) invoke(pm, "makeQueryValue", QueryByDNValue.QUERY_TYPE);
        // The pattern ruleq2:* matches the object of alpha2 but not that of Alpha.
        dn.setDistinguishedNames(new ObjectName[] {new ObjectName("ruleq2:*")});
        assertEquals(names("rule-alpha2", "rule-classes"), found(dn));
        // A concrete name selects only the job that watches exactly that object.
        dn.setDistinguishedNames(new ObjectName[] {new ObjectName("ruleq:type=Counter,name=a")});
        assertEquals(names("rule-Alpha", "rule-classes"), found(dn));

        // Both a null attribute list and a list with a null entry are refused.
        for (String[] attrs : new String[][] {null, {"state", null}}) {
            try {
                invoke(pm, "queryPerformanceMonitors", null, attrs);
                fail("bad attribute list accepted");
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    static QueryPerformanceMonitorValue query() throws Exception {
        // Obtained from the session, as a client would obtain it.
        return (QueryPerformanceMonitorValue) invoke(pm, "makeQueryValue", QueryPerformanceMonitorValue.QUERY_TYPE);
    }

    static QueryPerformanceMonitorValue name(String name) throws Exception {
        // A name with '*' works as a pattern; without one it must match exactly.
        QueryPerformanceMonitorValue q = query();
        q.setName(name);
        return q;
    }

    static Set<String> names(String... names) {
        // A set, so comparisons ignore the order in which jobs are returned.
        return new HashSet<>(Arrays.asList(names));
    }

    /** The names of the jobs of this test that the query finds. */
    static Set<String> found(QueryPerformanceMonitorValue q) throws Exception {
        // Only measurementName is requested, since only the name is read.
        Set<String> names = new HashSet<>();
        for (PerformanceMonitorValue v : all((PerformanceMonitorValueIterator)
                 invoke(pm, "queryPerformanceMonitors", q, new String[] {"measurementName"}))) {
            // The prefix hides jobs of other tests; for example "rules-create-name" has "s" where
            // "rule-" needs "-", so it is not counted.
            if (v.getName().startsWith("rule-")) {
                names.add(v.getName());
            }
        }
        return names;
    }

    @Test
    public void reportInformationDropsExpiredReportsAndTheirFiles() throws Exception {
        // A fresh temporary folder serves as the data path, so only this test's files are in it.
        File dir = Files.createTempDirectory("reports").toFile();
        ReportInformation info = new ReportInformation(dir.getPath());
        PerformanceMonitorKeyImpl key = new PerformanceMonitorKeyImpl();
        key.setPerformanceMonitorPrimaryKey("k1");
        PerformanceMonitorKeyImpl fresh = new PerformanceMonitorKeyImpl();
        fresh.setPerformanceMonitorPrimaryKey("k2");

        // A key never seen gives null, while an initialized key gives an empty vector, so the two
        // cases stay distinct.
        assertNull(info.getReportInfos(fresh));
        info.initializeKey(fresh);
        assertEquals(0, info.getReportInfos(fresh).size());

        // the file deleted is the URL's file name in the data path, whatever the URL's folder
        ReportInfoImpl expired = report(dir, "Bold.xml", "ftp://host/pub/", -1000);
        // Its URL lies in the data folder and it expires in an hour.
        ReportInfoImpl later = report(dir, "Bnew.xml", dir.toURI().toString(), 3600000);
        ReportInfoImpl forever = report(dir, "Bkeep.xml", dir.toURI().toString(), 0);
        ReportInfoImpl noUrl = new ReportInfoImpl();
        // All four reports are added under the same key.
        for (ReportInfoImpl r : new ReportInfoImpl[] {expired, later, forever, noUrl}) {
            info.setReportInfo(key, r);
        }
        assertEquals(3, info.getReportInfos(key).size()); // a report without URL is not kept
        // Initializing a key that already has reports keeps them, so three are still listed
        // overall.
        info.initializeKey(key);
        assertEquals(3, info.getAllReportInfos().size());

        // One sweep runs synchronously in this call. Only the report that expired a second ago
        // goes, and Bold.xml is deleted from the data folder even though its URL names an ftp
        // host.
        info.run();
        assertFalse(new File(dir, "Bold.xml").exists());
        assertTrue(new File(dir, "Bnew.xml").exists());
        assertTrue(new File(dir, "Bkeep.xml").exists());
        Vector<?> left = info.getReportInfos(key);
        // The surviving reports keep the order in which they were added.
        assertEquals(Arrays.asList(later, forever), left);
        assertEquals(2, info.getAllReportInfos().size());
    }

    /** A report info of a file created in dir, listed under urlBase, expiring in expiresInMs (0: never). */
    static ReportInfoImpl report(File dir, String name, String urlBase, long expiresInMs) throws Exception {
        // The fresh folder guarantees the file is new; a failure here means setup went wrong, not
        // the code under test.
        assertTrue(new File(dir, name).createNewFile());
        ReportInfoImpl r = new ReportInfoImpl();
        r.setURL(new URL(urlBase + name));
        // With 0, no expiration date is set, and that report is kept indefinitely.
        if (expiresInMs != 0) {
            Calendar c = Calendar.getInstance();
            // The int cast is enough for offsets of about 24 days or less, and 3600000 is well
            // within that.
            c.add(Calendar.MILLISECOND, (int) expiresInMs);
            r.setExpirationDate(c);
        }
        return r;
    }
}
