/*
 * Implements a JMX session MBean that creates, queries, suspends, resumes and removes performance
 * measurement jobs, and reports what the measurement agent supports. Each created
 * PerformanceMonitorJob is stored in a Hashtable under its generated primary key. Suspend, resume,
 * remove and current-report calls look jobs up directly in that table, while attribute reads and
 * queries scan clones of every job's value gathered by getMeasurementJobsList. The static logger
 * and properties must be assigned before a session is constructed, and preRegister must run before
 * any call that uses the data model. A static Timer with a reference count is shared by all
 * sessions; it refreshes one ReportInformation used for report listings and is cancelled when the
 * last session deregisters, while job notifications pass through handleNotification to this bean's
 * listeners.
 */
package com.sun.management.oss.impl.factory.measurement;

import com.sun.management.oss.ApplicationContext;
import com.sun.management.oss.CreateException;
import com.sun.management.oss.DuplicateKeyException;
import com.sun.management.oss.EventPropertyDescriptor;
import com.sun.management.oss.FinderException;
import com.sun.management.oss.ManagedEntityValue;
import com.sun.management.oss.ManagedEntityValueIterator;
import com.sun.management.oss.ObjectNotFoundException;
import com.sun.management.oss.QueryValue;
import com.sun.management.oss.RemoveException;
import com.sun.management.oss.impl.ApplicationContextImpl;
import com.sun.management.oss.impl.job.measurement.PerformanceMonitorJob;
import com.sun.management.oss.impl.model.measurement.PerformanceGenericModel;
import com.sun.management.oss.impl.pm.measurement.CurrentResultReportImpl;
import com.sun.management.oss.impl.pm.measurement.PerformanceDataAvailableEventDescriptorImpl;
import com.sun.management.oss.impl.pm.measurement.PerformanceDataEventDescriptorImpl;
import com.sun.management.oss.impl.pm.measurement.PerformanceMonitorByClassesValueImpl;
import com.sun.management.oss.impl.pm.measurement.PerformanceMonitorByObjectsValueImpl;
import com.sun.management.oss.impl.pm.measurement.PerformanceMonitorKeyImpl;
import com.sun.management.oss.impl.pm.measurement.PerformanceMonitorKeyResultImpl;
import com.sun.management.oss.impl.pm.measurement.PerformanceMonitorValueImpl;
import com.sun.management.oss.impl.pm.measurement.PerformanceMonitorValueIteratorImpl;
import com.sun.management.oss.impl.pm.measurement.QueryByDNValueImpl;
import com.sun.management.oss.impl.pm.measurement.QueryPerformanceMonitorValueImpl;
import com.sun.management.oss.impl.pm.measurement.ReportDataImpl;
import com.sun.management.oss.impl.pm.measurement.ReportFormatImpl;
import com.sun.management.oss.impl.pm.measurement.ReportInfoImpl;
import com.sun.management.oss.impl.pm.measurement.ReportInfoIteratorImpl;
import com.sun.management.oss.impl.pm.measurement.ReportInformation;
import com.sun.management.oss.pm.measurement.CurrentResultReport;
import com.sun.management.oss.pm.measurement.JVTPerformanceMonitorSession;
import com.sun.management.oss.pm.measurement.PerformanceAttributeDescriptor;
import com.sun.management.oss.pm.measurement.PerformanceMonitorByClassesValue;
import com.sun.management.oss.pm.measurement.PerformanceMonitorByObjectsValue;
import com.sun.management.oss.pm.measurement.PerformanceMonitorKey;
import com.sun.management.oss.pm.measurement.PerformanceMonitorKeyResult;
import com.sun.management.oss.pm.measurement.PerformanceMonitorValue;
import com.sun.management.oss.pm.measurement.PerformanceMonitorValueIterator;
import com.sun.management.oss.pm.measurement.QueryByDNValue;
import com.sun.management.oss.pm.measurement.QueryPerformanceMonitorValue;
import com.sun.management.oss.pm.measurement.ReportFormat;
import com.sun.management.oss.pm.measurement.ReportInfo;
import com.sun.management.oss.pm.measurement.ReportInfoIterator;
import com.sun.management.oss.pm.util.ObservableObjectClassIterator;
import com.sun.management.oss.pm.util.ObservableObjectIterator;
import com.sun.management.oss.pm.util.Schedule;

import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Timer;
import java.util.Vector;
import java.util.logging.Logger;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.InvalidAttributeValueException;
import javax.management.MBeanConstructorInfo;
import javax.management.MBeanException;
import javax.management.MBeanInfo;
import javax.management.MBeanNotificationInfo;
import javax.management.MBeanOperationInfo;
import javax.management.MBeanParameterInfo;
import javax.management.MBeanRegistration;
import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.NotificationBroadcasterSupport;
import javax.management.NotificationListener;
import javax.management.ObjectName;
import javax.management.ReflectionException;
import javax.management.RuntimeOperationsException;

/**
 * A factory bean that handles all measurement job operations on behalf of a
 * client.
 * <br><br>
 * Creates PerformanceMonitorJob objects and holds a table of all created
 * jobs. Notifications sent by the jobs are forwarded to the listeners of
 * this bean.
 */
public class JmxJVTPerformanceMonitorSession 
    extends 				NotificationBroadcasterSupport 
    implements             	JVTPerformanceMonitorSession,
                        	DynamicMBean,
                        	MBeanRegistration,
                        	NotificationListener {

    /**
     * Information about the created jobs
     * <dl>
     * <dt><b>key</b></dt> <dd>job identifier</dd>
     * <dt><b>value</b></dt> <dd>PerformanceMonitorJob object</dd>
     * </dl>
     */
    private Hashtable objIdentifier;
        
    /**
     * Logger. 
     */
    public static Logger logger = null;
    
    /**
     * Configuration parameters (data directory, ftp url, default model and
     * domain, etc.).
     */
    public static Properties properties = null;
    
    /**
     * The object that will be used by all jobs to obtain information about the 
     * managed beans.
     */
    private PerformanceGenericModel genericModel = null;

    /**
     * Identifier for an instanceId attribute. InstanceId will contain the 
     * instance number of the MBean, incrementing every time a new instance is
     * registered so it will never repeat. 
     */
    protected static long instanceId;
    
    /**
     * ReportInformation class.
     */
    private static ReportInformation reportInformation = null;
    
    /**
     * Timer class.
     */
    private static Timer timer = null;
    
    /**
     * Reference counter for the timer class.
     */
    private static int referenceCount = 0;
    
    /**
     * Set in preRegister, which also hands it to the data model, and then passed to every job
     * created afterwards. It stays null until registration starts.
     */
    private MBeanServer mBeanServer = null;
    
    /**
     * The only notification type this bean declares in getNotificationInfo. Job notifications
     * forwarded by handleNotification keep their own type, so listeners can receive types other
     * than this one.
     */
    private String notifType = "OSSJ/JMX QOS SESSION NOTIFICATION";
    
    /**
     * JmxJVTPerformanceMonitorSession constructor.
     */
    public JmxJVTPerformanceMonitorSession() {
        // Sets up the broadcaster state that handleNotification later uses to pass job
        // notifications on to this bean's listeners.
        super();
        // Job table keyed by primary key. Hashtable rejects null keys and values, and the putJob,
        // getJob, getJobs and removeJob helpers synchronize on this session.
        this.objIdentifier = new Hashtable();
        
        // The static logger must already be assigned, because it is used here without a null
        // check. The same holds for the static properties read in the next step.
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "JmxJVTPerformanceMonitorSession");
        
        // Normalizes the shared static properties before anything reads the data path, so the
        // ReportInformation built below receives a directory that ends in '/'.
        correctProperties(properties);
        
        // Initializes the dynamicMBeanInfo data
        buildDynamicMBeanInfo();
        
        // Initializes ReportInformation, refreshed every 30 minutes
        if (timer == null) {
            // Only the first session, or the first one after the timer was cancelled, builds the
            // ReportInformation. Later sessions reuse it through the static field and pass it to
            // their jobs.
            reportInformation = new 
                ReportInformation(properties.
                                  getProperty("mfwk.agent.cms.measurement." +
                                              "data_path"));

            timer = new Timer();
            // A delay of 0 runs the first scan at once, so report listings are available right
            // after the first session is built. 1800000 ms equals 30 × 60 × 1000.
            timer.schedule(reportInformation, 0L, 1800000L);
        }
        // Counts the live sessions that share the timer. postDeregister decrements the count and
        // cancels the timer at zero, so the timer stops only after every constructed session has
        // passed through postDeregister.
        referenceCount++;
        
        logger.exiting("JmxJVTPerformanceMonitorSession", 
                       "JmxJVTPerformanceMonitorSession");
    }
    
    /**
     * Adds the final "/" to the data directory and to the ftp url, where 
     * missing.
     */
    private void correctProperties(Properties props1) {
        // props1 is only logged. The method reads and rewrites the static properties object
        // itself.
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "correctProperties", props1);
        
        // Both properties must be present. A missing value makes lastIndexOf fail with
        // NullPointerException before any change is made.
        String folder = 
            properties.getProperty("mfwk.agent.cms.measurement.data_path");
        String ftpURL = 
            properties.getProperty("mfwk.agent.cms.measurement.ftp_url");
        
        int i = folder.lastIndexOf('/');
        // The test is true exactly when the value does not end in '/', either because it has no
        // slash at all or because its last slash comes before the end. '/data' becomes '/data/',
        // and '/data/' is left unchanged.
        if (i == -1 || i > -1 && i != (folder.length() - 1)) {
            String newFolder = new StringBuffer().append(folder).append("/"). 
                toString();
            properties.setProperty("mfwk.agent.cms.measurement.data_path",
                                   newFolder);
        }
        
        int j = ftpURL.lastIndexOf('/');
        // Same rule for the ftp url: a value that already ends in '/' is kept as it is, and any
        // other value gets one '/' appended.
        if (j == -1 || j > -1 && j != (ftpURL.length() - 1)) {
            String newUrl = new StringBuffer().append(ftpURL).append("/"). 
                toString();
            properties.setProperty("mfwk.agent.cms.measurement.ftp_url", 
                                   newUrl);
        }
        
        logger.exiting("JmxJVTPerformanceMonitorSession", 
                       "correctProperties");
    }


    //-------------------------------
    // Session methods specification
    //-------------------------------
    
    // first set of methods:
    
    /**
     * Retrieves the list of supported Managed Entity class name strings. 
     *
     * @return the names of the managed entity classes implemented
     */
    public String[] getManagedEntityTypes () {
        
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "getManagedEntityTypes");
        
        // Defines an array that will contain the managed entities
        String[] ret = new String[2];
        
        // makePerformanceMonitorValue accepts only the names in this array, because it checks its
        // argument against it. A new type added here also needs a matching branch there and in the
        // value-type checks of the creation path.
        ret[0] = "PerformanceMonitorByObjectsValue";
        ret[1] = "PerformanceMonitorByClassesValue";
        
        logger.exiting("JmxJVTPerformanceMonitorSession", 
                       "getManagedEntityTypes", ret);
        return ret;
    }
    
    /**
     * Provides information about the JVT API and the implementation version.
     * OSS Through Java Initiative, Quality of Service Reference Implementation
     * port on JMX, Version: OSS QoS API v1.0.
     * @return information on the JVT interface.
     */
    public String[] getVersion () {
        
        logger.entering("JmxJVTPerformanceMonitorSession", "getVersion");
        
        // Defines a string with the versions. 
        String ret[] = 
            {"OSS Through Java Initiative, Quality of Service Reference "
             + "Implementation port on JMX, Version: OSS QoS API v1.0"};
        
        logger.exiting("JmxJVTPerformanceMonitorSession", 
                       "getVersion", ret);
        
        // A one-element array. invoke returns it unchanged for the getVersion operation.
        return ret;
    }
    
    /**
     * Gets the names of the optional operations supported.
     * @return The supported optional operations.
     */
    public String[] getSupportedOptionalOperations () {
        
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "getSupportedOptionalOperations");
        
        // Names only. Each listed method is implemented in this class and reachable through invoke
        // under the same name.
        String[] ret = {
            new String("getCurrentResultReport"),
            new String("resumePerformanceMonitorByKey"),
            new String("suspendPerformanceMonitorByKey"),
            new String("tryCreatePerformanceMonitorsByValues"),
            new String("tryRemovePerformanceMonitorsByKeys"),
            new String("tryResumePerformanceMonitorsByKeys"),
            new String("trySuspendPerformanceMonitorsByKeys")
            };
        logger.exiting("JmxJVTPerformanceMonitorSession", 
                       "getSupportedOptionalOperations", 
                       ret);
        return ret;
    }
       
    
    // second set of methods:
    
    /**
     * Get the names of the Event Type supported. 
     * @return The event type names supported.
     */
    public String[] getEventTypes () {
        
        logger.entering("JmxJVTPerformanceMonitorSession", "getEventTypes");
        
        // String with the event types
        String ret[] = {
                new String("PerformanceDataAvailableEvent"),
            new String("PerformanceDataEvent")
        };
        
        logger.exiting("JmxJVTPerformanceMonitorSession", "getEventTypes", ret);
        
        // These are exactly the two strings that getEventDescriptor accepts.
        return ret;
    }
    
    
    /**
     * Get the Event Descriptor associated with an event type name.
     * @param event_name The name of the event.
     * @return The Event property descriptor of the event.
     */
    public EventPropertyDescriptor getEventDescriptor (String event_name) 
        throws IllegalArgumentException {
        
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "getEventDescriptor", event_name);
        
        EventPropertyDescriptor ret = null;
        
        // compareTo needs a non-null receiver, so a null event_name ends in NullPointerException
        // instead of IllegalArgumentException.
        if (event_name.compareTo("PerformanceDataAvailableEvent") 
            == 0) {
            ret = new PerformanceDataAvailableEventDescriptorImpl();
        }
        if (event_name.compareTo("PerformanceDataEvent") 
            == 0) {
            ret = new PerformanceDataEventDescriptorImpl();
        }
        // Any name other than the two exact, case-sensitive strings leaves ret null and is
        // rejected here.
        if (ret == null) {
            throw new IllegalArgumentException();
        }        
        
        logger.exiting("JmxJVTPerformanceMonitorSession", 
                       "getEventDescriptor", ret);
        return ret;
    }
    
    
    /**
     * Creates a new Value Type object for a specific Managed Entity type. 
     * Not to be confused with the creation of a Managed Entity.
     * @param valueName The managed entity name to get an object of.
     * @return The ManagedEntityValue object of the entity.
     */
    public PerformanceMonitorValue makePerformanceMonitorValue(String valueName) 
        throws IllegalArgumentException {
        
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "makePerformanceMonitorValue", 
                        valueName);
        
        PerformanceMonitorValue ret = null;
        // First, check if the value is supported...
        boolean found = false;
        
        // Membership check against getManagedEntityTypes. A null valueName reaches compareTo as
        // its argument and fails with NullPointerException.
        String vectTypes[] = getManagedEntityTypes();
        for (int i=0; i < vectTypes.length; i++) {
            if (vectTypes[i].compareTo(valueName) == 0) {
                found = true;
            }
        }
        
        // Unknown names, including ones that differ only in case, are rejected before any object
        // is made.
        if (! found) {
            throw new IllegalArgumentException();
        }
        
        // Exactly one of the two branches matches an accepted name, so ret is not null on return.
        if (valueName.compareTo("PerformanceMonitorByObjectsValue") == 0) {
            ret = new PerformanceMonitorByObjectsValueImpl();            
        }
        
        if (valueName.compareTo("PerformanceMonitorByClassesValue") == 0) {
            ret = new PerformanceMonitorByClassesValueImpl();
        }
        
        logger.exiting("JmxJVTPerformanceMonitorSession", 
                       "makePerformanceMonitorValue", 
                       ret);
        
        return ret;
    }
    
    
    /**
     * Retrieves the list of supported Query class name strings. 
     * @return The reference to all supported query types.
     */
    public String[] getQueryTypes () {
        
        logger.entering("JmxJVTPerformanceMonitorSession", "getQueryTypes");
        
        // queryPerformanceMonitors compares the interface name of a query object against the
        // entries of this array when it validates its argument.
        String s[] = {QueryPerformanceMonitorValue.QUERY_TYPE,
                      QueryByDNValue.QUERY_TYPE};
        
        logger.exiting("JmxJVTPerformanceMonitorSession", "getQueryTypes", s);
        
        return s;
    }
    
    
    /**
     * Creates a Query Value Instance matching a Query type name.
     * @param queryType The name of the query.
     * @return QueryValue instance to fill the query.
     */
    public QueryValue makeQueryValue (String queryType) 
        throws IllegalArgumentException {
        
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "makeQueryValue", 
                        queryType);
        QueryValue ret = null;
        
        // The implementation is chosen by exact match on the QUERY_TYPE constants.
        // queryPerformanceMonitors calls this with QueryPerformanceMonitorValue.QUERY_TYPE to
        // build its default query when none is given.
        if (queryType.compareTo(QueryPerformanceMonitorValue.QUERY_TYPE) 
            == 0) {
            ret = new QueryPerformanceMonitorValueImpl();
        }
        
        if (queryType.compareTo(QueryByDNValue.QUERY_TYPE) 
            == 0) {
            ret = new QueryByDNValueImpl();
        }
        
        // A type that matches neither constant leaves ret null and is rejected. A null queryType
        // instead fails in compareTo with NullPointerException.
        if (ret == null) {
            throw new IllegalArgumentException();
        }
        
        
        logger.exiting("JmxJVTPerformanceMonitorSession", 
                       "makeQueryValue", 
                       ret);
        return ret;
    }
    
    // third set of methods:
        
    /**
     * Returns the supported report formats of the performance monitor agent.
     * @return The report formats supported.
     */
    public ReportFormat[] getReportFormats () {
        
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "getReportFormats");
        
        // A single default ReportFormatImpl. createPerformanceMonitorByValue accepts a caller's
        // format only if its owner, specification, technology, type and version all equal this
        // one's.
        ReportFormatImpl rpti = new ReportFormatImpl();
        
        // Fill with the current report formats
        ReportFormat rpt[] = {rpti};
        
        logger.exiting("JmxJVTPerformanceMonitorSession", 
                       "getReportFormats", rpt);
        
        return rpt;
    }
    
    /**
     * Returns the current measurement result format that the performance 
     * monitor agent use.
     * @return Current format.
     */
    public ReportFormat getCurrentReportFormat () {
        
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "getCurrentReportFormat");
        
        // Returns a new default instance on each call. Job creation stores it in the caller's
        // value when reportFormat is left unset.
        ReportFormat ret = new ReportFormatImpl();
        
        logger.exiting("JmxJVTPerformanceMonitorSession", 
                       "getCurrentReportFormat", ret);
        
        return ret;
    }
    
    /**
     * Returns the supported report modes of the performance monitor agent.
     * @return Array of supported modes (fixed report).
     */
    public int[] getReportModes () {
        
        logger.entering("JmxJVTPerformanceMonitorSession", "getReportModes");
        
        // createPerformanceMonitorByValue checks reportByEvent and reportByFile against these
        // values, with 0 always allowed as no reporting of that kind. It also requires event mode
        // 1 or file mode 3, so these two numbers are the only modes that enable reporting.
        int modes[] = {1, 3};
        
        logger.exiting("JmxJVTPerformanceMonitorSession", 
                       "getReportModes", modes);
        
        return modes;
    }
    
    
    /**
     * Returns all supported observed object classes in the performance 
     * monitoring agent.
     * @return Iterator that contains observable classes info.
     */
    public ObservableObjectClassIterator getObservableObjectClasses () {
        
        logger.entering("JmxJVTPerformanceMonitorSession",
                        "getObservableObjectClasses");
        
        // Delegates to the data model loaded in preRegister. Before registration genericModel is
        // null and this call fails with NullPointerException.
        ObservableObjectClassIterator retIterator =
            genericModel.getObservableObjectClasses();
        
        logger.exiting("JmxJVTPerformanceMonitorSession",
                       "getObservableObjectClasses",
                       retIterator);
        
        return retIterator;
    }
    
    
    /**
     * Returns the supported observable object instances of the specific object 
     * class that are matching the specified JMX pattern in the performance 
     * monitoring agent.
     * @param observableObjectClassName class name of the observable objects.
     * @param base JMX pattern of the observable objects.
     * @return Iterator that contains observable objects info.
     */
    public ObservableObjectIterator getObservableObjects (
        String observableObjectClassName, 
        javax.management.ObjectName base) 
        throws IllegalArgumentException {
        
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "getObservableObjects",
                        new Object[]{observableObjectClassName, base});
        
        ObservableObjectIterator ret = null;
        
        // Rejects a null or empty class name and a base that is null or not a pattern. 'd:type=x'
        // has no wildcard and is rejected, while 'd:*' passes.
        if ((observableObjectClassName == null) || 
            (observableObjectClassName.length() == 0) ||
            (base == null) ||
            (! base.isPattern()) ) {
            throw new IllegalArgumentException("Wrong class or JMX pattern");
        }
        
        // The model does the actual lookup. The same model call also feeds getObjectsOfClasses
        // when a by-classes job is created.
        ret = 
            genericModel.getObservableObjects(observableObjectClassName,
                                              base);
        
        logger.exiting("JmxJVTPerformanceMonitorSession", "getObservableObjects",
                       ret);
        
        return ret;
    }
    
    
    /**
     * Checks a list of distinguished names if they are supported observable
     * objects.
     * @param distinguishedNames array with DN of the objects to be checked.
     * @return distinguishedNames array with DN that are supported.
     */
    public ObjectName[] getSupportedObservableObjects (
        ObjectName[] distinguishedNames) {
        
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "getSupportedObservableObjects",
                        distinguishedNames);
        
        // No argument checks are done here. The array goes to the model as it is.
        ObjectName[] ret = 
            genericModel.getSupportedObservableObjects(distinguishedNames);
        
        logger.exiting("JmxJVTPerformanceMonitorSession",
                       "getSupportedObservableObjects", ret);
        
        return ret;
    }
    
    
    /**
     * Returns all measurement attributes that can be monitored in the 
     * observable object class, in the performance monitoring agent.
     * @param observableObjectClassName class name of the observable object 
     * @return array with all performance attributes of the observable object 
     * class
     */
    public PerformanceAttributeDescriptor[] getObservableAttributes (
        String observableObjectClassName) 
        throws IllegalArgumentException {
        
        logger.entering("JmxJVTPerformanceMonitorSession",
                        "getObservableAttributes", 
                        observableObjectClassName);
        
        // The class name is passed straight to the model without validation, unlike in
        // getObservableObjects.
        PerformanceAttributeDescriptor[] arrayDescriptor = 
            genericModel.
            getObservableAttributes(observableObjectClassName);
        
        logger.exiting("<-JmxJVTPerformanceMonitorSession", 
                       "getObservableAttributes", arrayDescriptor);
        
       return arrayDescriptor;
    }    
     
    
    /**
     * Returns the supported granularity periods for the provided definition 
     * of a measurement job.
     * @param pmValue performance monitor value with the attributes of the
     * measurement job, minus the granularity period.
     * @return Array of the supported granularity periods
     */
    public int[] getSupportedGranularities(PerformanceMonitorValue pmValue) 
        throws IllegalArgumentException {
        
        logger.entering("JmxJVTPerformanceMonitorSession",
                        "getSupportedGranularities",
                        pmValue);
        
        // A null value is rejected before any type test.
        if (pmValue == null) {
            throw new IllegalArgumentException();
        }
        
      boolean isInstancePMVByObjectsValue =
            (pmValue instanceof PerformanceMonitorByObjectsValue);
      boolean isInstancePMVByClassesValue =
            (pmValue instanceof PerformanceMonitorByClassesValue);
      
        // Only the two supported value interfaces pass. Any other PerformanceMonitorValue
        // implementation is rejected.
        if (! (isInstancePMVByObjectsValue || isInstancePMVByClassesValue) ) {
            throw new 
                IllegalArgumentException("Not supported value type.");
        } 
        
        // The exit is logged before the model call, so a failure in the model appears after the
        // exit entry in the log.
        logger.exiting("JmxJVTPerformanceMonitorSession",
                       "getSupportedGranularities");
        
        // The model is asked with a fixed class argument, so the result does not depend on the
        // fields of pmValue; only its type was checked above.
        int retval[] = this.genericModel.getSupportedGranularities("FOOCLASS");
        
        return retval;        
    }
    
    
    /**
     * Returns a list of available measurement results in the performance 
     * monitor agent for a specific performance monitor key, or for all jobs
     * when the key is null.
     * @param pmKey primary key of interest.
     * @param creationDate minimum creation date of the reports; null means
     * no filtering by date.
     * @return iterator of valid ReportInfo objects.
     */
    public ReportInfoIterator getPerformanceReportInfo (
           PerformanceMonitorKey pmKey,
           java.util.Calendar creationDate) 
        throws IllegalArgumentException,
               ObjectNotFoundException {
        
        logger.entering("JmxJVTPerformanceMonitorSession",
                        "getPerformanceReportInfo",
                        new Object[]{pmKey, creationDate});
        
        Vector infos = null;
        
        // A null key lists the reports of every job. A non-null key must carry a primary key, and
        // its reports come from the shared ReportInformation.
        if (pmKey == null) {
            // get info for all jobs
            infos = reportInformation.getAllReportInfos();
        }
        else {
            // get info for specific job
            if (pmKey.getPerformanceMonitorPrimaryKey() == null){
                logger.severe("--JmxJVTPerformanceMonitorSession "+
                              "getPerformanceReportInfo null primaryKey "+
                              "for key [" + pmKey + "]");
                throw new IllegalArgumentException("null primary key");
            }
            
            infos = reportInformation.getReportInfos(pmKey);
        }
            
        // A null result from ReportInformation is treated as an unknown key. An empty Vector
        // instead yields an empty iterator.
        if (infos == null) {
            logger.severe("--JmxJVTPerformanceMonitorSession "+
                          "getPerformanceReportInfo reportInfos == null"+
                          " for key [" + pmKey + "]"); 
            throw new ObjectNotFoundException();
        }
        
        logger.finest("--JmxJVTPerformanceMonitorSession "+
                      "getPerformanceReportInfo found " +
                      infos.size() + " report Infos");
        
        // filter reports already created (yyyyMMdd.HHmmss)
        Vector aux = new Vector(10, 10);
        
        // Without a creationDate all infos are returned unfiltered.
        if (creationDate != null) {
            
            Enumeration eInfos = infos.elements();
            while (eInfos.hasMoreElements()) {
                ReportInfo rpti = (ReportInfo) eInfos.nextElement();
                
                // The report date is read from the file name: the part after the last '/' up to
                // the last '.', then characters 1 to 15, which skips one leading character. For a
                // name shaped 'R' + 'yyyyMMdd.HHmmss' + '.ext', those 15 characters are exactly
                // the stamp. Because the stamp contains a '.' of its own, an extension must follow
                // it for the last '.' to fall after the stamp.
                String tmpCad = rpti.getURL().getFile();
                String tmpCadDate = tmpCad.substring((tmpCad.lastIndexOf('/')+1),
                        tmpCad.lastIndexOf('.'));
                tmpCadDate = tmpCadDate.substring(1, 16);

                Date reference = creationDate.getTime();
                // Parsing with a ParsePosition does not throw ParseException. It returns null when
                // the text does not match the pattern.
                ParsePosition ppos = new ParsePosition(0);
                // The pattern is 15 characters long, 8 for the date, 1 for the '.' and 6 for the
                // time, which matches the substring cut above.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd.HHmmss");
                Date dateCom = sdf.parse(tmpCadDate, ppos);

                // If the report date is before the from date 
                // then don't add to vector
                if (! (dateCom.before(reference))) {
                   // A report stamped exactly at creationDate is kept, because only reports
                   // strictly earlier than it are dropped.
                   aux.add(rpti);
                }
            }
            // infos now refers to the filtered copy. The Vector obtained from ReportInformation is
            // not modified.
            infos = aux;
        }
        
        // toArray into a ReportInfoImpl[] requires every element to be a ReportInfoImpl. Any other
        // element raises ArrayStoreException.
        ReportInfoImpl[] arrayImpl = 
            (ReportInfoImpl[]) infos.toArray(new ReportInfoImpl[infos.size()]);
        
        ReportInfoIteratorImpl retval = new ReportInfoIteratorImpl(
            arrayImpl);
        
        logger.exiting("JmxJVTPerformanceMonitorSession",
                       "getPerformanceReportInfo",
                       retval);
        
        return retval;
    }
    
    /**
     * Provides some attribute values of a job identified by PerformanceMonitorKey 
     * in a PerformanceMonitorValue object.
     * @param pmKey primary key of the wanted job.
     * @param attributes Names of the attributes to be retrieved from the 
     * system. An empty array means that all attributes will be returned.
     * @return PerformanceMonitorValue object with some attributes 
     * populated.
     */
    public PerformanceMonitorValue getPerformanceMonitorByKey(
            PerformanceMonitorKey pmKey, 
            String[] attributes)
    throws ObjectNotFoundException,
          IllegalArgumentException {
        
        logger.entering("JmxJVTPerformanceMonitorSession",
                        "getPerformanceMonitorByKey",
                        new Object[]{pmKey, attributes});
        
        int i=0;
        
        PerformanceMonitorValue value = null;
        PerformanceMonitorValue auxValue = null;
        
        // A snapshot of all jobs' values is taken before the key is validated. The lookup below
        // scans this snapshot, not the job table.
        PerformanceMonitorValue[] arrayValues = getMeasurementJobsList();
        
        if (pmKey == null){
            throw new IllegalArgumentException("pmKey should not be null");
        }
        else if (pmKey.getPerformanceMonitorPrimaryKey() == null){
            throw new IllegalArgumentException("primaryKey of pmKey should not be null");
        }
        else {
            // Every element is compared by primary key with compareTo. Primary keys are unique in
            // the job table, so at most one element matches.
            while ((i < arrayValues.length) ){
                if ((pmKey.getPerformanceMonitorPrimaryKey()).
                    compareTo(arrayValues[i].getPerformanceMonitorKey().
                                 getPerformanceMonitorPrimaryKey()) == 0) {
                        value =  arrayValues[i];
                    }
                    i++;
            }
            
            // A key whose primary key matches no job ends in ObjectNotFoundException.
            if (value == null){
                throw new ObjectNotFoundException();
            }
        }
        
        // The attribute list is validated only after the job was found. An unknown key is
        // therefore reported as ObjectNotFoundException even when attributes is null.
        if (attributes == null){
            throw new IllegalArgumentException();
        }
        else {
            for (int j=0; j < attributes.length; j++) {
                if (attributes[j] == null){
                    throw new IllegalArgumentException("attribute list contains null value");
                }
            }
        }
        
        //By Classes case
        if (value instanceof PerformanceMonitorByClassesValue){
            // The result is a new value of the job's own type. Only the requested attributes are
            // copied into it from the snapshot.
            auxValue = new PerformanceMonitorByClassesValueImpl();
        }
        //by objects case
        if (value instanceof PerformanceMonitorByObjectsValue){
            auxValue = new PerformanceMonitorByObjectsValueImpl();    
        }
        
        // An empty list means all attributes: 12 names for by-classes jobs and 11 for by-objects
        // jobs. By-objects jobs have observedObjects in place of observableObjectClasses and
        // scope.
        if (attributes.length == 0){
            if (auxValue instanceof PerformanceMonitorByClassesValue){
                attributes = new String[12];
                attributes[0] = new String("granularityPeriod");
                attributes[1] = new String("measurementName");
                attributes[2] = new String("reportByEvent");
                attributes[3] = new String("reportByFile");
                attributes[4] = new String("reportFormat");
                attributes[5] = new String("reportingPeriod");
                attributes[6] = new String("schedule");
                attributes[7] = new String("state");
                attributes[8] = new String("managedEntityKey");
                
                attributes[9] = new String("measurementAttributes");
                attributes[10] = new String("observableObjectClasses");
                attributes[11] = new String("scope");
            }
            if (auxValue instanceof PerformanceMonitorByObjectsValue){
                attributes = new String[11];
                attributes[0] = new String("granularityPeriod");
                attributes[1] = new String("measurementName");
                attributes[2] = new String("reportByEvent");
                attributes[3] = new String("reportByFile");
                attributes[4] = new String("reportFormat");
                attributes[5] = new String("reportingPeriod");
                attributes[6] = new String("schedule");
                attributes[7] = new String("state");
                attributes[8] = new String("managedEntityKey");
                
                attributes[9] = new String("measurementAttributes");
                attributes[10] = new String("observedObjects");
            }
        }
        
        // The key is copied whatever was requested, so the result always identifies its job.
        auxValue.setPerformanceMonitorKey(value.getPerformanceMonitorKey());
        
        for (i=0; i < attributes.length ; i++){
            
            // Names are matched exactly and case-sensitively. A name that matches no branch, such
            // as 'foo', is ignored without error.
            if (attributes[i].compareTo("granularityPeriod") == 0) {
                auxValue.setGranularityPeriod(value.getGranularityPeriod());
            }         
            else if (attributes[i].compareTo("measurementName") == 0) {
                auxValue.setName(value.getName());
            }
            else if (attributes[i].compareTo("reportByEvent") == 0) {
                auxValue.setReportByEvent(value.getReportByEvent());
            } 
            else if (attributes[i].compareTo("reportByFile") == 0) {
                auxValue.setReportByFile(value.getReportByFile());
            } 
            else if (attributes[i].compareTo("reportFormat") == 0) {
                auxValue.setReportFormat(value.getReportFormat());
            }
            else if (attributes[i].compareTo("reportingPeriod") == 0) {
                // reportingPeriod and state are copied only when they are populated in the job's
                // value; otherwise they stay unpopulated in the result.
                if (value.isPopulated("reportingPeriod")) {
                    auxValue.setReportPeriod(value.getReportPeriod());
                }
            }
            else if (attributes[i].compareTo("schedule") == 0) {
                auxValue.setSchedule(value.getSchedule());
            }
            else if (attributes[i].compareTo("state") == 0) {
                if (value.isPopulated("state")) {
                    auxValue.setState(value.getState());
                }
            }
            else if (attributes[i].compareTo("managedEntityKey") == 0) {
                auxValue.setPerformanceMonitorKey(value.getPerformanceMonitorKey());
            }
            else {
                /********************************************************************************************
                         Attributes exclusive of the Classes and Objects  values
                ********************************************************************************************/   
                if (auxValue instanceof PerformanceMonitorByClassesValue){
                    // Attributes that exist only for by-classes values. The casts hold because the
                    // new value was built from the snapshot value's own type.
                    if (attributes[i].compareTo("measurementAttributes") == 0){
                        ((PerformanceMonitorByClassesValue)auxValue).setMeasurementAttributes(((PerformanceMonitorByClassesValue)value).getMeasurementAttributes());    
                    }
                    else if (attributes[i].compareTo("observableObjectClasses") == 0) {
                        ((PerformanceMonitorByClassesValue)auxValue).setObservedObjectClasses(((PerformanceMonitorByClassesValue)value).getObservedObjectClasses());    
                    }
                    else if (attributes[i].compareTo("scope") == 0) {
                        ((PerformanceMonitorByClassesValue)auxValue).setScope(((PerformanceMonitorByClassesValue)value).getScope());
                    } 
                    else if (attributes[i].compareTo("observedObjects") == 0) {
                        // Asking a by-classes job for observedObjects is an error. Other unknown
                        // names pass silently.
                        throw new IllegalArgumentException();
                    }
                }
                
                if (auxValue instanceof PerformanceMonitorByObjectsValue){
                    if (attributes[i].compareTo("measurementAttributes") == 0){
                        ((PerformanceMonitorByObjectsValue)auxValue).setMeasurementAttributes(((PerformanceMonitorByObjectsValue)value).getMeasurementAttributes());    
                    }
                    else if (attributes[i].compareTo("observedObjects") == 0) {
                        ((PerformanceMonitorByObjectsValue)auxValue).setObservedObjects(((PerformanceMonitorByObjectsValue)value).getObservedObjects());    
                    }
                    else if (attributes[i].compareTo("observableObjectClasses") == 0) {
                        // observableObjectClasses and scope belong only to by-classes jobs, so
                        // requesting either from a by-objects job is rejected.
                        throw new IllegalArgumentException();
                    }
                    else if (attributes[i].compareTo("scope") == 0){
                        throw new IllegalArgumentException();
                    }
                }
            }
        }
                
        logger.exiting("JmxJVTPerformanceMonitorSession", "getPerformanceMonitorByKey",
                auxValue); 
        // The returned object is built separately from the snapshot, with only the requested and
        // populated attributes filled in.
        return auxValue;
    }
    
    
    /**
     * Retrieves the value(s) of a set of PerformanceMonitors referenced by 
     * their PerformanceMonitorKeys objects.
     * @param pmKeys array of primary keys of the jobs of interest; an empty
     * array means all jobs.
     * @param attrNames Names of the attributes to be retrieved from the system
     * @return array of PerformanceMonitorValue objects with a subset of attributes populated.
     */
    public PerformanceMonitorValueIterator getPerformanceMonitorsByKeys(
            PerformanceMonitorKey[] pmKeys, String[] attrNames)
    throws FinderException,
        IllegalArgumentException {
        
        logger.entering("JmxJVTPerformanceMonitorSession",
                        "getPerformanceMonitorsByKeys",
                        new Object []{pmKeys, attrNames});
        
        PerformanceMonitorValue auxVal = null;
        PerformanceMonitorValueIterator ret = null;
        
        Vector vector = new Vector(10, 10);
        
        boolean getAll = false;
        boolean foundJob = false;
        boolean getSpecific = false;
        int nEntities = 0;
        
        PerformanceMonitorValue[] arrayValues = getMeasurementJobsList();
        
        // An empty key array selects all jobs. In a non-empty array any null key is rejected
        // before any lookup.
        if (pmKeys == null) {
            throw new IllegalArgumentException();
        }
        else {
            if (pmKeys.length == 0) {
                getAll = true;
            }
            else {
                nEntities = pmKeys.length;
                for(int i=0; i<pmKeys.length; i++){
                    if (pmKeys[i] == null){
                        throw new IllegalArgumentException("pmKey has null value");
                    }
                }
            }
        }
        
        if (attrNames == null){
            throw new IllegalArgumentException();
        }
        else {
            for (int j=0; j < attrNames.length; j++) {
                if (attrNames[j] == null){
                    throw new IllegalArgumentException("attribute list contains null value");
                }
            }
        }
        
        // When no names are given, getSpecific stays false and every attribute is returned, using
        // per-type default name lists built inside the loop.
        if (attrNames.length != 0){
            getSpecific = true;
        }
        
        // With getAll, nEntities is 0, so the loop runs once with i = 0. nEntities is then set to
        // -1, which makes both conditions false at i = 1. With 3 keys the loop runs for i = 0, 1
        // and 2.
        for (int i=0; i < nEntities || nEntities == 0 ; i++) {
            foundJob = false;
            
            for (int j=0; j < arrayValues.length; j++) {
                
                // In the all-jobs pass every snapshot entry matches; otherwise only entries whose
                // primary key equals pmKeys[i]. A key repeated in the input produces a repeated
                // entry in the result.
                if (getAll == true ||
                    ((pmKeys[i].getPerformanceMonitorPrimaryKey()).
                    compareTo(arrayValues[j].getPerformanceMonitorKey().
                                 getPerformanceMonitorPrimaryKey()) == 0) ) {
                    foundJob = true;
                    //get ALL attributes case                
                    if (arrayValues[j] instanceof PerformanceMonitorByClassesValue){
                        auxVal = new PerformanceMonitorByClassesValueImpl();
                    }
                    
                    if (arrayValues[j] instanceof PerformanceMonitorByObjectsValue){
                        auxVal = new PerformanceMonitorByObjectsValueImpl();    
                    }
                    
                    // The key is copied first, regardless of which attributes were requested.
                    auxVal.setPerformanceMonitorKey(arrayValues[j].getPerformanceMonitorKey());
                    
                    // When no names were given, attrNames is rebuilt for each matched job, so
                    // every job gets the list for its own type even when the result mixes both
                    // types.
                    if (getSpecific != true){
                        if (auxVal instanceof PerformanceMonitorByClassesValue){
                            attrNames = new String[12];
                            attrNames[0] = new String("granularityPeriod");
                            attrNames[1] = new String("measurementName");
                            attrNames[2] = new String("reportByEvent");
                            attrNames[3] = new String("reportByFile");
                            attrNames[4] = new String("reportFormat");
                            attrNames[5] = new String("reportingPeriod");
                            attrNames[6] = new String("schedule");
                            attrNames[7] = new String("state");
                            attrNames[8] = new String("managedEntityKey");
                
                            attrNames[9] = new String("measurementAttributes");
                            attrNames[10] = new String("observableObjectClasses");
                            attrNames[11] = new String("scope");
                        }
                        if (auxVal instanceof PerformanceMonitorByObjectsValue){
                            attrNames = new String[11];
                            attrNames[0] = new String("granularityPeriod");
                            attrNames[1] = new String("measurementName");
                            attrNames[2] = new String("reportByEvent");
                            attrNames[3] = new String("reportByFile");
                            attrNames[4] = new String("reportFormat");
                            attrNames[5] = new String("reportingPeriod");
                            attrNames[6] = new String("schedule");
                            attrNames[7] = new String("state");
                            attrNames[8] = new String("managedEntityKey");
                
                            attrNames[9] = new String("measurementAttributes");
                            attrNames[10] = new String("observedObjects");
                        }
                    }
                    // Names are matched exactly. Names outside the known set are skipped.
                    for (int k=0; k < attrNames.length ; k++){
            
                        if (attrNames[k].compareTo("granularityPeriod") == 0) {
                            auxVal.setGranularityPeriod(arrayValues[j].getGranularityPeriod());
                        }
                        else if (attrNames[k].compareTo("measurementName") == 0) {
                            auxVal.setName(arrayValues[j].getName());
                        }
                        else if (attrNames[k].compareTo("reportByEvent") == 0) {
                            auxVal.setReportByEvent(arrayValues[j].getReportByEvent());
                        } 
                        else if (attrNames[k].compareTo("reportByFile") == 0) {
                            auxVal.setReportByFile(arrayValues[j].getReportByFile());
                        } 
                        else if (attrNames[k].compareTo("reportFormat") == 0) {
                            auxVal.setReportFormat(arrayValues[j].getReportFormat());
                        }
                        else if (attrNames[k].compareTo("reportingPeriod") == 0) {
                            // As in getPerformanceMonitorByKey, reportingPeriod and state are
                            // copied only when they are populated.
                            if (arrayValues[j].isPopulated("reportingPeriod")) {
                                auxVal.setReportPeriod(arrayValues[j].getReportPeriod());
                            }
                        }
                        else if (attrNames[k].compareTo("schedule") == 0) {
                            auxVal.setSchedule(arrayValues[j].getSchedule());
                        }
                        else if (attrNames[k].compareTo("state") == 0) {
                            if (arrayValues[j].isPopulated("state")) {
                                auxVal.setState(arrayValues[j].getState());
                            }
                        }
                        else if (attrNames[k].compareTo("managedEntityKey") == 0) {
                            auxVal.setPerformanceMonitorKey(arrayValues[j].getPerformanceMonitorKey());
                        }
                        else {
                /********************************************************************************************
                         Attributes exclusive of the Classes and Objects  values
                **************************************************************************************************/   
                            if (auxVal instanceof PerformanceMonitorByClassesValue){
                                // Unlike getPerformanceMonitorByKey, names that belong to the
                                // other value type are skipped here instead of raising
                                // IllegalArgumentException.
                                if (attrNames[k].compareTo("measurementAttributes") == 0){
                                    ((PerformanceMonitorByClassesValue)auxVal).setMeasurementAttributes(((PerformanceMonitorByClassesValue)arrayValues[j]).getMeasurementAttributes());    
                                }
                                else if (attrNames[k].compareTo("observableObjectClasses") == 0) {
                                    ((PerformanceMonitorByClassesValue)auxVal).setObservedObjectClasses(((PerformanceMonitorByClassesValue)arrayValues[j]).getObservedObjectClasses());    
                                }
                                else if (attrNames[k].compareTo("scope") == 0) {
                                    ((PerformanceMonitorByClassesValue)auxVal).setScope(((PerformanceMonitorByClassesValue)arrayValues[j]).getScope());    
                                }
                            }
                
                            if (auxVal instanceof PerformanceMonitorByObjectsValue){
                                if (attrNames[k].compareTo("measurementAttributes") == 0){
                                    ((PerformanceMonitorByObjectsValue)auxVal).setMeasurementAttributes(((PerformanceMonitorByObjectsValue)arrayValues[j]).getMeasurementAttributes());    
                                }
                                else if (attrNames[k].compareTo("observedObjects") == 0) {
                                    ((PerformanceMonitorByObjectsValue)auxVal).setObservedObjects(((PerformanceMonitorByObjectsValue)arrayValues[j]).getObservedObjects());    
                                }
                            }
                        }
                    }
                    // One entry is added per matched job, in snapshot order within each key.
                    vector.add(auxVal);
                }
            }
            // Ends the all-jobs pass after its single iteration; see the loop condition.
            if (getAll == true){
                nEntities = -1;       
            }
            // A key that matches no job aborts the whole call with FinderException and discards
            // the results already gathered. In the all-jobs pass this also happens when no job
            // exists at all.
            if (foundJob != true){
                throw new FinderException("job could not be found");
            }
        }
        // gets the PerformanceMonitorValueIteratorImpl object and return it
        
        PerformanceMonitorValue[] arrayImpl = (PerformanceMonitorValue[]) 
            vector.toArray(new PerformanceMonitorValueImpl[vector.size()]);
        
        // Values appear in the order of the input keys, or in snapshot order for the all-jobs
        // pass. The toArray above requires every entry to be a PerformanceMonitorValueImpl.
        ret = new PerformanceMonitorValueIteratorImpl(arrayImpl);
        
        logger.exiting("JmxJVTPerformanceMonitorSession",
                       "getPerformanceMonitorsByKeys", ret);
        
        return ret; 
    }
    
    
    /**
     * Queries for multiple measurement jobs using a query value instance.
     * @param queryValue values of the attributes to be matched, in the conditions to be matched.
     * @param attrNames Names of the attributes to be retrieved from the system
     * @return iterator with an array of performance monitor values containing the attributes 
     * of the job whose attributes matched the specified values in the query.
     */
    public PerformanceMonitorValueIterator queryPerformanceMonitors(
        QueryValue queryValue, String[] attrNames)
    throws IllegalArgumentException {
        
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "queryPerformanceMonitors", new Object[]{queryValue, attrNames});
        
        PerformanceMonitorValueIterator ret = null;
        PerformanceMonitorValue auxValue = null;
        // Snapshot of every job's value. The filters below run over it and never touch the jobs
        // themselves.
        PerformanceMonitorValue[] arrayValues = getMeasurementJobsList();
        Vector vector = new Vector(0,1);
        ObjectName[] sDNames = null;
        
        
        // A null query is replaced by a new query made by makeQueryValue for
        // QueryPerformanceMonitorValue.QUERY_TYPE.
        if (queryValue == null) {
            queryValue = makeQueryValue(
                QueryPerformanceMonitorValue.QUERY_TYPE
            );
        }
        
        // check type
        boolean isDesiredType = false;
        
        String vectTypes[] =  getQueryTypes();
        
        // The type check uses the first interface declared directly by the query's runtime class
        // and compares its name with getQueryTypes. A class that inherits its interface from a
        // superclass, or lists another interface first, is rejected. A class that declares no
        // interface at all raises ArrayIndexOutOfBoundsException here.
        String interfaceName = queryValue.getClass().getInterfaces()[0].getName();
        
        for (int i=0; i < vectTypes.length; i++) {
            if (interfaceName.compareTo(vectTypes[i]) == 0) {
                isDesiredType = true;
            }
        }
        
        if (isDesiredType == false){
            throw new IllegalArgumentException();
        }
        
        // The cast requires the accepted object to implement QueryPerformanceMonitorValue;
        // otherwise ClassCastException is thrown.
        QueryPerformanceMonitorValue query = (QueryPerformanceMonitorValue) queryValue;
        
        // Like query, attrNames is checked for null and for null entries before any filtering.
        if (attrNames == null){
            throw new IllegalArgumentException();
        }
        else {
            for (int k=0; k < attrNames.length; k++) {
                if (attrNames[k] == null){
                    throw new IllegalArgumentException();
                }
            }
        }

        // One flag per returned attribute, indexed by the constants below.
        boolean[] attBooleans = new boolean[17];
        for (int i=0; i < attBooleans.length; i++){
            attBooleans[i] = false;
        }
        
        // Index constants into attBooleans. measurementAttributes is tracked twice, once per value
        // type, because the output type is decided per job.
        final int granularityPeriod = 0;
        final int name = 1;
        final int state = 3;
        final int observableObjectClasses = 5;
        final int observedObjects = 6;
        final int reportByEvent = 7;
        final int reportByFile = 8;
        final int reportFormat = 9;
        final int reportPeriod = 10;
        final int schedule = 11;
        final int managedEntityKey = 12;
        final int classMeasAttrs = 13;
        final int objMeasAttrs = 14;
        
        //INPUT VALUES
        String valueType = null;
        String measurementName = null;
        int measurementState = -1;
        // -1 marks state and granularity period as not filtered, so a query cannot filter on the
        // value -1 itself.
        int gPeriod = -1;
        
        //FILLS THE INPUT VALUES
        if (query.isPopulated("valueType")) {
            // Only populated query fields become filters. An unpopulated field keeps its null or
            // -1 marker.
            valueType = query.getValueType();
        }
        if (query.isPopulated("measurementName")) {
            measurementName = query.getName(); 
        }    
        if (query.isPopulated("state")) {
            measurementState = query.getState();
        }
        if (query.isPopulated("granularityPeriod")) {
            gPeriod = query.getGranularityPeriod();
        }
        // DN filtering applies only when the query is of the QueryByDNValueImpl class and has
        // distinguishedNames populated.
        if (query instanceof QueryByDNValueImpl){//second if: query IS a QueryByDNValue object
            QueryByDNValue queryDN = (QueryByDNValue)query;
            if (queryDN.isPopulated("distinguishedNames")) {
                sDNames = ((QueryByDNValue)query).getDistinguishedNames();
            }
        }
        
        
        // attributes to be returned; none named means all
        if (attrNames.length == 0){
            //FILLS THE BOOLEANS
            attBooleans[granularityPeriod] = true;
            attBooleans[name] = true;
            attBooleans[state] = true;
            attBooleans[observableObjectClasses] = true;
            attBooleans[observedObjects] = true;
            attBooleans[managedEntityKey] = true;
            attBooleans[reportByEvent] = true;
            attBooleans[reportByFile] = true;
            attBooleans[reportFormat] = true;
            attBooleans[reportPeriod] = true;
            attBooleans[schedule] = true;
            attBooleans[classMeasAttrs] = true;
            attBooleans[objMeasAttrs] = true;
        }
        else {
            
            // Names outside the known set are ignored without error.
            for (int j=0; j < attrNames.length ; j++){
            
                if (attrNames[j].compareTo("granularityPeriod") == 0) {
                    attBooleans[granularityPeriod] = true;
                }
                else if (attrNames[j].compareTo("measurementName") == 0) {
                    attBooleans[name] = true;
                }
                else if (attrNames[j].compareTo("state") == 0) {
                    attBooleans[state] = true;
                } 
                else if (attrNames[j].compareTo("observedObjects") == 0) {
                    // observedObjects is returned only when the query names no valueType or names
                    // the by-objects type. Asking for it while filtering on by-classes jobs sets
                    // no flag.
                    if (query.isPopulated("valueType") == false || 
                        ((query.getValueType()).compareTo("PerformanceMonitorByObjectsValue") == 0)) {
                        attBooleans[observedObjects] = true;
                    }
                }
                else if (attrNames[j].compareTo("observableObjectClasses") == 0) {
                    // Mirror rule for observableObjectClasses: it is returned only when the query
                    // names no valueType or names the by-classes type.
                    if (query.isPopulated("valueType") == false || (query.getValueType()).compareTo("PerformanceMonitorByClassesValue") == 0) {
                        attBooleans[observableObjectClasses] = true;
                    }
                }
                else if (attrNames[j].compareTo("managedEntityKey") == 0) {
                    attBooleans[managedEntityKey] = true;
                }
                else if (attrNames[j].compareTo("reportByEvent") == 0) {
                    attBooleans[reportByEvent] = true;
                } 
                else if (attrNames[j].compareTo("reportByFile") == 0) {
                    attBooleans[reportByFile] = true;
                } 
                else if (attrNames[j].compareTo("reportFormat") == 0) {
                    attBooleans[reportFormat] = true;
                }
                else if (attrNames[j].compareTo("reportingPeriod") == 0) {
                    attBooleans[reportPeriod] = true;
                }
                else if (attrNames[j].compareTo("schedule") == 0) {
                    attBooleans[schedule] = true;
                }
                else if (attrNames[j].compareTo("measurementAttributes") == 0){
                    // 'measurementAttributes' sets both per-type flags, since each job's own type
                    // decides which one is read.
                    attBooleans[classMeasAttrs] = true;    
                    attBooleans[objMeasAttrs] = true;    
                }
            }
        }
        
        //SEARCHING
        
        for (int i=0; i < arrayValues.length; i++){
            auxValue = arrayValues[i];
            
            if (query != null){    //filtering loop....    If a condition is not fulfilled,
                //  the object is discarded
            
                if (valueType != null){
                    // With valueType set, a job is skipped when its implementation class belongs
                    // to the other type. For valueType 'PerformanceMonitorByClassesValue', a
                    // by-objects job meets the second clause and is skipped. A valueType that
                    // names neither type skips every job of both implementations.
                    if (auxValue instanceof PerformanceMonitorByClassesValueImpl && 
                        (valueType.compareTo("PerformanceMonitorByClassesValue") != 0) ||
                        auxValue instanceof PerformanceMonitorByObjectsValueImpl &&
                        (valueType.compareTo("PerformanceMonitorByObjectsValue") != 0)){
                        continue;
                    }
                }
            
                // A by-objects job is kept when any observed object matches any given name through
                // ObjectName.apply, so patterns in sDNames work. Example: {'d:type=a,*'} keeps a
                // job observing 'd:type=a,n=1'. By-classes jobs are not affected by this filter.
                if (sDNames != null){
                    if (auxValue != null && auxValue instanceof PerformanceMonitorByObjectsValue){
                        ObjectName[] curObjToCompare = null;
                        if ((curObjToCompare = ((PerformanceMonitorByObjectsValue)auxValue).getObservedObjects())
                            != null){
                            boolean matchFound = false;
                            for (int cObj=0; cObj < curObjToCompare.length && matchFound == false; cObj++){
                                for (int cConst=0; cConst < sDNames.length && matchFound == false; cConst++){
                                    if (sDNames[cConst].apply(curObjToCompare[cObj]) == true) {
                                        matchFound = true;
                                    }
                                }
                            }
                            if (matchFound == false){
                                continue;
                            }
                        }
                        else {
                            // A by-objects job with no observed objects cannot match any name and
                            // is skipped.
                            continue;
                        }
                    }
                }
            
                // The granularity period must match exactly; there is no range matching.
                if (gPeriod != -1){
                    if (gPeriod != auxValue.getGranularityPeriod()){
                        continue;
                    }
                }
            
                if (measurementName != null){
                    // A trailing '*' turns the name into a prefix match. "cpu*" keeps names such
                    // as "cpu" and "cpuLoad", and "*" alone keeps every name. Without '*', the
                    // whole name must match exactly and case-sensitively, so an empty name matches
                    // no job.
                    int measurementNameLength = measurementName.length() - 1;
                
                    // a trailing '*' matches any name with the given prefix
                    if (measurementNameLength >= 0 && measurementName.charAt(measurementNameLength) == '*'){
                        if (auxValue.getName().startsWith(measurementName.substring(0, measurementNameLength)) == false){
                            continue;
                        }                        
                    }
                    else {
                        if ((measurementName).compareTo(auxValue.getName()) != 0){
                            continue;
                        }
                    }
                }
            
                // State is compared with exact equality, and -1 disables the check.
                if ((measurementState != -1) && (measurementState != auxValue.getState())){
                    continue;
                }
            }            
            
            // The output is a new value of the job's implementation class, filled only with the
            // flagged attributes from arrayValues[i]. auxValue is reused because the filtered
            // entry is no longer needed.
            if (auxValue instanceof PerformanceMonitorByClassesValueImpl) { 
                auxValue = new PerformanceMonitorByClassesValueImpl();
                // Requesting observableObjectClasses also copies scope, so the caller receives the
                // pattern used together with the classes when the job was created.
                if (attBooleans[observableObjectClasses] == true){
                    ((PerformanceMonitorByClassesValue)auxValue).setObservedObjectClasses((((PerformanceMonitorByClassesValue)arrayValues[i]).getObservedObjectClasses()));
                    ((PerformanceMonitorByClassesValue)auxValue).setScope((((PerformanceMonitorByClassesValue)arrayValues[i]).getScope()));
                }
                if (attBooleans[classMeasAttrs] == true){
                    ((PerformanceMonitorByClassesValue)auxValue).setMeasurementAttributes(((PerformanceMonitorByClassesValue)arrayValues[i]).getMeasurementAttributes());    
                }
                
            }
            // For by-objects jobs only observedObjects and the object-side measurementAttributes
            // flag apply. The class-side flags have no effect here.
            if (auxValue instanceof PerformanceMonitorByObjectsValueImpl) { 
                auxValue = new PerformanceMonitorByObjectsValueImpl();
                if (attBooleans[observedObjects] == true){
                    ((PerformanceMonitorByObjectsValue)auxValue).setObservedObjects((((PerformanceMonitorByObjectsValue)arrayValues[i]).getObservedObjects()));
                }                
                if (attBooleans[objMeasAttrs] == true){
                    ((PerformanceMonitorByObjectsValue)auxValue).setMeasurementAttributes(((PerformanceMonitorByObjectsValue)arrayValues[i]).getMeasurementAttributes());    
                }
            }            
            
            // attributes common to both value types
            
            if (attBooleans[granularityPeriod] == true){
                auxValue.setGranularityPeriod(arrayValues[i].getGranularityPeriod());
            }
            if (attBooleans[name] == true){
                auxValue.setName(arrayValues[i].getName());
            }
            // State is copied unconditionally here, unlike in the key-based getters, which copy it
            // only when it is populated.
            if (attBooleans[state] == true){
                auxValue.setState(arrayValues[i].getState());
            }
            if (attBooleans[managedEntityKey] == true){
                auxValue.setPerformanceMonitorKey(arrayValues[i].getPerformanceMonitorKey());
            }
            if (attBooleans[reportByEvent] == true){
                auxValue.setReportByEvent(arrayValues[i].getReportByEvent());
            }
            if (attBooleans[reportByFile] == true){
                auxValue.setReportByFile(arrayValues[i].getReportByFile());
            }
            if (attBooleans[reportFormat] == true){
                auxValue.setReportFormat(arrayValues[i].getReportFormat());
            }
            // reportingPeriod is still copied only when it is populated in the job's value.
            if (attBooleans[reportPeriod] == true){
                if (arrayValues[i].isPopulated("reportingPeriod"))
                    auxValue.setReportPeriod(arrayValues[i].getReportPeriod());
            }
            if (attBooleans[schedule] == true){
                auxValue.setSchedule(arrayValues[i].getSchedule());
            }
            
            // Entries keep the snapshot order of the jobs that passed every filter.
            vector.add(auxValue);
        }
        
        // toArray into PerformanceMonitorValueImpl[] requires every entry to be of that class or a
        // subclass.
        PerformanceMonitorValue[] arrayImpl = (PerformanceMonitorValue[]) vector.toArray(new PerformanceMonitorValueImpl[vector.size()]);
        
        ret = new PerformanceMonitorValueIteratorImpl(arrayImpl);
        
        logger.exiting("JmxJVTPerformanceMonitorSession",
                       "queryPerformanceMonitors", ret);
        
        return ret;
    }
    
    
    /**
     * Returns true if there are no nulls, duplicated elements or unsupported 
     * classes between observable objects classes to observe.
     * @param classes array of classes names
     * @return true if there are no nulls, duplicated elements or unsupported 
     * classes between observable objects classes to observe, false in the rest
     * of cases.
     */
    private boolean classArrayIsClean(String[] classes) {
        
        // No null elements, no duplicated names
        Vector vector = new Vector(classes.length);
        // A null array fails on classes.length before the loop. An empty array returns true, so
        // only the caller's isPopulated check guards against a job with no classes.
        for (int i=0; i < classes.length; i++) {
            if (classes[i] == null) {
                return false;
            }
            // Duplicates are found with equals through Vector.contains, so {'A','A'} fails on the
            // second element. The comparison is case-sensitive.
            if (vector.contains(classes[i])) {
                return false;
            }
            // The data model decides which class names are supported. The first failing element
            // ends the check.
            if (! this.genericModel.isValidClass(classes[i])) {
                return false;
            }
            vector.add(classes[i]);
        }
        
        return true;
    }
    
    /**
     * Returns the list of available objects whose classes are the specified 
     * ones. At the same time, all objects returned must match the JMX pattern
     * specified in scope.
     * @param observableObjectClassNames String array with the names of the 
     * object's classes whose objects must be returned.
     * @param scope JMX pattern of the objects wanted.
     * @return Array with the DN of the objects returned
     * @throws IllegalArgumentException when the observable objects of a class
     * could not be retrieved.
     */
    private ObjectName[] getObjectsOfClasses(String[] observableObjectClassNames, ObjectName scope)
    throws IllegalArgumentException {
    
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "getObjectsOfClasses",
                        new Object[]{observableObjectClassNames, scope});
        
        int length = observableObjectClassNames.length;
        
        // One Vector per class, kept in input order so that the result lists each class's objects
        // together.
        Vector[] arrayObjs = new Vector[length];
        
        // get all objectNames in proper vectors
        for(int i=0; i < length; i++) {
            arrayObjs[i] = new Vector(10, 10);

            // Any failure while listing a class, checked or unchecked, becomes an
            // IllegalArgumentException naming that class. The original exception is not attached.
            try {
               
                ObservableObjectIterator iterator =
                    genericModel.getObservableObjects(observableObjectClassNames[i], scope);
            
                // while still more objects...
                ObjectName[] array = iterator.getNext(100);
                // Batches of up to 100 are fetched until getNext returns an empty array. A class
                // with 250 objects takes three batches of 100, 100 and 50, and then a fourth,
                // empty call.
                while (array.length != 0) {
                    int arraylen = array.length;
                    for (int q=0; q < arraylen; q++) {
                        // add object to Vector
                        arrayObjs[i].add(array[q]);
                    }
                                                 
                    // ask for more objects
                    array = iterator.getNext(100);
                }
            }
            catch (Exception e) {
                throw new IllegalArgumentException(
                    "Could not retrieve observable objects for class: " +
                        observableObjectClassNames[i]
                );
            }
        }
        
        // get size of return
        int tSize = 0;
        // Two passes are used: the total size is computed first so the result array can be
        // allocated once. Example: 3 objects for the first class and 2 for the second give tSize
        // 5, with the first class at indexes 0 to 2 and the second at 3 and 4.
        for (int iAr=0; iAr < arrayObjs.length; iAr++) {
            tSize += arrayObjs[iAr].size();
        }
        
        ObjectName[] res = new ObjectName[tSize];
        
        int nObjs = 0;
        
        Enumeration eArr;
        // No duplicates are removed, so an object that belongs to two requested classes appears
        // twice.
        for (int iArr=0; iArr < arrayObjs.length; iArr++) {
            // for each array
            int y = 0;
            eArr = arrayObjs[iArr].elements();
            while (eArr.hasMoreElements()) {
                res[nObjs + y] = (ObjectName) eArr.nextElement();
                ++y;
            }
            // nObjs is the start offset of the next class's block.
            nObjs += arrayObjs[iArr].size();
        }
            
        logger.exiting("JmxJVTPerformanceMonitorSession", 
                       "getObjectsOfClasses", res);
        
        return res;
    }
   
   /**
    * Creates a new measurement job.
    * @param pmValue values of the managed entity attributes to be initialized.
    * @return primary key of the created job
    */
    public synchronized PerformanceMonitorKey createPerformanceMonitorByValue(
            PerformanceMonitorValue pmValue)
    throws CreateException,
            DuplicateKeyException,
            IllegalArgumentException {
        
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "createPerformanceMonitorByValue",
                        pmValue);
        
        // value is the caller's own object. The defaults filled in below (report modes, format,
        // period and name) and the generated key are written into pmValue itself.
        PerformanceMonitorValue value = pmValue;
        ObjectName[] observableObjects = null;
        
        boolean reportByEventOk = false;
        boolean reportByFileOk = false;
        
        PerformanceMonitorJob jobToBeCreated = null;
        
        // A missing name is allowed at this point; the name is assigned further below.
        if (!value.isPopulated("measurementName")){
            /**
            *   When "measurementName" is not populated, the generated 
            *   primary key is used as name of the new job.
            */
            logger.warning("Creating monitoring job: measurementName not populated");
        }
        else {
            logger.finest("Creating monitoring job: "+value.getName());
        }
                 
        // checks Granularity period
        if(!value.isPopulated("granularityPeriod")) 
            throw new IllegalArgumentException("Granularity period has not been set");
        
        // Only the lower bound is checked here, so 0 and negative periods are rejected.
        if (value.getGranularityPeriod() < 1) {
            throw new IllegalArgumentException("Chosen granularity period is not supported");
        }
                
        // checks Primary Key NOT SUBMITTED by client
        if (value.isPopulated("managedEntityKey")) {
            throw new IllegalArgumentException("Key should not be populated");
        }
        
                
        // checks Report By Event/File and ReportFormat   
        int[] reportModes = getReportModes();
        
        // Unset modes default to 0, which means no reporting of that kind and is accepted without
        // consulting getReportModes.
        if (!value.isPopulated("reportByEvent")){
            value.setReportByEvent(0);
        }
        
        if (!value.isPopulated("reportByFile")){
            value.setReportByFile(0);
        }
        
        // no reporting is always accepted
        if (value.getReportByEvent() == 0){
            reportByEventOk = true;
        }
        if (value.getReportByFile() == 0) {
            reportByFileOk = true;
        }
        
        // Example with modes {1, 3}: event 3 with file 0 passes this loop, but the next check
        // rejects it because event is not 1 and file is not 3. Event 1 with file 0, and event 0
        // with file 3, are accepted. Event 2 fails right here.
        for (int i=0; i < reportModes.length; i++){
            if (value.getReportByEvent() == reportModes[i]) {
                reportByEventOk = true;
            }
            if (value.getReportByFile() == reportModes[i]) {
                reportByFileOk = true;
            }
        }
        
        if (!reportByEventOk)  {
            throw new IllegalArgumentException("The chosen value for Report By Event is not supported");
        }
        
        if (!reportByFileOk) {
            throw new IllegalArgumentException("The chosen value for Report By File is not supported");
        }
        // At least one channel must be active in its expected mode: events through mode 1 or files
        // through mode 3. Two zero modes are rejected.
        if( (value.getReportByEvent() != 1) &&
            (value.getReportByFile() != 3) ) {
            throw new IllegalArgumentException("No report mode has been chosen");
        }
        
        // checks reportFormat
        if (!value.isPopulated("reportFormat")){
            // The default format is written into the caller's value.
            value.setReportFormat(getCurrentReportFormat());
        }
        else { 

            ReportFormat currentReportFormat = value.getReportFormat();
            ReportFormat[] formatsSupported =  getReportFormats();
            boolean isFoundFormat = false;
            for (int i=0; i < formatsSupported.length; i++) {
                // All five fields must equal those of a supported format. A null field in the
                // caller's format ends in NullPointerException from compareTo.
                if (currentReportFormat.getOwner().compareTo(formatsSupported[i].getOwner()) == 0 &&
                    currentReportFormat.getSpecification().compareTo(formatsSupported[i].getSpecification()) == 0 &&
                    currentReportFormat.getTechnology().compareTo(formatsSupported[i].getTechnology()) == 0 &&
                    currentReportFormat.getType() == formatsSupported[i].getType() &&
                    currentReportFormat.getVersion().compareTo(formatsSupported[i].getVersion()) == 0){
                        isFoundFormat = true;
                    }
            }
            if (isFoundFormat == false) {
                throw new IllegalArgumentException("Chosen report format not found");
            }
        }
        
        // checks ReportPeriod
        if (!value.isPopulated("reportingPeriod")) {
            // An unset reporting period defaults to 1. Zero or negative periods are rejected next.
            value.setReportPeriod(1);
        }
        
        if (value.getReportPeriod() < 1) {
            throw new IllegalArgumentException("Wrong report period");
        }
        
        
        // checks valid schedule or exception
        if (!value.isPopulated("schedule")){
            // A schedule is mandatory, and its start time is read without a null check.
            throw new IllegalArgumentException("Schedule must be set");
        }
        
        Schedule schedule = value.getSchedule();
         
        // The start time must not lie before the current moment. Because Calendar.after is used, a
        // start equal to now is accepted.
        Calendar actualDate = Calendar.getInstance();
        
        if (actualDate.after(schedule.getStartTime())){
            throw new IllegalArgumentException("Start time is not valid");
        }

        // checks stopTime>startTime
        if (schedule.getStopTime() != null){
            // A stop time equal to the start time passes; only a strictly earlier one is rejected.
            // A null stop time skips this check.
            if (schedule.getStopTime().before(schedule.getStartTime())) {
                throw new IllegalArgumentException(
                    "Stop time is before start time!"
                );
            }
        }
        
        // checks dailySchedule, if one exists
                
        if (schedule.getDailySchedule() != null){
            // Both arrays must be non-empty and of equal length, pairing startTimes[i] with
            // stopTimes[i].
            Calendar[] startTimes = schedule.getDailySchedule().getStartTimes();
            Calendar[] stopTimes = schedule.getDailySchedule().getStopTimes();
            
            if(startTimes.length == 0 || stopTimes.length == 0) {
                throw new IllegalArgumentException(
                    "Start- and stoptimes must be set for dailySchedule"
                );
            }
            if(startTimes.length != stopTimes.length) {
                throw new IllegalArgumentException(
                    "The number of starttimes must be equal to the number " +
                    "of stoptimes"
                );
            }
            // Each window must start before it stops, and each start must be after the previous
            // stop. Example: windows from hour 8 to 10 and from hour 10 to 12 fail because the
            // second start is not after the first stop. Windows from 8 to 10 and from 10.5 to 12
            // pass.
            for (int i=0; i < startTimes.length; i++) {
                if (!startTimes[i].before(stopTimes[i])) {
                    throw new IllegalArgumentException(
                        "Every pair of start- and stoptime for dailySchedule "+
                        "must have a starttime which is before its stoptime"
                    );
                }
                
                if(i > 0) {
                    if (!startTimes[i].after(stopTimes[i-1])) {
                        throw new IllegalArgumentException(
                            "Every new starttime must start after the last " +
                            "stoptime"
                        );
                    }
                }
            }
        }
        
        /**        by objects case             */
        
        PerformanceAttributeDescriptor[] observedObjAttributes = null;
        
        // By-objects jobs name their objects directly, and each object must follow the model's
        // naming rules.
        if (value instanceof PerformanceMonitorByObjectsValue){
            
            PerformanceMonitorByObjectsValue pmValueByObjects = (PerformanceMonitorByObjectsValue)value;
            if (!pmValueByObjects.isPopulated("observedObjects")) {
                    throw new IllegalArgumentException("No observed objects have been set");
            }
            else {
                
                observableObjects = pmValueByObjects.getObservedObjects();
                
                    // A single object that breaks the naming rules rejects the whole job.
                    for(int o=0; o < observableObjects.length; o++) {
                        if(!genericModel.isMatchingNamingRules(observableObjects[o])) {
                            throw new IllegalArgumentException(
                                "Wrong format or illegal values for observed " +
                                "objects"
                            );
                        }
                    }
                
            }
            // Measurement attributes are required for both job types. An empty array passes here
            // and then skips the attribute check below.
            if (pmValueByObjects.isPopulated("measurementAttributes") == false) {
                    throw new IllegalArgumentException("Measurement attributes are null");
            }
            else {
                observedObjAttributes = ((PerformanceMonitorByObjectsValue)value).getMeasurementAttributes(); 
            }
        }
        else {
            /**             by classes case             */
            if (value instanceof PerformanceMonitorByClassesValue){
                
                // By-classes jobs need a class list without null, duplicate or unsupported names,
                // a scope that is a pattern and measurement attributes.
                PerformanceMonitorByClassesValue pmValueByClasses = (PerformanceMonitorByClassesValue)value;
                if (!pmValueByClasses.isPopulated("observableObjectClasses")) {
                        throw new IllegalArgumentException("No observable object classes have been set");
                }
                else if (!classArrayIsClean(pmValueByClasses.getObservedObjectClasses())){
                        throw new IllegalArgumentException("Illegal values for observable object classes (null,duplicated or unsupported)");
                }
                else{
                    if (pmValueByClasses.getScope() == null) {
                        throw new IllegalArgumentException("Scope is null.");
                    }                
                    // The scope must be a pattern such as 'd:*', because it is used to list the
                    // objects of the classes.
                    if (! pmValueByClasses.getScope().isPattern()) {
                        throw new IllegalArgumentException("Scope is not a pattern");
                    }
                    if (pmValueByClasses.isPopulated("measurementAttributes") == false) {
                            throw new IllegalArgumentException("Measurement attributes are null");
                    }
                    else {
                        observedObjAttributes = ((PerformanceMonitorByClassesValue)value).getMeasurementAttributes(); 
                    }
                }
                
                String[] classNames = 
                        pmValueByClasses.getObservedObjectClasses();
                // The objects a by-classes job covers are listed here for the attribute check
                // below. The catch only rethrows the same exception.
                try {
                    observableObjects = 
                            getObjectsOfClasses(classNames, 
                            pmValueByClasses.getScope()
                        );
                    
                }
                catch (IllegalArgumentException e) {
                    throw e;
                }
            }
            else {
                // Any value type other than the two supported interfaces is rejected.
                throw new IllegalArgumentException("Unsupported type of job");
            }
        }
            
        /* checks the observed objects against the attribute/s
            that should be measured */
        
        if (observedObjAttributes != null && observableObjects != null 
            && observableObjects.length > 0 &&  observedObjAttributes.length > 0)  {
            
            // Each object must support all listed attributes. Objects the model cannot find are
            // skipped, so they do not block creation.
            for (int i=0; i < observableObjects.length; i++){
                try {
                    if (genericModel.hasPerformanceAttributes(observableObjects[i], observedObjAttributes) == false){
                        throw new IllegalArgumentException("Unsupported attribute(s) for object "+observableObjects[i]+".");
                    }
                }
                catch (ObjectNotFoundException e){
                    // objects that cannot be found are not checked
                }
            } 
        }
        
        // we need the primary key...
        PerformanceMonitorKeyImpl keyImpl = new PerformanceMonitorKeyImpl();
        // key will be used as identifier of the job and as default 
        // measurement name
        String primaryKey = keyImpl.makePrimaryKey();
            
        // An unset name first becomes empty, and an empty name, whether set by the caller or
        // defaulted, is replaced by the generated primary key.
        String measurementName = "";
        if (!value.isPopulated("measurementName")){
            value.setName(measurementName);
        }
        measurementName = value.getName();
        if (measurementName.length() == 0) {
            value.setName(primaryKey);
            measurementName = primaryKey ;
        }
        
        //TO ASSURE THAT THE NAME IS UNIQUE
        
        PerformanceMonitorValue[] arrayValues = getMeasurementJobsList();
            
        // Names must be unique among jobs with non-empty names. The comparison is exact and
        // case-sensitive, so 'cpu' and 'CPU' may coexist.
        for (int i=0; i < arrayValues.length ; i++) {
            if (arrayValues[i].getName().compareTo("") != 0){
                if (measurementName.compareTo(arrayValues[i].getName()) == 0) {
                    throw new IllegalArgumentException("Measurement name must be unique.");
                }
            }
        }
        
        // Everything is Ok at this point, CREATES THE JOB
        // create the object, pass the ReportInformation, the data model, 
        // the MBean server and the properties
        jobToBeCreated = new PerformanceMonitorJob(this, 
                                                   value,
                                                   reportInformation,
                                                   genericModel,
                                                   mBeanServer,
                                                   properties);
        
        // Create primary key 
        keyImpl.setApplicationDN(properties.getProperty("mfwk.agent.cms.measurement.application_dn"));
        // The key type records which value interface the job uses. Any value that reached this
        // point and is not by-classes passed the by-objects checks.
        if (value instanceof PerformanceMonitorByClassesValue) {
            keyImpl.setType("PerformanceMonitorByClassesValue");
        }
        else {
            keyImpl.setType("PerformanceMonitorByObjectsValue");    
        }
        
        //TO ASSURE THE UNIQUENESS OF THE PK
        arrayValues = getMeasurementJobsList();
        // A generated primary key equal to an existing job's aborts creation with
        // DuplicateKeyException before the job is stored or started, so the job object built above
        // is dropped.
        if (arrayValues != null){
            for (int i=0; i < arrayValues.length ; i++) {
                if (primaryKey.compareTo(arrayValues[i].getPerformanceMonitorKey().getPerformanceMonitorPrimaryKey()) == 0) {
                    throw new DuplicateKeyException();
                }
            }
        }
        
        // Both the context URL and the key's application DN come from the property that
        // preRegister writes. With several sessions, that property holds the value from whichever
        // session registered last.
        ApplicationContext appContext = new ApplicationContextImpl();
        appContext.setURL(properties.getProperty("mfwk.agent.cms.measurement.application_dn"));
        keyImpl.setApplicationContext(appContext);
       
        keyImpl.setPerformanceMonitorPrimaryKey(primaryKey);
        
        // gets the key and fill with the generated ManagerName
        value.setPerformanceMonitorKey(keyImpl);
        // Stored under the primary key, which is how getJob finds it for suspend, resume, remove
        // and current reports.
        putJob(primaryKey, jobToBeCreated);        
        
        // The listener is added before begin, so notifications the job sends once started reach
        // handleNotification and then this bean's listeners.
        jobToBeCreated.addNotificationListener(this, null, null);
        
        jobToBeCreated.begin();

    	logger.exiting("JmxJVTPerformanceMonitorSession", 
		    	"createPerformanceMonitorByValue", 
		    	keyImpl);
    	
    	// The returned key is the same object now set on the caller's value.
    	return keyImpl;
	}
    
	/**
	 * Returns clones of the values of all registered measurement jobs.
	 */
	private PerformanceMonitorValue[] getMeasurementJobsList(){
		logger.entering("JmxJVTPerformanceMonitorSession", 
		    	"getMeasurementJobsList");
		
		PerformanceMonitorValue[] arrayVPMKVals = null;
        Vector vector = new Vector(0,1);
        
		PerformanceMonitorValue pmVal = null;
		
        //SAVES a clone of the desired measurement job
        for (Enumeration jobs = getJobs(); jobs.hasMoreElements();) {
            // get PerformanceMonitorValue 
            PerformanceMonitorValue pmv = 
                    ((PerformanceMonitorJob)jobs.nextElement()).getPerformanceMonitorValue();
            
            // Reset for each job, so a value of neither supported type adds a null entry rather
            // than the previous job's clone.
            pmVal = null;
                    
            // Each value is cloned through its own interface type. Callers scan and filter what
            // clone returns instead of the values the jobs hold.
            if (pmv instanceof PerformanceMonitorByClassesValue){
                pmVal = (PerformanceMonitorValue)((PerformanceMonitorByClassesValue) pmv).clone();
            }
            
            if (pmv instanceof PerformanceMonitorByObjectsValue){
                pmVal = (PerformanceMonitorValue)((PerformanceMonitorByObjectsValue)pmv).clone();
            }
            vector.add(pmVal);
        } 
        // The result is allocated as PerformanceMonitorValueImpl[], so every clone must be of that
        // class or a subclass.
        arrayVPMKVals = 
                (PerformanceMonitorValue[]) vector.toArray(new PerformanceMonitorValueImpl[vector.size()]);
        
		logger.exiting("JmxJVTPerformanceMonitorSession", 
		    	"getMeasurementJobsList", arrayVPMKVals);
        
		return arrayVPMKVals;
	}
    
    /**
     * Try to create measurement jobs.
     * @param arrayPMValue values of the jobs to be created.
     * @see PerformanceMonitorKeyResult for the operation status of each attempted create operation.
     * @return array with the result of each try to create a job.
     */
    public PerformanceMonitorKeyResult[] tryCreatePerformanceMonitorsByValues(
        PerformanceMonitorValue[] arrayPMValue)
    throws IllegalArgumentException,
            com.sun.management.oss.UnsupportedOperationException,
            DuplicateKeyException {
        
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "tryCreatePerformanceMonitorsByValues", 
                        arrayPMValue);
        
        PerformanceMonitorKeyResult[] ret = null;
        
        PerformanceMonitorKey key = null;
        
        if (arrayPMValue == null){
            throw new IllegalArgumentException("PeformanceMonitorValues are null");
        }
        
        // Results line up with the input, so ret[i] reports on arrayPMValue[i].
        ret = new PerformanceMonitorKeyResult[arrayPMValue.length];
        
        for (int i=0; i < arrayPMValue.length; i++){
            ret[i] = new PerformanceMonitorKeyResultImpl();
            key = null;
            
            // Each creation takes the session lock separately, so other calls may run between
            // elements. A failure is recorded in its result and the loop continues, which leaves
            // earlier successes in place.
            try {
                key = createPerformanceMonitorByValue(arrayPMValue[i]);
                ret[i].setSuccess(true);
            }    
            catch (Exception exceptionToBeReported) {
                ret[i].setException(exceptionToBeReported);
            }
            
            // key stays null for a failed creation.
            ret[i].setManagedEntityKey(key);
        }
        logger.exiting("JmxJVTPerformanceMonitorSession", 
                       "tryCreatePerformanceMonitorsByValues", 
                       ret);
        
        return ret;
    }
    
    /**
     * Remove measurement job.
     * @param pmKey primary key of the measurement job to be removed.
     */
    public void removePerformanceMonitorByKey(PerformanceMonitorKey pmKey) 
        throws IllegalArgumentException,
                ObjectNotFoundException,
                RemoveException{
        
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "removePerformanceMonitorByKey", 
                        pmKey);
        
        
        if (pmKey == null){
            throw new IllegalArgumentException("PeformanceMonitorKey is null");
        }
        
        String jobKey = pmKey.getPerformanceMonitorPrimaryKey();
        // getJob uses Hashtable.get, which throws NullPointerException for a null primary key.
        // Such a key does not reach the ObjectNotFoundException below.
        PerformanceMonitorJob jobToBeRemoved = getJob(jobKey);
        
	if(jobToBeRemoved == null) {
	    throw new ObjectNotFoundException();
	}

        // The job is told to quit before it leaves the table. If quit throws, the job stays in the
        // table and the exception propagates.
        jobToBeRemoved.quit();
        
        // Any failure of the removal itself is reported as RemoveException without the cause.
        try {
            removeJob(jobKey);
                 }
        catch (Exception exceptionToBeReported) {
            throw new RemoveException();
        }
        
        logger.exiting("JmxJVTPerformanceMonitorSession", 
                       "removePerformanceMonitorByKey");    
    }
    
    /**
     * Try to remove measurement jobs.
     * @param arrayPMKey keys to be removed.
     * @return result of the elimination of each job.
     */
    public PerformanceMonitorKeyResult[] tryRemovePerformanceMonitorsByKeys(
        PerformanceMonitorKey[] arrayPMKey)
    throws com.sun.management.oss.UnsupportedOperationException,
        IllegalArgumentException {
        
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "tryRemovePerformanceMonitorsByKeys", 
                        arrayPMKey);
        
        PerformanceMonitorKeyResult[] ret = null;
        
        if (arrayPMKey == null) {
            throw new IllegalArgumentException("PerformanceMonitorKey[] is null");
        }
            
            // Each key is handled independently. The result records the input key even when
            // removal failed, and a null entry yields a failed result holding
            // IllegalArgumentException.
            ret = new PerformanceMonitorKeyResult[arrayPMKey.length];
            
            for (int i=0; i < arrayPMKey.length; i++){
                ret[i] = new PerformanceMonitorKeyResultImpl();
                
                try {
                    removePerformanceMonitorByKey(arrayPMKey[i]);
                    ret[i].setSuccess(true);
                }
                catch (Exception exceptionToBeReported) {
                    ret[i].setException(exceptionToBeReported);
                }
                
                ret[i].setManagedEntityKey(arrayPMKey[i]);
            }
        
        logger.exiting("JmxJVTPerformanceMonitorSession", 
                       "tryRemovePerformanceMonitorsByKeys", 
                       ret);    
        
        return ret;
    }
    
    /**
     * Inhibits the measurement job from collection of measurement data.
     * @param pmKey primary key of the measurement job of interest.
     */
    public void suspendPerformanceMonitorByKey(PerformanceMonitorKey pmKey) 
        throws com.sun.management.oss.UnsupportedOperationException,
                ObjectNotFoundException,
                IllegalArgumentException {
        
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "suspendPerformanceMonitorByKey", 
                        pmKey);
        
        if (pmKey == null) {
            throw new IllegalArgumentException("Key has null value.");
        }
        
        // Looked up directly in the job table by primary key, not through the value snapshot.
        PerformanceMonitorJob jobToBeSuspended = getJob(pmKey.getPerformanceMonitorPrimaryKey());
        
        if (jobToBeSuspended == null) {
            throw new ObjectNotFoundException(
                "Could not found a monitor job with the supplied key."
            );
        }
       
        // Suspension is left to the job. getCurrentResultReport later refuses a job whose value
        // reports state 3.
        jobToBeSuspended.suspend();
        
        logger.exiting("JmxJVTPerformanceMonitorSession", 
                       "suspendPerformanceMonitorByKey");    
        
    }
    
    /**
     * Try to inhibit measurement jobs from collection of measurement data.
     * @param arrayPMKey keys of the jobs to be suspended.
     * @return result of the attempt to suspend every job. See PerformanceMonitorKeyResult 
     * for the operation status for each attempted suspend operation.
     */
    public PerformanceMonitorKeyResult[] trySuspendPerformanceMonitorsByKeys    
        (PerformanceMonitorKey[] arrayPMKey)
    throws IllegalArgumentException,
            com.sun.management.oss.UnsupportedOperationException {
            
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "trySuspendPerformanceMonitorsByKeys", 
                        arrayPMKey);
                
        PerformanceMonitorKeyResult[] ret = null;
        
        if (arrayPMKey == null) {
            throw new IllegalArgumentException("PerformanceMonitorKey[] is null");
        }
            
        ret = new PerformanceMonitorKeyResult[arrayPMKey.length];
            
        // Results line up with the input keys; a failure for one key does not stop the others.
        for (int i=0; i < arrayPMKey.length; i++){
            ret[i] = new PerformanceMonitorKeyResultImpl();
                
            try {
                suspendPerformanceMonitorByKey(arrayPMKey[i]);
                ret[i].setSuccess(true);
            }
            catch (Exception exceptionToBeReported) {
                ret[i].setException(exceptionToBeReported);
            }
                
            ret[i].setManagedEntityKey(arrayPMKey[i]);
        }
        
        logger.exiting("JmxJVTPerformanceMonitorSession", 
                       "trySuspendPerformanceMonitorsByKeys", 
                       ret);    
        
        return ret;
    }
    
    /**
     * Re-enables the measurement job to collect measurement data.
     * @param pmKey primary key of the measurement job to be resumed.*/
    public void resumePerformanceMonitorByKey(PerformanceMonitorKey pmKey) 
        throws IllegalArgumentException,
                com.sun.management.oss.UnsupportedOperationException,
                ObjectNotFoundException{
        
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "resumePerformanceMonitorByKey", 
                        pmKey);
        
        
        if (pmKey == null){
            throw new IllegalArgumentException("Key has null value.");
        }
        
        // Same direct table lookup as suspend, with the same null and unknown key handling.
        PerformanceMonitorJob jobToBeResumed = 
                getJob(pmKey.getPerformanceMonitorPrimaryKey());
        
        if (jobToBeResumed == null) {
            throw new ObjectNotFoundException(
                "Could not found a monitor job with the supplied key."
            );
        }

        // Resuming is left to the job; this method only finds it and reports an unknown key.
        jobToBeResumed.resume();        

        logger.exiting("JmxJVTPerformanceMonitorSession", 
                       "resumePerformanceMonitorByKey");    
        
    }
    
    /**
     * Try to re-enables the measurement jobs to collect measurement data.
     * @param arrayPMKey array of primary keys of the measurement jobs to be resumed.
     * @return result of the attempt to resume every job. See PerformanceMonitorKeyResult 
     * for the operation status for each attempted resume operation.
     */
    public PerformanceMonitorKeyResult[] tryResumePerformanceMonitorsByKeys(
        PerformanceMonitorKey[] arrayPMKey)
        throws IllegalArgumentException,
                com.sun.management.oss.UnsupportedOperationException {
        
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "tryResumePerformanceMonitorsByKeys", 
                        arrayPMKey);
        
        
        PerformanceMonitorKeyResult[] ret = null;
        
        if (arrayPMKey == null) {
            throw new IllegalArgumentException("PerformanceMonitorKey[] is null");
        }
            ret = new PerformanceMonitorKeyResult[arrayPMKey.length];
            
            // Results line up with the input keys, and each entry records the key it was tried
            // with.
            for (int i=0; i < arrayPMKey.length; i++){

                ret[i] = new PerformanceMonitorKeyResultImpl();
                
                try {
                    resumePerformanceMonitorByKey(arrayPMKey[i]);
                    ret[i].setSuccess(true);
                }
                catch (Exception exceptionToBeReported) {
                    ret[i].setException(exceptionToBeReported);
                }
                
                ret[i].setManagedEntityKey(arrayPMKey[i]);
            }
        
        logger.exiting("JmxJVTPerformanceMonitorSession", 
                       "tryResumePerformanceMonitorsByKeys", 
                       ret);    
        
        return ret;
    }
    
    /**
     * Generate a result report of the current measurement result values.
     * @param pmKey primary key of the measurement job of interest.
     * @param reportFormat specifies the report format needed.
     * @return created CurrentResultReport.
     */
    public CurrentResultReport getCurrentResultReport(
        PerformanceMonitorKey pmKey, ReportFormat reportFormat) 
    throws IllegalArgumentException,
           com.sun.management.oss.UnsupportedOperationException,
           IllegalStateException,
           ObjectNotFoundException {
        
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "getCurrentResultReport", 
                        new Object[] {pmKey, reportFormat});
        
        if (pmKey == null){
            throw new IllegalArgumentException("Key is null");
        }
        
        // A null primary key fails inside Hashtable.get, as in removePerformanceMonitorByKey.
        PerformanceMonitorJob job = getJob(pmKey.getPerformanceMonitorPrimaryKey());
        
        if(job == null) {
            throw new ObjectNotFoundException("Could not find monitor job");
        }
        
        // state 3: suspended
        if (job.getPerformanceMonitorValue()
            .getState() == 3){
                // The check reads the state from the job's current value, not from a snapshot
                // clone.
                throw new IllegalStateException("Monitor job is suspended");
            }
        
        // Only format type 0 is accepted, and a null reportFormat fails with NullPointerException.
        // Beyond this check the caller's format is not used, because the report data and info
        // carry a default ReportFormatImpl.
        if (reportFormat.getType() != 0){
        	throw new IllegalArgumentException("Reportformat not supported");
        }
                
        // The job produces the report text on demand. The text is wrapped with an info that has no
        // URL and no expiration date.
        String currReport = job.getCurrentResultReport();
        
        ReportDataImpl rdi = new ReportDataImpl(currReport, 
                new ReportFormatImpl());
        
        ReportInfoImpl tmpInfo = new ReportInfoImpl();
        tmpInfo.setExpirationDate(null);
        tmpInfo.setReportFormat(new ReportFormatImpl());
        tmpInfo.setURL(null);
        
        CurrentResultReportImpl retval = new CurrentResultReportImpl(tmpInfo, rdi);
        
        logger.exiting("JmxJVTPerformanceMonitorSession", 
                       "getCurrentResultReport", 
                       retval);    
        
        return retval;
    }
    
    /**
     * Creates a Value Type object for a specific Managed Entity type.
     * @param valueType the managed entity type name.
     * @return the new value object.
     */
    public ManagedEntityValue makeManagedEntityValue(String valueType)
        throws IllegalArgumentException {
        
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "makeManagedEntityValue", valueType);
        logger.exiting("JmxJVTPerformanceMonitorSession", 
                       "makeManagedEntityValue");
        
        // Delegates entirely, so it accepts exactly the names that makePerformanceMonitorValue
        // accepts. The exit is logged before the call, so failures appear after the exit entry.
        return makePerformanceMonitorValue(valueType);
    }
    
    /**
     * Queries multiple managed entities using a QueryValue.
     * @param query the query.
     * @param attrNames names of the attributes to be returned.
     * @return iterator over the matching values.
     */
    public ManagedEntityValueIterator queryManagedEntities(
        QueryValue query, String[] attrNames)
        throws IllegalArgumentException {
        
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "queryManagedEntities", 
                        new Object[] {query, attrNames});
        
        // Same code path as queryPerformanceMonitors, so both follow the same query and attribute
        // rules.
        PerformanceMonitorValueIterator retval = 
            queryPerformanceMonitors(query, attrNames);
        
        logger.exiting("JmxJVTPerformanceMonitorSession", 
                       "queryManagedEntities", retval);
        
        return retval;
    }
    
        /* END SPECIFICATION*/


    /*************************************************************
     * NOT OSSJ Operations, methods for the DynamicMBean programming 
     * model
     *************************************************************/
    
    public MBeanNotificationInfo[] getNotificationInfo(){       
       
        // Declares one notification type. The same array is placed in the MBeanInfo built by
        // buildDynamicMBeanInfo.
        MBeanNotificationInfo[] infos = new MBeanNotificationInfo[1];
        
        String[] types = new String[1];
        types[0] = this.notifType;
        
        infos[0] = new MBeanNotificationInfo(types,
                "javax.management.Notification",
                "Notifications sent by the JmxJVTPerformanceMonitorSession");
        return infos;
        
    }
    
    //the Notification is received from a PerformanceMonitorJob
    //and forwarded to the listeners of this bean
    public void handleNotification(Notification notification, Object handback) {
        logger.finest("JmxJVTPerformanceMonitorSession handleNotification()" +
            ": event of type " + notification.getType() + 
            " received from job with key " + notification.getSource());
        // The job's notification is sent unchanged, so its source and type stay those set by the
        // job. handback is ignored, because the listener was registered with a null handback.
        sendNotification(notification);
    }
    
    /**
     * Synchronizes on the map in order to put a new map entry.
     * @param identifier identifier for the entry. 
     * @param job The PerformanceMonitorJob object.
     */
    public synchronized void putJob(String identifier, 
                                    PerformanceMonitorJob job) {
        // Replaces any job already stored under the same identifier. A null identifier or job
        // throws NullPointerException from Hashtable.
        this.objIdentifier.put(identifier, job);
    }

    /**
     * Synchronizes the object with the map entry for a determinate 
     * identifier.
     * @param identifier identifier for the entry. 
     * @return job The PerformanceMonitorJob object.
     */
    public synchronized PerformanceMonitorJob getJob(String identifier) {
       // Returns null for an unknown identifier, which callers turn into ObjectNotFoundException.
       return (PerformanceMonitorJob)this.objIdentifier.get(identifier);
    }  
    
    /**
     * Synchronizes in order to obtain all jobs.
     * @return all the jobs contained in an Enumeration data class.
     */
    public synchronized Enumeration getJobs() {
        // Only obtaining the Enumeration is synchronized; iterating over it runs outside the lock.
        return this.objIdentifier.elements();
    } 
        
    /**
     * Synchronizes in order to remove a job identified by his key.
     * @param identifier identifier for the entry. 
     */
    public synchronized void removeJob(String identifier) {
        // Removing an unknown identifier has no effect.
        this.objIdentifier.remove(identifier);
    }
    
    // Implementation of the DynamicMBean interface methods
    
    /**
     * Obtains the value of a specific attribute of the Dynamic MBean.
     */
    public Object getAttribute(String attributeName)
    throws AttributeNotFoundException,
            MBeanException, 
            ReflectionException
    {   
        // the attribute name cannot be null
        if (attributeName == null)
        {
            // No attributes are exposed. A null name raises RuntimeOperationsException, and every
            // other name is reported as not found.
            throw new RuntimeOperationsException(new IllegalArgumentException(
                "Attribute name cannot be null"), "Cannot invoke a getter of " + 
                dClassName + " with null attribute name");
        }
        // since the attribute is not found
        throw new AttributeNotFoundException("Cannot find "+
             attributeName + " attribute in " + dClassName);
        
    }
    
    /**
     * Sets the value of a specific attribute of a Dynamic MBean.
     */
    public void setAttribute(Attribute attribute)
    throws AttributeNotFoundException,
            InvalidAttributeValueException,
            MBeanException,
            ReflectionException
    {
        if (attribute == null) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Attribute cannot be null"), "Cannot invoke a setter of " +
                dClassName + " with null attribute");
        }
        
        // Every non-null attribute is reported as not found, since the bean declares no
        // attributes.
        String attrName = attribute.getName();        
        
        throw new AttributeNotFoundException("Attribute " + attrName + 
            " not found in " + this.getClass().getName());        
            
    }
    
    /**
     * Permits the values of several attributes of the Dynamic MBean to be 
     * obtained.
     */
    public AttributeList getAttributes(String[] attributeNames) {
        
        // Check attributeNames is not null to avoid NullPointerException later 
        // on
    if (attributeNames == null) {
        throw new RuntimeOperationsException(new  IllegalArgumentException(
            "attributeNames[] cannot be null"), "Cannot invoke a getter of " + 
                    dClassName);
    }
    // build the result attribute list
    AttributeList resultList = new AttributeList();

    // Always empty, since the bean has no attributes; a null array is still rejected.
    return resultList;
    }
    
     // Sets the values of several attributes of the Dynamic MBean
    
    public AttributeList setAttributes(AttributeList attributes) {
        
        if (attributes == null) {
        throw new RuntimeOperationsException(new IllegalArgumentException(
            "AttributeList attributes cannot be null"), 
            "Cannot invoke a setter of " + dClassName);
    }
    // build the result attribute list
    AttributeList resultList = new AttributeList();

    // Nothing is set, so the returned list of applied attributes is empty.
    return resultList;
    }
    
    // Allows an action to be invoked on the Dynamic MBean 
    public Object invoke(String actionName, 
                     Object params[], 
                     String signature[])
        throws MBeanException,
            ReflectionException {

        
    // Check for a recognized operation name and call the corresponding 
    // operation
    if (actionName == null) {
        // Operations are matched by exact name only, and signature is ignored. Arguments are cast
        // from params inside each try, so a wrong argument type surfaces as a ClassCastException
        // wrapped in MBeanException.
        throw new RuntimeOperationsException(new IllegalArgumentException(
            "Operation name cannot be null"), 
            "Cannot invoke a null operation in " + dClassName);
    }
        
    // check for a recognized actionName
    // execute the method and return the appropriate value
    // Get the version...
        if (actionName.equals("getVersion")) {
            // Operations without parameters do not look at params at all, so extra arguments are
            // ignored.
            try { 
                return this.getVersion(); 
            } catch (Exception e) {
                // Every exception from the call, checked or runtime, is wrapped in MBeanException,
                // so JMX clients see the cause.
                throw new MBeanException(e);
            }
    }

    
    if (actionName.equals("makePerformanceMonitorValue")) {
        // Operations with parameters first check that params is present and has the expected
        // length, throwing RuntimeOperationsException otherwise.
        if (params == null) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Parameters needed"), "Cannot invoke method " + 
                actionName + "() without parameters in " + dClassName);
        }
        
        if (params.length != 1) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Wrong number of parameters"), "Method " + actionName + 
                " needs 1 parameter in " + dClassName);
        }
        
        try {
            return this.makePerformanceMonitorValue(
                (String) params[0]
            );} catch (Exception e) {throw new MBeanException(e);}
    }
        
       if (actionName.equals("getReportFormats")) {
            try { 
                return this.getReportFormats(); 
            } catch (Exception e) {
                throw new MBeanException(e);
            }
    }
    
    
    if (actionName.equals("getCurrentReportFormat")) {
            try { 
                return this.getCurrentReportFormat(); 
            } catch (Exception e) {
                throw new MBeanException(e);
            }
    }


    if (actionName.equals("getReportModes")) {
            try { 
                return this.getReportModes(); 
            } catch (Exception e) {
                throw new MBeanException(e);
            }
    }
    
    
    if (actionName.equals("getObservableObjectClasses")) {
            try { 
                return this.getObservableObjectClasses(); 
            } catch (Exception e) {
                throw new MBeanException(e);
            }
    }

    
    // Two arguments, in the order class name, then pattern.
    if (actionName.equals("getObservableObjects")) {
        if (params == null) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Parameters needed"), "Cannot invoke method " + 
                actionName + "() without parameters in " + dClassName);
        }
        
        if (params.length != 2) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Wrong number of parameters"), 
                "Method " + actionName + " needs 2 parameters in " + 
                dClassName);
        }
        
        try {
            return this.getObservableObjects(
                (String) params[0], 
                (javax.management.ObjectName) params[1]
            );} catch (Exception e) {throw new MBeanException(e);}
    }
    
    
    if (actionName.equals("getSupportedObservableObjects")) {
        if (params == null) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Parameters needed"), "Cannot invoke method " + 
                actionName + "() without parameters in " + dClassName);
        }
        
        if (params.length != 1) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Wrong number of parameters"), 
                "Method " + actionName + " needs 1 parameter in " + 
                dClassName);
        }
        
        try {
            return this.getSupportedObservableObjects(
                (javax.management.ObjectName[]) params[0]
            );} catch (Exception e) {throw new MBeanException(e);}
    }

    
    if (actionName.equals("getObservableAttributes")) {
        if (params == null) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Parameters needed"), 
                "Cannot invoke method " + actionName + 
                "() without parameters in " + dClassName);
        }
        
        if (params.length != 1) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Wrong number of parameters"), "Method " + actionName + 
                " needs 1 parameter in " + dClassName);
        }
        
        try {
            return this.getObservableAttributes(
                (String) params[0]
            );} catch (Exception e) {throw new MBeanException(e);}
    }
    
    
    if (actionName.equals("getSupportedGranularities")) {
        if (params == null) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Parameters needed"), 
                "Cannot invoke method " + actionName + "() without parameters"+
                " in " + dClassName);
        }
        if (params.length != 1) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Wrong number of parameters"), 
                "Method " + actionName + " needs 1 parameter in " + dClassName);
        }
        try {
            return this.getSupportedGranularities(
                (PerformanceMonitorValue) params[0]
            );} catch (Exception e) {throw new MBeanException(e);}
    }

    
    if (actionName.equals("getPerformanceReportInfo")) {
        if (params == null) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Parameters needed"), 
                "Cannot invoke method " + actionName + 
                "() without parameters in " + dClassName);
        }
        
        if (params.length != 2) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Wrong number of parameters"), 
                "Method " + actionName + 
                " needs 2 parameters in " + dClassName);
        }
        
        // A null first argument requests the reports of every job, as the direct method allows.
        try {
            return this.getPerformanceReportInfo(
                (PerformanceMonitorKey) params[0], (java.util.Calendar) params[1]
            );} catch (Exception e) {throw new MBeanException(e);}
    }
    
    if (actionName.equals("getPerformanceMonitorByKey")) {
        if (params == null) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Parameters needed"), "Cannot invoke method " + 
                actionName + "() without parameters in " + dClassName);
        }
        
        if (params.length != 2) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Wrong number of parameters"), "Method " + actionName + 
                " needs 2 parameters in " + dClassName);
        }
        
        try {
            return this.getPerformanceMonitorByKey(
                (PerformanceMonitorKey) params[0], (String[])params[1]
            );} catch (Exception e) {throw new MBeanException(e);}
    }
    
    
    if (actionName.equals("getPerformanceMonitorsByKeys")) {
        if (params == null) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Parameters needed"), "Cannot invoke method " + 
                actionName + "() without parameters in " + dClassName);
        }
        
        if (params.length != 2) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Wrong number of parameters"), "Method " + actionName + 
                " needs 2 parameters in " + dClassName);
        }
        
        try {
            return this.getPerformanceMonitorsByKeys(
                (PerformanceMonitorKey[]) params[0], (String[])params[1]
            );} catch (Exception e) {throw new MBeanException(e);}
    }
    
    
    if (actionName.equals("queryPerformanceMonitors")) {
        if (params == null) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Parameters needed"), "Cannot invoke method " + 
                actionName + "() without parameters in " + dClassName);
        }
        
        if (params.length != 2) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Wrong number of parameters"), "Method " + actionName + 
                " needs 2 parameters in " + dClassName);
        }
        
        try {
            return this.queryPerformanceMonitors(
                (QueryValue) params[0], (String[])params[1]
            );} catch (Exception e) {throw new MBeanException(e);}
    }

    
    // Creation through JMX goes through the same synchronized method and argument checks as a
    // direct call.
    if (actionName.equals("createPerformanceMonitorByValue")) {
        if (params == null) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Parameters needed"), "Cannot invoke method " + 
                actionName + "() without parameters in " + dClassName);
        }
        
        if (params.length != 1) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Wrong number of parameters"), "Method " + actionName + 
                " needs 1 parameter in " + dClassName);
        }
        
        try {
            return this.createPerformanceMonitorByValue(
                (PerformanceMonitorValue)params[0]
            );} catch (Exception e) {throw new MBeanException(e);}
    }
    
    
    if (actionName.equals("tryCreatePerformanceMonitorsByValues")) {
        if (params == null) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Parameters needed"), "Cannot invoke method " + 
                actionName + "() without parameters in " + dClassName);
        }
        
        if (params.length != 1) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Wrong number of parameters"), "Method " + actionName + 
                " needs 1 parameter in " + dClassName);
        }
        
        try {
            return this.tryCreatePerformanceMonitorsByValues(
                (PerformanceMonitorValue[])params[0]
            );} catch (Exception e) {throw new MBeanException(e);}

    }    
    

    if (actionName.equals("removePerformanceMonitorByKey")) {
        if (params == null) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Parameters needed"), 
                "Cannot invoke method " + actionName + "() without parameters " + 
                "in " + dClassName);
        }
        
        if (params.length != 1) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Wrong number of parameters"), 
                "Method " + actionName + " needs 1 parameter in " + dClassName);
        }
        
        try {
            // Void operations return null to the JMX caller.
            this.removePerformanceMonitorByKey((PerformanceMonitorKey)params[0]);
        } catch (Exception e) {
            throw new MBeanException(e);
        }
        
        return null;
    }   
    

    if (actionName.equals("tryRemovePerformanceMonitorsByKeys")) {
        if (params == null) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Parameters needed"), "Cannot invoke method " + actionName + 
                "() without parameters in " + dClassName);
        }
        
        if (params.length != 1) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Wrong number of parameters"), "Method " + actionName + 
                " needs 1 parameter in " +  dClassName);
        }
        
        try {
            return this.tryRemovePerformanceMonitorsByKeys(
                (PerformanceMonitorKey[])params[0]
            );} catch (Exception e) {throw new MBeanException(e);}
    }
    

    if (actionName.equals("suspendPerformanceMonitorByKey")) {
        if (params == null) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Parameters needed"), "Cannot invoke method " + actionName + 
                "() without parameters in " + dClassName);
        }
        
        if (params.length != 1) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Wrong number of parameters"), "Method " + actionName + 
                " needs 1 parameter in " + dClassName);
        }
        
        try {
            this.suspendPerformanceMonitorByKey(
                (PerformanceMonitorKey)params[0]);
            return null;
        } catch (Exception e) {
            throw new MBeanException(e);
        }
    }

        
    if (actionName.equals("trySuspendPerformanceMonitorsByKeys")) {
        if (params == null) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Parameters needed"), "Cannot invoke method " + actionName + 
                "() without parameters in " + dClassName);
        }
        
        if (params.length != 1) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Wrong number of parameters"), "Method " + actionName + 
                " needs 1 parameter in " + dClassName);
        }
        
        try {
            return this.trySuspendPerformanceMonitorsByKeys(
                (PerformanceMonitorKey[])params[0]
            );} catch (Exception e) {throw new MBeanException(e);}
    }
    
    
    if (actionName.equals("resumePerformanceMonitorByKey")) {
        if (params == null) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Parameters needed"), "Cannot invoke method " + actionName + 
                "() without parameters in " + dClassName);
        }
        
        if (params.length != 1) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Wrong number of parameters"), "Method " + actionName + 
                " needs 1 parameter in " +  dClassName);
        }
        
        try {
            this.resumePerformanceMonitorByKey(
                (PerformanceMonitorKey)params[0]);
            return null;
        } catch (Exception e) {
            throw new MBeanException(e);
        }
    }
    
    
    if (actionName.equals("tryResumePerformanceMonitorsByKeys")) {
        if (params == null) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Parameters needed"), "Cannot invoke method " + 
                actionName + "() without parameters in " + dClassName);
        }
        
        if (params.length != 1) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Wrong number of parameters"), 
                "Method " + actionName + " needs 1 parameter in " + dClassName);
        }
        
        try {
            return this.tryResumePerformanceMonitorsByKeys(
                (PerformanceMonitorKey[])params[0]
            );} catch (Exception e) {throw new MBeanException(e);}
    }
    
    
    if (actionName.equals("getCurrentResultReport")) {
        if (params == null) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Parameters needed"), "Cannot invoke method " + 
                actionName + "() without parameters in " + dClassName);
        }
        
        if (params.length != 2) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Wrong number of parameters"), 
                "Method " + actionName + 
                " needs 2 parameters in " + dClassName);
        }
        
        try {
            return this.getCurrentResultReport(
                (PerformanceMonitorKey) params[0], 
                (ReportFormat) params[1]
            );} catch (Exception e) {throw new MBeanException(e);}
    }
    
    
    if (actionName.equals("getEventDescriptor")) {
        if (params == null) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Parameters needed"), 
                "Cannot invoke method " + actionName + 
                "() without parameters in " + dClassName);
        }
        
        if (params.length != 1) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Wrong number of parameters"), 
                "Method " + actionName + " needs 1 parameter in " + dClassName);
        }
        
        try {
            return this.getEventDescriptor(
                (String) params[0]
            );} catch (Exception e) {throw new MBeanException(e);}
    }
    
    
    if (actionName.equals("getEventTypes")) {
            try { 
                return this.getEventTypes(); 
            } catch (Exception e) {
                throw new MBeanException(e);
            }
    }
    
    
    if (actionName.equals("getManagedEntityTypes")) {
            try { 
                return this.getManagedEntityTypes(); 
            } catch (Exception e) {
                throw new MBeanException(e);
            }
    }

    
    if (actionName.equals("getQueryTypes")) {
            try { 
                return this.getQueryTypes(); 
            } catch (Exception e) {
                throw new MBeanException(e);
            }
    }


    if (actionName.equals("getSupportedOptionalOperations")) {
            try { 
                return this.getSupportedOptionalOperations(); 
            } catch (Exception e) {
                throw new MBeanException(e);
            }
    }
    
    
    
    if (actionName.equals("makeManagedEntityValue")) {
        if (params == null) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Parameters needed"), 
                "Cannot invoke method " + actionName + 
                "() without parameters in " + dClassName);
        }
        
        if (params.length != 1) {
            throw new RuntimeOperationsException(new  IllegalArgumentException(
                "Wrong number of parameters"), 
                "Method " + actionName + 
                " needs 1 parameter in " + dClassName);
        }
        
        try {
            return this.makeManagedEntityValue(
                (String) params[0]
            );} catch (Exception e) {throw new MBeanException(e);}

    }
 
        
    if (actionName.equals("makeQueryValue")) {
        if (params == null) {
            throw new RuntimeOperationsException(
                new IllegalArgumentException(
                "Parameters needed"), 
                "Cannot invoke method " + actionName + 
                "() without parameters in " + dClassName);
        }
        
        if (params.length != 1) {
            throw new RuntimeOperationsException(
                new IllegalArgumentException(
                "Wrong number of parameters"), 
                "Method " + actionName + 
                " needs 1 parameter in " + dClassName);
        }
        
        try {
            return this.makeQueryValue(
                (String) params[0]
            );} catch (Exception e) {throw new MBeanException(e);}
    }    

    
    // queryManagedEntities and queryPerformanceMonitors reach the same code, so both follow the
    // same query rules.
    if (actionName.equals("queryManagedEntities")) {
        if (params == null) {
            throw new RuntimeOperationsException(
                new IllegalArgumentException(
                "Parameters needed"), 
                "Cannot invoke method " + actionName + 
                "() without parameters in " + dClassName);
        }
        
        if (params.length != 2) {
            throw new RuntimeOperationsException(
                new IllegalArgumentException(
                "Wrong number of parameters"), 
                "Method " + actionName + 
                " needs 2 parameters in " + dClassName);
        }
        
        try {
            return this.queryManagedEntities(
                (QueryValue) params[0], (String[])params[1]
            );} catch (Exception e) {throw new MBeanException(e);}  
    }
    
    // unrecognized operation name: throw an exception
    throw new ReflectionException(new NoSuchMethodException(actionName),
                  "Cannot find the operation " + actionName + " in " + dClassName);
    }


    // Inner private MBeanInfo structure followed by its initialization
    private MBeanInfo dMBeanInfo = null;
     
    /**
     * Instance field initializers run before the constructor body, so these fields are set when
     * the constructor calls buildDynamicMBeanInfo.
     */
    private String dClassName = this.getClass().getName();
    private String dDescription = "Factory for performance jobs.";
    private MBeanConstructorInfo[] dConstructors =
        new MBeanConstructorInfo[1];
    /**
     * Sized for the 31 operations, at indexes 0 to 30, that buildDynamicMBeanInfo fills. A new
     * operation needs a larger array and a new branch in invoke.
     */
    private MBeanOperationInfo[] dOperations = new MBeanOperationInfo[31];
    
    /**
     * Overrides the getMBeanInfo() method of the DynamicMBean interface
     */
    public MBeanInfo getMBeanInfo() {
        // Built once in the constructor; the same instance is returned on every call.
        return dMBeanInfo;
        }

    private void buildDynamicMBeanInfo() {
        // getConstructors returns only public constructors. This class declares one, the
        // no-argument constructor, which index 0 refers to.
        Constructor[] constructors = this.getClass().getConstructors();
        
        dConstructors[0] = new MBeanConstructorInfo(
            "JmxJVTPerformanceMonitorSession(): Constructs a " 
            + "JmxJVTPerformanceMonitorSession object",
            constructors[0]);
            
            MBeanParameterInfo[] params = null;
        
        // Operation : getVersion(): Info on the Ws Interface.
        dOperations[0] = new MBeanOperationInfo("getVersion",
        "getVersion(): Retrieve information of the " + 
        "supported API versions.",
         params,
         "[Ljava.lang.String;",
         MBeanOperationInfo.ACTION);
           
        
        // Return and parameter types are plain strings. Several use short interface names rather
        // than fully qualified ones, and nothing checks them against the real method signatures.
        params = new MBeanParameterInfo[1];

        params[0] = new MBeanParameterInfo("value",
                         "java.lang.String",
                         "The name of one of the supported value types that are " + 
             "returned by getManagedEntityTypes()."
                         );

        dOperations[1] = new MBeanOperationInfo("makePerformanceMonitorValue",
        "makePerformanceMonitorValue(): Creates a new value object for a " + 
        "measurement job.",
         params,
         "PerformanceMonitorValue",
         MBeanOperationInfo.ACTION);
        
        
        
        // null means no parameters for every operation until params is assigned again.
        params = null;

        // operation getReportFormats
        dOperations[2] = new MBeanOperationInfo("getReportFormats",
        "getReportFormats(): Returns the supported report modes of the " + 
               "performance monitor agent.",
         params,
         "[LReportFormat;",
         MBeanOperationInfo.ACTION);
         
        
        // operation getCurrentReportFormat
        dOperations[3] = new MBeanOperationInfo("getCurrentReportFormat",
        "getCurrentReportFormat(): Returns the current measurement result " + 
        "format that the performance monitor agent use.",
         params,
         "ReportFormat",
         MBeanOperationInfo.ACTION);
         
        // operation getReportModes
        dOperations[4] = new MBeanOperationInfo("getReportModes",
        "getReportModes(): Returns the supported report modes of the " + 
               "performance monitor agent.",
         params,
         "[I",
         MBeanOperationInfo.ACTION);
         
         
        // operation getObservableObjectClasses
        dOperations[5] = new MBeanOperationInfo("getObservableObjectClasses",
        "getObservableObjectClasses(): Returns all supported observed object " + 
               "classes in the performance monitoring agent.",
         params,
         "ObservableObjectClassIterator",
         MBeanOperationInfo.ACTION);

         
        // A new two-element array, because the next operation takes a class name and a pattern.
        params = new MBeanParameterInfo[2];

        // operation getObservableObjects
        params[0] = new MBeanParameterInfo("observableObjectClassName",
                     "java.lang.String",
                     "The class name of the observable object instances to be found."
                         );
        params[1] = new MBeanParameterInfo("base",
                 "javax.management.ObjectName",
                 "The JMX pattern for searching for objects."
                         );
        dOperations[6] = new MBeanOperationInfo("getObservableObjects",
        "getObservableObjects(): Returns the supported observable object " + 
                "instances of the specific object class that are matching " + 
                "the specified JMX pattern in the performance monitoring agent.",
         params,
         "ObservableObjectIterator",
         MBeanOperationInfo.ACTION);
         

        params = new MBeanParameterInfo[1];
        
        // operation getSupportedObservableObjects
        params[0] = new MBeanParameterInfo("dnList",
                         "[Ljavax.management.ObjectName;",
                 "List of observable objects distinguished names."
                         );
        dOperations[7] = new MBeanOperationInfo("getSupportedObservableObjects",
        "getSupportedObservableObjects(): Checks a list of distinguished " + 
                "names if they are supported observable objects.",
         params,
         "[Ljavax.management.ObjectName;",
         MBeanOperationInfo.ACTION);

        
        // operation getObservableAttributes
        params[0] = new MBeanParameterInfo("observableObjectClassName",
                         "java.lang.String",
                         "The name of the observable object class."
                         );
        dOperations[8] = new MBeanOperationInfo("getObservableAttributes",
        "getObservableAttributes(): Returns all measurement attributes that can " +
          "be monitored in the observable object class, in the performance " + 
          "monitoring agent.",
         params,
         "[LPerformanceAttributeDescriptor;",
         MBeanOperationInfo.ACTION);
         

        

        // operation getSupportedGranularities
        params[0] = new MBeanParameterInfo("pmValue",
                         "PerformanceMonitorValue",
                         "The attributes of the measurement job except " + 
              "the granularity period."
                         );
        dOperations[9] = new MBeanOperationInfo("getSupportedGranularities",
        "getSupportedGranularities(): Returns the supported granularity periods " + 
            "for the provided definition of a measurement job.",
         params,
         "[I",
         MBeanOperationInfo.ACTION);
         
        
        // Two parameters each for the next four operations, with both entries rewritten before
        // each operation is built.
        params = new MBeanParameterInfo[2];
        
        // operation getPerformanceReportInfo
        params[0] = new MBeanParameterInfo("pmKey",
                 "PerformanceMonitorKey",
                 "The primary key of a measurement job, that shall be "+
                 "included in the reports."
                         );
        params[1] = new MBeanParameterInfo("date",
                 "java.util.Calendar",
                 "Specifies the minimum creation date for the reports."
                         );

        dOperations[10] = new MBeanOperationInfo("getPerformanceReportInfo",
        "getPerformanceReportInfo(): Returns a list of available measurement " + 
                "result in the performance monitor agent.",
         params,
         "ReportInfoIterator",
         MBeanOperationInfo.ACTION);


        
        // operation getPerformanceMonitorByKey
        params[0] = new MBeanParameterInfo("pmKey",
                 "PerformanceMonitorKey",
                 "Primary key of the measurement job."
                         );
        params[1] = new MBeanParameterInfo("attributes",
                 "[Ljava.lang.String;",
                 "A list of the attributes to be returned."
                         );
        dOperations[11] = new MBeanOperationInfo("getPerformanceMonitorByKey",
        "getPerformanceMonitorByKey(): Gets the attribute values of a specific " + 
             "measurement job.",
         params,
         "PerformanceMonitorValue",
         MBeanOperationInfo.ACTION);
         
 

        // operation getPerformanceMonitorsByKeys
        params[0] = new MBeanParameterInfo("pmKey",
                 "[LPerformanceMonitorKey;",
                 "Primary keys of the measurement jobs."
                         );
        params[1] = new MBeanParameterInfo("attributes",
                 "[Ljava.lang.String;",
                 "A list of the attributes to be returned."
                         );
        dOperations[12] = new MBeanOperationInfo("getPerformanceMonitorsByKeys",
        "getPerformanceMonitorsByKeys(): Gets a list of attribute values of the " + 
            "specific measurement jobs.",
         params,
         "PerformanceMonitorValueIterator",
         MBeanOperationInfo.ACTION);
         
        
 
        // operation queryPerformanceMonitors
        params[0] = new MBeanParameterInfo("query",
                 "QueryValue",
                 "Search attributes with values to be match in each measurement job."
                 );
        params[1] = new MBeanParameterInfo("attrNames",
                 "[Ljava.lang.String;",
                 "A list of the attributes to be returned."
                         );
        dOperations[13] = new MBeanOperationInfo("queryPerformanceMonitors",
        "queryPerformanceMonitors(): Queries for multiple measurement jobs " + 
                "using a query value instance.",
         params,
         "PerformanceMonitorValueIterator",
         MBeanOperationInfo.ACTION);
         

        // Back to one parameter for the create, remove, suspend and resume families.
        params = new MBeanParameterInfo[1];

        // operation createPerformanceMonitorByValue
        params[0] = new MBeanParameterInfo("pmValue",
                 "PerformanceMonitorValue",
                 "The input parameters to create a measurement job."
                         );
        dOperations[14] = new MBeanOperationInfo("createPerformanceMonitorByValue",
        "createPerformanceMonitorByValue(): Creates a new measurement job.",
         params,
         "PerformanceMonitorKey",
         MBeanOperationInfo.ACTION);
        
        

        // operation tryCreatePerformanceMonitorsByValues
        params[0] = new MBeanParameterInfo("pmValues",
                 "[LPerformanceMonitorValue;",
                 "List of result information of the measurement jobs."
                         );

        dOperations[15] = new MBeanOperationInfo("tryCreatePerformanceMonitorsByValues",
        "tryCreatePerformanceMonitorsByValues(): Try to create measurement jobs.",
         params,
         "[LPerformanceMonitorKeyResult;",
         MBeanOperationInfo.ACTION);
        
        
        

        // operation removePerformanceMonitorByKey
        
        params[0] = new MBeanParameterInfo("pmKey",
                 "PerformanceMonitorKey",
                 "Primary key of the measurement job to be removed."
                         );
        dOperations[16] = new MBeanOperationInfo("removePerformanceMonitorByKey",
        "removePerformanceMonitorByKey(): Remove measurement job.",
         params,
         "void",
         MBeanOperationInfo.ACTION);
         

        
        // tryRemovePerformanceMonitorsByKeys
        
        params[0] = new MBeanParameterInfo("pmKeys",
                 "[LPerformanceMonitorKey;",
                 "List of primary keys of the measurement jobs to delete."
                         );

        dOperations[17] = new MBeanOperationInfo("tryRemovePerformanceMonitorsByKeys",
        "tryRemovePerformanceMonitorsByKeys(): Try to remove measurement jobs.",
         params,
         "[LPerformanceMonitorKeyResult;",
         MBeanOperationInfo.ACTION);
         
        
        // suspendPerformanceMonitorByKey
        
        params[0] = new MBeanParameterInfo("pmKey",
                 "PerformanceMonitorKey",
                 "Primary keys of the measurement job to be suspended."
                         );
                         
        dOperations[18] = new MBeanOperationInfo("suspendPerformanceMonitorByKey",
        "suspendPerformanceMonitorByKey(): Inhibits the measurement job from " + 
                "collection of measurement data.",
         params,
         "void",
         MBeanOperationInfo.ACTION);
         
        
        // trySuspendPerformanceMonitorsByKeys
        
        params[0] = new MBeanParameterInfo("pmKeys",
                 "[LPerformanceMonitorKey;",
                 "List of primary keys of the measurement jobs to be suspended."
                         );

        dOperations[19] = new MBeanOperationInfo("trySuspendPerformanceMonitorsByKeys",
        "trySuspendPerformanceMonitorsByKeys(): Try to inhibit measurement jobs " + 
                 "from collection of measurement data.",
         params,
         "[LPerformanceMonitorKeyResult;",
         MBeanOperationInfo.ACTION);
         
        
        // resumePerformanceMonitorByKey
        
        params[0] = new MBeanParameterInfo("pmKey",
                 "PerformanceMonitorKey",
                 "Primary key of the measurement job to be resumed."
                         );
        dOperations[20] = new MBeanOperationInfo("resumePerformanceMonitorByKey",
        "resumePerformanceMonitorByKey(): Re-enables the measurement job to " + 
          "collect measurement data.",
         params,
         "void",
         MBeanOperationInfo.ACTION);
         
        
        // tryResumePerformanceMonitorsByKeys
        
        params[0] = new MBeanParameterInfo("pmKeys",
                 "[LPerformanceMonitorKey;",
                 "List of primary keys of the measurement jobs to be resumed."
                         );
        dOperations[21] = new MBeanOperationInfo("tryResumePerformanceMonitorsByKeys",
        "tryResumePerformanceMonitorsByKeys(): Try to re-enables the " + 
            "measurement jobs to collect measurement data.",
         params,
         "[LPerformanceMonitorKeyResult;",
         MBeanOperationInfo.ACTION);
        
        
        // getCurrentResultReport takes a key and a format.
        params = new MBeanParameterInfo[2];
        // getCurrentResultReport
        
        params[0] = new MBeanParameterInfo("pmKey",
                 "PerformanceMonitorKey",
                 "Primary key of the measurement job."
                         );
        params[1] = new MBeanParameterInfo("format",
                 "ReportFormat",
                 "Defines the report format of the current measurement " + 
             "values."
                         );

        dOperations[22] = new MBeanOperationInfo("getCurrentResultReport",
        "getCurrentResultReport(): Generate a result report of the current " + 
            "measurement result values.",
         params,
         "CurrentResultReport",
         MBeanOperationInfo.ACTION);
         

        // getEventDescriptor
        
        params = new MBeanParameterInfo[1];
        
        params[0] = new MBeanParameterInfo("eventType",
                 "java.lang.String",
                 "Fully qualified name of the leaf node Event interface."
                         );
        
        dOperations[23] = new MBeanOperationInfo("getEventDescriptor",
        "getEventDescriptor(): Get the Event Descriptor associated with an " + 
            "event type name.",
         params,
         "EventPropertyDescriptor",
         MBeanOperationInfo.ACTION);
         
        
        // The four listing operations that follow take no parameters.
        params = null;
        
        // getEventTypes
        
        dOperations[24] = new MBeanOperationInfo("getEventTypes",
        "getEventTypes(): Get the Event Type names supported by the JVT " + 
          "Session Bean.",
         params,
         "[Ljava.lang.String;",
         MBeanOperationInfo.ACTION);
         
        
        // getManagedEntityTypes
        
        dOperations[25] = new MBeanOperationInfo("getManagedEntityTypes",
        "getManagedEntityTypes(): Get the Managed Entity types supported by " + 
            "a JVT Session Bean.",
         params,
         "[Ljava.lang.String;",
         MBeanOperationInfo.ACTION);
         
        
        // getQueryTypes
        
        dOperations[26] = new MBeanOperationInfo("getQueryTypes",
        "getQueryTypes(): Get the Query type names supported by a JVT " + 
            "Session Bean.",
         params,
         "[Ljava.lang.String;",
         MBeanOperationInfo.ACTION);
         
        
        // getSupportedOptionalOperations
        
        dOperations[27] = new MBeanOperationInfo("getSupportedOptionalOperations",
        "getSupportedOptionalOperations(): Get the names of the optional " +
           "operations supported by a JVT Session Bean.",
         params,
         "[Ljava.lang.String;",
         MBeanOperationInfo.ACTION);
        
       
        params = new MBeanParameterInfo[1];
       
        // makeManagedEntityValue
        
        params[0] = new MBeanParameterInfo("valueType",
                 "java.lang.String",
                 "Fully qualified name of the leaf managed entity value interface."
                         );
                         
        dOperations[28] = new MBeanOperationInfo("makeManagedEntityValue",
        "makeManagedEntityValue(): Create a Value Type object for a specific " +
          "Managed Entity type. Not to be confused with the creation of a Managed Entity.",
         params,
         "ManagedEntityValue",
         MBeanOperationInfo.ACTION);
         
        
        params = new MBeanParameterInfo[1];
        
        // makeQueryValue
        
        params[0] = new MBeanParameterInfo("type",
                 "java.lang.String",
                 "Fully qualified name of the leaf node QueryValue interface."
                         );
        
        dOperations[29] = new MBeanOperationInfo("makeQueryValue",
        "makeQueryValue(): Create a Query Value Instance matching a " + 
            "Query type name.",
         params,
         "QueryValue",
         MBeanOperationInfo.ACTION);
         
        
        
        // queryManagedEntities
        
        params = new MBeanParameterInfo[2];
        
        params[0] = new MBeanParameterInfo("query",
                 "QueryValue",
                 "A QueryValue object representing the Query."
                         );
        params[1] = new MBeanParameterInfo("attrNames",
                 "[Ljava.lang.String;",
                 "Representing the attribute names."
                         );
        
        // The last of the 31 entries. The MBeanInfo built next lists no attributes, which matches
        // getAttribute rejecting every name.
        dOperations[30] = new MBeanOperationInfo("queryManagedEntities",
        "queryManagedEntities(): Query Multiple Managed Entities using a QueryValue.",
         params,
         "ManagedEntityValueIterator",
         MBeanOperationInfo.ACTION);
         
        
 // Creates the MBeanInfo object declaring the info on the MBean 
 dMBeanInfo = new MBeanInfo(dClassName,
            dDescription,
            null,
            dConstructors,
            dOperations,
            getNotificationInfo());
    
    }         
        /* MBEAN specification*/

        
    
    /**
     * Called after deregistration; stops and quits all jobs and cancels the
     * shared timer when no session is left.
     */
    public void postDeregister() {
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "postDeregister");
        
        // Jobs are stopped and told to quit, but they remain in the table.
        Enumeration eJobs = this.objIdentifier.elements();
        while (eJobs.hasMoreElements()) {
            PerformanceMonitorJob oPJob = 
                (PerformanceMonitorJob) eJobs.nextElement();
            oPJob.stop();
            oPJob.quit();
        }
        
        // Also reached from postRegister and from failed preRegister steps, so each session gives
        // back its one share of the timer count. A second call for the same session would
        // decrement the count again.
        referenceCount--;
        // The shared ReportInformation stays assigned after cancellation. The next constructor
        // checks only timer, so it builds a new ReportInformation as well.
        if (referenceCount == 0) {
            timer.cancel();
            // A session constructed later starts a new timer, since a cancelled one cannot run.
            timer = null;
            logger.finest("Timer is canceled");
        }
                
        logger.exiting("JmxJVTPerformanceMonitorSession", 
                       "postDeregister");
    }
    
    /**
     * Called after registration. A failed registration releases this session's share of the timer.
     */
    public void postRegister(java.lang.Boolean registrationDone) {
        // False means the server did not register the bean, so this session's jobs and timer share
        // are released at once.
        if (!registrationDone.booleanValue()) {
            postDeregister();
        }
    }
    
    /**
     * Called before deregistration. Does nothing.
     */
    public void preDeregister() {

    }
    
    /**
     * Builds the ObjectName of this bean, loads and initializes the data
     * model and stores the application DN in the properties. When this
     * fails, the session releases its share of the timer.
     *
     * @return  the ObjectName under which this bean is registered.
     */
    public javax.management.ObjectName preRegister(MBeanServer mBeanServer,
                                                   ObjectName objectName)
        throws Exception {
        
        logger.entering("JmxJVTPerformanceMonitorSession", 
                        "preRegister", objectName);
        
        // Kept for the jobs created later and handed to the model below.
        this.mBeanServer = mBeanServer;
        
        String type;
        // The defaults come from properties. They are overridden by the dataModel key and the
        // domain of a supplied name.
        String modelName = properties.getProperty("mfwk.agent.cms." +
                                                  "measurement.default_model");
        String defaultDomain;
        // Type gets the own class name
        Class beanClass = this.getClass();
        type = beanClass.getName();
        defaultDomain = properties.getProperty("mfwk.agent.cms." +
                                               "measurement.default_domain");
        String prop = null;
        String dom = null;

        if (objectName != null) {
            // Check dataModel
            prop = objectName.getKeyProperty("dataModel");
            if (prop != null) {
                modelName = prop;
            }
            // Check if the default domain is specified
            dom = objectName.getDomain();
            // getDomain returns a string for any ObjectName, so when a name is supplied its domain
            // always replaces the default domain.
            if (dom != null) {
                defaultDomain = dom;
            }
        }
        
        Class dataModelClass;
       
        ObjectName retval;
        try {
            // instanceId is static and incremented before use, so the first session gets 1 and the
            // next gets 2. Example: domain 'd' and model 'M' give 'd:type=<class
            // name>,dataModel=M,instanceId=1'. The server registers the bean under this returned
            // name, not the one passed in.
            instanceId += 1;      
            retval = new ObjectName(defaultDomain + ":" + "type" + 
                "=" + type + "," + "dataModel" + "=" + modelName + 
                "," + "instanceId" + "=" + instanceId);

        }
        catch (Exception malformedObjectNameException) {
            logger.severe("Could not create ObjectName");
            // Each failure path gives back this session's timer share through postDeregister
            // before rethrowing.
            postDeregister();
            throw malformedObjectNameException;
        }
        
        try {
            // modelName must be a class name that Class.forName can load.
            dataModelClass = Class.forName(modelName);
        }
        catch (Exception e) {
            logger.severe("Could not get class "+modelName+" information");
            postDeregister();
            throw e;
        }
        
        // newInstance needs an accessible no-argument constructor. A class that is not a
        // PerformanceGenericModel fails the cast, and that ClassCastException is caught here too.
        try {
            genericModel = (PerformanceGenericModel) 
                dataModelClass.newInstance();
        }
        catch (Exception e) {
            logger.severe("Could not instanciate data model object of class " +
                          modelName);
            postDeregister();
            throw e;
        }
        
        try {
            // The model receives the server before any session method uses it. Only
            // IllegalArgumentException is treated as a setup failure here.
            genericModel.setMBS(this.mBeanServer);
        }
        catch(IllegalArgumentException iae) {
            logger.severe(iae.getMessage());
            postDeregister();
            throw iae;
        }
                
        // put a proper application DN into the properties
        String hostname;
        try {
            // The local host's address text is used; when it cannot be resolved, the literal
            // UNKNOWN_HOST takes its place.
            hostname = InetAddress.getLocalHost().getHostAddress();
        }
        catch (UnknownHostException UHException) {
            hostname = "UNKNOWN_HOST";
        }
        
        // Written into the static properties shared by every session, so the last session to
        // register sets the DN that all later job keys use. The value is the address text, a ':'
        // and the returned object name.
        properties.put("mfwk.agent.cms.measurement.application_dn", 
             new StringBuffer().append(hostname).append(":"). 
             append(retval.toString()).toString());
     
        logger.exiting("JmxJVTPerformanceMonitorSession", 
                "preRegister");
    
        // The returned name, not the one passed in, is the name under which the server registers
        // this session.
        return retval;
    }
    

}
