/*
 * Exercises the performance monitor session's own operations through the MBeanServer, as a remote
 * client sees them. The tests cover the name built at registration, the advertised capabilities
 * and make operations, and browsing of observable classes, objects and attributes. They also cover
 * how invoke reports unknown operations, wrong parameter counts and failing operations. Each test
 * uses the shared session pm from PerformanceTestBase. The deregistration test registers a second
 * session and must restore the shared application DN property afterwards, because the session
 * registered last decides the DN of new keys.
 */
package com.sun.management.oss.impl.factory.measurement;

import static com.sun.management.oss.impl.tools.SessionTestSupport.*;
import static org.junit.Assert.*;

import com.sun.management.oss.impl.tools.SessionTestSupport.Collector;

import com.sun.management.oss.impl.model.measurement.JmxPerformanceGenericModel;
import com.sun.management.oss.impl.pm.measurement.PerformanceMonitorByClassesValueImpl;
import com.sun.management.oss.impl.pm.measurement.PerformanceMonitorByObjectsValueImpl;
import com.sun.management.oss.impl.pm.measurement.QueryByDNValueImpl;
import com.sun.management.oss.impl.pm.measurement.QueryPerformanceMonitorValueImpl;
import com.sun.management.oss.impl.tools.CmsConfig;
import com.sun.management.oss.pm.measurement.PerformanceAttributeDescriptor;
import com.sun.management.oss.pm.measurement.PerformanceMonitorKey;
import com.sun.management.oss.pm.measurement.QueryByDNValue;
import com.sun.management.oss.pm.measurement.QueryPerformanceMonitorValue;
import com.sun.management.oss.pm.measurement.ReportFormat;
import com.sun.management.oss.impl.pm.EventDescriptorSupport;
import com.sun.management.oss.pm.util.ObservableObjectClassIterator;
import com.sun.management.oss.pm.util.ObservableObjectIterator;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanOperationInfo;
import javax.management.MBeanRegistrationException;
import javax.management.MBeanException;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.RuntimeOperationsException;

import org.junit.Test;

/** The session's own operations (issue 5, items 1-5, 16 and 17), through the MBeanServer. */
public class PerformanceSessionTest extends PerformanceTestBase {

    @Test
    public void registrationBuildsNameLoadsModelAndSetsApplicationDN() throws Exception {
        // Registration builds the session's name from three keys: a fixed domain, the session
        // class as type, and the model class as dataModel, plus a positive instanceId.
        assertEquals("cms.measurement", pm.getDomain());
        assertEquals(JmxJVTPerformanceMonitorSession.class.getName(), pm.getKeyProperty("type"));
        assertEquals(JmxPerformanceGenericModel.class.getName(), pm.getKeyProperty("dataModel"));
        assertTrue(Long.parseLong(pm.getKeyProperty("instanceId")) > 0);
        // Exactly three keys make up the name; instanceId is a key property, not the domain.
        assertEquals(3, pm.getKeyPropertyList().size());

        PerformanceMonitorKey key = create(byObjects(counter("reg", 1)));
        // The DN is the local host address, a colon, and the session's ObjectName.
        String dn = InetAddress.getLocalHost().getHostAddress() + ":" + pm;
        assertEquals(dn, key.getApplicationDN());
        assertEquals(dn, key.getApplicationContext().getURL());
        // A key's type is the managed entity type of the value it was created from.
        assertEquals("PerformanceMonitorByObjectsValue", key.getType());

        // the model is the class named by the dataModel key: one that cannot be loaded refuses registration
        try {
            // The dataModel key names a class that cannot be loaded, so registration fails with
            // the ClassNotFoundException wrapped in MBeanRegistrationException.
            mbs.registerMBean(new JmxJVTPerformanceMonitorSession(), new ObjectName("bad:dataModel=no.such.Model"));
            fail("registered with a missing model");
        } catch (MBeanRegistrationException e) {
            assertTrue(e.getTargetException() instanceof ClassNotFoundException);
        }
        // A refused registration leaves nothing registered under that domain.
        assertTrue(mbs.queryNames(new ObjectName("bad:*"), null).isEmpty());
    }

    @Test
    public void capabilities() throws Exception {
        String[] version = (String[]) invoke(pm, "getVersion");
        assertEquals(1, version.length);
        assertTrue(version[0].contains("v1.0"));
        // The order matters: by-objects values come first, then by-classes.
        assertArrayEquals(new String[] {"PerformanceMonitorByObjectsValue", "PerformanceMonitorByClassesValue"},
                          (String[]) invoke(pm, "getManagedEntityTypes"));
        assertArrayEquals(new String[] {QueryPerformanceMonitorValue.QUERY_TYPE, QueryByDNValue.QUERY_TYPE},
                          (String[]) invoke(pm, "getQueryTypes"));
        assertArrayEquals(new String[] {"PerformanceDataAvailableEvent", "PerformanceDataEvent"},
                          (String[]) invoke(pm, "getEventTypes"));
        // These are the report mode values that the rules test treats as the only valid ones.
        assertArrayEquals(new int[] {1, 3}, (int[]) invoke(pm, "getReportModes"));

        // every optional operation is one the MBean offers
        Set<String> operations = new HashSet<>();
        for (MBeanOperationInfo op : mbs.getMBeanInfo(pm).getOperations()) {
            operations.add(op.getName());
        }
        String[] optional = (String[]) invoke(pm, "getSupportedOptionalOperations");
        // Seven optional operations are advertised, and each must also be a real operation in
        // MBeanInfo, so a client can invoke everything offered.
        assertEquals(7, optional.length);
        assertTrue(operations.containsAll(Arrays.asList(optional)));

        ReportFormat[] formats = (ReportFormat[]) invoke(pm, "getReportFormats");
        assertEquals(1, formats.length);
        ReportFormat current = (ReportFormat) invoke(pm, "getCurrentReportFormat");
        assertEquals(0, current.getType());
        // The current format is compared field by field with the single listed one.
        assertEquals(formats[0].getType(), current.getType());
        assertEquals(formats[0].getVersion(), current.getVersion());
        assertEquals(formats[0].getOwner(), current.getOwner());
    }

    @Test
    public void eventDescriptorByName() throws Exception {
        for (String name : new String[] {"PerformanceDataEvent", "PerformanceDataAvailableEvent"}) {
            // The descriptor returned reports the same event type it was looked up by.
            assertEquals(name, ((EventDescriptorSupport) invoke(pm, "getEventDescriptor", name)).getEventType());
        }
        try {
            // The lookup is case-sensitive: a lowercase first letter is refused.
            invoke(pm, "getEventDescriptor", "performanceDataEvent");
            fail("unknown event name accepted");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void makeValuesAndQueries() throws Exception {
        assertTrue(invoke(pm, "makePerformanceMonitorValue", "PerformanceMonitorByObjectsValue") instanceof PerformanceMonitorByObjectsValueImpl);
        assertTrue(invoke(pm, "makePerformanceMonitorValue", "PerformanceMonitorByClassesValue") instanceof PerformanceMonitorByClassesValueImpl);
        // makeManagedEntityValue yields the same value class as makePerformanceMonitorValue for
        // the same type.
        assertTrue(invoke(pm, "makeManagedEntityValue", "PerformanceMonitorByClassesValue") instanceof PerformanceMonitorByClassesValueImpl);
        assertEquals(QueryPerformanceMonitorValueImpl.class, invoke(pm, "makeQueryValue", QueryPerformanceMonitorValue.QUERY_TYPE).getClass());
        assertEquals(QueryByDNValueImpl.class, invoke(pm, "makeQueryValue", QueryByDNValue.QUERY_TYPE).getClass());
        // The abstract value type, an unknown type, and a name that is not the query type constant
        // are each refused.
        for (String[] call : new String[][] {{"makePerformanceMonitorValue", "PerformanceMonitorValue"},
                                              {"makeManagedEntityValue", "Unknown"},
                                              {"makeQueryValue", "QueryPerformanceMonitorValue"}}) {
            try {
                invoke(pm, call[0], call[1]);
                fail(call[0] + " accepted " + call[1]);
            } catch (IllegalArgumentException expected) {
            }
        }
    }

    @Test
    public void browsingThroughTheModel() throws Exception {
        // Three objects in domain browse, one of them a Gauge, and one Counter elsewhere, so both
        // the class and the scope filters are tested.
        ObjectName a = counter("browse", "Counter", "a", 1);
        ObjectName b = counter("browse", "Counter", "b", 2);
        ObjectName g = counter("browse", "Gauge", "g", 3);
        counter("elsewhere", "Counter", "c", 4);

        ObservableObjectClassIterator classes = (ObservableObjectClassIterator) invoke(pm, "getObservableObjectClasses");
        // One call with a large count fetches every class at once.
        List<String> classNames = Arrays.asList(classes.getNext(1000));
        assertTrue(classNames.containsAll(Arrays.asList("Counter", "Gauge")));
        assertFalse(classNames.contains(JmxJVTPerformanceMonitorSession.class.getName())); // no measurable attribute

        ObservableObjectIterator objects = (ObservableObjectIterator)
            invoke(pm, "getObservableObjects", "Counter", new ObjectName("browse:*"));
        // Fetching 1 and then up to 10 covers paging; once the iterator is exhausted it returns an
        // empty array rather than null.
        Set<ObjectName> found = new HashSet<>(Arrays.asList(objects.getNext(1)));
        found.addAll(Arrays.asList(objects.getNext(10)));
        assertEquals(0, objects.getNext(10).length);
        assertEquals(new HashSet<>(Arrays.asList(a, b)), found);
        try {
            // A concrete name is refused as a scope.
            invoke(pm, "getObservableObjects", "Counter", a);
            fail("a name that is not a pattern accepted");
        } catch (IllegalArgumentException expected) {
        }

        ObjectName missing = new ObjectName("browse:type=Counter,name=missing");
        // The array is cast to Object so it is passed as one parameter rather than spread as
        // varargs.
        ObjectName[] supported = (ObjectName[]) invoke(pm, "getSupportedObservableObjects",
            (Object) new ObjectName[] {a, missing, new ObjectName("browse:*"), pm, g});
        // Only registered objects that have measurable attributes are kept, in input order:
        // missing is not registered, the pattern names no single object, and pm has nothing to
        // measure.
        assertArrayEquals(new ObjectName[] {a, g}, supported);

        Map<String, Integer> types = new HashMap<>();
        for (PerformanceAttributeDescriptor d : (PerformanceAttributeDescriptor[]) invoke(pm, "getObservableAttributes", "Counter")) {
            // As the assertion shows, the int attribute Count maps to type 8, the long Total to 9
            // and the String Label to 11.
            types.put(d.getName(), d.getType());
        }
        Map<String, Integer> expected = new HashMap<>();
        expected.put("Count", 8);
        expected.put("Total", 9);
        expected.put("Label", 11);
        assertEquals(expected, types);
        try {
            invoke(pm, "getObservableAttributes", "NoSuchClass");
            fail("unknown class accepted");
        } catch (IllegalArgumentException expected2) {
        }

        int[] granularities = (int[]) invoke(pm, "getSupportedGranularities",
            invoke(pm, "makePerformanceMonitorValue", "PerformanceMonitorByClassesValue"));
        // For a by-classes value, the finest granularity offered is 1 s, and at least one more is
        // available.
        assertEquals(1, granularities[0]);
        assertTrue(granularities.length > 1);
    }

    @Test
    public void invokeAnswersUnknownOperationsAndWrongParameterCounts() throws Exception {
        try {
            // An operation the MBean lacks yields a ReflectionException that wraps
            // NoSuchMethodException.
            mbs.invoke(pm, "noSuchOperation", new Object[0], null);
            fail("unknown operation invoked");
        } catch (ReflectionException e) {
            assertTrue(e.getTargetException() instanceof NoSuchMethodException);
        }
        // A null array, an empty array and an extra argument are all rejected before the operation
        // runs, as RuntimeOperationsException.
        for (Object[] params : new Object[][] {null, {}, {"PerformanceDataEvent", "extra"}}) {
            try {
                mbs.invoke(pm, "getEventDescriptor", params, null);
                fail("wrong parameter count accepted");
            } catch (RuntimeOperationsException e) {
                assertTrue(e.getTargetException() instanceof IllegalArgumentException);
            }
        }
        // a failure of the operation itself comes back wrapped in MBeanException
        try {
            // When the parameter count is right but the operation itself throws, the exception
            // arrives wrapped in MBeanException instead.
            mbs.invoke(pm, "getEventDescriptor", new Object[] {"unknown"}, null);
            fail("unknown event name accepted");
        } catch (MBeanException e) {
            assertTrue(e.getTargetException() instanceof IllegalArgumentException);
        }
    }

    @Test
    public void deregistrationStopsTheSessionsJobs() throws Exception {
        String dnKey = CmsConfig.PM_APPLICATION_DN_PROPERTY_KEY;
        // Saved first, because registering another session replaces this shared property.
        String dn = JmxJVTPerformanceMonitorSession.properties.getProperty(dnKey);
        // A null name makes the session build its own name, as registration showed.
        ObjectName other = mbs.registerMBean(new JmxJVTPerformanceMonitorSession(), null).getObjectName();
        try {
            ObjectName watched = counter("dereg", 1);
            Counter bean = counterObject(watched);
            PerformanceMonitorKey key = (PerformanceMonitorKey) invoke(other, "createPerformanceMonitorByValue", byObjects(watched));
            // Listens on the second session, not on pm.
            Collector c = com.sun.management.oss.impl.tools.SessionTestSupport.listen(other);
            // Waiting for a first report proves the job is sampling before the session goes away.
            assertNotNull("the job does not report", next(c, key, 3000));
            mbs.unregisterMBean(other);
            // The pause lets any sample already in progress finish before the read count is taken.
            Thread.sleep(300);
            int reads = bean.reads;
            // 2.2 s covers more than two 1-s granularity periods, so a job still running would
            // have read Count again.
            Thread.sleep(2200);
            assertEquals("the job still samples", reads, bean.reads);
            assertTrue(mbs.isRegistered(pm));
        } finally {
            // The session is still registered here only when the test failed before unregistering
            // it.
            if (mbs.isRegistered(other)) {
                mbs.unregisterMBean(other);
            }
            // the last session registered names the DN of new keys: give it back to the shared session
            JmxJVTPerformanceMonitorSession.properties.setProperty(dnKey, dn);
        }
    }
}
