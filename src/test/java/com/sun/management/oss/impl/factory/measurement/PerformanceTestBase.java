/*
 * Shared setup and helpers for the measurement session tests. Before each test the shared sessions
 * are started and pm is pointed at the performance monitor session. After each test, every job
 * made through create is removed and every listener made through listen is closed. Counter beans
 * are registered on the MBeanServer once and kept in a static map, so tests can read their sample
 * counts. The remaining helpers build job values the way a client would, page through iterators,
 * wait for a job's notifications, and parse report XML into per-sample documents.
 */
package com.sun.management.oss.impl.factory.measurement;

import static com.sun.management.oss.impl.tools.SessionTestSupport.*;

import com.sun.management.oss.impl.tools.SessionTestSupport;
import com.sun.management.oss.impl.tools.SessionTestSupport.Collector;
import com.sun.management.oss.pm.measurement.PerformanceAttributeDescriptor;
import com.sun.management.oss.pm.measurement.PerformanceMonitorByObjectsValue;
import com.sun.management.oss.pm.measurement.PerformanceMonitorKey;
import com.sun.management.oss.pm.measurement.PerformanceMonitorValue;
import com.sun.management.oss.pm.measurement.PerformanceMonitorValueIterator;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.management.Notification;
import javax.management.ObjectName;
import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.After;
import org.junit.Before;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/** Helpers of the measurement tests: the session, test MBeans, jobs made the way a client makes them, reports. */
public abstract class PerformanceTestBase {

    /** The type of the notifications the jobs send, forwarded unchanged by the session. */
    static final String JOB_NOTIFICATION = "OSSJ/JMX QOS JOB NOTIFICATION";

    /**
     * A standard MBean interface: the getters define the attributes Count, Total and Label, and
     * only Count is writable.
     */
    public interface CounterMBean {
        int getCount();
        void setCount(int count);
        long getTotal();
        String getLabel();
    }

    /** A measured object: two numeric attributes and a string one; counts the samples that read it. */
    public static class Counter implements CounterMBean {
        /**
         * Volatile because job threads read these fields while the test thread reads and sets
         * them.
         */
        volatile int count;
        volatile int reads;
        final String label;

        Counter(int count, String label) {
            this.count = count;
            this.label = label;
        }

        public int getCount() {
            // Every sample that reads Count bumps reads; the deregistration test watches this to
            // see whether a job is still sampling.
            reads++;
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public long getTotal() {
            // Total is derived from count as a long; for example, count 3 gives 30.
            return count * 10L;
        }

        public String getLabel() {
            return label;
        }
    }

    /**
     * Static so the static helpers can reach it; it is reassigned before every test.
     */
    static ObjectName pm;
    /**
     * Static like the beans themselves, which stay registered from one test to the next.
     */
    static final Map<ObjectName, Counter> COUNTERS = new HashMap<>();
    /**
     * Per test, since JUnit makes a fresh instance of the class for each test.
     */
    final List<PerformanceMonitorKey> created = new ArrayList<>();
    final List<Collector> collectors = new ArrayList<>();

    @Before
    public void startSessions() throws Exception {
        // Starts the shared sessions; pmSession then names the performance monitor session.
        SessionTestSupport.start();
        pm = pmSession;
    }

    /** Removes the jobs and listeners a test made, so that they do not run on into later tests. */
    @After
    public void cleanUp() throws Exception {
        // Each job is removed through the session, the same way it was created.
        for (PerformanceMonitorKey key : created) {
            try {
                invoke(pm, "removePerformanceMonitorByKey", key);
            } catch (Exception alreadyGone) {
                // removed by the test or ended by its schedule
            }
        }
        // Each collector that listen opened is closed.
        for (Collector c : collectors) {
            c.close();
        }
    }

    /** Registers (once) a Counter named domain:type=type,name=name and returns its name. */
    static ObjectName counter(String domain, String type, String name, int count) throws Exception {
        // For example, counter("browse", "Gauge", "g", 3) gives browse:type=Gauge,name=g.
        ObjectName on = new ObjectName(domain + ":type=" + type + ",name=" + name);
        // If the name is already registered, the count and label passed in are ignored and the
        // existing bean is kept.
        if (!mbs.isRegistered(on)) {
            Counter c = new Counter(count, "label-" + name);
            mbs.registerMBean(c, on);
            COUNTERS.put(on, c);
        }
        return on;
    }

    static ObjectName counter(String name, int count) throws Exception {
        return counter("test", "Counter", name, count);
    }

    static Counter counterObject(ObjectName on) {
        return COUNTERS.get(on);
    }

    Collector listen() throws Exception {
        Collector c = SessionTestSupport.listen(pm);
        // Recorded so that cleanUp closes it.
        collectors.add(c);
        return c;
    }

    /** The Counter attributes with these names, as the session describes them. */
    static PerformanceAttributeDescriptor[] attributes(String... names) throws Exception {
        List<PerformanceAttributeDescriptor> chosen = new ArrayList<>();
        // The descriptors come from the session, so their types are the ones it expects. Unknown
        // names are silently dropped, and the result follows the session's order rather than the
        // order of names.
        for (PerformanceAttributeDescriptor d : (PerformanceAttributeDescriptor[]) invoke(pm, "getObservableAttributes", "Counter")) {
            for (String n : names) {
                if (n.equals(d.getName())) {
                    chosen.add(d);
                }
            }
        }
        return chosen.toArray(new PerformanceAttributeDescriptor[0]);
    }

    /** A by-objects value: granularity 1 s, by event, starting in 100 ms, all Counter attributes. */
    static PerformanceMonitorByObjectsValue byObjects(ObjectName... objects) throws Exception {
        PerformanceMonitorByObjectsValue v = (PerformanceMonitorByObjectsValue)
            invoke(pm, "makePerformanceMonitorValue", "PerformanceMonitorByObjectsValue");
        // With these defaults the job samples every second, reports by event, and starts 100 ms
        // after it is created.
        v.setGranularityPeriod(1);
        v.setReportByEvent(1);
        v.setSchedule(schedule(100, 0));
        v.setObservedObjects(objects);
        v.setMeasurementAttributes(attributes("Count", "Total", "Label"));
        return v;
    }

    PerformanceMonitorKey create(PerformanceMonitorValue value) throws Exception {
        // Every key is recorded so that cleanUp removes the job even if the test fails.
        PerformanceMonitorKey key = (PerformanceMonitorKey) invoke(pm, "createPerformanceMonitorByValue", value);
        created.add(key);
        return key;
    }

    static PerformanceMonitorValue byKey(PerformanceMonitorKey key, String... attributes) throws Exception {
        // Only the listed attributes are filled in the value returned.
        return (PerformanceMonitorValue) invoke(pm, "getPerformanceMonitorByKey", key, attributes);
    }

    static int state(PerformanceMonitorKey key) throws Exception {
        return byKey(key, "state").getState();
    }

    static List<PerformanceMonitorValue> all(PerformanceMonitorValueIterator it) {
        List<PerformanceMonitorValue> list = new ArrayList<>();
        // Requesting two at a time makes even small result sets go through paging; the loop stops
        // at the first empty chunk.
        for (PerformanceMonitorValue[] chunk = it.getNext(2); chunk.length > 0; chunk = it.getNext(2)) {
            for (PerformanceMonitorValue v : chunk) {
                list.add(v);
            }
        }
        return list;
    }

    /** The next notification of the job, or null after timeoutMs. */
    static Notification next(Collector c, PerformanceMonitorKey key, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        // The wait left is recomputed after every notification, so the total wait never exceeds
        // timeoutMs.
        for (long left = timeoutMs; left > 0; left = end - System.currentTimeMillis()) {
            Notification n = c.next(left);
            // Notifications from other jobs are consumed and discarded.
            if (n != null && key.equals(n.getSource())) {
                return n;
            }
        }
        return null;
    }

    /** The notifications of the job received within waitMs. */
    static List<Notification> drain(Collector c, PerformanceMonitorKey key, long waitMs) throws InterruptedException {
        List<Notification> mine = new ArrayList<>();
        for (Notification n : c.drain(waitMs)) {
            // Only notifications whose source equals the key are kept.
            if (key.equals(n.getSource())) {
                mine.add(n);
            }
        }
        return mine;
    }

    /** Validates the report and returns the documents held by its data elements. */
    static List<Document> samples(String report) throws Exception {
        // Each data element's text is itself an XML document, so it is trimmed and parsed
        // separately.
        validate(report);
        List<Document> docs = new ArrayList<>();
        NodeList data = parse(report).getElementsByTagName("data");
        for (int i = 0; i < data.getLength(); i++) {
            docs.add(parse(data.item(i).getTextContent().trim()));
        }
        return docs;
    }

    static Document parse(String xml) throws Exception {
        // A new parser is created for each call.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
    }

    static String text(Document doc, String tag) {
        // Only the first element with that tag is read.
        return doc.getElementsByTagName(tag).item(0).getTextContent().trim();
    }

    /** The attribute values (by I18NKey) of the object in a measurement document, null when absent. */
    static Map<String, String> values(Document measurement, ObjectName object) {
        NodeList objects = measurement.getElementsByTagName("monitored-object");
        for (int i = 0; i < objects.getLength(); i++) {
            Element o = (Element) objects.item(i);
            // Objects are matched on the string form of the ObjectName, and values are keyed by
            // the attribute's I18NKey.
            if (o.getAttribute("objectname").equals(object.toString())) {
                Map<String, String> values = new HashMap<>();
                NodeList attrs = o.getElementsByTagName("attribute");
                for (int j = 0; j < attrs.getLength(); j++) {
                    Element a = (Element) attrs.item(j);
                    values.put(a.getAttribute("I18NKey"), a.getTextContent().trim());
                }
                return values;
            }
        }
        return null;
    }
}
