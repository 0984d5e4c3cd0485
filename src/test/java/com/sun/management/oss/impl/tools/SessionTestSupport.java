/*
 * Runs the measurement and operational status sessions once per JVM on one shared MBean server for
 * all tests. start loads conf/agent.properties and points both data paths into a new temporary
 * directory. It then registers the sessions and publishes the server, names, directory and
 * properties through static fields. Tests then call invoke, collect notifications with a
 * Collector, build schedules relative to the current time, and validate XML results, including the
 * documents embedded in data elements. start must run first, since every other helper reads mbs.
 */
package com.sun.management.oss.impl.tools;

import com.sun.management.oss.impl.pm.util.ScheduleImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.management.MBeanException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.Notification;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/** Both sessions registered once per JVM by Main.registerSessions, and helpers for their tests. */
public class SessionTestSupport {

    public static MBeanServer mbs;
    public static ObjectName pmSession;
    public static ObjectName osSession;
    public static File dataDir;
    public static Properties props;

    public static synchronized void start() throws Exception {
        // mbs is assigned last, so a non-null value means a completed start. If start fails, mbs
        // stays null and the next call tries again with another temporary directory.
        if (mbs != null) {
            return;
        }
        Properties p = new Properties();
        try (InputStream in = new FileInputStream("conf/agent.properties")) {
            p.load(in);
        }
        File dir = Files.createTempDirectory("sessions").toFile();
        p.setProperty(CmsConfig.PM_DATA_PATH_PROPERTY_KEY, new File(dir, "measurement").getAbsolutePath());
        p.setProperty(CmsConfig.OS_DATA_PATH_PROPERTY_KEY, new File(dir, "opstatus").getAbsolutePath());
        MBeanServer server = MBeanServerFactory.createMBeanServer();
        // The first returned name is used as the measurement session and the second as the
        // operational status session.
        ObjectName[] names = Main.registerSessions(server, p);
        dataDir = dir;
        props = p;
        pmSession = names[0];
        osSession = names[1];
        mbs = server;
    }

    public static Object invoke(ObjectName session, String operation, Object... params) throws Exception {
        try {
            return mbs.invoke(session, operation, params, null);
        } catch (MBeanException e) {
            // Tests see the exception thrown by the operation itself instead of the wrapper. The
            // wrapper is only rethrown when it carries no target.
            if (e.getTargetException() != null) {
                throw e.getTargetException();
            }
            throw e;
        }
    }

    public static Collector listen(ObjectName session) throws Exception {
        Collector c = new Collector(session);
        // With no filter and no handback, every notification from the session is queued until
        // close removes the listener.
        mbs.addNotificationListener(session, c, null, null);
        return c;
    }

    public static class Collector implements NotificationListener {
        private final ObjectName session;
        private final LinkedBlockingQueue<Notification> queue = new LinkedBlockingQueue<>();

        Collector(ObjectName session) {
            this.session = session;
        }

        public void handleNotification(Notification n, Object handback) {
            queue.add(n);
        }

        public Notification next(long timeoutMs) throws InterruptedException {
            // Returns null when nothing arrives within the timeout, so callers must treat null as
            // no notification.
            return queue.poll(timeoutMs, TimeUnit.MILLISECONDS);
        }

        public List<Notification> drain(long waitMs) throws InterruptedException {
            // Always waits the full waitMs and then takes everything queued, including earlier
            // notifications that next did not consume.
            Thread.sleep(waitMs);
            List<Notification> all = new ArrayList<>();
            queue.drainTo(all);
            return all;
        }

        public void close() throws Exception {
            mbs.removeNotificationListener(session, this);
        }
    }

    /**
     * Both times are measured from now. For example, schedule(1000, 5000) at time T starts at
     * T+1000 and stops at T+5000, a 4000 ms window. A stopAfterMs of zero or less sets no stop
     * time.
     */
    public static ScheduleImpl schedule(long startDelayMs, long stopAfterMs) {
        long now = System.currentTimeMillis();
        ScheduleImpl s = new ScheduleImpl();
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(now + startDelayMs);
        s.setStartTime(start);
        if (stopAfterMs > 0) {
            Calendar stop = Calendar.getInstance();
            stop.setTimeInMillis(now + stopAfterMs);
            s.setStopTime(stop);
        }
        return s;
    }

    public static void validate(String xml) throws Exception {
        Document doc = parse(xml);
        NodeList data = doc.getElementsByTagName("data");
        for (int i = 0; i < data.getLength(); i++) {
            // Each data element's text is parsed as a separate document. Leading whitespace is
            // stripped first, because an XML declaration must begin at the very first character.
            parse(data.item(i).getTextContent().replaceFirst("^\\s+", ""));
        }
    }

    private static Document parse(String xml) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        // Validating mode checks each document against the DTD it declares. Errors and fatal
        // errors are thrown, so any invalid document fails the test, while warnings are ignored.
        f.setValidating(true);
        DocumentBuilder b = f.newDocumentBuilder();
        b.setErrorHandler(new ErrorHandler() {
            public void warning(SAXParseException e) {
            }

            public void error(SAXParseException e) throws SAXParseException {
                throw e;
            }

            public void fatalError(SAXParseException e) throws SAXParseException {
                throw e;
            }
        });
        return b.parse(new InputSource(new StringReader(xml)));
    }
}
