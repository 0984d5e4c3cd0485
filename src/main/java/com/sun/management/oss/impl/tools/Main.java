/*
 * Starts the agent from one properties file. main loads the file and calls registerSessions.
 * registerSessions first runs resolve, which turns relative DTD and data paths into absolute ones,
 * creates the data folders and fills default report URLs. It then gives each session class its own
 * copy through static fields and registers one MBean of each kind. resolve works on a copy, so the
 * caller's Properties stays untouched.
 */
package com.sun.management.oss.impl.tools;

import com.sun.management.oss.impl.factory.measurement.JmxJVTPerformanceMonitorSession;
import com.sun.management.oss.impl.factory.opstatus.JmxJVTOperationalStatusMonitorSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.management.ManagementFactory;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.logging.Logger;

import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * Starts the agent: registers both session MBeans in the platform MBeanServer, configured from
 * the properties file named by the first argument (see conf/agent.properties), and keeps running.
 */
public class Main implements CmsConfig {

    public static void main(String[] args) throws Exception {
        // Exactly one argument is accepted; otherwise the usage line goes to stderr and the JVM
        // exits with status 2.
        if (args.length != 1) {
            System.err.println("usage: java " + Main.class.getName() + " <agent.properties>");
            System.exit(2);
        }
        Properties props = new Properties();
        // Properties.load reads the stream as ISO-8859-1; try-with-resources closes the file even
        // when load fails.
        try (InputStream in = new FileInputStream(args[0])) {
            props.load(in);
        }
        // Any failure from resolve or from registration escapes main as the declared Exception.
        for (ObjectName name : registerSessions(ManagementFactory.getPlatformMBeanServer(), props)) {
            System.out.println("Registered " + name);
        }
        // Joining its own thread never returns, so main blocks forever and the registered MBeans
        // stay in the running JVM.
        Thread.currentThread().join();
    }

    /**
     * Resolves the paths in props (see {@link #resolve}), creates the data folders, sets the
     * static logger and properties of both sessions, each session getting its own copy, and
     * registers one session of each kind in mbs. props itself is not changed.
     *
     * @return the names of the performance session and of the operational status session
     */
    public static ObjectName[] registerSessions(MBeanServer mbs, Properties props) throws Exception {
        // Resolving first means that a missing property or an uncreatable folder fails before any
        // static field is changed.
        Properties resolved = resolve(props);
        // The static logger and properties are assigned before the two sessions are constructed
        // below.
        JmxJVTPerformanceMonitorSession.logger =
            Logger.getLogger(JmxJVTPerformanceMonitorSession.class.getName());
        // Each session gets a separate copy, so changes one session makes to its Properties do not
        // show in the other.
        JmxJVTPerformanceMonitorSession.properties = copy(resolved);
        JmxJVTOperationalStatusMonitorSession.logger =
            Logger.getLogger(JmxJVTOperationalStatusMonitorSession.class.getName());
        JmxJVTOperationalStatusMonitorSession.properties = copy(resolved);
        // With a null name, JMX requires each session to supply its own ObjectName during
        // registration; the returned instances give the names used, performance first.
        return new ObjectName[] {
            mbs.registerMBean(new JmxJVTPerformanceMonitorSession(), null).getObjectName(),
            mbs.registerMBean(new JmxJVTOperationalStatusMonitorSession(), null).getObjectName()
        };
    }

    /**
     * Returns a copy of props in which, against the working directory: a DTD value that is not a
     * URL is a file path made into an absolute file: URL; each data path is made absolute and its
     * folder created; an empty or missing ftp_url becomes the file: URL under which the job's
     * report URL names the written file ("file:" + data path + "/" for measurement, whose job
     * appends the file name; "file://" for opstatus, whose job appends data path, "/" and name).
     */
    public static Properties resolve(Properties props) throws IOException {
        // Working on a copy leaves props unchanged; copy also flattens any defaults of props into
        // plain entries.
        Properties p = copy(props);
        for (String key : new String[] {CM_COMMON_DTD_PROPERTY_KEY, CM_FILE_DTD_PROPERTY_KEY,
                                         PM_PERF_DTD_PROPERTY_KEY, OS_OPSTATUS_DTD_PROPERTY_KEY}) {
            // All four DTD keys are required; a missing or empty one throws
            // IllegalArgumentException.
            String value = required(p, key);
            try {
                // Used only to test the form: a value without a known protocol, such as
                // conf/x.dtd, throws MalformedURLException.
                new URL(value);
            } catch (MalformedURLException notAUrl) {
                p.setProperty(key, path(value).toUri().toString());
            }
        }
        // Only the measurement path is needed below, for its ftp default; the opstatus call is
        // made for its side effects of rewriting the path and creating the folder.
        String pmData = dataFolder(p, PM_DATA_PATH_PROPERTY_KEY);
        dataFolder(p, OS_DATA_PATH_PROPERTY_KEY);
        // Missing and empty count alike; with data path /opt/agent/data/pm the default is
        // file:/opt/agent/data/pm/.
        if (p.getProperty(PM_FTP_URL_PROPERTY_KEY, "").isEmpty()) {
            p.setProperty(PM_FTP_URL_PROPERTY_KEY, "file:" + pmData + "/");
        }
        if (p.getProperty(OS_FTP_URL_PROPERTY_KEY, "").isEmpty()) {
            p.setProperty(OS_FTP_URL_PROPERTY_KEY, "file://");
        }
        return p;
    }

    /**
     * Returns the absolute path it also writes back under key.
     */
    private static String dataFolder(Properties p, String key) throws IOException {
        File dir = path(required(p, key)).toFile();
        // An existing directory is accepted as it is; a path that exists as a plain file, or that
        // mkdirs cannot create, throws IOException.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The stored value is absolute and normalized, with no trailing separator; the measurement
        // ftp default depends on that when it appends "/".
        p.setProperty(key, dir.getPath());
        return dir.getPath();
    }

    private static Path path(String value) {
        // Relative values resolve against the working directory, and normalize drops . and ..
        // segments, so a/../data becomes the working directory plus /data.
        return Paths.get(value).toAbsolutePath().normalize();
    }

    private static String required(Properties p, String key) {
        String value = p.getProperty(key);
        // An empty string counts as missing.
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing property " + key);
        }
        return value;
    }

    private static Properties copy(Properties from) {
        Properties to = new Properties();
        // stringPropertyNames includes keys from the defaults chain and skips non-String entries,
        // so the copy is flat and holds only strings.
        for (String key : from.stringPropertyNames()) {
            to.setProperty(key, from.getProperty(key));
        }
        return to;
    }
}
