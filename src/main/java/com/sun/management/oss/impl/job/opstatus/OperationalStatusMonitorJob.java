package com.sun.management.oss.impl.job.opstatus;

import com.sun.management.oss.impl.factory.opstatus.JmxJVTOperationalStatusMonitorSession;
import com.sun.management.oss.impl.job.ByClassesMonitorJob;
import com.sun.management.oss.impl.model.opstatus.OperationalStatusGenericModel;
import com.sun.management.oss.impl.pm.opstatus.ReportInfoImpl;
import com.sun.management.oss.impl.pm.opstatus.ReportInformation;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorByClassesValue;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorByObjectsValue;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorValue;
import com.sun.management.oss.pm.opstatus.ReportInfo;
import com.sun.management.oss.pm.util.ObservableObjectIterator;
import com.sun.management.oss.pm.util.Schedule;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;

import javax.management.InstanceNotFoundException;
import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.ObjectName;

/**
 * Manages the measurement operations of an Operational Status Monitoring job.
 * This is the Operational Status version of the ByClassesMonitorJob
 * super class.
 */
public class OperationalStatusMonitorJob extends ByClassesMonitorJob {
	
	// The types of the notifications that can be received from CIB
	private static String CIB_STARTING_NOTIFICATION = "cib.state.starting";
	private static String CIB_RUNNING_NOTIFICATION = "cib.state.running";
	private static String CIB_STOPPING_NOTIFICATION = "cib.state.stopping";
	private static String CIB_STOPPED_NOTIFICATION = "cib.state.stopped";
	private static String CIB_FAILED_NOTIFICATION = "cib.state.failed";
	private static String CIB_DEGRADED_NOTIFICATION = "cib.state.degraded";
	private static String CIB_CONGESTED_NOTIFICATION = "cib.state.congested";

	// The types of the notifications that can be received from J2EE servers
	private static String J2EE_STARTING_NOTIFICATION = "j2ee.state.starting";
	private static String J2EE_RUNNING_NOTIFICATION = "j2ee.state.running";
	private static String J2EE_STOPPING_NOTIFICATION = "j2ee.state.stopping";
	private static String J2EE_STOPPED_NOTIFICATION = "j2ee.state.stopped";
	private static String J2EE_FAILED_NOTIFICATION = "j2ee.state.failed";
	

	protected static final int BY_EVENT_TYPE = 0;
	protected static final int BY_FILE_TYPE = 1;
	
	// The reference to the Jmx Factory object that created this job
	private JmxJVTOperationalStatusMonitorSession factory = null;

	// The PM value this job was created for
	private OperationalStatusMonitorValue pmValue = null;
	
	// The cast value (either byObjects or byClasses) depending on the value above
	private OperationalStatusMonitorByObjectsValue byObjects = null;
	private OperationalStatusMonitorByClassesValue byClasses = null;

	// The place where reports are stored by local reference
	private ReportInformation reportInformation  = null;
	
        // Adapted model to the managed technology
        private OperationalStatusGenericModel model = null;
	
	// A set of utility classes to manipulate reports	
	private ReportElement reportElement = null;
	
	private int notificationCounter = 0;
	
	// The locations of the DTDs
	protected static URL COMMON_DTD = null;
	protected static URL FILE_DTD = null;
	protected static URL OPSTATUS_DTD = null;
	
	// Configured data path for the by-File mode
	private String DATA_PATH = null;
	
	// The FTP server consumers are supposed to download data from
	private String FTP_URL = null;
	
	// The report file life time (in ms)
	private long lifeTime;
	
	private MBeanServer mbs = null;
	
    /**
     * Constructor method for the 
     * {@link com.sun.management.oss.impl.job.opstatus.OperationalStatusMonitorJob} 
     * class.
     *
     * @param factory A reference to the Operational Status measurement factory
     * @param pmValue The Operational Status PM value created
     *		      when calling the creation method.
     * @param reportInformation A low-level object exchanging report information
     *				with other entities of the factory part
     * @param model The factory's model part adaptating Java code to the
     *              managed technology
     * @param mbs A reference to the MBeanServer that executes this MBean
     * @param properties The agent properties
     * @see JmxJVTOperationalStatusMonitorSession
     * @see OperationalStatusMonitorValue
     * @see ReportInformation
     * @see OperationalStatusGenericModel
     */
	public OperationalStatusMonitorJob(JmxJVTOperationalStatusMonitorSession factory, 
					   OperationalStatusMonitorValue pmValue,
					   ReportInformation reportInformation,
                                           OperationalStatusGenericModel model,
                                           MBeanServer mbs,
					   Properties properties) {
						  	   
		this.factory = factory;
		this.pmValue = pmValue;
		this.reportInformation = reportInformation;
		this.model = model;
		this.mbs = mbs;
		
		// If pmValue is neither subtype, byObjects stays null, and sampling and instant reports
		// fall back to byClassesGetObjects.
		if (pmValue instanceof OperationalStatusMonitorByObjectsValue) {
			byObjects = (OperationalStatusMonitorByObjectsValue) pmValue;
		}
		if (pmValue instanceof OperationalStatusMonitorByClassesValue) {
			byClasses = (OperationalStatusMonitorByClassesValue) pmValue;
			byClassesInitJob(byClasses.getObservedObjectClasses(), byClasses.getScope(), mbs, true);
		}
		// The DTD URLs are static, so each new job overwrites them for every job. A malformed
		// value is only logged, and the field keeps whatever an earlier job set, or null.
		try {
			COMMON_DTD = new URL(properties.getProperty("mfwk.agent.cms.common_dtd_fileurl"));
		} catch (MalformedURLException e) {
			JmxJVTOperationalStatusMonitorSession.logger.severe("Could not retreive 'mfwk.agent.cms.common_dtd_fileurl' from property file : " + e.getMessage());
		}
		try {
			FILE_DTD = new URL(properties.getProperty("mfwk.agent.cms.file_dtd_fileurl"));
		} catch (MalformedURLException e) {
			JmxJVTOperationalStatusMonitorSession.logger.severe("Could not retreive 'mfwk.agent.cms.file_dtd_fileurl' from property file : " + e.getMessage());
		}
		try {
			OPSTATUS_DTD = new URL(properties.getProperty("mfwk.agent.cms.opstatus.opstatus_dtd_fileurl"));
		} catch (MalformedURLException e) {
			JmxJVTOperationalStatusMonitorSession.logger.severe("Could not retreive 'mfwk.agent.cms.opstatus.opstatus_dtd_fileurl' from property file : " + e.getMessage());
		}
		DATA_PATH = properties.getProperty("mfwk.agent.cms.opstatus.data_path");
		FTP_URL = properties.getProperty("mfwk.agent.cms.opstatus.ftp_url");
		// The configured life time is given in hours
		lifeTime = new Long(properties.getProperty("mfwk.agent.cms.opstatus.report_lifetime")).longValue() * 3600 * 1000;
	}

        /**
         * Must return the ObservableObjectIterator object associated to the
         * passed className which represents an instance of a managed object's 
         * MBean name scoped with passed objectNameScope.
         *
 	 * @param className The class name of the observed objects
 	 * @param objectNameScope The object name scope as given in the 
 	 *	  <code>OperationalStatusMonitorByClassesValue</code>
         * @return The ObservableObjectIterator object associated to this particular
 	 *	   className and objectNameScope.
         * @see com.sun.management.oss.impl.model.opstatus.OperationalStatusGenericModel#getObservableObjects
         */
	protected ObservableObjectIterator byClassesGetObservableObjects(
							 String className,
							 ObjectName objectNameScope)
							 throws IllegalArgumentException {
		return model.getObservableObjects(className, objectNameScope);
	}

        /**
         * Must assess if the passed object is an instance of one of the passed
         * classes.
         *
 	 * @param objectName The ObjectName of the object which is checked to see 
 	 *	  if it is an instance of any of the classes
 	 * @param classNames The names of the classes to check against
         * @return A class name that could be retrieved if passedObject is an instance
         *         of a given class
         * @see com.sun.management.oss.impl.model.opstatus.OperationalStatusGenericModel#isOfClass
         */
	protected String byClassesIsOfClass(ObjectName objectName, 
					    String[] classNames)
					    throws IllegalArgumentException {
		return model.isOfClass(objectName, classNames);
	}
	
    /**
     * Gets a report immediately, without waiting for the next
     * scheduling period of the PM job.
     *
     * @return Current report of a PM job, or null if it could not be generated
     */	
	public synchronized String getCurrentResultReport() {
		try {
			// Instant reports are always built as by-event XML with instant set to true, whatever
			// the job's report modes. Any failure, including a call made before jobInitLoop has
			// created reportElement, returns null.
			if (byObjects != null) {
				reportElement.setMonitoredObjects(byObjects.getObservedObjects());
	        	} else {
				reportElement.setMonitoredObjects(byClassesGetObjects());
			}
			return reportElement.getReportByEvent(true);
		} catch (Exception e) {
			JmxJVTOperationalStatusMonitorSession.logger.warning("Could not generate instant report : " + e.getMessage());
			return null;
		}
	}
	
    /** 
     * @return The corresponding PM value
     */	
	public OperationalStatusMonitorValue getOperationalStatusMonitorValue() {
		return pmValue;
	}
	
    /** 
     * @return The job's granularity period
     */	
	protected int jobGetGranularityPeriod() {
		return pmValue.getGranularityPeriod();
	}
	
    /** 
     * @return The job's schedule
     */	
	protected Schedule jobGetSchedule() {
		return pmValue.getSchedule();
	}
	
    /** 
     * @return The job's state
     */	
	protected int jobGetState() {
		return pmValue.getState();
	}

	/**
	 * Called by the super class (ByClassesMonitorJob) to initialize the job.
	 * Creates the report element and, in the by-objects case, subscribes to
	 * the observed objects that emit notifications; only the other objects
	 * remain observed by sampling.
	 */
	protected void jobInitLoop() {

		// The key must be registered with reportInformation before processReporting stores
		// ReportInfo entries under it.
		reportInformation.initializeKey(pmValue.getOperationalStatusMonitorKey());
		reportElement = new ReportElement(pmValue, model);
		
		// By-Objects case : we are interested only in Objects that
		// emit event notification to avoid a polling behavior
		if (byObjects != null) {
			// Each event provider is taken out of the by-objects list and reported through
			// handleNotification instead of by sampling. This changes the PM value returned by
			// getOperationalStatusMonitorValue.
			ObjectName[] observedObjects = byObjects.getObservedObjects();
			ArrayList stillObservedObjects = new ArrayList();
			for (int i = 0 ; i < observedObjects.length ; ++i) {
				// If the attribute cannot be read, the object counts as a non-provider and keeps
				// being sampled.
				Boolean isEventProvider = Boolean.FALSE;
				try {
					isEventProvider = (Boolean)mbs.getAttribute(observedObjects[i], "EventProvider");
				} catch (Exception e) {
					JmxJVTOperationalStatusMonitorSession.logger.warning("Could not read the isEventProvider attribute : " + e.getMessage());
				}
				if (isEventProvider.equals(Boolean.FALSE)) {
					stillObservedObjects.add(observedObjects[i]);
				} else {
					try {
						mbs.addNotificationListener(observedObjects[i], this, null, null);
						eventProviders.add(observedObjects[i]);
					} catch (InstanceNotFoundException e) {
						JmxJVTOperationalStatusMonitorSession.logger.warning("Could not subscribe to the event provider notification system : " + e.getMessage());
					}
				}
			}
			// The list is only replaced when at least one object became an event provider.
			if (observedObjects.length > stillObservedObjects.size()) { 
				ObjectName[] names = (ObjectName[]) stillObservedObjects.toArray(new ObjectName[stillObservedObjects.size()]);
				byObjects.setObservedObjects(names);
			}
		}

	}
	
	/**
	 * Called by the super class
	 * (ByClassesMonitorJob) when <code>stop()</code>is called.
	 * In our case, this is interpreted as the deletion of the Monitor
	 * associated with the job.
	 * @see com.sun.management.oss.impl.factory.opstatus.JmxJVTOperationalStatusMonitorSession
	 */
	protected void jobRemoveJob() {
		// The job is taken off the factory before its by-classes resources are ended.
		factory.removeJob(pmValue.getOperationalStatusMonitorKey().getOperationalStatusMonitorPrimaryKey());
		if (pmValue instanceof OperationalStatusMonitorByClassesValue) {
			byClassesEndJob();
		}
	}
	
	/**
	 * Called by the super class (ByClassesMonitorJob) at each sampling
	 * period; generates the reports for the observed objects.
	 */
	protected void jobSampling() {
		try {
			if (byObjects != null) {
				processReporting(byObjects.getObservedObjects());
	        	} else {
				processReporting(byClassesGetObjects());
	        	}
		} catch (Exception e) {
			JmxJVTOperationalStatusMonitorSession.logger.warning("jobSampling error : " + e.getMessage());
			e.printStackTrace();
		}
	}

	// Synchronized, since the sampling thread, event provider notifications and instant reports
	// share the report element and the notification counter.
	private synchronized void processReporting(ObjectName[] observedObjects) {
		
		// With no observed objects there is nothing to report, so no notification is sent and no
		// file name is built.
		if (observedObjects.length == 0) {
			return;
		}
		
		OperationalStatusMonitorKey pmKey = pmValue.getOperationalStatusMonitorKey();
		if (!reportElement.setMonitoredObjects(observedObjects)) {
			return;
		}

		// Generating report by event
		if (pmValue.getReportByEvent() == 1) {
			Notification notif = new Notification(notifType, pmKey, notificationCounter++, System.currentTimeMillis());
			notif.setUserData(reportElement.getReportByEvent(false));
			factory.handleNotification(notif, null);
		}
		
		// Generating report by file
		if (pmValue.getReportByFile() == 3) {
			
			long collectionTime = reportElement.getCollectionTime();
			String name = "";
			String expirationDate = "";
			// A non-empty job name adds "_<name>" to the file name; an empty name adds nothing.
			if (pmValue.getName().compareTo("") != 0) {
				name = "_" + pmValue.getName();
			}
			
			try {
				Date date = null;
				// With a life time of zero or less there is no expiry suffix. The date passed to
				// getReportByFile stays null, and no ReportInfo is stored.
				if (lifeTime > 0) {
					date = new Date(collectionTime + lifeTime);
					expirationDate = "_" + (new SimpleDateFormat("yyyyMMdd.HHmmss")).format(date);
				}
				// The URL is FTP_URL + DATA_PATH + separator + "B<collection time>_<primary
				// key>[_<name>][_<expiry>].xml". Both times use yyyyMMdd.HHmmss. Because the
				// collection time, not the current time, is used, two reports from the same data
				// get the same name.
				URL url = new URL(new StringBuffer(FTP_URL).append(DATA_PATH).append(File.separator).append("B").append((new SimpleDateFormat("yyyyMMdd.HHmmss")).format(new Date(collectionTime))).append("_").append(pmValue.getOperationalStatusMonitorKey().getOperationalStatusMonitorPrimaryKey()).append(name).append(expirationDate).append(".xml").toString());
				Notification notif = new Notification(notifType, pmKey, notificationCounter++, System.currentTimeMillis());
				notif.setUserData(reportElement.getReportByFile(false, url, date));
				factory.handleNotification(notif, null);

				// Storing the report Information and life time info
				if (lifeTime > 0) {
					// The expiration stored for cleanup equals the expiry encoded in the file
					// name, since both come from the same date.
					Calendar expDate = Calendar.getInstance();
					expDate.setTime(date);
					ReportInfo info = new ReportInfoImpl();
					info.setExpirationDate(expDate);
					info.setURL(url);
					reportInformation.setReportInfo(pmKey, info);
				}
				
			} catch (MalformedURLException e) {
				JmxJVTOperationalStatusMonitorSession.logger.warning("Could not generate proper URL for byFile report : " + e.getMessage());
			}
		}
	}
	
	/**
	 * Sets the state of the job
	 * @param state The new state of the job
	 */
	protected void jobSetState(int state) {
		pmValue.setState(state);
	}
	
    /**
     * From NotificationListener interface, handles the receipt of a notification
     * @param notification The notification received from the event provider
     * @param handback A value given when registering to the event provider
     */
	public void handleNotification(Notification notification, Object handback) {
		
		// The superclass sees every notification first. Only the CIB and J2EE state types below
		// trigger a report, and that report covers just the source object.
		super.handleNotification(notification, handback);
		
		try {
			String type = notification.getType();

			if (type.equals(CIB_STARTING_NOTIFICATION)
			    || type.equals(CIB_RUNNING_NOTIFICATION)
			    || type.equals(CIB_STOPPING_NOTIFICATION)
			    || type.equals(CIB_STOPPED_NOTIFICATION)
			    || type.equals(CIB_FAILED_NOTIFICATION)
			    || type.equals(CIB_DEGRADED_NOTIFICATION)
			    || type.equals(CIB_CONGESTED_NOTIFICATION)
			    || type.equals(J2EE_STARTING_NOTIFICATION)
			    || type.equals(J2EE_RUNNING_NOTIFICATION)
			    || type.equals(J2EE_STOPPING_NOTIFICATION)
			    || type.equals(J2EE_STOPPED_NOTIFICATION)
			    || type.equals(J2EE_FAILED_NOTIFICATION))  {
			
				// A source that is not an ObjectName raises an exception, which is only logged by
				// the catch below.
				ObjectName observedObject = (ObjectName) notification.getSource();

				processReporting(new ObjectName[]{observedObject});

			}

		} catch (Exception e) {
				JmxJVTOperationalStatusMonitorSession.logger.warning("Could not generate instant report : " + e.getMessage());
		}
	}	
	
}
