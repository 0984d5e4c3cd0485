/*
 * Runs operational status jobs end to end against the session that the base class starts, and
 * checks what they sample, when they run and what they send. Each test registers status or J2EE
 * objects, creates one or more jobs by value, then waits on a collector for the reports whose
 * source is the job key and inspects their XML text. Every wait is bounded and sized against the
 * one-second granularity and the 100 ms start that the base class gives each value. A slower
 * session therefore makes next return null and the assertions fail.
 */
package com.sun.management.oss.impl.factory.opstatus;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.sun.management.oss.FinderException;
import com.sun.management.oss.ObjectNotFoundException;
import com.sun.management.oss.impl.pm.util.DailyScheduleImpl;
import com.sun.management.oss.impl.pm.util.ScheduleImpl;
import com.sun.management.oss.impl.tools.CmsConfig;
import com.sun.management.oss.impl.tools.SessionTestSupport;
import com.sun.management.oss.impl.tools.SessionTestSupport.Collector;
import com.sun.management.oss.pm.opstatus.CurrentResultReport;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorByObjectsValue;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKeyResult;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorValue;
import com.sun.management.oss.pm.opstatus.ReportFormat;
import com.sun.management.oss.pm.opstatus.ReportInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.management.Notification;
import javax.management.ObjectName;

import org.junit.Test;

/** The operational status jobs at work: what they sample and when, and what they report. */
public class OperationalStatusJobTest extends OpStatusTestBase {

    @Test
    public void byObjectsJobReportsTheObjectsValuesByEvent() throws Exception {
        StatusObject s = status("ostest", 1, false);
        // The assertions below expect 111 and 222 as the operational lastchange and starttime, and
        // 333 and 444 as the availability lastchange and degradedtime.
        s.setValues(111, 222, 6, 333, 444);
        J2eeObject j = j2ee(1);
        Collector c = listen();
        OperationalStatusMonitorValue v = byObjects(s.name(), j.name());
        OperationalStatusMonitorKey key = create(v);

        // 3000 ms leaves room for the 100 ms start and the first sample.
        String report = next(c, key, 3000);
        SessionTestSupport.validate(report);
        assertEquals("OperationalStatusDataEvent", text(report, "event-type"));
        // The header echoes the job's key fields and the value's type and name.
        assertEquals(key.getApplicationDN(), text(report, "application-dn"));
        assertEquals(key.getOperationalStatusMonitorPrimaryKey(), text(report, "entity-primary-key"));
        assertEquals(BY_OBJECTS, text(report, "entity-type"));
        assertEquals(v.getName(), text(report, "entity-name"));
        // reported at its first read as its availability is new; its state is only the baseline
        String e = element(report, s.name());
        assertContains(e, "<operational-status lastchange=\"111\" starttime=\"222\">");
        assertEquals("->RUNNING", transition(e));
        assertContains(e, "<availability-status lastchange=\"333\" degradedtime=\"444\">");
        assertContains(e, "DEGRADED");
        // the J2EE object's first read is only its baseline
        assertNull(element(report, j.name()));
    }

    @Test
    public void byClassesJobReportsItsClassesInItsScopeIncludingLaterObjects() throws Exception {
        StatusObject inside = status("osclasses", 1, false);
        StatusObject outside = status("ostest", 1, false);
        Collector c = listen();
        // Only OsStatus objects whose names match the osclasses:* pattern belong to this job, so
        // the object in the ostest domain stays out.
        OperationalStatusMonitorKey key = create(byClasses("osclasses:*", "OsStatus"));

        String first = next(c, key, 3000);
        SessionTestSupport.validate(first);
        assertEquals(BY_CLASSES, text(first, "entity-type"));
        assertNotNull(element(first, inside.name()));
        assertNull(element(first, outside.name()));
        // Registered after the first report, so it can first appear in the second one. The inside
        // object is absent from the second report because its status did not change.
        StatusObject later = status("osclasses", 1, false);
        String second = next(c, key, 2500);
        assertNotNull(element(second, later.name()));
        assertNull(element(second, inside.name()));
    }

    @Test
    public void byFileWritesTheReportWhereTheURLSaysListsItAndDropsItWhenExpired() throws Exception {
        StatusObject s = status("ostest", 1, false);
        Collector c = listen();
        OperationalStatusMonitorValue v = byObjects(s.name());
        // Event reporting is switched off with 0 and file reporting is switched on, so the notice
        // carries a URL instead of the object data.
        v.setReportByEvent(0);
        v.setReportByFile(3);
        // One minute before creation, so a query since this time must include the new report.
        Calendar before = Calendar.getInstance();
        before.add(Calendar.MINUTE, -1);
        OperationalStatusMonitorKey key = create(v);

        String notice = next(c, key, 3000);
        SessionTestSupport.validate(notice);
        assertEquals("OperationalStatusDataAvailableEvent", text(notice, "event-type"));
        assertNull(element(notice, s.name()));
        URL url = new URL(text(notice, "url"));
        File file = new File(url.getFile());
        // Canonical files are compared so that relative parts or links in either path do not
        // matter.
        assertEquals(new File(SessionTestSupport.dataDir, "opstatus").getCanonicalFile(), file.getParentFile().getCanonicalFile());
        assertTrue(file.getName().startsWith("B") && file.getName().contains("_" + key.getOperationalStatusMonitorPrimaryKey() + "_" + v.getName() + "_"));
        String content = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        SessionTestSupport.validate(content);
        assertNotNull(element(content, s.name()));

        ReportInfo[] infos = infos(key, null);
        assertEquals(1, infos.length);
        assertEquals(url.toString(), infos[0].getURL().toString());
        // The property is taken as hours, so a lifetime of 24 gives 86,400,000 ms. The expiration
        // must lie within a minute of now plus that lifetime.
        long lifetime = Long.parseLong(SessionTestSupport.props.getProperty(CmsConfig.OS_REPORT_LIFETIME_PROPERTY_KEY)) * 3600000L;
        assertTrue(Math.abs(infos[0].getExpirationDate().getTimeInMillis() - System.currentTimeMillis() - lifetime) < 60000);
        assertEquals(1, infos(key, before).length);
        Calendar after = Calendar.getInstance();
        // One hour after creation, so no report is listed since then.
        after.add(Calendar.HOUR, 1);
        assertEquals(0, infos(key, after).length);
        // A null key lists the report infos of every job, and this job's URL must be among them.
        assertTrue(java.util.Arrays.stream(infos(null, null)).anyMatch(info -> info.getURL().toString().equals(url.toString())));
        refused(ObjectNotFoundException.class, "getOperationalStatusReportInfo", ghostKey(), null);

        // In this MBeanServer the client holds the stored info itself: its expiration is moved to
        // the past, and the session's ReportInformation task is run as its timer would.
        call("removeOperationalStatusMonitorByKey", key);
        Calendar past = Calendar.getInstance();
        past.add(Calendar.MINUTE, -1);
        infos[0].setExpirationDate(past);
        // The task is a private static field, so it is read by reflection with a null instance and
        // run directly instead of waiting for its timer.
        Field task = JmxJVTOperationalStatusMonitorSession.class.getDeclaredField("reportInformation");
        task.setAccessible(true);
        ((Runnable) task.get(null)).run();
        assertEquals(0, infos(key, null).length);
        // Running the task must drop the expired info and delete its file.
        assertFalse(file.exists());
    }

    private static ReportInfo[] infos(OperationalStatusMonitorKey key, Calendar since) throws Exception {
        // A null since applies no lower time bound, as the single result above shows.
        return all(call("getOperationalStatusReportInfo", key, since)).toArray(new ReportInfo[0]);
    }

    @Test
    public void suspendAndResumeSingleAndBatch() throws Exception {
        StatusObject s = status("ostest", 1, false);
        Collector c = listen();
        OperationalStatusMonitorKey key = create(byObjects(s.name()));
        assertNotNull(next(c, key, 3000));

        call("suspendOperationalStatusMonitorByKey", key);
        // The test expects 3 while suspended and 1 after resuming.
        assertEquals(3, state(key));
        s.change(3);
        // 1500 ms covers more than one granularity period, so a suspended job that still sampled
        // would have reported the change.
        assertEquals(Collections.emptyList(), reports(c, key, 1500));
        call("resumeOperationalStatusMonitorByKey", key);
        assertEquals(1, state(key));
        // The previous state is RUNNING, so the job kept its last reading across the suspension
        // and compared against it on resume.
        assertEquals("RUNNING>STOPPED", transition(element(next(c, key, 1000), s.name())));

        OperationalStatusMonitorKey[] keys = {key, ghostKey()};
        // The array is cast to Object so that varargs passes it as one parameter instead of
        // spreading the keys. Results follow the order of the keys.
        OperationalStatusMonitorKeyResult[] results = (OperationalStatusMonitorKeyResult[]) call("trySuspendOperationalStatusMonitorsByKeys", (Object) keys);
        assertTrue(results[0].isSuccess());
        assertEquals(key, results[0].getManagedEntityKey());
        assertFalse(results[1].isSuccess());
        assertTrue(results[1].getException() instanceof ObjectNotFoundException);
        assertEquals(3, state(key));
        s.change(1);
        assertEquals(Collections.emptyList(), reports(c, key, 1200));
        results = (OperationalStatusMonitorKeyResult[]) call("tryResumeOperationalStatusMonitorsByKeys", (Object) keys);
        assertTrue(results[0].isSuccess());
        assertTrue(results[1].getException() instanceof ObjectNotFoundException);
        assertEquals(1, state(key));
        assertEquals("STOPPED>RUNNING", transition(element(next(c, key, 1000), s.name())));
    }

    @Test
    public void removeSingleAndBatchStopsTheJobs() throws Exception {
        StatusObject s = status("ostest", 1, false);
        Collector c = listen();
        OperationalStatusMonitorKey one = create(byObjects(s.name()));
        OperationalStatusMonitorKey two = create(byObjects(s.name()));
        // Within 700 ms both jobs have sent their first reports.
        assertTrue(sources(c.drain(700)).containsAll(java.util.Arrays.asList(one, two)));

        call("removeOperationalStatusMonitorByKey", one);
        refused(ObjectNotFoundException.class, "getOperationalStatusMonitorByKey", one, new String[0]);
        refused(ObjectNotFoundException.class, "removeOperationalStatusMonitorByKey", one);
        OperationalStatusMonitorKeyResult[] results = (OperationalStatusMonitorKeyResult[])
            call("tryRemoveOperationalStatusMonitorsByKeys", (Object) new OperationalStatusMonitorKey[] {two, one});
        assertTrue(results[0].isSuccess());
        assertFalse(results[1].isSuccess());
        assertTrue(results[1].getException() instanceof ObjectNotFoundException);
        assertEquals(one, results[1].getManagedEntityKey());
        // Unlike the single get, the batch get refuses a removed key with FinderException.
        refused(FinderException.class, "getOperationalStatusMonitorsByKeys", new OperationalStatusMonitorKey[] {two}, new String[0]);
        s.change(2);
        // Changing the watched object must bring no report from either removed job within 1300 ms.
        Set<Object> later = sources(c.drain(1300));
        assertFalse(later.contains(one) || later.contains(two));
    }

    private static Set<Object> sources(List<Notification> notifications) {
        Set<Object> sources = new HashSet<>();
        for (Notification n : notifications) {
            sources.add(n.getSource());
        }
        return sources;
    }

    @Test
    public void currentResultReportNowButNotWhileSuspended() throws Exception {
        StatusObject s = status("ostest", 1, false);
        J2eeObject j = j2ee(1);
        Collector c = listen();
        OperationalStatusMonitorKey key = create(byObjects(s.name(), j.name()));
        assertNotNull(next(c, key, 3000));

        ReportFormat format = (ReportFormat) call("getCurrentReportFormat");
        // This report is made on demand and is not tied to any periodic sample.
        CurrentResultReport now = (CurrentResultReport) call("getCurrentResultReport", key, format);
        String data = now.getReportData().getData();
        SessionTestSupport.validate(data);
        // every object, changed or not
        assertEquals("->RUNNING", transition(element(data, s.name())));
        // The J2EE object appears here even though its first read sends nothing in an event
        // report.
        assertContains(element(data, j.name()), "<state-manageable starttime=\"4242\">");
        // The report is not written to a file, so it has no URL.
        assertNull(now.getReportInfo().getURL());

        call("suspendOperationalStatusMonitorByKey", key);
        // A suspended job refuses with IllegalStateException, while an unknown key gets
        // ObjectNotFoundException.
        refused(IllegalStateException.class, "getCurrentResultReport", key, format);
        refused(ObjectNotFoundException.class, "getCurrentResultReport", ghostKey(), format);
    }

    @Test
    public void scheduleStartTimeDailyWindowAndStopTime() throws Exception {
        StatusObject s = status("ostest", 1, false);
        Collector c = listen();
        OperationalStatusMonitorValue late = byObjects(s.name());
        // Starts 1500 ms in; until then the test expects its state to be 2.
        late.setSchedule(SessionTestSupport.schedule(1500, 0));
        OperationalStatusMonitorValue outside = byObjects(s.name());
        // A daily window from 60 to 120 minutes from now excludes the present, while the window
        // from -60 to 60 minutes includes it.
        outside.setSchedule(window(60, 120));
        OperationalStatusMonitorValue inside = byObjects(s.name());
        inside.setSchedule(window(-60, 60));
        OperationalStatusMonitorValue ending = byObjects(s.name());
        // Stops 1200 ms in, after which the test expects the job to be gone.
        ending.setSchedule(SessionTestSupport.schedule(100, 1200));
        OperationalStatusMonitorKey lateKey = create(late);
        OperationalStatusMonitorKey outsideKey = create(outside);
        OperationalStatusMonitorKey insideKey = create(inside);
        OperationalStatusMonitorKey endingKey = create(ending);
        assertEquals(2, state(lateKey));

        // 1300 ms is before the late job's start, so only the inside and ending jobs may have
        // reported.
        Set<Object> early = sources(c.drain(1300));
        assertTrue(early.contains(insideKey) && early.contains(endingKey));
        assertFalse(early.contains(lateKey));
        assertFalse(early.contains(outsideKey));
        assertEquals(2, state(outsideKey));
        assertEquals(1, state(insideKey));
        assertNotNull(next(c, lateKey, 1500));
        // the job whose stop time passed has removed itself
        refused(ObjectNotFoundException.class, "getOperationalStatusMonitorByKey", endingKey, new String[0]);
    }

    /** A schedule from now on with one daily window, in minutes from now. */
    private static ScheduleImpl window(int startMinutes, int stopMinutes) {
        // The base schedule is the one fill uses, starting 100 ms in with a stop of 0, and then
        // one daily window is added to it.
        Calendar start = Calendar.getInstance();
        start.add(Calendar.MINUTE, startMinutes);
        Calendar stop = Calendar.getInstance();
        stop.add(Calendar.MINUTE, stopMinutes);
        DailyScheduleImpl daily = new DailyScheduleImpl();
        daily.setStartTimes(new Calendar[] {start});
        daily.setStopTimes(new Calendar[] {stop});
        ScheduleImpl schedule = SessionTestSupport.schedule(100, 0);
        schedule.setDailySchedule(daily);
        return schedule;
    }

    @Test
    public void deregisteringASessionStopsItsJobs() throws Exception {
        StatusObject s = status("ostest", 1, false);
        StatusObject provider = status("ostest", 0, true);
        // The application DN property is static and shared, so it is saved here and restored in
        // finally for the later tests.
        String sharedDN = JmxJVTOperationalStatusMonitorSession.properties.getProperty(CmsConfig.OS_APPLICATION_DN_PROPERTY_KEY);
        JmxJVTOperationalStatusMonitorSession session = new JmxJVTOperationalStatusMonitorSession();
        // With a null name the session must supply its own name while it registers, and the
        // returned instance gives that name.
        ObjectName name = SessionTestSupport.mbs.registerMBean(session, null).getObjectName();
        try {
            // listened to on the object itself, which keeps forwarding its jobs' reports once it
            // is no longer registered
            LinkedBlockingQueue<Notification> received = new LinkedBlockingQueue<>();
            session.addNotificationListener((n, handback) -> received.add(n), null, null);
            // Observes one sampled object and one event provider, so both ways a job can report
            // are covered after unregistering.
            SessionTestSupport.invoke(name, "createOperationalStatusMonitorByValue", byObjects(s.name(), provider.name()));
            assertNotNull(received.poll(3, TimeUnit.SECONDS));
            SessionTestSupport.mbs.unregisterMBean(name);
            received.clear();
            s.change(2);
            provider.change(1);
            provider.emit("cib.state.running");
            // Neither the sampled change nor the provider's notification may bring a report within
            // 1300 ms of unregistering.
            assertNull(received.poll(1300, TimeUnit.MILLISECONDS));
        } finally {
            if (SessionTestSupport.mbs.isRegistered(name)) {
                SessionTestSupport.mbs.unregisterMBean(name);
            }
            JmxJVTOperationalStatusMonitorSession.properties.setProperty(CmsConfig.OS_APPLICATION_DN_PROPERTY_KEY, sharedDN);
        }
    }

    @Test
    public void statusChangeIsReportedUnchangedStatusIsNotAndFailedReadIsFailed() throws Exception {
        StatusObject s = status("ostest", 1, false);
        Collector c = listen();
        OperationalStatusMonitorKey key = create(byObjects(s.name()));
        assertEquals("->RUNNING", transition(element(next(c, key, 3000), s.name())));
        // Nothing changed after the baseline, so no report arrives in 1300 ms.
        assertEquals(Collections.emptyList(), reports(c, key, 1300));

        s.change(2);
        String changed = element(next(c, key, 1500), s.name());
        assertEquals("RUNNING>STOPPING", transition(changed));
        // the availability is reported only while RUNNING
        assertFalse(changed.contains("<availability-status"));

        // The read now throws, and the report must carry the exception text with quotes, <, & and
        // > escaped as XML entities, and FAILED as the new state.
        s.fail();
        String report = next(c, key, 1500);
        SessionTestSupport.validate(report);
        String failed = element(report, s.name());
        assertContains(failed, "exception=\"java.lang.IllegalStateException: read &quot;failure&quot; &lt;&amp;&gt;\"");
        assertEquals("STOPPING>FAILED", transition(failed));
    }

    @Test
    public void j2eeStateChangeIsReportedAsStateManageable() throws Exception {
        // The probe's first report shows that the first sample, which is only a baseline for the
        // J2EE object, has been done.
        StatusObject probe = status("ostest", 1, false);
        J2eeObject j = j2ee(1);
        Collector c = listen();
        OperationalStatusMonitorKey key = create(byObjects(probe.name(), j.name()));
        // the probe shows that the first sample, the J2EE object's baseline, is done
        String first = next(c, key, 3000);
        assertNotNull(element(first, probe.name()));
        assertNull(element(first, j.name()));

        // The test expects this to appear as RUNNING>STOPPED under state-manageable, without
        // operational-status.
        j.setState(3);
        String report = next(c, key, 1500);
        SessionTestSupport.validate(report);
        String e = element(report, j.name());
        assertContains(e, "<state-manageable starttime=\"4242\">");
        assertFalse(e.contains("operational-status"));
        assertEquals("RUNNING>STOPPED", transition(e));
        assertNull(element(report, probe.name()));
    }

    @Test
    public void markupInObjectNamesIsEscaped() throws Exception {
        // ObjectName.quote is needed because the value holds characters that a plain ObjectName
        // value cannot contain. Both reports must still validate.
        StatusObject s = new StatusObject(new ObjectName("ostest:type=OsStatus,name=" + ObjectName.quote(unique("s<&\""))), 1, false);
        register(s, s.name());
        J2eeObject j = new J2eeObject(new ObjectName("ostest:j2eeType=OsJ2ee,name=" + ObjectName.quote(unique("j<&\""))), 1, 4242);
        register(j, j.name());
        Collector c = listen();
        OperationalStatusMonitorKey key = create(byObjects(s.name(), j.name()));
        String first = next(c, key, 3000);
        SessionTestSupport.validate(first);
        assertContains(first, "<operational-status");

        j.setState(3);
        String report = next(c, key, 1500);
        SessionTestSupport.validate(report);
        assertContains(report, "<state-manageable");
    }

    @Test
    public void stateNotificationOfAnEventProviderReportsThatObjectAlone() throws Exception {
        StatusObject plain = status("ostest", 1, false);
        StatusObject provider = status("ostest", 0, true);
        Collector c = listen();
        OperationalStatusMonitorKey key = create(byObjects(plain.name(), provider.name()));
        String first = next(c, key, 3000);
        assertNotNull(element(first, plain.name()));
        // the provider is not sampled: the job listens to it instead
        assertNull(element(first, provider.name()));
        // The stored observed objects list only the plain object; the provider is not sampled.
        assertArrayEquals(new ObjectName[] {plain.name()}, ((OperationalStatusMonitorByObjectsValue) byKey(key, "observedObjects")).getObservedObjects());

        provider.change(1);
        provider.emit("cib.state.running");
        // 500 ms is shorter than the one-second period, so the report comes from the notification
        // and not from a periodic sample.
        String report = next(c, key, 500);
        SessionTestSupport.validate(report);
        assertNull(element(report, plain.name()));
        assertEquals("->RUNNING", transition(element(report, provider.name())));
        provider.emit("cib.attribute.changed");
        // An attribute-change notification brings no report within 300 ms.
        assertEquals(Collections.emptyList(), reports(c, key, 300));
        provider.change(3);
        provider.emit("cib.state.stopped");
        assertEquals("RUNNING>STOPPED", transition(element(next(c, key, 500), provider.name())));
    }
}
