/*
 * Decides when a measurement job's work runs, while the subclass supplies the schedule,
 * granularity, state storage and the sampling itself through the abstract job hooks. begin()
 * starts the worker in runJob(), and suspend, resume and stop only change flags under the lock and
 * wake it, so the worker rereads the schedule and time on every pass. The observed-object list is
 * filled by byClassesInitJob, kept current by handleNotification and read by the subclass through
 * byClassesGetObjects. In eventProviderMode, byClassesInitJob must run before the worker reaches
 * the start time, because only the objects collected by then are checked for event providers by
 * startEventProviders.
 */
package com.sun.management.oss.impl.job;

import com.sun.management.oss.pm.util.DailySchedule;
import com.sun.management.oss.pm.util.ObservableObjectIterator;
import com.sun.management.oss.pm.util.Schedule;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.management.MBeanServer;
import javax.management.MBeanServerDelegate;
import javax.management.MBeanServerFactory;
import javax.management.MBeanServerNotification;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.NotificationListener;
import javax.management.ObjectName;

/**
 * Base of the measurement and operational-status jobs. It runs a job on its own daemon thread,
 * following the job's schedule, and, for by-classes jobs, keeps the list of observed objects up to
 * date with the MBeans that are registered and unregistered.
 * <p>
 * The worker thread waits until the start time, calls jobInitLoop() once, then jobSampling() once
 * per granularity period, only inside the daily windows if there are any. The state is set
 * through jobSetState: 1 while measuring, 2 while waiting outside the schedule, 3 while suspended.
 * When the stop time passes, the job ends itself through jobRemoveJob().
 */
public abstract class ByClassesMonitorJob extends NotificationBroadcasterSupport
    implements NotificationListener {

    private static final Logger logger = Logger.getLogger(ByClassesMonitorJob.class.getName());

    /**
     * State codes given to jobSetState; the subclass stores them and returns them through
     * jobGetState, which setState compares against to skip repeated calls.
     */
    private static final int MEASURING = 1;
    private static final int WAITING = 2;
    private static final int SUSPENDED = 3;

    /**
     * The type of the notifications a job sends.
     */
    protected String notifType = "OSSJ/JMX QOS JOB NOTIFICATION";

    /**
     * Sequence number of the next notification.
     */
    protected long sn = 0;

    /**
     * The observed objects this job listens to instead of sampling them.
     */
    protected Vector<ObjectName> eventProviders = new Vector<ObjectName>();

    /**
     * The application DN of the agent, set by the subclasses.
     */
    protected String applicationDN = null;

    // Guards the lifecycle flags below; the worker waits on it.
    private final Object lock = new Object();
    /**
     * Set by begin and never reset, so a job can be begun only once, even after it has ended.
     */
    private Thread worker = null;
    /**
     * The worker checks this flag after the stop-time and start-time checks and after the one-time
     * init, so a suspended job still runs jobInitLoop and still ends at the stop time.
     */
    private boolean suspended = false;
    /**
     * Never cleared once true: begin, suspend and resume then return at once, and the worker
     * returns at its next pass.
     */
    private boolean ended = false;

    // By-classes part. The object list is guarded by itself.
    private final List<ObjectName> objects = new ArrayList<ObjectName>();
    /**
     * Set by byClassesInitJob; handleNotification filters new registrations with them, and a null
     * scope accepts every name.
     */
    private String[] classes = null;
    private ObjectName scope = null;
    /**
     * Null until byClassesInitJob has run; removeListeners then looks up the servers known to
     * MBeanServerFactory instead.
     */
    private MBeanServer server = null;
    private boolean eventProviderMode = false;
    /**
     * Set once by startEventProviders; before it, matching registrations are only queued in
     * objects, and after it they go through observe.
     */
    private boolean providersStarted = false;
    /**
     * True only while the delegate listener is in place; handleNotification ignores registrations
     * when it is false, and removeListeners clears it so the listener is removed at most once.
     */
    private boolean delegateListening = false;

    protected ByClassesMonitorJob() {
    }

    /**
     * Starts the job on its own daemon thread. Only the first call has an effect.
     */
    public void begin() {
        synchronized (lock) {
            if ((worker != null) || ended) {
                return;
            }
            // The state is set before the worker thread exists, so it is already right when begin
            // returns; a suspend made before begin is kept as state 3.
            setState(suspended ? SUSPENDED : scheduleState(jobGetSchedule(), System.currentTimeMillis()));
            worker = new Thread(new Runnable() {
                public void run() {
                    runJob();
                }
            }, getClass().getSimpleName());
            // Daemon thread, so a job that is still running does not keep the JVM alive.
            worker.setDaemon(true);
            worker.start();
        }
    }

    /**
     * Pauses the sampling and sets the state to 3.
     */
    public void suspend() {
        synchronized (lock) {
            if (ended) {
                return;
            }
            suspended = true;
            setState(SUSPENDED);
            // Wakes the worker, which otherwise could be waiting for a sample time or a
            // daily-window change and would not see the flag until then.
            lock.notifyAll();
        }
    }

    /**
     * Resumes the sampling; the state becomes 1 or 2, as the schedule says.
     */
    public void resume() {
        synchronized (lock) {
            if (ended || !suspended) {
                return;
            }
            suspended = false;
            // The state is recomputed from the schedule at the current time rather than restored
            // to what it was before the suspension.
            setState(scheduleState(jobGetSchedule(), System.currentTimeMillis()));
            // Needed because a worker that went to sleep while suspended waits until the stop
            // time, or until notified when there is no stop time, since no sample time was part of
            // its wait.
            lock.notifyAll();
        }
    }

    /**
     * Ends the measuring: no sampling starts after this call. A sampling under way completes.
     */
    public void stop() {
        synchronized (lock) {
            // The worker returns at its next pass without calling jobRemoveJob, which only runs
            // when the stop time is reached; listeners stay in place until quit or
            // removeListeners.
            ended = true;
            lock.notifyAll();
        }
    }

    /**
     * Ends the job for good and removes every listener the job added.
     */
    public void quit() {
        // Stopping first means no new sampling starts while the listeners are being removed.
        stop();
        removeListeners();
    }

    /**
     * Handles the MBeanServer delegate notifications: adds the objects of the observed classes
     * registered inside the scope, and drops the unregistered ones. Other notifications are
     * ignored.
     */
    public void handleNotification(Notification notification, Object handback) {
        // Event providers subscribed in observe use this same listener, so their notifications
        // also arrive here and are dropped by this check unless they are MBeanServerNotifications.
        if (!(notification instanceof MBeanServerNotification)) {
            return;
        }
        ObjectName name = ((MBeanServerNotification) notification).getMBeanName();
        String type = notification.getType();

        if (MBeanServerNotification.REGISTRATION_NOTIFICATION.equals(type)) {
            synchronized (objects) {
                // Registrations are ignored after removeListeners has run, and also before
                // byClassesInitJob has set the flag once its addNotificationListener call returns.
                if (!delegateListening) {
                    return;
                }
            }
            // ObjectName.apply matches the name against the scope pattern; a null scope lets every
            // name through.
            if ((scope != null) && !scope.apply(name)) {
                return;
            }
            try {
                // byClassesIsOfClass returns the matching class name or null; any exception is
                // logged at FINE and the name is skipped.
                if (byClassesIsOfClass(name, classes) == null) {
                    return;
                }
            } catch (Exception e) {
                logger.log(Level.FINE, "Cannot get the class of " + name, e);
                return;
            }
            boolean started;
            synchronized (objects) {
                // Listening starts before the initial collection, so a name can be reported both
                // ways; this check keeps it from being added twice.
                if (objects.contains(name) || eventProviders.contains(name)) {
                    return;
                }
                // Before the start time the name is only queued, so that startEventProviders
                // checks it later; afterwards observe is called outside the lock because it calls
                // the MBeanServer.
                started = providersStarted;
                if (!started) {
                    objects.add(name);
                }
            }
            if (started) {
                observe(name);
            }
        } else if (MBeanServerNotification.UNREGISTRATION_NOTIFICATION.equals(type)) {
            synchronized (objects) {
                // Removing the name from both lists lets a later registration of the same name be
                // accepted again instead of being skipped as already known.
                objects.remove(name);
            }
            eventProviders.remove(name);
        }
    }

    /**
     * Collects the objects of the given classes inside the scope, and listens to the MBeanServer
     * delegate to follow later registrations and unregistrations. With eventProviderMode, the
     * objects whose EventProvider attribute is true are subscribed to, from the start time on,
     * and kept in eventProviders instead of being sampled.
     */
    protected void byClassesInitJob(String[] classes, ObjectName scope, MBeanServer mbs,
                                    boolean eventProviderMode) {
        // The fields are set before the listener is added, so handleNotification already filters
        // with them when the first notification comes in.
        this.classes = classes;
        this.scope = scope;
        this.server = mbs;
        this.eventProviderMode = eventProviderMode;

        // Listening starts before the collection, so that no registration is missed.
        try {
            mbs.addNotificationListener(MBeanServerDelegate.DELEGATE_NAME, this, null, null);
            synchronized (objects) {
                delegateListening = true;
            }
        } catch (Exception e) {
            // On failure delegateListening stays false, so later registrations are not followed
            // and removeListeners does not try to remove the listener.
            logger.log(Level.WARNING, "Cannot listen to the MBeanServer delegate", e);
        }

        // With null classes the delegate listener is still added, but nothing is collected.
        if (classes == null) {
            return;
        }
        for (int i = 0; i < classes.length; i++) {
            try {
                ObservableObjectIterator iterator = byClassesGetObservableObjects(classes[i], scope);
                // The iterator is read in chunks of at most 100 names until it gives null or an
                // empty array; a null iterator adds nothing.
                ObjectName[] chunk = (iterator == null) ? null : iterator.getNext(100);
                while ((chunk != null) && (chunk.length > 0)) {
                    synchronized (objects) {
                        for (int j = 0; j < chunk.length; j++) {
                            // Skips names already added for another class or by a notification
                            // that arrived during the collection.
                            if (!objects.contains(chunk[j])) {
                                objects.add(chunk[j]);
                            }
                        }
                    }
                    chunk = iterator.getNext(100);
                }
            } catch (IllegalArgumentException e) {
                logger.log(Level.WARNING, "Cannot get the objects of class " + classes[i], e);
            }
        }
    }

    /**
     * @return The objects to sample now (event providers excluded).
     */
    protected ObjectName[] byClassesGetObjects() {
        // Returns a copy, so the caller can iterate over it while notifications change the list.
        synchronized (objects) {
            return objects.toArray(new ObjectName[objects.size()]);
        }
    }

    /**
     * Ends the job and stops listening to the delegate and to the event providers.
     */
    protected void byClassesEndJob() {
        quit();
    }

    /**
     * Called by byClassesInitJob for each class; a null result means no objects for that class.
     */
    protected abstract ObservableObjectIterator byClassesGetObservableObjects(String className, ObjectName scope)
        throws IllegalArgumentException;

    protected abstract String byClassesIsOfClass(ObjectName name, String[] classNames)
        throws IllegalArgumentException;

    /**
     * Seconds between samples; runJob treats values below 1 as 1.
     */
    protected abstract int jobGetGranularityPeriod();

    /**
     * Read again by begin, resume and every worker pass, so a changed schedule is used from the
     * next wake-up on; null means no start, stop or daily limits.
     */
    protected abstract Schedule jobGetSchedule();

    protected abstract int jobGetState();

    protected abstract void jobSetState(int state);

    /**
     * Called once on the worker thread, without the lock, at the first pass at or after the start
     * time and after startEventProviders; exceptions are logged and ignored.
     */
    protected abstract void jobInitLoop();

    /**
     * Called on the worker thread without the lock held, so suspend, resume and stop do not block
     * while it runs; exceptions are logged and sampling goes on.
     */
    protected abstract void jobSampling();

    /**
     * Called once, on the worker thread, when the stop time has passed; removeListeners runs after
     * it even if it throws.
     */
    protected abstract void jobRemoveJob();

    /**
     * The worker loop. Waits under the lock, and calls the hooks that do the work outside it.
     */
    private void runJob() {
        // nextSample starts at 0, so the first sampling happens on the pass right after
        // initialization.
        boolean initDone = false;
        long nextSample = 0;

        while (true) {
            boolean endNow = false;
            long now;
            // Checks run in priority order: stop time, start time, one-time initialization,
            // suspension, then the daily windows and the period.
            synchronized (lock) {
                if (ended) {
                    return;
                }
                Schedule schedule = jobGetSchedule();
                now = System.currentTimeMillis();
                long stopAt = stopTime(schedule);
                long wakeAt = stopAt;
                boolean work = false;

                if (now >= stopAt) {
                    ended = true;
                    endNow = true;
                } else if (now < startTime(schedule)) {
                    setState(suspended ? SUSPENDED : WAITING);
                    wakeAt = startTime(schedule);
                } else if (!initDone) {
                    work = true;
                } else if (suspended) {
                    setState(SUSPENDED);
                } else {
                    DailySchedule daily = (schedule == null) ? null : schedule.getDailySchedule();
                    if (daily != null) {
                        // Waking at the next window change lets the state switch between 1 and 2
                        // on time, even between samples.
                        wakeAt = Math.min(wakeAt, nextDailyChange(daily, now));
                    }
                    if ((daily != null) && !inDailyWindow(daily, now)) {
                        setState(WAITING);
                    } else {
                        setState(MEASURING);
                        if (now >= nextSample) {
                            work = true;
                        } else {
                            wakeAt = Math.min(wakeAt, nextSample);
                        }
                    }
                }

                // wait(0) would wait until notified, so a zero or negative delay is raised to 1
                // ms; for example, with now and wakeAt both 10 000 the worker waits 1 ms instead
                // of indefinitely.
                if (!work && !endNow) {
                    try {
                        // wait(0) waits until notified: used when there is nothing to wait for.
                        lock.wait((wakeAt == Long.MAX_VALUE) ? 0 : Math.max(1, wakeAt - now));
                    } catch (InterruptedException e) {
                        // the loop checks the flags again
                    }
                    // Whatever woke the worker (notification, timeout, interrupt or spurious
                    // wake-up), the checks start again with a fresh time and schedule.
                    continue;
                }
            }

            // Handled after leaving the lock, so jobRemoveJob and the listener removal run without
            // holding it.
            if (endNow) {
                logger.fine("Stop time reached, the job ends");
                try {
                    jobRemoveJob();
                } catch (Exception e) {
                    logger.log(Level.WARNING, "Error while removing the job", e);
                }
                removeListeners();
                return;
            }

            // The first pass at or after the start time only initializes; sampling begins on the
            // next pass, at once because nextSample is still 0.
            if (!initDone) {
                initDone = true;
                // Runs before jobInitLoop, so by then the object list holds only the objects to
                // sample and the event providers are already subscribed.
                startEventProviders();
                try {
                    jobInitLoop();
                } catch (Exception e) {
                    logger.log(Level.WARNING, "Error while initializing the job", e);
                }
                continue;
            }

            try {
                jobSampling();
            } catch (Exception e) {
                logger.log(Level.WARNING, "Error while sampling", e);
            }
            // Keep the cadence, unless the job is late (suspension, daily window, slow sampling).
            long period = Math.max(1, jobGetGranularityPeriod()) * 1000L;
            // Example with a 10 s period: target 20 000, sampling started at 25 000, so the next
            // target is 30 000 and the grid is kept; if it started at 45 000 after a suspension,
            // 30 000 is already past, so the next target is 55 000 and missed samples are not made
            // up.
            nextSample = (nextSample + period > now) ? (nextSample + period) : (now + period);
        }
    }

    /**
     * Sets the state, when it changes. Called with the lock held.
     */
    private void setState(int state) {
        if (jobGetState() != state) {
            jobSetState(state);
        }
    }

    /**
     * @return 1 if the schedule says to measure at the given time, else 2.
     */
    private int scheduleState(Schedule schedule, long now) {
        // Same bounds as runJob, start inclusive and stop exclusive, so the state set by begin and
        // resume agrees with what the worker then does.
        if ((now < startTime(schedule)) || (now >= stopTime(schedule))) {
            return WAITING;
        }
        DailySchedule daily = (schedule == null) ? null : schedule.getDailySchedule();
        if ((daily != null) && !inDailyWindow(daily, now)) {
            return WAITING;
        }
        return MEASURING;
    }

    private static long startTime(Schedule schedule) {
        if ((schedule == null) || (schedule.getStartTime() == null)) {
            // With no start time, 0 is returned, which is always in the past, so measuring may
            // begin at once.
            return 0;
        }
        return schedule.getStartTime().getTimeInMillis();
    }

    private static long stopTime(Schedule schedule) {
        if ((schedule == null) || (schedule.getStopTime() == null)) {
            // With no stop time the job never ends by itself, and runJob's wait has no timeout
            // unless a start time, daily change or sample time gives one.
            return Long.MAX_VALUE;
        }
        return schedule.getStopTime().getTimeInMillis();
    }

    /**
     * Tells if the time of day of the given time is inside one of the daily windows. A window
     * whose stop time of day is before its start time of day goes across midnight.
     */
    private static boolean inDailyWindow(DailySchedule daily, long now) {
        Calendar[] starts = daily.getStartTimes();
        Calendar[] stops = daily.getStopTimes();
        // A daily schedule without start or stop times is never inside a window, so the job stays
        // waiting.
        if ((starts == null) || (stops == null)) {
            return false;
        }
        // Starts and stops are paired by index; extra entries in the longer array are ignored.
        for (int i = 0; i < Math.min(starts.length, stops.length); i++) {
            // The current time is converted into each window's own time zone, so both times of day
            // are compared in the same zone.
            Calendar current = Calendar.getInstance(starts[i].getTimeZone());
            current.setTimeInMillis(now);
            long time = timeOfDay(current);
            long start = timeOfDay(starts[i]);
            long stop = timeOfDay(stops[i]);
            // Start is inclusive and stop exclusive; example for 22:00 to 02:00: start 79 200 000,
            // stop 7 200 000, so at 01:00 (3 600 000) time < stop gives inside, and at 12:00
            // neither side holds.
            if ((start <= stop) ? ((time >= start) && (time < stop)) : ((time >= start) || (time < stop))) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return The first time after the given one at which a daily window opens or closes.
     */
    private static long nextDailyChange(DailySchedule daily, long now) {
        long next = Long.MAX_VALUE;
        // Both openings and closings count as changes; with no times at all the result is
        // Long.MAX_VALUE.
        Calendar[][] lists = {daily.getStartTimes(), daily.getStopTimes()};
        for (int l = 0; l < lists.length; l++) {
            for (int i = 0; (lists[l] != null) && (i < lists[l].length); i++) {
                Calendar time = Calendar.getInstance(lists[l][i].getTimeZone());
                time.setTimeInMillis(now);
                time.set(Calendar.HOUR_OF_DAY, lists[l][i].get(Calendar.HOUR_OF_DAY));
                time.set(Calendar.MINUTE, lists[l][i].get(Calendar.MINUTE));
                time.set(Calendar.SECOND, lists[l][i].get(Calendar.SECOND));
                time.set(Calendar.MILLISECOND, lists[l][i].get(Calendar.MILLISECOND));
                // A time of day not strictly after now is moved to the next day, so a change
                // happening exactly now is not returned again; example at 14:30: start 08:00 gives
                // tomorrow 08:00, stop 17:00 gives today 17:00, so the result is today 17:00.
                if (time.getTimeInMillis() <= now) {
                    time.add(Calendar.DATE, 1);
                }
                next = Math.min(next, time.getTimeInMillis());
            }
        }
        return next;
    }

    private static long timeOfDay(Calendar time) {
        // Milliseconds since midnight, in long arithmetic; for 01:02:03.004 it gives
        // ((1*60+2)*60+3)*1000+4 = 3 723 004.
        return ((time.get(Calendar.HOUR_OF_DAY) * 60L + time.get(Calendar.MINUTE)) * 60L
                + time.get(Calendar.SECOND)) * 1000L + time.get(Calendar.MILLISECOND);
    }

    /**
     * At the start time, in eventProviderMode, subscribes to the collected objects that are event
     * providers. Objects registered afterwards are handled as they come.
     */
    private void startEventProviders() {
        ObjectName[] names;
        synchronized (objects) {
            // providersStarted is set under the same lock that handleNotification reads it with,
            // so each new registration is either queued before this point or observed afterwards,
            // never both.
            if (!eventProviderMode || providersStarted) {
                return;
            }
            providersStarted = true;
            names = objects.toArray(new ObjectName[objects.size()]);
            // The list is emptied and then refilled by observe, which puts back only the objects
            // that are not subscribed as event providers.
            objects.clear();
        }
        // observe is called outside the lock because it calls the MBeanServer.
        for (int i = 0; i < names.length; i++) {
            observe(names[i]);
        }
    }

    /**
     * Subscribes to the object if it is an event provider (in eventProviderMode), otherwise adds
     * it to the sampled objects.
     */
    private void observe(ObjectName name) {
        if (eventProviderMode) {
            Object provider = null;
            try {
                // A missing attribute or an unreachable object counts as not being an event
                // provider, so the object is sampled instead.
                provider = server.getAttribute(name, "EventProvider");
            } catch (Exception e) {
                logger.log(Level.FINE, "Cannot read the EventProvider attribute of " + name, e);
            }
            if (Boolean.TRUE.equals(provider)) {
                try {
                    // If subscribing fails, execution falls through and the object is sampled
                    // instead.
                    server.addNotificationListener(name, this, null, null);
                    eventProviders.add(name);
                    return;
                } catch (Exception e) {
                    logger.log(Level.WARNING, "Cannot subscribe to the event provider " + name, e);
                }
            }
        }
        synchronized (objects) {
            // Keeps the list free of duplicates when a name reaches observe more than once.
            if (!objects.contains(name)) {
                objects.add(name);
            }
        }
    }

    /**
     * Stops listening to the delegate and to the event providers. A by-objects job is not given
     * its MBeanServer, so its event providers are looked for in the servers that
     * MBeanServerFactory knows.
     */
    private void removeListeners() {
        boolean delegate;
        // Reading and clearing the flag together under the lock means a second call does not
        // remove the delegate listener again, and handleNotification ignores registrations from
        // this point on.
        synchronized (objects) {
            delegate = delegateListening;
            delegateListening = false;
        }
        if (delegate) {
            try {
                server.removeNotificationListener(MBeanServerDelegate.DELEGATE_NAME, this);
            } catch (Exception e) {
                logger.log(Level.FINE, "Cannot stop listening to the MBeanServer delegate", e);
            }
        }

        Object[] providers;
        // Vector methods lock on the Vector itself, so this block keeps add and remove from
        // running between the copy and the clear.
        synchronized (eventProviders) {
            providers = eventProviders.toArray();
            eventProviders.clear();
        }
        if (providers.length == 0) {
            return;
        }
        List<MBeanServer> servers = new ArrayList<MBeanServer>();
        // With no server set, every server found is tried; failures, including servers where the
        // name is not registered, are logged at FINE only.
        if (server != null) {
            servers.add(server);
        } else {
            servers.addAll(MBeanServerFactory.findMBeanServer(null));
        }
        for (int i = 0; i < providers.length; i++) {
            for (MBeanServer mbs : servers) {
                try {
                    mbs.removeNotificationListener((ObjectName) providers[i], this);
                } catch (Exception e) {
                    logger.log(Level.FINE, "Cannot stop listening to " + providers[i], e);
                }
            }
        }
    }
}
