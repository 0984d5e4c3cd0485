/*
 * Holds the shared fixture for the operational status session tests. The session is started once
 * per test class, and lists of the job keys, notification collectors and MBeans that one test
 * creates are undone by cleanUp after that test. A test registers objects with status, j2ee or
 * register, builds monitor values with byObjects or byClasses, and creates jobs with create, which
 * records each key. It then listens and picks reports out of a collector by job key, and pulls
 * fields out of the XML text with element, transition and text. Every session operation goes
 * through call, which invokes it on the registered session by name.
 */
package com.sun.management.oss.impl.factory.opstatus;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.sun.management.oss.impl.pm.opstatus.OperationalStatusMonitorKeyImpl;
import com.sun.management.oss.impl.tools.SessionTestSupport;
import com.sun.management.oss.impl.tools.SessionTestSupport.Collector;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorByClassesValue;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorByObjectsValue;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorValue;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.management.Notification;
import javax.management.ObjectName;

import org.junit.After;
import org.junit.BeforeClass;

/**
 * What the operational status session tests share: the session as the start registers it, the
 * test objects and jobs of a test (removed after it), and the calls a JMX client makes.
 */
public abstract class OpStatusTestBase {

    static final String BY_OBJECTS = "OperationalStatusMonitorByObjectsValue";
    static final String BY_CLASSES = "OperationalStatusMonitorByClassesValue";
    /**
     * Static and never reset, so names made by unique do not repeat within a run, even across test
     * classes.
     */
    private static final AtomicInteger COUNTER = new AtomicInteger();

    /**
     * Set by startSessions before any test of the class runs; call always targets this name.
     */
    static ObjectName os;

    /**
     * JUnit 4 makes a new instance for each test method, so these lists only ever hold the items
     * of one test.
     */
    private final List<OperationalStatusMonitorKey> keys = new ArrayList<>();
    private final List<Collector> collectors = new ArrayList<>();
    private final List<ObjectName> registered = new ArrayList<>();

    @BeforeClass
    public static void startSessions() throws Exception {
        SessionTestSupport.start();
        os = SessionTestSupport.osSession;
    }

    @After
    public void cleanUp() throws Exception {
        // Each key is removed on its own, so one job that the test already removed does not stop
        // the rest from being removed.
        for (OperationalStatusMonitorKey key : keys) {
            try {
                call("removeOperationalStatusMonitorByKey", key);
            } catch (Exception removedByTheTest) {
            }
        }
        for (Collector c : collectors) {
            c.close();
        }
        for (ObjectName name : registered) {
            // Checked first because a test may unregister its object itself, and unregisterMBean
            // on an absent name throws InstanceNotFoundException.
            if (SessionTestSupport.mbs.isRegistered(name)) {
                SessionTestSupport.mbs.unregisterMBean(name);
            }
        }
    }

    static Object call(String operation, Object... params) throws Exception {
        return SessionTestSupport.invoke(os, operation, params);
    }

    static String unique(String prefix) {
        // For example, unique("s") gives "s-1" on the first call of the run and "s-2" on the next.
        return prefix + "-" + COUNTER.incrementAndGet();
    }

    /** Registers a status object of class OsStatus in the domain. */
    StatusObject status(String domain, int state, boolean eventProvider) throws Exception {
        // The type=OsStatus key puts the object in class OsStatus within the given domain, which
        // the byClasses tests match on.
        StatusObject o = new StatusObject(new ObjectName(domain + ":type=OsStatus,name=" + unique("s")), state, eventProvider);
        register(o, o.name());
        return o;
    }

    /** Registers a J2EE object of class OsJ2ee in the ostest domain. */
    J2eeObject j2ee(int state) throws Exception {
        // startTime is fixed at 4242 so that reports can be checked for starttime="4242".
        J2eeObject o = new J2eeObject(new ObjectName("ostest:j2eeType=OsJ2ee,name=" + unique("j")), state, 4242);
        register(o, o.name());
        return o;
    }

    void register(Object mbean, ObjectName name) throws Exception {
        SessionTestSupport.mbs.registerMBean(mbean, name);
        // Recorded only after registration succeeds, so cleanUp never tries to unregister a name
        // that this test failed to register.
        registered.add(name);
    }

    /** A by-objects value reporting by event each second, from 100 ms on, with a unique name. */
    static OperationalStatusMonitorByObjectsValue byObjects(ObjectName... objects) throws Exception {
        // The session builds the value from the type name; fill then sets the fields that every
        // test shares.
        OperationalStatusMonitorByObjectsValue v = (OperationalStatusMonitorByObjectsValue) call("makeOperationalStatusMonitorValue", BY_OBJECTS);
        fill(v);
        v.setObservedObjects(objects);
        return v;
    }

    static OperationalStatusMonitorByClassesValue byClasses(String scope, String... classes) throws Exception {
        OperationalStatusMonitorByClassesValue v = (OperationalStatusMonitorByClassesValue) call("makeOperationalStatusMonitorValue", BY_CLASSES);
        fill(v);
        v.setObservedObjectClasses(classes);
        // The scope is an ObjectName pattern such as osclasses:*. A malformed one throws
        // MalformedObjectNameException here, before any job is created.
        v.setScope(new ObjectName(scope));
        return v;
    }

    private static void fill(OperationalStatusMonitorValue v) {
        // A fresh name for each value, so two jobs in one test never share an entity name in their
        // reports.
        v.setName(unique("os"));
        v.setGranularityPeriod(1);
        v.setReportByEvent(1);
        v.setSchedule(SessionTestSupport.schedule(100, 0));
    }

    OperationalStatusMonitorKey create(OperationalStatusMonitorValue v) throws Exception {
        // The key is tracked at once, so cleanUp removes the job even when the test fails before
        // removing it itself.
        return track((OperationalStatusMonitorKey) call("createOperationalStatusMonitorByValue", v));
    }

    OperationalStatusMonitorKey track(OperationalStatusMonitorKey key) {
        keys.add(key);
        return key;
    }

    Collector listen() throws Exception {
        // Tracked so that cleanUp closes the collector after the test.
        Collector c = SessionTestSupport.listen(os);
        collectors.add(c);
        return c;
    }

    static OperationalStatusMonitorKey ghostKey() {
        OperationalStatusMonitorKeyImpl key = new OperationalStatusMonitorKeyImpl();
        // A primary key that no job has; tests pass it to provoke ObjectNotFoundException.
        key.setOperationalStatusMonitorPrimaryKey("no-such-job");
        return key;
    }

    /** The next report of the job (a notification's user data), or null after the timeout. */
    static String next(Collector c, OperationalStatusMonitorKey key, long timeoutMs) throws Exception {
        // The deadline is fixed once, so skipped notifications from other jobs do not stretch the
        // total wait. For example, with 3000 ms and an unrelated notification at 1200 ms, the next
        // wait is about 1800 ms.
        long end = System.currentTimeMillis() + timeoutMs;
        for (long left = timeoutMs; left > 0; left = end - System.currentTimeMillis()) {
            Notification n = c.next(left);
            // Notifications whose source is another job, or a null from a timed-out wait, are
            // skipped and the loop waits again.
            if ((n != null) && key.equals(n.getSource())) {
                return (String) n.getUserData();
            }
        }
        return null;
    }

    /** The reports of the job received within the wait. */
    static List<String> reports(Collector c, OperationalStatusMonitorKey key, long waitMs) throws Exception {
        List<String> reports = new ArrayList<>();
        // Keeps only the notifications whose source equals the job key; the user data of each is
        // the report text.
        for (Notification n : c.drain(waitMs)) {
            if (key.equals(n.getSource())) {
                reports.add((String) n.getUserData());
            }
        }
        return reports;
    }

    static OperationalStatusMonitorValue byKey(OperationalStatusMonitorKey key, String... attributes) throws Exception {
        return (OperationalStatusMonitorValue) call("getOperationalStatusMonitorByKey", key, attributes);
    }

    static int state(OperationalStatusMonitorKey key) throws Exception {
        return byKey(key, "state").getState();
    }

    /** All the items of one of the sessions' iterators, asked for two at a time. */
    static List<Object> all(Object iterator) throws Exception {
        // Looked up reflectively because only the runtime class of the iterator is known here.
        // Asking for two items per call makes the loop fetch several chunks whenever there are
        // more than two items.
        Method getNext = iterator.getClass().getMethod("getNext", int.class);
        List<Object> items = new ArrayList<>();
        Object[] chunk;
        // The loop stops at the first empty chunk.
        while ((chunk = (Object[]) getNext.invoke(iterator, 2)).length > 0) {
            items.addAll(Arrays.asList(chunk));
        }
        return items;
    }

    /** Asserts that the call throws the exception (as a JMX client sees it), and returns it. */
    static <T extends Exception> T refused(Class<T> type, String operation, Object... params) throws Exception {
        try {
            // A call that returns normally falls through to fail. An exception of another type
            // fails assertTrue, with the exception in the message.
            call(operation, params);
        } catch (Exception e) {
            assertTrue(operation + " threw " + e, type.isInstance(e));
            return type.cast(e);
        }
        fail(operation + " was not refused with " + type.getSimpleName());
        // Never reached, because fail throws AssertionError; the return only satisfies the
        // compiler.
        return null;
    }

    /** The monitored-object element of the object in a report, or null. */
    static String element(String report, ObjectName object) {
        // Matches the object's string form as the attribute value. The substring ends before the
        // closing tag, and a missing closing tag makes substring throw.
        int start = report.indexOf("<monitored-object objectname=\"" + object + "\"");
        return (start < 0) ? null : report.substring(start, report.indexOf("</monitored-object>", start));
    }

    /** The previous and current states written in an element's status, "-" when no previous. */
    static String transition(String element) {
        String previous = between(element, "<previous-state>", "</previous-state>");
        // For example, an element with previous state RUNNING and current state STOPPED gives
        // "RUNNING>STOPPED", and one without a previous state gives "->RUNNING".
        return ((previous == null) ? "-" : previous) + ">" + between(element, "<current-state>", "</current-state>");
    }

    /** The trimmed text of the first element of the tag, or null. */
    static String text(String xml, String tag) {
        return between(xml, "<" + tag + ">", "</" + tag + ">");
    }

    private static String between(String text, String open, String close) {
        int start = text.indexOf(open);
        // The closing tag is searched from the opening tag on, so an earlier closing tag of the
        // same name is not taken.
        return (start < 0) ? null : text.substring(start + open.length(), text.indexOf(close, start)).trim();
    }

    static void assertContains(String text, String part) {
        // A null text fails the assertion with the message, instead of throwing
        // NullPointerException.
        assertTrue("expected <" + part + "> in:\n" + text, (text != null) && text.contains(part));
    }
}
