/*
 * Checks the operational status monitor session MBean through calls that answer at once: how it is
 * named on registration, what it lists as its capabilities, its factory methods, browsing the
 * model, reading jobs by key, batch creation, how invoke maps errors, the checks on create and the
 * query filters. Every operation goes through the inherited call and refused helpers, which invoke
 * it on the registered session os; refused also expects a given exception type and returns that
 * exception. The session is shared, so query tests give their jobs a unique name prefix. twoJobs
 * records its two keys in the per-instance pair list, and found and jobs use the prefix and pair
 * to keep only this test's jobs.
 */
package com.sun.management.oss.impl.factory.opstatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.management.oss.FinderException;
import com.sun.management.oss.ObjectNotFoundException;
import com.sun.management.oss.QueryValue;
import com.sun.management.oss.impl.model.opstatus.JmxOperationalStatusGenericModel;
import com.sun.management.oss.impl.pm.EventDescriptorSupport;
import com.sun.management.oss.impl.pm.opstatus.ReportFormatImpl;
import com.sun.management.oss.impl.pm.measurement.QueryPerformanceMonitorValueImpl;
import com.sun.management.oss.impl.pm.util.DailyScheduleImpl;
import com.sun.management.oss.impl.pm.util.ScheduleImpl;
import com.sun.management.oss.impl.tools.CmsConfig;
import com.sun.management.oss.impl.tools.SessionTestSupport;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorByClassesValue;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorByObjectsValue;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKeyResult;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorValue;
import com.sun.management.oss.pm.opstatus.QueryByDNValue;
import com.sun.management.oss.pm.opstatus.QueryOperationalStatusMonitorValue;
import com.sun.management.oss.pm.opstatus.ReportFormat;
import com.sun.management.oss.pm.measurement.PerformanceAttributeDescriptor;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.management.MBeanOperationInfo;
import javax.management.MBeanRegistrationException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.RuntimeOperationsException;

import org.junit.Test;

/** The operational status session's calls that answer at once (no waiting for samples). */
public class OperationalStatusSessionTest extends OpStatusTestBase {

    /**
     * These class names are what the session writes into its ObjectName's type and dataModel keys,
     * as the first test checks.
     */
    private static final String SESSION = JmxJVTOperationalStatusMonitorSession.class.getName();
    private static final String MODEL = JmxOperationalStatusGenericModel.class.getName();

    @Test
    public void registrationNamesTheSessionLoadsItsModelAndPutsItsDNInNewKeys() throws Exception {
        // The session under test is expected in the cms.opstatus domain with exactly the keys
        // type, dataModel and instanceId 1.
        assertEquals(new ObjectName("cms.opstatus:type=" + SESSION + ",dataModel=" + MODEL + ",instanceId=1"), os);
        ObjectName observed = status("ostest", 1, false).name();
        // A new key's application DN is the local host address, a colon, then the session's
        // ObjectName string; the application context URL carries the same text.
        String host = InetAddress.getLocalHost().getHostAddress();
        OperationalStatusMonitorKey key = create(byObjects(observed));
        assertEquals(host + ":" + os, key.getApplicationDN());
        assertEquals(host + ":" + os, key.getApplicationContext().getURL());
        assertEquals(BY_OBJECTS, key.getType());

        // a requested name gives the domain and the model; a session registered later puts its
        // own DN in the shared properties, which is restored for the other tests
        String sharedDN = JmxJVTOperationalStatusMonitorSession.properties.getProperty(CmsConfig.OS_APPLICATION_DN_PROPERTY_KEY);
        try {
            // On registration the session keeps only the requested domain and dataModel and builds
            // its own key list, so name=ignored is dropped: the result has exactly type, dataModel
            // and an instanceId greater than the first session's 1.
            ObjectName other = SessionTestSupport.mbs.registerMBean(new JmxJVTOperationalStatusMonitorSession(),
                new ObjectName("osreq:dataModel=" + MODEL + ",name=ignored")).getObjectName();
            assertEquals("osreq", other.getDomain());
            assertEquals(SESSION, other.getKeyProperty("type"));
            assertEquals(MODEL, other.getKeyProperty("dataModel"));
            assertTrue(Long.parseLong(other.getKeyProperty("instanceId")) > 1);
            assertEquals(3, other.getKeyPropertyList().size());
            OperationalStatusMonitorValue v = byObjects(observed);
            // Event reporting is turned off and file reporting is set to 3, a combination create
            // accepts, so the second session really makes a key.
            v.setReportByEvent(0);
            v.setReportByFile(3);
            OperationalStatusMonitorKey otherKey = (OperationalStatusMonitorKey)
                SessionTestSupport.invoke(other, "createOperationalStatusMonitorByValue", v);
            // The key from the second session carries that session's name, not os.
            assertEquals(host + ":" + other, otherKey.getApplicationDN());
            // The second session is removed before the failing registration, so the empty osreq
            // query below also proves that the failed registration left nothing behind.
            SessionTestSupport.mbs.unregisterMBean(other);

            try {
                // The session loads its dataModel class while it registers, so an unknown class
                // name makes registration fail with an MBeanRegistrationException whose target is
                // the ClassNotFoundException.
                SessionTestSupport.mbs.registerMBean(new JmxJVTOperationalStatusMonitorSession(), new ObjectName("osreq:dataModel=no.such.Model"));
                fail("a session with an unknown model was registered");
            } catch (MBeanRegistrationException e) {
                assertTrue(e.getTargetException() instanceof ClassNotFoundException);
            }
            assertTrue(SessionTestSupport.mbs.queryNames(new ObjectName("osreq:*"), null).isEmpty());
        } finally {
            JmxJVTOperationalStatusMonitorSession.properties.setProperty(CmsConfig.OS_APPLICATION_DN_PROPERTY_KEY, sharedDN);
        }
    }

    @Test
    public void capabilities() throws Exception {
        // The version comes back as one string containing "Version".
        String[] version = (String[]) call("getVersion");
        assertEquals(1, version.length);
        assertTrue(version[0].contains("Version"));
        assertArrayEquals(new String[] {BY_OBJECTS, BY_CLASSES}, (String[]) call("getManagedEntityTypes"));
        assertArrayEquals(new String[] {QueryOperationalStatusMonitorValue.QUERY_TYPE, QueryByDNValue.QUERY_TYPE}, (String[]) call("getQueryTypes"));
        assertArrayEquals(new String[] {"OperationalStatusDataAvailableEvent", "OperationalStatusDataEvent"}, (String[]) call("getEventTypes"));
        // The advertised optional operations are compared as a set, so their order is not checked.
        // Each name found among the MBeanInfo operations is then removed, so an empty set proves
        // that every advertised optional operation is really exposed.
        Set<String> optional = new HashSet<>(Arrays.asList((String[]) call("getSupportedOptionalOperations")));
        assertEquals(new HashSet<>(Arrays.asList("getCurrentResultReport",
            "suspendOperationalStatusMonitorByKey", "resumeOperationalStatusMonitorByKey",
            "tryCreateOperationalStatusMonitorsByValues", "tryRemoveOperationalStatusMonitorsByKeys",
            "trySuspendOperationalStatusMonitorsByKeys", "tryResumeOperationalStatusMonitorsByKeys")), optional);
        for (MBeanOperationInfo info : SessionTestSupport.mbs.getMBeanInfo(os).getOperations()) {
            optional.remove(info.getName());
        }
        assertTrue("optional operations missing from the MBeanInfo: " + optional, optional.isEmpty());

        // Exactly one report format exists, of type 0; the current format is matched to it by
        // owner and version text rather than by object equality.
        ReportFormat[] formats = (ReportFormat[]) call("getReportFormats");
        assertEquals(1, formats.length);
        assertEquals(0, formats[0].getType());
        ReportFormat current = (ReportFormat) call("getCurrentReportFormat");
        assertEquals(formats[0].getOwner() + formats[0].getVersion(), current.getOwner() + current.getVersion());
        // The report modes are 1 and 3.
        assertArrayEquals(new int[] {1, 3}, (int[]) call("getReportModes"));
    }

    @Test
    public void eventDescriptorByName() throws Exception {
        // Each supported event type name gives a descriptor reporting that same type; a
        // performance event name is refused.
        for (String type : new String[] {"OperationalStatusDataEvent", "OperationalStatusDataAvailableEvent"}) {
            assertEquals(type, ((EventDescriptorSupport) call("getEventDescriptor", type)).getEventType());
        }
        refused(IllegalArgumentException.class, "getEventDescriptor", "PerformanceDataEvent");
    }

    @Test
    public void makeValuesOfEachType() throws Exception {
        // Both factory operations map type names the same way and refuse a performance monitor
        // type name.
        for (String operation : new String[] {"makeOperationalStatusMonitorValue", "makeManagedEntityValue"}) {
            assertTrue(call(operation, BY_OBJECTS) instanceof OperationalStatusMonitorByObjectsValue);
            assertTrue(call(operation, BY_CLASSES) instanceof OperationalStatusMonitorByClassesValue);
            refused(IllegalArgumentException.class, operation, "PerformanceMonitorByObjectsValue");
        }
        // A query type must equal a QUERY_TYPE constant. The monitor query is not also a by-DN
        // query, and the bare interface name "QueryByDNValue" is refused.
        QueryValue query = (QueryValue) call("makeQueryValue", QueryOperationalStatusMonitorValue.QUERY_TYPE);
        assertTrue(query instanceof QueryOperationalStatusMonitorValue);
        assertFalse(query instanceof QueryByDNValue);
        assertTrue(call("makeQueryValue", QueryByDNValue.QUERY_TYPE) instanceof QueryByDNValue);
        refused(IllegalArgumentException.class, "makeQueryValue", "QueryByDNValue");
    }

    @Test
    public void browsingThroughTheModel() throws Exception {
        // One OsStatus object in ostest, one in osother and one j2ee object give the filters
        // something to keep and something to drop.
        ObjectName s = status("ostest", 1, false).name();
        ObjectName elsewhere = status("osother", 1, false).name();
        ObjectName j = j2ee(1).name();
        ObjectName scope = new ObjectName("ostest:*");

        List<Object> classes = all(call("getObservableObjectClasses"));
        assertTrue(classes.toString(), classes.containsAll(Arrays.asList("OsJ2ee", "OsStatus")));
        // Observable objects are filtered by class and by scope together: the osother status fails
        // the scope, and the j2ee object fails the class.
        List<Object> objects = all(call("getObservableObjects", "OsStatus", scope));
        assertTrue(objects.contains(s));
        assertFalse(objects.contains(elsewhere));
        assertFalse(objects.contains(j));
        assertTrue(all(call("getObservableObjects", "OsJ2ee", scope)).contains(j));
        // The scope must be a pattern; an empty or unknown class name is refused.
        refused(IllegalArgumentException.class, "getObservableObjects", "OsStatus", s);
        refused(IllegalArgumentException.class, "getObservableObjects", "", scope);
        refused(IllegalArgumentException.class, "getObservableObjects", "NoSuchClass", scope);

        // Only s and j survive, in the order they were asked. The ghost name, the pattern, the
        // name without a type key and the session's own name are all left out.
        ObjectName[] asked = {s, new ObjectName("ostest:type=OsStatus,name=ghost"), scope, j, new ObjectName("ostest:name=nokey"), os};
        assertArrayEquals(new ObjectName[] {s, j}, (ObjectName[]) call("getSupportedObservableObjects", (Object) asked));

        // Attribute names are compared as ordered lists, so the order of the descriptors counts.
        assertEquals(Arrays.asList("OperationalStatusState", "OperationalStatusLastChange", "OperationalStatusStartTime",
            "AvailabilityStatusState", "AvailabilityStatusLastChange", "AvailabilityStatusDegradedTime"), attributeNames("OsStatus"));
        assertEquals(Arrays.asList("state", "startTime"), attributeNames("OsJ2ee"));
        refused(IllegalArgumentException.class, "getObservableAttributes", "NoSuchClass");

        // The supported granularities are the same fixed list for this value; a null value is
        // refused.
        assertArrayEquals(new int[] {1, 5, 10, 30, 60, 300, 900, 1800, 3600}, (int[]) call("getSupportedGranularities", byObjects(s)));
        refused(IllegalArgumentException.class, "getSupportedGranularities", (Object) null);
    }

    /**
     * Collects the descriptor names in the order the session returns them, for the ordered
     * comparisons above.
     */
    private static List<String> attributeNames(String className) throws Exception {
        List<String> names = new ArrayList<>();
        for (PerformanceAttributeDescriptor d : (PerformanceAttributeDescriptor[]) call("getObservableAttributes", className)) {
            names.add(d.getName());
        }
        return names;
    }

    @Test
    public void getByKeyAndByKeys() throws Exception {
        ObjectName s = status("ostest", 1, false).name();
        OperationalStatusMonitorByObjectsValue value = byObjects(s);
        OperationalStatusMonitorKey key = create(value);

        // Naming attributes gives a partial value. The key is filled in anyway, the two requested
        // attributes are populated, and others such as measurementName and schedule stay
        // unpopulated.
        OperationalStatusMonitorByObjectsValue some = (OperationalStatusMonitorByObjectsValue) byKey(key, "granularityPeriod", "observedObjects");
        assertEquals(key, some.getOperationalStatusMonitorKey());
        assertEquals(1, some.getGranularityPeriod());
        assertArrayEquals(new ObjectName[] {s}, some.getObservedObjects());
        assertFalse(some.isPopulated("measurementName"));
        assertFalse(some.isPopulated("schedule"));

        // Naming no attributes gives every attribute; the stored job reports by event (1) and not
        // by file (0).
        OperationalStatusMonitorByObjectsValue every = (OperationalStatusMonitorByObjectsValue) byKey(key);
        assertEquals(value.getName(), every.getName());
        assertEquals(1, every.getReportByEvent());
        assertEquals(0, every.getReportByFile());
        for (String attribute : new String[] {"schedule", "reportFormat", "state", "observedObjects"}) {
            assertTrue(attribute, every.isPopulated(attribute));
        }
        // An attribute name that a by-objects value lacks, such as scope, is refused; an unknown
        // key gives ObjectNotFoundException.
        refused(IllegalArgumentException.class, "getOperationalStatusMonitorByKey", key, new String[] {"scope"});
        refused(ObjectNotFoundException.class, "getOperationalStatusMonitorByKey", ghostKey(), new String[0]);

        // An explicit key array returns just those jobs. An empty array returns all jobs, this one
        // included. One unknown key among known ones fails the whole call with FinderException.
        assertEquals(Arrays.asList(value.getName()),
            names(call("getOperationalStatusMonitorsByKeys", new OperationalStatusMonitorKey[] {key}, new String[] {"measurementName"})));
        assertTrue(names(call("getOperationalStatusMonitorsByKeys", new OperationalStatusMonitorKey[0], new String[] {"measurementName"}))
            .contains(value.getName()));
        refused(FinderException.class, "getOperationalStatusMonitorsByKeys", new OperationalStatusMonitorKey[] {key, ghostKey()}, new String[0]);
    }

    @Test
    public void tryCreateWithAGoodAndABadValue() throws Exception {
        ObjectName s = status("ostest", 1, false).name();
        OperationalStatusMonitorValue bad = byObjects(s);
        // Granularity 0 is not in the supported list, so this second value must fail while the
        // first succeeds.
        bad.setGranularityPeriod(0);
        OperationalStatusMonitorKeyResult[] results = (OperationalStatusMonitorKeyResult[])
            call("tryCreateOperationalStatusMonitorsByValues", (Object) new OperationalStatusMonitorValue[] {byObjects(s), bad});
        // There is one result per value, in input order. A success carries a key and no exception;
        // a failure carries the exception and a null key, and it does not stop the good value's
        // job from being created.
        assertEquals(2, results.length);
        assertTrue(results[0].isSuccess());
        assertNull(results[0].getException());
        track(results[0].getManagedEntityKey());
        assertEquals(results[0].getManagedEntityKey(), byKey(results[0].getManagedEntityKey()).getOperationalStatusMonitorKey());
        assertFalse(results[1].isSuccess());
        assertNull(results[1].getManagedEntityKey());
        assertTrue(results[1].getException() instanceof IllegalArgumentException);
    }

    @Test
    public void invokeAnswersAsTheCodeSays() throws Exception {
        // An unknown operation becomes a ReflectionException wrapping NoSuchMethodException. Too
        // few arguments, here one key without the attribute array, become a
        // RuntimeOperationsException wrapping IllegalArgumentException.
        ReflectionException unknown = refused(ReflectionException.class, "noSuchOperation");
        assertTrue(unknown.getTargetException() instanceof NoSuchMethodException);
        RuntimeOperationsException count = refused(RuntimeOperationsException.class, "getOperationalStatusMonitorByKey", ghostKey());
        assertTrue(count.getTargetException() instanceof IllegalArgumentException);
        try {
            // Null parameters to an operation that needs one are handled like too few arguments.
            SessionTestSupport.mbs.invoke(os, "makeQueryValue", null, null);
            fail("no parameters accepted");
        } catch (RuntimeOperationsException e) {
            assertTrue(e.getTargetException() instanceof IllegalArgumentException);
        }
        // a wrongly typed argument fails inside the operation; operations without parameters ignore them
        refused(ClassCastException.class, "makeQueryValue", 42);
        assertArrayEquals((String[]) call("getVersion"), (String[]) call("getVersion", "ignored"));
    }

    @Test
    public void createRefusesInvalidValues() throws Exception {
        ObjectName s = status("ostest", 1, false).name();
        // The job count taken before the refused values lets the last line prove that none of them
        // created a job.
        int jobsBefore = all(call("queryOperationalStatusMonitors", null, new String[0])).size();
        // Each case starts from a valid value with one thing broken, and checks that create's
        // IllegalArgumentException message contains the given fragment.
        refusedCreate(without(BY_OBJECTS, "granularityPeriod", s), "Granularity period has not been set");
        refusedCreate(s, v -> v.setGranularityPeriod(0), "Chosen granularity period is not supported");
        refusedCreate(s, v -> v.setOperationalStatusMonitorKey(ghostKey()), "Key should not be populated");
        refusedCreate(s, v -> v.setReportByEvent(2), "Report By Event is not supported");
        refusedCreate(s, v -> v.setReportByFile(2), "Report By File is not supported");
        refusedCreate(s, v -> v.setReportByEvent(0), "No report mode has been chosen");
        refusedCreate(s, v -> { v.setReportByEvent(3); v.setReportByFile(0); }, "No report mode has been chosen");
        refusedCreate(s, v -> v.setReportFormat(new ForeignFormat()), "Chosen report format not found");
        refusedCreate(without(BY_OBJECTS, "schedule", s), "Schedule must be set");
        // A negative first argument to the test schedule gives a start time the session rejects; a
        // second argument placing the stop before the start is refused on its own.
        refusedCreate(s, v -> v.setSchedule(SessionTestSupport.schedule(-1000, 0)), "Start time is not valid");
        refusedCreate(s, v -> v.setSchedule(SessionTestSupport.schedule(1000, 500)), "Stop time is before start time!");
        // The daily schedule rules: both arrays are non-empty and of equal length, each start is
        // strictly before its stop (8 to 8 is refused), and each later start is after the previous
        // stop. With starts {8,12} and stops {12,13}, the second start equals the first stop at
        // 12, so it is refused.
        refusedCreate(s, v -> v.setSchedule(daily(new int[0], new int[0])), "Start- and stoptimes must be set");
        refusedCreate(s, v -> v.setSchedule(daily(new int[] {8, 13}, new int[] {12})), "number of starttimes must be equal");
        refusedCreate(s, v -> v.setSchedule(daily(new int[] {8}, new int[] {8})), "starttime which is before its stoptime");
        refusedCreate(s, v -> v.setSchedule(daily(new int[] {8, 12}, new int[] {12, 13})), "must start after the last stoptime");
        refusedCreate(without(BY_OBJECTS, "observedObjects", s), "No observed objects have been set");
        String naming = "Wrong format or illegal values for observed objects";
        // Observed objects must be plain names with a type key: a pattern in the list, or a name
        // with no type key, is refused with the same message.
        refusedCreate(s, v -> v.setObservedObjects(new ObjectName[] {s, new ObjectName("ostest:type=OsStatus,*")}), naming);
        refusedCreate(s, v -> v.setObservedObjects(new ObjectName[] {new ObjectName("ostest:name=nokey")}), naming);

        refusedCreate(without(BY_CLASSES, "observableObjectClasses", s), "No observable object classes have been set");
        String classes = "Illegal values for observable object classes";
        // Classes must be known, distinct and non-null.
        refusedCreate(byClasses("ostest:*", "NoSuchClass"), classes);
        refusedCreate(byClasses("ostest:*", "OsStatus", "OsStatus"), classes);
        refusedCreate(byClasses("ostest:*", "OsStatus", null), classes);
        // A scope never set gives "Domain is not set." while a scope explicitly set to null gives
        // "Scope is null.", so the two cases stay apart.
        refusedCreate(without(BY_CLASSES, "scope", s), "Domain is not set.");
        OperationalStatusMonitorByClassesValue nullScope = byClasses("ostest:*", "OsStatus");
        nullScope.setScope(null);
        refusedCreate(nullScope, "Scope is null.");
        // A scope must be a JMX pattern; a plain name is refused even though it names an OsStatus
        // object.
        refusedCreate(byClasses("ostest:type=OsStatus", "OsStatus"), "Scope is not a JMX pattern");

        OperationalStatusMonitorValue first = byObjects(s);
        create(first);
        // The measurement name of a job that already exists cannot be used again.
        refusedCreate(s, v -> v.setName(first.getName()), "Measurement name must be unique.");
        // of all these values only the first made a job
        assertEquals(jobsBefore + 1, all(call("queryOperationalStatusMonitors", null, new String[0])).size());
    }

    /**
     * Lets each case alter a fresh valid value in a lambda; it throws Exception because building
     * an ObjectName can throw.
     */
    private interface Change {
        void apply(OperationalStatusMonitorByObjectsValue v) throws Exception;
    }

    /**
     * Builds a valid by-objects value, applies the change, then expects create to refuse it with
     * the message.
     */
    private static void refusedCreate(ObjectName observed, Change change, String message) throws Exception {
        OperationalStatusMonitorByObjectsValue v = byObjects(observed);
        change.apply(v);
        refusedCreate(v, message);
    }

    private static void refusedCreate(OperationalStatusMonitorValue v, String message) throws Exception {
        IllegalArgumentException e = refused(IllegalArgumentException.class, "createOperationalStatusMonitorByValue", v);
        // The assertion text joins the expected fragment with the actual message. A null message
        // fails rather than throwing.
        assertTrue(message + " / " + e.getMessage(), (e.getMessage() != null) && e.getMessage().contains(message));
    }

    /** A valid value of the type but for the missing attribute, which is never set. */
    private static OperationalStatusMonitorValue without(String type, String missing, ObjectName observed) throws Exception {
        // The value comes from the session's own factory. reportByEvent 1 is always set, and every
        // other required attribute is set unless it is the one named missing. Attributes of the
        // other value type are skipped, so passing a by-classes name for a by-objects value
        // changes nothing.
        OperationalStatusMonitorValue v = (OperationalStatusMonitorValue) call("makeOperationalStatusMonitorValue", type);
        v.setReportByEvent(1);
        if (!missing.equals("granularityPeriod")) {
            v.setGranularityPeriod(1);
        }
        if (!missing.equals("schedule")) {
            v.setSchedule(SessionTestSupport.schedule(100, 0));
        }
        if ((v instanceof OperationalStatusMonitorByObjectsValue) && !missing.equals("observedObjects")) {
            ((OperationalStatusMonitorByObjectsValue) v).setObservedObjects(new ObjectName[] {observed});
        }
        if ((v instanceof OperationalStatusMonitorByClassesValue) && !missing.equals("observableObjectClasses")) {
            ((OperationalStatusMonitorByClassesValue) v).setObservedObjectClasses(new String[] {"OsStatus"});
        }
        if ((v instanceof OperationalStatusMonitorByClassesValue) && !missing.equals("scope")) {
            ((OperationalStatusMonitorByClassesValue) v).setScope(new ObjectName("ostest:*"));
        }
        return v;
    }

    /** A schedule from now on, measuring daily between the given hours. */
    private static ScheduleImpl daily(int[] startHours, int[] stopHours) {
        DailyScheduleImpl daily = new DailyScheduleImpl();
        daily.setStartTimes(hours(startHours));
        daily.setStopTimes(hours(stopHours));
        // The outer schedule is valid, so only the daily part can cause the refusal.
        ScheduleImpl schedule = SessionTestSupport.schedule(100, 0);
        schedule.setDailySchedule(daily);
        return schedule;
    }

    private static Calendar[] hours(int[] hours) {
        // Each hour becomes today at that hour with minutes, seconds and milliseconds zeroed, so
        // starts and stops differ only by hour: 13 gives today at 13:00:00.000.
        Calendar[] times = new Calendar[hours.length];
        for (int i = 0; i < hours.length; i++) {
            times[i] = Calendar.getInstance();
            times[i].set(Calendar.HOUR_OF_DAY, hours[i]);
            times[i].set(Calendar.MINUTE, 0);
            times[i].set(Calendar.SECOND, 0);
            times[i].set(Calendar.MILLISECOND, 0);
        }
        return times;
    }

    /**
     * Its owner differs from that of the session's one format, so create cannot find it among its
     * formats.
     */
    private static class ForeignFormat extends ReportFormatImpl {
        public String getOwner() {
            return "someone else";
        }
    }

    @Test
    public void queriesByTypeNameStateGranularityAndDN() throws Exception {
        // The unique prefix keeps jobs left by other tests from matching the name filters.
        String u = unique("q");
        ObjectName s = twoJobs(u);
        assertEquals(set("alpha"), found(u, query(q -> q.setValueType(BY_OBJECTS))));
        assertEquals(set("beta"), found(u, query(q -> q.setValueType(BY_CLASSES))));
        assertEquals(set("alpha"), found(u, query(q -> q.setName(u + "-alpha"))));
        assertEquals(set("alpha", "beta"), found(u, query(q -> q.setName(u + "-*"))));
        // Beta was suspended and shows state 3; alpha, measuring, shows state 1.
        assertEquals(set("beta"), found(u, query(q -> q.setState(3))));
        assertEquals(set("alpha"), found(u, query(q -> q.setState(1))));
        assertEquals(set("beta"), found(u, query(q -> q.setGranularityPeriod(5))));
        assertEquals(set("alpha"), found(u, query(q -> q.setGranularityPeriod(1))));
        // the DN filter keeps the by-objects jobs observing a matching name; by-classes jobs are kept
        assertEquals(set("alpha", "beta"), found(u, byDN(s)));
        assertEquals(set("alpha", "beta"), found(u, byDN(new ObjectName("ostest:type=OsStatus,*"))));
        // No by-objects job observes name=other, so alpha is dropped, while beta, a by-classes
        // job, is kept.
        assertEquals(set("beta"), found(u, byDN(new ObjectName("ostest:type=OsStatus,name=other"))));
    }

    @Test
    public void queryFilterRules() throws Exception {
        String u = unique("r");
        ObjectName s = twoJobs(u);
        // criteria combine; a '*' matches a prefix only at the end; a lone '*' matches every name
        assertEquals(set("alpha"), found(u, query(q -> { q.setName(u + "-*"); q.setState(1); })));
        // Name alpha and granularity 5 both hold for no single job, since criteria must all match.
        assertEquals(set(), found(u, query(q -> { q.setName(u + "-alpha"); q.setGranularityPeriod(5); })));
        // Without a '*', a name must match in full, so a prefix of it finds nothing.
        assertEquals(set(), found(u, query(q -> q.setName(u + "-alph"))));
        assertEquals(set(), found(u, query(q -> q.setName(u + "-*pha"))));
        assertEquals(set("alpha", "beta"), found(u, query(q -> q.setName("*"))));
        // Adding the by-objects type drops beta, and the DN drops alpha, so nothing is left.
        QueryByDNValue dn = byDN(new ObjectName("ostest:type=OsStatus,name=other"));
        dn.setValueType(BY_OBJECTS);
        assertEquals(set(), found(u, dn));

        // a null query selects every job; a result carries only the attributes asked for
        List<OperationalStatusMonitorValue> values = jobs(call("queryOperationalStatusMonitors", null, new String[] {"managedEntityKey", "granularityPeriod"}));
        assertEquals(2, values.size());
        for (OperationalStatusMonitorValue v : values) {
            assertTrue(v.isPopulated("granularityPeriod"));
            for (String attribute : new String[] {"measurementName", "state", "schedule", "observedObjects", "observableObjectClasses"}) {
                assertFalse(attribute, v.isPopulated(attribute));
            }
        }
        // with no attribute named, all are given, with the type's own ones
        for (OperationalStatusMonitorValue v : jobs(call("queryManagedEntities", null, new String[0]))) {
            assertTrue(v.isPopulated("schedule") && v.isPopulated("state") && v.isPopulated("measurementName"));
            if (v instanceof OperationalStatusMonitorByObjectsValue) {
                assertArrayEquals(new ObjectName[] {s}, ((OperationalStatusMonitorByObjectsValue) v).getObservedObjects());
            } else {
                assertArrayEquals(new String[] {"OsStatus"}, ((OperationalStatusMonitorByClassesValue) v).getObservedObjectClasses());
                assertEquals(new ObjectName("ostest:*"), ((OperationalStatusMonitorByClassesValue) v).getScope());
            }
        }
        // A null attribute array is refused, and so is a query of a type this session does not
        // offer.
        refused(IllegalArgumentException.class, "queryOperationalStatusMonitors", query(q -> { }), null);
        refused(IllegalArgumentException.class, "queryOperationalStatusMonitors", new QueryPerformanceMonitorValueImpl(), new String[0]);
    }

    /**
     * Two jobs named prefix-alpha (by objects, 1 s, measuring) and prefix-beta (by classes, 5 s,
     * suspended). Returns the object alpha observes.
     */
    private ObjectName twoJobs(String prefix) throws Exception {
        // Alpha (by objects, 1 s) is created first and its key kept in pair; beta (by classes, 5
        // s) is created and then suspended at once.
        ObjectName s = status("ostest", 1, false).name();
        OperationalStatusMonitorValue alpha = byObjects(s);
        alpha.setName(prefix + "-alpha");
        OperationalStatusMonitorKey a = create(alpha);
        pair.add(a);
        OperationalStatusMonitorValue beta = byClasses("ostest:*", "OsStatus");
        beta.setName(prefix + "-beta");
        beta.setGranularityPeriod(5);
        pair.add(create(beta));
        call("suspendOperationalStatusMonitorByKey", pair.get(1));
        // Waits at most 40 × 50 ms = 2 s for alpha to reach state 1 and returns even if it has
        // not, so the state queries can still fail.
        for (int i = 0; (i < 40) && (state(a) != 1); i++) {
            Thread.sleep(50);
        }
        return s;
    }

    /**
     * JUnit 4 makes a fresh instance for each test, so pair holds only the keys from that test's
     * twoJobs call.
     */
    private final List<OperationalStatusMonitorKey> pair = new ArrayList<>();

    private interface Criteria {
        void apply(QueryOperationalStatusMonitorValue q) throws Exception;
    }

    private static QueryOperationalStatusMonitorValue query(Criteria criteria) throws Exception {
        QueryOperationalStatusMonitorValue q = (QueryOperationalStatusMonitorValue) call("makeQueryValue", QueryOperationalStatusMonitorValue.QUERY_TYPE);
        criteria.apply(q);
        return q;
    }

    private static QueryByDNValue byDN(ObjectName... names) throws Exception {
        QueryByDNValue q = (QueryByDNValue) call("makeQueryValue", QueryByDNValue.QUERY_TYPE);
        q.setDistinguishedNames(names);
        return q;
    }

    /** The names, without "prefix-", of the jobs of this test that the query selects. */
    private static Set<String> found(String prefix, QueryValue query) throws Exception {
        // A TreeSet makes the comparison with set() ignore order. The prefix and the dash are cut
        // off: with prefix "p", the name "p-alpha" gives substring(2), which is "alpha".
        Set<String> found = new TreeSet<>();
        for (String name : names(call("queryOperationalStatusMonitors", query, new String[] {"measurementName"}))) {
            if (name.startsWith(prefix + "-")) {
                found.add(name.substring(prefix.length() + 1));
            }
        }
        return found;
    }

    /** The values of the iterator that are the two jobs of this test. */
    private List<OperationalStatusMonitorValue> jobs(Object iterator) throws Exception {
        List<OperationalStatusMonitorValue> mine = new ArrayList<>();
        for (Object v : all(iterator)) {
            // A value is kept only if its key is in pair, so the query must have populated the key
            // attribute.
            if (pair.contains(((OperationalStatusMonitorValue) v).getOperationalStatusMonitorKey())) {
                mine.add((OperationalStatusMonitorValue) v);
            }
        }
        return mine;
    }

    private static List<String> names(Object iterator) throws Exception {
        List<String> names = new ArrayList<>();
        // Each returned element must be a monitor value, or the cast fails.
        for (Object v : all(iterator)) {
            names.add(((OperationalStatusMonitorValue) v).getName());
        }
        return names;
    }

    private static Set<String> set(String... names) {
        // Sorted like found's result, so the two sets compare equal whatever their order.
        return new TreeSet<>(Arrays.asList(names));
    }
}
