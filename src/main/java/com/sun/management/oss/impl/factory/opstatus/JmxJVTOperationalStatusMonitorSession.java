/*
 * Exposes a JMX dynamic MBean session that creates, lists, queries, suspends, resumes and removes
 * operational-status monitoring jobs, and reports on their results. Jobs are kept in a per-session
 * table keyed by a generated primary-key string. Read operations work from clones taken by
 * getMeasurementJobsList, trimmed to the requested attributes, rather than from the jobs' own
 * value objects. Calls that need the data model depend on preRegister having loaded it, while a
 * static timer shared by all sessions refreshes report information until the last session
 * deregisters. Job notifications are relayed to this MBean's listeners, and invoke routes
 * management calls by operation name to the public methods.
 */
package com.sun.management.oss.impl.factory.opstatus;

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
import com.sun.management.oss.impl.job.opstatus.OperationalStatusMonitorJob;
import com.sun.management.oss.impl.model.opstatus.OperationalStatusGenericModel;
import com.sun.management.oss.impl.pm.opstatus.CurrentResultReportImpl;
import com.sun.management.oss.impl.pm.opstatus.OperationalStatusDataAvailableEventDescriptorImpl;
import com.sun.management.oss.impl.pm.opstatus.OperationalStatusDataEventDescriptorImpl;
import com.sun.management.oss.impl.pm.opstatus.OperationalStatusMonitorByClassesValueImpl;
import com.sun.management.oss.impl.pm.opstatus.OperationalStatusMonitorByObjectsValueImpl;
import com.sun.management.oss.impl.pm.opstatus.OperationalStatusMonitorKeyImpl;
import com.sun.management.oss.impl.pm.opstatus.OperationalStatusMonitorKeyResultImpl;
import com.sun.management.oss.impl.pm.opstatus.OperationalStatusMonitorValueImpl;
import com.sun.management.oss.impl.pm.opstatus.OperationalStatusMonitorValueIteratorImpl;
import com.sun.management.oss.impl.pm.opstatus.QueryByDNValueImpl;
import com.sun.management.oss.impl.pm.opstatus.QueryOperationalStatusMonitorValueImpl;
import com.sun.management.oss.impl.pm.opstatus.ReportDataImpl;
import com.sun.management.oss.impl.pm.opstatus.ReportFormatImpl;
import com.sun.management.oss.impl.pm.opstatus.ReportInfoImpl;
import com.sun.management.oss.impl.pm.opstatus.ReportInfoIteratorImpl;
import com.sun.management.oss.impl.pm.opstatus.ReportInformation;
import com.sun.management.oss.pm.measurement.PerformanceAttributeDescriptor;
import com.sun.management.oss.pm.opstatus.CurrentResultReport;
import com.sun.management.oss.pm.opstatus.JVTOperationalStatusMonitorSession;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorByClassesValue;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorByObjectsValue;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKeyResult;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorValue;
import com.sun.management.oss.pm.opstatus.OperationalStatusMonitorValueIterator;
import com.sun.management.oss.pm.opstatus.QueryByDNValue;
import com.sun.management.oss.pm.opstatus.QueryOperationalStatusMonitorValue;
import com.sun.management.oss.pm.opstatus.ReportFormat;
import com.sun.management.oss.pm.opstatus.ReportInfo;
import com.sun.management.oss.pm.opstatus.ReportInfoIterator;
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
 * Plays three roles at once. It is the OSS session that callers use directly, the DynamicMBean
 * that JMX clients reach through invoke, and the NotificationListener that every job it creates
 * reports to. NotificationBroadcasterSupport supplies sendNotification, which handleNotification
 * uses to pass job notifications on to this MBean's own listeners.
 */
public class JmxJVTOperationalStatusMonitorSession extends NotificationBroadcasterSupport implements JVTOperationalStatusMonitorSession,  DynamicMBean, MBeanRegistration, NotificationListener
{
	/**
	 * Maps each job's primary-key string to its OperationalStatusMonitorJob. Create adds entries,
	 * remove deletes them, and every list or query walks the elements. Hashtable rejects null
	 * keys, so a lookup with a null primary key throws NullPointerException instead of returning
	 * null.
	 */
	private Hashtable objIdentifier = new Hashtable(); //will be examined (read and write)by the session beans (via the synch methods below)
	/**
	 * Shared by every session and never assigned in this class. It must be set before the first
	 * construction, because the constructor logs through it at once.
	 */
	public static Logger logger = null;
	/**
	 * Must also be set before construction. The constructor reads the report data path from it,
	 * and preRegister reads the default model and domain. preRegister also writes the application
	 * DN back into it, and createOperationalStatusMonitorByValue reads that DN for each new key.
	 */
	public static Properties properties = null;
	
	/**
	 * Incremented once per preRegister call and embedded in the generated ObjectName. Successive
	 * registrations therefore get distinct names even when domain and data model are equal. A
	 * registration that fails later still uses up its number.
	 */
	protected static long instanceId = 0;
	/**
	 * Answers the class, object, attribute and naming-rule questions asked here. It is also passed
	 * to each job this session creates, so those jobs share the session's model instance.
	 */
	private OperationalStatusGenericModel genericModel =
	null;
	
	/**
	 * A single ReportInformation shared by all sessions and passed to every job.
	 * getOperationalStatusReportInfo reads report lists from it. It is replaced only when the
	 * timer is null, so after a full cancel the next session builds a fresh one.
	 */
	private static ReportInformation reportInformation =
	null;
	/**
	 * Drives reportInformation. A null value tells the constructor that no timer is running and
	 * that both the timer and the report information must be created.
	 */
	private static Timer timer = null;
	/**
	 * Counts live sessions sharing the timer: incremented per construction, decremented per
	 * postDeregister, which a failed registration also calls.
	 */
	private static int referenceCount = 0;
	
	/**
	 * Set in preRegister and passed to the model and to each job. It is null before registration.
	 */
	private MBeanServer mBeanServer = null;
	/**
	 * The only notification type advertised by getNotificationInfo, and through it by the
	 * MBeanInfo. handleNotification forwards job notifications unchanged, so those carry whatever
	 * type the job gave them.
	 */
	private String notifType = "OSSJ/JMX QOS SESSION NOTIFICATION";
	
	/**
	 * Used in exception messages and as the MBeanInfo class name. It comes from the runtime class,
	 * so a subclass reports its own name.
	 */
	private String         dClassName      = this.getClass().getName();
	private String         dDescription    = "Factory for performance jobs." ;
	/**
	 * Sized for exactly one constructor entry, which buildDynamicMBeanInfo fills from the first
	 * public constructor found by reflection.
	 */
	private MBeanConstructorInfo[] dConstructors   = new MBeanConstructorInfo[1];
	/**
	 * Holds exactly 31 entries, filled at indices 0 to 30 by buildDynamicMBeanInfo. Adding an
	 * operation needs a larger array, a new entry there and a matching branch in invoke.
	 */
	private MBeanOperationInfo[]   dOperations     = new MBeanOperationInfo[31];
	/**
	 * Built once in the constructor and returned unchanged by getMBeanInfo afterwards.
	 */
	private MBeanInfo      dMBeanInfo      = null ;
	
	/**
	 * Field initializers run before this body, so buildDynamicMBeanInfo finds notifType and the
	 * operation arrays already in place. The timer and its task are created only when no timer
	 * exists: for the first session, or the first one after the count has dropped to zero.
	 */
	public JmxJVTOperationalStatusMonitorSession () {
		logger.entering("JmxJVTOperationalStatusMonitorSession", "JmxJVTPerformanceMonitorSession");
		buildDynamicMBeanInfo();
		// The timer is the marker for creation, and the timer and reportInformation are always
		// created together here.
		if ( timer == null )
		{
			// ReportInformation receives the configured data path. The same object is later handed
			// to each job and scheduled as the timer's task.
			reportInformation =	new ReportInformation(properties.getProperty("mfwk.agent.cms.opstatus.data_path"));
			// Timer.schedule takes a TimerTask, so ReportInformation is one. With delay 0 it runs
			// immediately, then every 1800000 ms, which is 30 × 60 × 1000.
			timer = new Timer();
			// refresh the report information every 30 minutes
			timer.schedule(reportInformation,0,1800000);
		}
		referenceCount++;
		logger.exiting("JmxJVTOperationalStatusMonitorSession", "JmxJVTPerformanceMonitorSession");
	}
	
	/**
	 * These two names are the only value types makeOperationalStatusMonitorValue accepts, because
	 * it checks its argument against this array. They are short interface names, and the same
	 * strings are stored as the key type in createOperationalStatusMonitorByValue.
	 */
	public String[] getManagedEntityTypes()
	{
		logger.entering("JmxJVTOperationalStatusMonitorSession", "getManagedEntityTypes");
		String types[] = {
			"OperationalStatusMonitorByObjectsValue" ,
			"OperationalStatusMonitorByClassesValue"
		};
		logger.exiting("JmxJVTOperationalStatusMonitorSession", "getManagedEntityTypes" , types );
		return types;
	}
	
	
	/**
	 * Returns a one-element array holding a fixed description string; no state is consulted.
	 */
	public String[] getVersion() {
		logger.entering("JmxJVTOperationalStatusMonitorSession", "getVersion");
		String versions[] = {"OSS Through Java Initiative, Quality of Service Reference Implementation port on JMX, Version: OSS QoS API v1.0" };
		logger.exiting("JmxJVTOperationalStatusMonitorSession", "getVersion" , versions );
		return versions;
	}
	
	/**
	 * Lists seven optional operations by name. Each of them is implemented below and also has a
	 * branch in invoke.
	 */
	public String[] getSupportedOptionalOperations(){
		logger.entering("JmxJVTOperationalStatusMonitorSession", "getSupportedOptionalOperations");
		String[] operations = {
			new String("getCurrentResultReport") ,
			new String("resumeOperationalStatusMonitorByKey") ,
			new String("suspendOperationalStatusMonitorByKey") ,
			new String("tryCreateOperationalStatusMonitorsByValues") ,
			new String("tryRemoveOperationalStatusMonitorsByKeys") ,
			new String("tryResumeOperationalStatusMonitorsByKeys") ,
			new String("trySuspendOperationalStatusMonitorsByKeys")
		};
		logger.exiting("JmxJVTOperationalStatusMonitorSession", "getSupportedOptionalOperations" , operations );
		return operations;
	}
	
	/**
	 * Two event type names, each of which getEventDescriptor maps to a descriptor object. Any
	 * other name makes getEventDescriptor throw.
	 */
	public String[] getEventTypes() {
		logger.entering("JmxJVTOperationalStatusMonitorSession", "getEventTypes");
		String[] types = new String[2];
		types[0] = new String("OperationalStatusDataAvailableEvent");
		types[1] = new String("OperationalStatusDataEvent");
		logger.exiting("JmxJVTOperationalStatusMonitorSession", "getEventTypes" , types );
		return types;
	}
	
	/**
	 * Matches the name exactly (compareTo equal to 0) and builds a new descriptor on each call. An
	 * unmatched name leaves o null and ends in an IllegalArgumentException with no message.
	 */
	public EventPropertyDescriptor getEventDescriptor(String eventType) throws IllegalArgumentException
	{
		logger.entering("JmxJVTOperationalStatusMonitorSession", "getEventDescriptor" , eventType );
		Object o=null;
		if ( eventType.compareTo("OperationalStatusDataAvailableEvent") == 0 )
		{
			o = new OperationalStatusDataAvailableEventDescriptorImpl();
		}
		if ( eventType.compareTo("OperationalStatusDataEvent") == 0 )
		{
			o = new OperationalStatusDataEventDescriptorImpl();
		}
		// is the input value supported?
		if ( o==null )
		{
			throw new IllegalArgumentException();
		}
		logger.exiting("JmxJVTOperationalStatusMonitorSession", "getEventDescriptor" , o );
		//else return our object
		return (EventPropertyDescriptor) o;
	}
	
	/**
	 * Checks the name against getManagedEntityTypes before building anything, so an unknown type
	 * fails before any object is created. Adding a type needs both an entry in that array and a
	 * branch below.
	 */
	public OperationalStatusMonitorValue makeOperationalStatusMonitorValue(String type) throws IllegalArgumentException
	{
		logger.entering("JmxJVTOperationalStatusMonitorSession", "makeOperationalStatusMonitorValue", type );
		Object o=null;
		// is the input value supported?
		boolean supported=false;
		String[] types = getManagedEntityTypes();
		for(int a=0;a<types.length;a++)
		{
			if ( types[a].compareTo(type) == 0 )
			{
				supported=true;
			}
		}
		if ( supported==false )
		{
			throw new IllegalArgumentException();
		}
		
		//else return our object
		
		if ( type.compareTo("OperationalStatusMonitorByObjectsValue") == 0 )
		{
			// A new, empty value object is returned on each call. Callers fill it in and pass it
			// to createOperationalStatusMonitorByValue.
			o = new OperationalStatusMonitorByObjectsValueImpl();
		}
		else if ( type.compareTo("OperationalStatusMonitorByClassesValue") == 0 )
		{
			o = new OperationalStatusMonitorByClassesValueImpl();
		}
		logger.exiting("JmxJVTOperationalStatusMonitorSession", "makeOperationalStatusMonitorValue" , o );
		return (OperationalStatusMonitorValue) o;
	}
	
	/**
	 * The names are the QUERY_TYPE constants of the two query interfaces.
	 * queryOperationalStatusMonitors compares the fully qualified name of the query object's first
	 * declared interface with these strings, so each constant must equal that interface name for
	 * the check to pass.
	 */
	public String[] getQueryTypes() {
		logger.entering("JmxJVTOperationalStatusMonitorSession", "getQueryTypes");
		String[] types = {
			QueryOperationalStatusMonitorValue.QUERY_TYPE ,
			QueryByDNValue.QUERY_TYPE
		};
		logger.exiting("JmxJVTOperationalStatusMonitorSession", "getQueryTypes" , types );
		return types;
	}
	
	/**
	 * Works like getEventDescriptor. Each match builds a new query object, and an unknown type
	 * throws IllegalArgumentException with no message. The QueryByDNValueImpl built here is the
	 * only concrete class that queryOperationalStatusMonitors reads distinguished names from.
	 */
	public QueryValue makeQueryValue(String queryType) throws IllegalArgumentException {
		logger.entering("JmxJVTOperationalStatusMonitorSession", "makeQueryValue" , queryType );
		Object o=null;
		if ( queryType.compareTo(QueryOperationalStatusMonitorValue.QUERY_TYPE) == 0 )
		{
			o = new QueryOperationalStatusMonitorValueImpl();
		}
		if ( queryType.compareTo(QueryByDNValue.QUERY_TYPE) == 0 )
		{
			o = new QueryByDNValueImpl();
		}
		// is the input value supported?
		if ( o==null )
		{
			throw new IllegalArgumentException();
		}
		logger.exiting("JmxJVTOperationalStatusMonitorSession", "makeQueryValue" , o );
		//else return our object
		return (QueryValue) o;
	}
	
	/**
	 * A single default ReportFormatImpl is the only supported format.
	 * createOperationalStatusMonitorByValue accepts a caller's format only if its owner,
	 * specification, technology, type and version all equal this one's.
	 */
	public ReportFormat[] getReportFormats() {
		logger.entering("JmxJVTOperationalStatusMonitorSession", "getReportFormats");
		ReportFormatImpl reportFormat = new ReportFormatImpl();
		ReportFormat[] reportFormats = {reportFormat};
		logger.exiting("JmxJVTOperationalStatusMonitorSession", "getReportFormats" , reportFormats );
		return reportFormats;
	}
	
	/**
	 * Builds a new default format on each call. createOperationalStatusMonitorByValue stores it in
	 * any value whose reportFormat was not populated.
	 */
	public ReportFormat getCurrentReportFormat() {
		logger.entering("JmxJVTOperationalStatusMonitorSession", "getCurrentReportFormat");
		ReportFormatImpl currentReportFormat =
		new ReportFormatImpl();
		logger.exiting("JmxJVTOperationalStatusMonitorSession", "getCurrentReportFormat" , currentReportFormat );
		return currentReportFormat;
	}
	
	/**
	 * Supported mode codes are 1 and 3. createOperationalStatusMonitorByValue requires
	 * reportByEvent to be 1 or reportByFile to be 3, and also accepts 0 in either field to turn
	 * that channel off.
	 */
	public int[] getReportModes() {
		logger.entering("JmxJVTOperationalStatusMonitorSession", "getReportModes");
		int[] reportMode = {1 ,
		3
		};
		logger.exiting("JmxJVTOperationalStatusMonitorSession", "getReportModes" , reportMode );
		return reportMode;
	}
	
	/**
	 * Pure delegation: the iterator comes straight from the data model without filtering.
	 */
	public ObservableObjectClassIterator getObservableObjectClasses() {
		logger.entering("JmxJVTOperationalStatusMonitorSession", "getObservableObjectClasses");
		ObservableObjectClassIterator iterOobjCls=genericModel.getObservableObjectClasses();
		logger.exiting("JmxJVTOperationalStatusMonitorSession", "getObservableObjectClasses" , iterOobjCls );
		return iterOobjCls;
	}
	
	/**
	 * Both checks run before the model is consulted. The class name must be non-empty, and base
	 * must be a JMX pattern by ObjectName.isPattern. For example, d:type=X is rejected, while
	 * d:type=X,* is passed on to the model.
	 */
	public ObservableObjectIterator getObservableObjects(String observableObjectClassName,
	ObjectName base) throws IllegalArgumentException
	{
		logger.entering("JmxJVTOperationalStatusMonitorSession", "getObservableObjects", new Object[] {observableObjectClassName, base} );
		
		if (( null == observableObjectClassName ) || ( 0 == observableObjectClassName.length() ))
		{
			 throw new IllegalArgumentException("Wrong class or JMX pattern");
		}
		if (( null == base ) || ( ! base.isPattern() ))
		{
			 throw new IllegalArgumentException("Wrong class or JMX pattern");
		}
		
		ObservableObjectIterator result= genericModel.getObservableObjects(observableObjectClassName, base);
		logger.exiting("JmxJVTOperationalStatusMonitorSession", "getObservableObjects", result);
		return result;
		
	}
	
	/**
	 * Passes the array straight to the model, which does the filtering. The array is not checked
	 * for null here.
	 */
	public ObjectName[] getSupportedObservableObjects(ObjectName[] distinguishedNames) {
		logger.entering("JmxJVTOperationalStatusMonitorSession", "getSupportedObservableObjects", distinguishedNames);
		ObjectName[] objNameArr = genericModel.getSupportedObservableObjects(distinguishedNames);
		logger.exiting("JmxJVTOperationalStatusMonitorSession", "getSupportedObservableObjects", objNameArr);
		return objNameArr; //return filtered array (or might be empty subset)
	}
	
	/**
	 * Delegation only. Any check of the class name, and any exception it raises, is left to the
	 * model.
	 */
	public PerformanceAttributeDescriptor[] getObservableAttributes(String observableObjectClassName) throws IllegalArgumentException
	{
		logger.entering("JmxJVTOperationalStatusMonitorSession", "getObservableAttributes", observableObjectClassName);
		PerformanceAttributeDescriptor[] list=genericModel.getObservableAttributes(observableObjectClassName);
		logger.exiting("JmxJVTOperationalStatusMonitorSession", "getObservableAttributes", list);
		return list;
	}
	
	/**
	 * A null value, or one of neither monitor interface, is rejected. The exit log entry is
	 * written before the model is asked.
	 */
	public int[] getSupportedGranularities(OperationalStatusMonitorValue pmValue) throws IllegalArgumentException
	{
		logger.entering("JmxJVTOperationalStatusMonitorSession", "getSupportedGranularities", pmValue);
		//first check input validity
		if ( pmValue == null )
		{
			throw new IllegalArgumentException();
		}
		if ( (pmValue instanceof OperationalStatusMonitorByObjectsValue) == false && (pmValue instanceof OperationalStatusMonitorByClassesValue) == false )
		{
			throw new IllegalArgumentException("Not supported value type.");
		}
		
		logger.exiting("JmxJVTOperationalStatusMonitorSession", "getSupportedGranularities");
		
		// The periods come from the model for the fixed class name "FOOCLASS". They therefore do
		// not vary with pmValue's contents; only its type was checked above.
		return genericModel.getSupportedGranularities("FOOCLASS");
	}
	
	/**
	  * Returns a list of available measurement result in the performance monitor agent.
	  * @param pmKey
	  * identifies a measurement job, that have been created previously with the method
	  * createOperationalStatusMonitorByValue(). The method returns only these files
	  * in which the measurement results are included. A null parameter indicates that
	  * the agent has to return measurement result reports of all measurement jobs.
	  * @param creationDate
	  * specifies the minimum creation date for the reports. Only reports that are generated
	  * after the specified date, shall be returned. All reports which are not expired, shall
	  * be returned if null is provided.
	  * @return a a collection of ReportInfo objects that provides information on the available
	  * measurement results
	  * @throws IllegalArgumentException
	  * the provided key has no primary key.
	  * @throws ObjectNotFoundException
	  * no report information exists for the provided key.
	  */
	public ReportInfoIterator getOperationalStatusReportInfo(OperationalStatusMonitorKey pmKey ,java.util.Calendar creationDate) throws IllegalArgumentException, ObjectNotFoundException
	{
		logger.entering("JmxJVTOperationalStatusMonitorSession", "getOperationalStatusReportInfo",new Object[] {pmKey,creationDate});
		ReportInfoIteratorImpl reportInfoiter = null;
		Vector reportInfos=null;
		// A null key lists reports of every job. Otherwise the key must carry a primary key, and
		// reports are looked up for that key alone.
		if ( pmKey == null )
		{
			reportInfos=reportInformation.getAllReportInfos();
		}
		else
		{
			// is there a primary key?
			if ( pmKey.getOperationalStatusMonitorPrimaryKey() == null )
			{
				logger.severe("IllegalArgumentException:null primary key");
				throw new IllegalArgumentException("null primary key");
			}
			reportInfos=reportInformation.getReportInfos(pmKey);
		}
		// A null list from either lookup means the key is unknown to the report information, so it
		// is reported as ObjectNotFoundException rather than as an empty result.
		if ( reportInfos == null )
		{
			logger.severe("reportInfos == null for key ["+pmKey+"]");
			throw new ObjectNotFoundException();
		}
		logger.finest("found "+reportInfos.size()+" report Infos");
		// Used only when creationDate is given. Without a date, every report found is returned
		// unfiltered.
		Vector filteredList = new Vector(10,10);
		if ( creationDate != null )
		{
			Enumeration enumeration = reportInfos.elements();
			while(enumeration.hasMoreElements())
			{
				ReportInfo ri =
				(ReportInfo) enumeration.nextElement();
				// the report date is part of the report file name
				String filePath = ri.getURL().getFile();
				// Reports are filtered by the date in their file name, not by file metadata. The
				// base name runs from after the last '/' to before the last '.'. Characters 1 to
				// 15 of it (the first character is skipped) must follow the 15-character pattern
				// yyyyMMdd.HHmmss that the jobs write. For a base name shaped like Xyyyymmdd.HHmmss,
				// the substring is everything after the X.
				String baseName =
				filePath.substring(filePath.lastIndexOf('/')+1,filePath.lastIndexOf('.'));
				// substring(1,16) takes 15 characters, exactly the length of yyyyMMdd.HHmmss (8 +
				// 1 + 6). A base name shorter than 16 characters, or a path without '/' or '.',
				// makes substring throw StringIndexOutOfBoundsException.
				String dateText =
				baseName.substring(1,16);
				Calendar cal = creationDate;
				Date fromDate = cal.getTime();
				// A new formatter is built for each report. SimpleDateFormat parses in the JVM's
				// default time zone, so dates in file names are read as local times.
				SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMdd.HHmmss");
				Date reportDate = formatter.parse(dateText, new ParsePosition(0));
				// A report dated exactly at fromDate is kept, because before() is false for equal
				// instants; only strictly earlier reports are dropped.
				if ( reportDate.before(fromDate) == false )
				{
					// we have reports of interest
					filteredList.add(ri);
				}
			}
			reportInfos=filteredList;
		}
		// Storing into a ReportInfoImpl array needs every element to be a ReportInfoImpl, or
		// toArray throws ArrayStoreException. The iterator then wraps this array.
		ReportInfo [] reportInfoArray =
		(ReportInfo[])reportInfos.toArray(new ReportInfoImpl[reportInfos.size()]);
		reportInfoiter =
		new ReportInfoIteratorImpl(reportInfoArray);
		logger.exiting("JmxJVTOperationalStatusMonitorSession", "getOperationalStatusReportInfo" , reportInfoiter );
		return reportInfoiter;
	}
	
	
	public OperationalStatusMonitorValue getOperationalStatusMonitorByKey(OperationalStatusMonitorKey pmKey, String attrNames[] ) throws ObjectNotFoundException, IllegalArgumentException
	{
		logger.entering("JmxJVTOperationalStatusMonitorSession", "getOperationalStatusMonitorByKey" , new Object[] {pmKey,attrNames} );
		
		OperationalStatusMonitorValue realPmValue=null;
		OperationalStatusMonitorValue returnPmValue=null;
		// The job list is taken before the arguments are checked, and its elements are clones.
		// Nothing below changes a live job's value.
		OperationalStatusMonitorValue[] list = getMeasurementJobsList();
		
		
		if ( pmKey == null )
		{
			throw new IllegalArgumentException("pmKey should not be null");
		}
		// is there a primary key?
		if ( pmKey.getOperationalStatusMonitorPrimaryKey() == null )
		{
			throw new IllegalArgumentException("primaryKey of pmKey should not be null");
		}
		
		// Linear scan comparing primary-key strings. If several entries matched, the last one
		// would win, but createOperationalStatusMonitorByValue rejects duplicate keys.
		for(int a=0;a<list.length;a++)
		{
			if ( pmKey.getOperationalStatusMonitorPrimaryKey().compareTo( list[a].getOperationalStatusMonitorKey().getOperationalStatusMonitorPrimaryKey() ) == 0 )
			{
				// we want THIS object
				realPmValue=list[a];
			}
		}
		
		// Existence is checked before attrNames. An unknown key combined with null attrNames
		// therefore reports ObjectNotFoundException, not IllegalArgumentException.
		if ( realPmValue == null )
		{
			throw new ObjectNotFoundException();
		}
		
		
		// attrNames must be non-null and hold no null entries. An empty array is allowed and means
		// all attributes.
		if ( attrNames == null )
		{
			throw new IllegalArgumentException();
		}
		
		// need to check first - it might work to operate with null values, but the spec say throw an allowed exception
		for(int a=0;a<attrNames.length;a++)
		{
			if ( attrNames[a] == null )
			{ throw new IllegalArgumentException("attribute list contains null value");	}
		}
		
		
		// but... if we got this far, there is indeed an real valid measurement job existing out there
		// - build our return value
		if ( realPmValue instanceof OperationalStatusMonitorByClassesValue ) { returnPmValue = new OperationalStatusMonitorByClassesValueImpl(); }
		if ( realPmValue instanceof OperationalStatusMonitorByObjectsValue ) { returnPmValue = new OperationalStatusMonitorByObjectsValueImpl(); }
		// if we had zero length atr names, we shall return all, set up the array
		if (attrNames.length == 0)
		{
			
			if ( returnPmValue instanceof OperationalStatusMonitorByClassesValue )
			{
				String tmpNames[] = {"granularityPeriod",
				"measurementName",
				"reportByEvent",
				"reportByFile",
				"reportFormat",
				"schedule",
				"state",
				"managedEntityKey",
				"observableObjectClasses",
				"scope"
				};
				attrNames = tmpNames;
			}
			if ( returnPmValue instanceof OperationalStatusMonitorByObjectsValue )
			{
				String tmpNames[] = {"granularityPeriod",
				"measurementName",
				"reportByEvent",
				"reportByFile",
				"reportFormat",
				"schedule",
				"state",
				"managedEntityKey", //OperationalStatusMonitorKey
				"observedObjects"
				};
				attrNames = tmpNames;
			}
		}
		
		
		// first apply the primary key
		returnPmValue.setOperationalStatusMonitorKey( realPmValue.getOperationalStatusMonitorKey() );
		// then fill in the blanks
		for(int a=0;a<attrNames.length;a++)
		{
			if ( attrNames[a].compareTo("granularityPeriod") == 0 )
			{
				returnPmValue.setGranularityPeriod( realPmValue.getGranularityPeriod() );
			}
			else if ( attrNames[a].compareTo("measurementName") == 0 )
			{
				returnPmValue.setName( realPmValue.getName() );
			}
			else if ( attrNames[a].compareTo("reportByEvent") == 0 )
			{
				returnPmValue.setReportByEvent(realPmValue.getReportByEvent());
			}
			else if ( attrNames[a].compareTo("reportByFile") == 0 )
			{
				returnPmValue.setReportByFile(realPmValue.getReportByFile());
			}
			else if ( attrNames[a].compareTo("reportFormat") == 0 )
			{
				returnPmValue.setReportFormat( realPmValue.getReportFormat() );
			}
			else if ( attrNames[a].compareTo("schedule") == 0 )
			{
				returnPmValue.setSchedule( realPmValue.getSchedule() );
			}
			else if ( attrNames[a].compareTo("state") == 0 )
			{
				// state is copied only when the stored value reports it populated, so a job
				// without a state yields a result whose state stays unset.
				if ( realPmValue.isPopulated("state") ){ returnPmValue.setState( realPmValue.getState() ); }
			}
			else if ( attrNames[a].compareTo("managedEntityKey") == 0 )
			{
				returnPmValue.setOperationalStatusMonitorKey( realPmValue.getOperationalStatusMonitorKey() );
			}
			else if ( returnPmValue instanceof OperationalStatusMonitorByClassesValue )
			{
				OperationalStatusMonitorByClassesValue copy=(OperationalStatusMonitorByClassesValue) returnPmValue;
				OperationalStatusMonitorByClassesValue original=(OperationalStatusMonitorByClassesValue) realPmValue;
				
				if ( attrNames[a].compareTo("observableObjectClasses") == 0 )
				{
					copy.setObservedObjectClasses( original.getObservedObjectClasses() );
				}
				else if ( attrNames[a].compareTo("scope") == 0 )
				{
					copy.setScope( original.getScope() );
				}
				else if ( attrNames[a].compareTo("observedObjects") == 0 )
				{
					throw new IllegalArgumentException();
				}
			}
			// FOR OBSERVED OBJECTS
			if ( returnPmValue instanceof OperationalStatusMonitorByObjectsValue )
			{
				OperationalStatusMonitorByObjectsValue copy=(OperationalStatusMonitorByObjectsValue) returnPmValue;
				OperationalStatusMonitorByObjectsValue original=(OperationalStatusMonitorByObjectsValue) realPmValue;
				
				if ( attrNames[a].compareTo("observedObjects") == 0 )
				{
					copy.setObservedObjects( original.getObservedObjects() );
				}
				else if ( attrNames[a].compareTo("observableObjectClasses") == 0 )
				{
					throw new IllegalArgumentException();
				}
				else if ( attrNames[a].compareTo("scope") == 0 )
				{
					throw new IllegalArgumentException();
				}
			}
		}
		
		logger.exiting("JmxJVTOperationalStatusMonitorSession", "getOperationalStatusMonitorByKey" , returnPmValue );
		return returnPmValue;
	}
	
	
	public OperationalStatusMonitorValueIterator getOperationalStatusMonitorsByKeys(OperationalStatusMonitorKey[] pmKeys, String attrNames[] ) throws FinderException, IllegalArgumentException
	{
		logger.entering("JmxJVTOperationalStatusMonitorSession", "getOperationalStatusMonitorsByKeys" , new Object[] {pmKeys,attrNames} );
		OperationalStatusMonitorValueIteratorImpl iter=null;
		OperationalStatusMonitorValue thisValue=null;
		Vector realValues=new Vector(10,10);
		
		// An empty key array is a wildcard that selects every job. A null array, null attrNames,
		// or a null entry in either is rejected before any lookup.
		boolean wildcard_primaryKey=false;
		boolean attrNamesIsNotZero=false;
		
		int pmKeysLength=0;
		
		OperationalStatusMonitorValue[] list = getMeasurementJobsList();
		
		if ( pmKeys == null )
		{
			throw new IllegalArgumentException();
		}
		
		if ( pmKeys.length == 0 )
		{
			wildcard_primaryKey=true;
		}
		else
		{
			pmKeysLength=pmKeys.length;
			// need to check first - it might work null values, but the spec say throw an allowed exception
			for(int a=0;a<pmKeys.length;a++)
			{
				if ( pmKeys[a] == null )
				{ throw new IllegalArgumentException("pmKey has null value");	}
			}
		}
		
		
		if ( attrNames == null )
		{
			throw new IllegalArgumentException();
		}
		
		
		// need to check first - it might work null values, but the spec say throw an allowed exception
		for(int a=0;a<attrNames.length;a++)
		{
			if ( attrNames[a] == null )
			{ throw new IllegalArgumentException("attribute list contains null value");	}
		}
		
		// Computed once before the loop, because attrNames itself is overwritten inside the loop
		// when it was empty.
		if ( attrNames.length != 0 )
		{ attrNamesIsNotZero=true; }
		
		
		///// NOW THE FUN PART///////////////////////
		for ( int c=0;c<pmKeysLength || pmKeysLength == 0;c++ )
		{
			// The enclosing loop runs once per key, or exactly once in wildcard mode. There
			// pmKeysLength starts at 0, which keeps the condition true for c=0, and is set to -1
			// after the pass, so both c<-1 and -1==0 are false. Keys {k1,k2} run passes c=0 and
			// c=1, and keys {} run one pass over all jobs.
			boolean gotTheJob=false;
			// for ALL jobs in the factory, if im searching for any(wildcard) or this specific one, return it
			for( int a=0;a<list.length;a++ )
			{
				// In wildcard mode the short-circuit || skips pmKeys[c], which would be out of
				// range on an empty array. Otherwise jobs are compared by primary-key string.
				if ( (wildcard_primaryKey == true )|| (( pmKeys[c].getOperationalStatusMonitorPrimaryKey().compareTo( list[a].getOperationalStatusMonitorKey().getOperationalStatusMonitorPrimaryKey() ) == 0 )) )
				{
					gotTheJob=true;
					// found a match
					// search up and return a value based on what you found
					if ( list[a] instanceof OperationalStatusMonitorByClassesValue )
					{
						// A fresh value is built for each matching job, of the same concrete type
						// as that job, so results never share an object.
						thisValue =  new OperationalStatusMonitorByClassesValueImpl();
					}
					if ( list[a] instanceof OperationalStatusMonitorByObjectsValue )
					{
						thisValue =  new OperationalStatusMonitorByObjectsValueImpl();
					}
					// first apply the primary key
					thisValue.setOperationalStatusMonitorKey( list[a].getOperationalStatusMonitorKey() );
					// then fill in the blanks
					// if we had zero length atr names, we shall return all
					if (attrNamesIsNotZero == false)
					{
						
						// With no names given, attrNames is replaced for each matching job by the
						// full list for that job's type. attrNamesIsNotZero stays false, so a
						// later job of the other type gets its own list instead of reusing this
						// one.
						if ( thisValue instanceof OperationalStatusMonitorByClassesValue )
						{
							String tmpNames[] = {"granularityPeriod",
							"measurementName",
							"reportByEvent",
							"reportByFile",
							"reportFormat",
							"schedule",
							"state",
							"managedEntityKey",
							"observableObjectClasses",
							"scope"
							};
							attrNames = tmpNames;
						}
						if ( thisValue instanceof OperationalStatusMonitorByObjectsValue )
						{
							String tmpNames[] = {"granularityPeriod",
							"measurementName",
							"reportByEvent",
							"reportByFile",
							"reportFormat",
							"schedule",
							"state",
							"managedEntityKey", //OperationalStatusMonitorKey
							"observedObjects"
							};
							attrNames = tmpNames;
						}
					}
					// then see which attr that are wanted
					for(int b=0;b<attrNames.length;b++)
					{
						// COMMON ATTRIBUTES (which apply to both types)
						if ( attrNames[b].compareTo("granularityPeriod") == 0 )
						{
							thisValue.setGranularityPeriod(list[a].getGranularityPeriod());
						}
						else if ( attrNames[b].compareTo("measurementName") == 0 )
						{
							thisValue.setName(list[a].getName());
						}
						else if ( attrNames[b].compareTo("reportByEvent") == 0 )
						{
							thisValue.setReportByEvent(list[a].getReportByEvent());
						}
						else if ( attrNames[b].compareTo("reportByFile") == 0 )
						{
							thisValue.setReportByFile(list[a].getReportByFile());
						}
						else if ( attrNames[b].compareTo("reportFormat") == 0 )
						{
							thisValue.setReportFormat(list[a].getReportFormat());
						}
						else if ( attrNames[b].compareTo("schedule") == 0 )
						{
							thisValue.setSchedule(list[a].getSchedule());
						}
						else if ( attrNames[b].compareTo("state") == 0 )
						{
							// As in getOperationalStatusMonitorByKey, state is copied only when
							// the job's value reports it populated.
							if ( list[a].isPopulated("state") ){ thisValue.setState(list[a].getState()); }
						}
						else if ( attrNames[b].compareTo("managedEntityKey") == 0 )
						{
							thisValue.setOperationalStatusMonitorKey( list[a].getOperationalStatusMonitorKey() );
						}
						// FOR OBSERVED OBJECTCLASSES
						if ( thisValue instanceof OperationalStatusMonitorByClassesValue )
						{
							// A name that belongs to the other job type is ignored here, without
							// an exception. A list such as {observedObjects, scope} therefore
							// works across both types, unlike in getOperationalStatusMonitorByKey.
							OperationalStatusMonitorByClassesValue copy=(OperationalStatusMonitorByClassesValue) thisValue;
							OperationalStatusMonitorByClassesValue original=(OperationalStatusMonitorByClassesValue) list[a];
							if ( attrNames[b].compareTo("observableObjectClasses") == 0 )
							{
								copy.setObservedObjectClasses( original.getObservedObjectClasses() );
							}
							else if ( attrNames[b].compareTo("scope") == 0 )
							{
								copy.setScope( original.getScope() );
							}
						}
						// FOR OBSERVED OBJECTS
						if ( thisValue instanceof OperationalStatusMonitorByObjectsValue )
						{
							OperationalStatusMonitorByObjectsValue copy=(OperationalStatusMonitorByObjectsValue) thisValue;
							OperationalStatusMonitorByObjectsValue original=(OperationalStatusMonitorByObjectsValue) list[a];
							if ( attrNames[b].compareTo("observedObjects") == 0 )
							{
								copy.setObservedObjects( original.getObservedObjects() );
							}
						}
					}
					// One value is added per matching job. Repeated keys are not merged, so
					// passing the same key twice returns that job twice.
					realValues.add( thisValue );
				}
			}
			
			// if we did wilcard, stop cycling
			if ( wildcard_primaryKey == true )
			{
				pmKeysLength = -1;
			}
			// go pocket that error message
			if( gotTheJob == false )
			{
				// Any key that matched no job aborts the whole call with FinderException, and
				// values already collected are dropped. In wildcard mode the same happens when
				// there are no jobs at all.
				throw new FinderException("job could not be found");
			}
		}
		
		// array it and give it to the iterator
		OperationalStatusMonitorValueImpl[] returnThis = (OperationalStatusMonitorValueImpl[]) realValues.toArray(new OperationalStatusMonitorValueImpl[realValues.size()]);
		
		// The iterator gets an OperationalStatusMonitorValueImpl array, which needs every built
		// value to be of that type, or toArray throws ArrayStoreException.
		iter = new OperationalStatusMonitorValueIteratorImpl(returnThis);
		logger.exiting("JmxJVTOperationalStatusMonitorSession", "getOperationalStatusMonitorsByKeys" , iter );
		return iter;
}

public OperationalStatusMonitorValueIterator queryOperationalStatusMonitors(QueryValue pmQuery, String attrNames[] ) throws IllegalArgumentException
{
   logger.entering("JmxJVTOperationalStatusMonitorSession", "queryOperationalStatusMonitors" , new Object[] {pmQuery,attrNames} );
   
   // Holds the job value under test and the trimmed copy built for it. Each job reaching the end
   // of the loop adds one copy to newList.
   OperationalStatusMonitorValue realpmValue=null;
   OperationalStatusMonitorValue pmValue=null;
   OperationalStatusMonitorValueImpl[] removableFoo=null;
   OperationalStatusMonitorValue[] list = getMeasurementJobsList();
   Vector newList = new Vector(0,1);
   OperationalStatusMonitorValueIteratorImpl iter;
   
   // query criteria, null or -1 when not set
   String valueType=null;
   String measurementName=null;
   // -1 marks the granularity and state filters as unset. A query populated with -1 for either
   // field therefore filters nothing on it.
   int granPeriod=-1;
   int objectState=-1;
   ObjectName[] observedObjects =null;
   
   // what attributes to populate the returned value with?
   boolean returnObservedObjectClasses=false;
   // One flag per attribute group decides what each returned value carries. The flags are set once
   // from attrNames and then applied to every matching job.
   boolean returnName=false;
   boolean returnGran=false;
   boolean returnState=false;
   boolean returnObservedObjects=false;
   boolean returnManagedEntityKey=false;
   boolean returnReportByEvent=false;
   boolean returnReportByFile=false;
   boolean returnReportFormat=false;
   boolean returnSchedule=false;
   
   
   //begin array check
   boolean supported=false;
   // Used only for the type check below, which runs after a null query has been replaced by the
   // default.
   String[] types = getQueryTypes();
   
   
   // if the queryvalue is null, we shall return the complete list
   if ( pmQuery == null )
   {
	   // A null query becomes a default query with nothing populated, so no filter applies and
	   // every job is returned.
	   pmQuery=makeQueryValue(QueryOperationalStatusMonitorValue.QUERY_TYPE);
   }
   
   // get the query class
   Class qClass = pmQuery.getClass().getInterfaces()[0];
   String qClassName = qClass.getName();
   
   for(int a=0;a<types.length;a++)
   {
	   if ( qClassName.compareTo( types[a] ) == 0 )
	   {
		   supported=true;
	   }
   }
   if ( supported==false )
   {
	   throw new IllegalArgumentException();
   }
   //end array check
   
   QueryOperationalStatusMonitorValue qValue = (QueryOperationalStatusMonitorValue) pmQuery;
   
   
   // need to check first - it might work null values, but the spec say throw an allowed exception
   if ( attrNames == null )
   { throw new IllegalArgumentException(); }
   // need to check first - it might work null values, but the spec say throw an allowed exception
   for(int a=0;a<attrNames.length;a++)
   {
	   if ( attrNames[a] == null )
	   { throw new IllegalArgumentException(); }
   }
   
   /// EXTRACT INFORMATION FROM THE attrNames array to see what to put in the returned OperationalStatusMonitorValue
   
   // if theres no attributes in the list => return all!
   if ( attrNames.length == 0 )
   {
	   // An empty name list selects every group. observedObjects and observableObjectClasses are
	   // then included whatever valueType the query sets.
	   returnGran=true;
	   returnName=true;
	   returnObservedObjectClasses=true;
	   returnState=true;
	   returnObservedObjects=true;
	   returnManagedEntityKey=true;
	   returnReportByEvent=true;
	   returnReportByFile=true;
	   returnReportFormat=true;
	   returnSchedule=true;
   }
   else // else go check
   {
	   for(int a=0;a<attrNames.length;a++)
	   {
		   if ( attrNames[a].compareTo("granularityPeriod") == 0 ){	returnGran=true; }
		   if ( attrNames[a].compareTo("measurementName") == 0 ){ returnName=true; }
		   if ( attrNames[a].compareTo("state") == 0 ){	returnState=true; }
		   // if only to return objects for that type
		   if ( attrNames[a].compareTo("observedObjects") == 0 )
		   {
			   // observedObjects is included only when the query leaves valueType unset or sets it
			   // to the objects type. With valueType OperationalStatusMonitorByClassesValue and
			   // attrNames {observedObjects}, the values come back without observed objects.
			   if ( qValue.isPopulated("valueType") == false || ( qValue.getValueType().compareTo("OperationalStatusMonitorByObjectsValue") == 0 ) )
			   {
				   returnObservedObjects=true;
			   }
		   }
		   // if only to return objectclasses for that type (the scope is returned with them)
		   if ( attrNames[a].compareTo("observableObjectClasses") == 0 )
		   {
			   // Same rule for the classes type. This one flag later copies both the class list
			   // and the scope, so this path has no separate scope attribute.
			   if ( qValue.isPopulated("valueType") == false || ( qValue.getValueType().compareTo("OperationalStatusMonitorByClassesValue") == 0 ) )
			   {
				   returnObservedObjectClasses=true;
			   }
		   }
		   
		   if ( attrNames[a].compareTo("managedEntityKey") == 0 ){ returnManagedEntityKey=true; }
		   if ( attrNames[a].compareTo("reportByEvent") == 0 ){ returnReportByEvent=true; }
		   if ( attrNames[a].compareTo("reportByFile") == 0 ){ returnReportByFile=true; }
		   if ( attrNames[a].compareTo("reportFormat") == 0 ){ returnReportFormat=true; }
		   if ( attrNames[a].compareTo("schedule") == 0 ){ returnSchedule=true; }
	   }
   }
   
   
   // a measurement name ending with * matches all names starting with the rest
   
   if ( qValue.isPopulated("valueType") )
   { valueType=qValue.getValueType(); }
   
   // Only populated query fields become filters; unset ones keep their null or -1 defaults and
   // filter nothing.
   if ( qValue.isPopulated("measurementName") )
   { measurementName=qValue.getName(); }
   
   if ( qValue.isPopulated("state") )
   { objectState =  qValue.getState(); }
   
   if ( qValue.isPopulated("granularityPeriod") )
   { granPeriod=qValue.getGranularityPeriod(); }
   
   
   // for extra attributes that is only applicable for one type
   if ( qValue instanceof QueryByDNValueImpl )
   {
	   // Only the concrete QueryByDNValueImpl adds a distinguished-name filter. Its names may be
	   // JMX patterns, since matching uses ObjectName.apply.
	   QueryByDNValue dnQuery = (QueryByDNValue) qValue;
	   // if there is any observed objects, use these objects to filter
	   if ( dnQuery.isPopulated("distinguishedNames") )
	   {
		   observedObjects = dnQuery.getDistinguishedNames();
	   }
   }
   
   
   // now for the interesting loop.... populate the returnvalue with appropriate objects that match or not match
   for(int a=0;a<list.length;a++)
   {
	   // Filters run in this order: type, observed objects, granularity, name, state. A job is
	   // kept only if it passes every filter that applies, and each failure moves on to the next
	   // job with continue.
	   realpmValue = list[a];
	   
	   // was there supposed to be a specific type up here? and realValue type is not really
	   // filter out!!!
	   if ( valueType != null &&
	   (
	   ( realpmValue instanceof OperationalStatusMonitorByClassesValueImpl && ( valueType.compareTo("OperationalStatusMonitorByClassesValue") != 0 ) ) ||
	   ( realpmValue instanceof OperationalStatusMonitorByObjectsValueImpl && ( valueType.compareTo("OperationalStatusMonitorByObjectsValue") != 0 ) )
	   )
	   )
	   {
		   // The type filter tests the two Impl classes, so it only drops jobs whose value is one
		   // of those classes and whose type differs from valueType.
		   continue;
	   }
	   
	   // filter on the observed objects
	   if ( observedObjects != null && realpmValue != null && realpmValue instanceof OperationalStatusMonitorByObjectsValue )
	   {
		   // go check the arrays objects against the object that we're filtering on
		   boolean matchFound=false;
		   // The distinguished-name filter applies only to objects jobs; classes jobs pass through
		   // it. An objects job with no observed objects is dropped. Otherwise one match between
		   // any job object and any query name is enough, and both loops stop at the first match.
		   ObjectName[] jobObjects = ((OperationalStatusMonitorByObjectsValue)realpmValue).getObservedObjects();
		   if ( jobObjects == null )
		   {
			   continue;
		   }
		   for(int b=0;b<jobObjects.length && matchFound == false;b++)
		   {
			   for(int c=0;c<observedObjects.length && matchFound == false;c++)
			   {
				   // apply tests whether the query name, which may be a pattern, matches the job's
				   // object name. For example, query d:type=Disk,* matches the job object
				   // d:type=Disk,id=1.
				   if ( observedObjects[c].apply(jobObjects[b]) )
				   {
					   matchFound=true;
				   }
			   }
		   }
		   
		   // no match found, go to next instance of loop
		   if ( matchFound == false )
		   {
			   continue;	// to next loop
		   }
	   }
	   
	   // filter on the granularity period
	   if ( granPeriod != -1 && granPeriod != realpmValue.getGranularityPeriod() )
	   {
		   continue;
	   }
	   
	   // filter on the measurement name
	   if ( measurementName != null )
	   {
		   // A trailing '*' turns the rest into a prefix: cpu* keeps jobs named cpuLoad or cpu,
		   // and * alone has an empty prefix, so it keeps every job. Without it the match is
		   // exact. The lastchar >= 0 guard sends an empty name to the exact branch, where it
		   // keeps only jobs with empty names.
		   int lastchar = measurementName.length()-1;
		   // starting with wildcard
		   if ( lastchar >= 0 && measurementName.charAt(lastchar) == '*' )
		   {
			   if ( realpmValue.getName().startsWith(measurementName.substring(0,lastchar)) == false )
			   {
				   continue;
			   }
		   }
		   // exact match
		   else if (measurementName.compareTo( realpmValue.getName() ) != 0)
		   {
			   continue;
		   }
	   }
	   
	   // filter on the object state
	   if ( objectState != -1 && objectState != realpmValue.getState() )
	   {
		   continue;
	   }
	   
	   
	   // build the returned value of the same type as the job
	   if ( realpmValue instanceof OperationalStatusMonitorByClassesValueImpl )
	   {
		   // Results are fresh objects of the job's type that carry only the flagged attributes.
		   // Unlike the by-key methods, the key is copied only when managedEntityKey is selected.
		   OperationalStatusMonitorByClassesValue copy = new OperationalStatusMonitorByClassesValueImpl();
		   OperationalStatusMonitorByClassesValue original = (OperationalStatusMonitorByClassesValue) realpmValue;
		   if ( returnObservedObjectClasses == true )
		   {
			   copy.setObservedObjectClasses( original.getObservedObjectClasses() );
			   // Scope is copied under the same flag as the class list.
			   copy.setScope( original.getScope() );
		   }
		   pmValue = copy;
	   }
	   else if ( realpmValue instanceof OperationalStatusMonitorByObjectsValueImpl )
	   {
		   // FOR OBSERVED OBJECTS
		   OperationalStatusMonitorByObjectsValue copy = new OperationalStatusMonitorByObjectsValueImpl();
		   OperationalStatusMonitorByObjectsValue original = (OperationalStatusMonitorByObjectsValue) realpmValue;
		   if ( returnObservedObjects == true )
		   {
			   copy.setObservedObjects( original.getObservedObjects() );
		   }
		   pmValue = copy;
	   }
	   
	   // here we know that we want appropriate attributes put into the list
	   if ( returnManagedEntityKey )
	   {
		   pmValue.setOperationalStatusMonitorKey( realpmValue.getOperationalStatusMonitorKey() );
	   }
	   if ( returnReportByEvent )
	   {
		   pmValue.setReportByEvent( realpmValue.getReportByEvent() );
	   }
	   if ( returnReportByFile )
	   {
		   pmValue.setReportByFile( realpmValue.getReportByFile() );
	   }
	   if ( returnReportFormat )
	   {
		   pmValue.setReportFormat( realpmValue.getReportFormat() );
	   }
	   if ( returnSchedule )
	   {
		   pmValue.setSchedule( realpmValue.getSchedule() );
	   }
	   
	   // and for simpler attributes
	   if ( returnGran == true )
	   { pmValue.setGranularityPeriod( realpmValue.getGranularityPeriod() );	}
	   if ( returnName == true )
	   { pmValue.setName( realpmValue.getName() );	}
	   // state is copied here without the isPopulated check that the by-key methods make.
	   if ( returnState == true )
	   { pmValue.setState( realpmValue.getState() );	}
	   
	   newList.add(pmValue);
   }
   
   // newList grows by one slot per add. Its contents go into an Impl array for the iterator, which
   // needs each built value to be an OperationalStatusMonitorValueImpl.
   removableFoo = (OperationalStatusMonitorValueImpl[]) newList.toArray(new OperationalStatusMonitorValueImpl[newList.size()]);
   iter = new OperationalStatusMonitorValueIteratorImpl(removableFoo);
   logger.exiting("JmxJVTOperationalStatusMonitorSession", "queryOperationalStatusMonitors" , iter );
   return iter;
}

/**
 * Checks in one pass that the class names contain no null and no repeat, and that the model
 * accepts each one. Repeats are found by equals through Vector.contains, so {A,B,A} fails at the
 * third entry before the model sees it. An empty array passes, and a null array throws
 * NullPointerException at classes.length.
 */
private boolean classArrayIsClean(String[] classes)
{
	Vector alreadyFound = new Vector(classes.length); //standard sized vector
	
	// first check that no null value or doublettes
	for(int cnt1=0;cnt1<classes.length;cnt1++)
	{
		// check for null values, reject
		if ( classes[cnt1] == null )
		{
			return false;
		}
		
		// check for incoming doublettes
		if ( alreadyFound.contains( classes[cnt1] ) == true )
		{ return false; }
		
		// and now check it aginst the available list
		if ( genericModel.isValidClass( classes[cnt1] ) == false )
		{ return false; }
		
		alreadyFound.add( classes[cnt1] );
	}
	return true;
	
}

/**
 * Synchronized on the session, which is the monitor that putJob, getJob, getJobs and removeJob
 * also use. Two creates therefore cannot both pass the uniqueness checks before either stores its
 * job. pmValue is changed in place (report-mode defaults, format, name, key), so the caller's
 * object ends up carrying the new key.
 */
public synchronized OperationalStatusMonitorKey createOperationalStatusMonitorByValue(OperationalStatusMonitorValue pmValue) throws CreateException, DuplicateKeyException, IllegalArgumentException
{
   logger.entering("JmxJVTOperationalStatusMonitorSession", "createOperationalStatusMonitorByValue" , pmValue );
   // first have a check that we have all values to create a job...
   OperationalStatusMonitorJob job =  null;
   int reportByEventOK=0;
   int reportByFileOK=0;
   OperationalStatusMonitorKeyImpl key =	null;
   
   // The name affects only the log line here; an absent or empty name is later replaced by the
   // primary key. Next, granularity must be populated and at least 1, so 0 or a negative period is
   // rejected.
   if ( ! pmValue.isPopulated("measurementName") )
   {
	   logger.finest("Creating monitoring job: measurementName not populated");
   }
   else
   {
	   logger.finest("Creating monitoring job: "+pmValue.getName());
   }
   
   // granularity has been set
   if ( pmValue.isPopulated("granularityPeriod") == false )
   { throw new IllegalArgumentException("Granularity period has not been set"); }
   else if ( pmValue.getGranularityPeriod() < 1)
   { throw new IllegalArgumentException("Chosen granularity period is not supported"); }
   
   // primary key should not be set
   if ( pmValue.isPopulated("managedEntityKey") == true )
   {
	   // The caller may not choose the key; it is always generated below.
	   throw new IllegalArgumentException("Key should not be populated");
   }
   
   // supported report modes
   int[] supportedReporModesMap = getReportModes();
   
   
   // An unset report mode defaults to 0, meaning that channel is off, and the default is written
   // into pmValue.
   if ( pmValue.isPopulated("reportByEvent") == false )
   {
	   pmValue.setReportByEvent(0);
   }
   
   if ( pmValue.isPopulated("reportByFile") == false )
   {
	   pmValue.setReportByFile(0);
   }
   
   // Each mode is valid if it is 0 or listed by getReportModes. Both flags start at 0 and are
   // raised by either route.
   if ( pmValue.getReportByEvent() == 0 )
   {
	   reportByEventOK=1;
   }
   
   if ( pmValue.getReportByFile() == 0 )
   {
	   reportByFileOK=1;
   }
   
   for(int cnt1=0;cnt1<supportedReporModesMap.length;cnt1++)
   {
	   if ( pmValue.getReportByEvent() == supportedReporModesMap[cnt1] )
	   {
		   reportByEventOK=1;
	   }
	   if ( pmValue.getReportByFile() == supportedReporModesMap[cnt1] )
	   {
		   reportByFileOK=1;
	   }
   }
   if ( reportByEventOK == 0 )
   {
	   throw new IllegalArgumentException("The chosen value for Report By Event is not supported");
   }
   if ( reportByFileOK == 0 )
   {
	   throw new IllegalArgumentException("The chosen value for Report By File is not supported");
   }
   // At least one channel must be on in its own mode: event 1 or file 3. Event 0 with file 3
   // passes, as does event 1 with file 0. Event 3 with file 0 passes the loop above, since 3 is
   // listed, but fails here, and so do event 0 with file 0.
   if ( pmValue.getReportByEvent() != 1 && pmValue.getReportByFile() != 3 )
   {
	   throw new IllegalArgumentException("No report mode has been chosen");
   }
   
   // Report Format support
   if ( pmValue.isPopulated("reportFormat") == false )
   {
	   // A missing format is filled with the default, so every stored job carries a format.
	   pmValue.setReportFormat( this.getCurrentReportFormat() );
   }
   else
   {
	   ReportFormat rf = pmValue.getReportFormat();
	   ReportFormat[] formats = getReportFormats();
	   boolean found=false;
	   
	   for(int cnt1=0;cnt1<formats.length;cnt1++)
	   {
		   // All five fields must equal those of a supported format. A null owner, specification,
		   // technology or version in the supplied format makes compareTo throw
		   // NullPointerException.
		   if ( rf.getOwner().compareTo( formats[cnt1].getOwner() ) == 0
		   && rf.getSpecification().compareTo( formats[cnt1].getSpecification() ) == 0
		   && rf.getTechnology().compareTo( formats[cnt1].getTechnology() ) == 0
		   && rf.getType() == formats[cnt1].getType()
		   && rf.getVersion().compareTo( formats[cnt1].getVersion() ) == 0
		   )
		   {
			   found=true;
		   }
	   }
	   if ( found == false )
	   {
		   throw new IllegalArgumentException("Chosen report format not found");
	   }
   }
   
   
   // the schedule must be set and consistent
   if ( pmValue.isPopulated("schedule") == false )
   {
	   throw new IllegalArgumentException("Schedule must be set");
   }
   else // validate the schedule stuff
   {
	   // The start may not lie before now, since now.after(start) rejects it; a start equal to now
	   // or later passes.
	   Schedule val = pmValue.getSchedule();
	   Calendar now = Calendar.getInstance();
	   if ( now.after( val.getStartTime() ) )
	   {
		   throw new IllegalArgumentException("Start time is not valid");
	   }
	   // A null stop time means open-ended. A stop equal to the start passes, since only a
	   // strictly earlier stop is rejected.
	   if ( val.getStopTime() != null)
	   {
		   if ( val.getStopTime().before( val.getStartTime() ) )
		   {
			   throw new IllegalArgumentException("Stop time is before start time!");
		   }
	   }
	   
	   // we dont have a dailyschedule here (automatically valid)
	   if (val.getDailySchedule() == null )
	   {
	   }
	   else // validate the dailyschedule
	   {
		   // Daily windows must be non-empty, paired, each with start strictly before stop, and
		   // strictly increasing. Starts {08:00, 13:00} with stops {12:00, 17:00} pass. Changing
		   // the second start to 12:00 fails, because it is not after the previous stop.
		   Calendar[] starttimes = val.getDailySchedule().getStartTimes();
		   Calendar[] stoptimes = val.getDailySchedule().getStopTimes();
		   
		   // first check that both arrays are set and have the same size
		   if ( starttimes.length == 0 || stoptimes.length == 0 )
		   {
			   throw new IllegalArgumentException("Start- and stoptimes must be set for dailySchedule");
		   }
		   
		   if ( starttimes.length != stoptimes.length )
		   {
			   throw new IllegalArgumentException("The number of starttimes must be equal to the number of stoptimes");
		   }
		   for( int cnt1=0;cnt1<starttimes.length;cnt1++)    //check each for its half of the match
		   {
			   // start should be before stoptime
			   if ( starttimes[cnt1].before( stoptimes[cnt1] ) == false )
			   {
				   throw new IllegalArgumentException("Every pair of start- and stoptime for dailySchedule must have a starttime which is before its stoptime");
			   }
			   // we need current start time to be after the former stop time (except in the first pair where there are no former one)
			   if ( cnt1 > 0 )
			   {
				   if ( starttimes[cnt1].after( stoptimes[cnt1-1] ) == false )
				   {
					   throw new IllegalArgumentException("Every new starttime must start after the last stoptime");
				   }
			   }
			   
		   }
	   }
   }
   
   // subtype part - need to cast the incomeing pmValue to the corresponding subtype thing and check that key
   if ( pmValue instanceof OperationalStatusMonitorByObjectsValue )
   {
	   // Objects jobs need populated observed objects, each of which must satisfy the model's
	   // naming rules. An empty array passes, since the loop checks nothing.
	   OperationalStatusMonitorByObjectsValue val =
	   (OperationalStatusMonitorByObjectsValue) pmValue;
	   // observed objects must be populated
	   if ( val.isPopulated("observedObjects") == false )
	   {
		   throw new IllegalArgumentException("No observed objects have been set");
	   }
	   // and match the naming rules
	   ObjectName[] arr = val.getObservedObjects();
	   
	   for( int cnt2=0;cnt2<arr.length;cnt2++)
	   {
		   if ( genericModel.isMatchingNamingRules( arr[cnt2] ) == false )
		   {
			   throw new IllegalArgumentException("Wrong format or illegal values for observed objects");
		   }
	   }
   }
   
   else if ( pmValue instanceof OperationalStatusMonitorByClassesValue )
   {
	   // Classes jobs need a clean class list and a scope that is a non-null JMX pattern. Any
	   // value of neither monitor type is rejected as unsupported.
	   OperationalStatusMonitorByClassesValue val =
	   (OperationalStatusMonitorByClassesValue) pmValue;
	   //observedClasses must be populated
	   if ( val.isPopulated("observableObjectClasses") == false )
	   {
		   throw new IllegalArgumentException("No observable object classes have been set");
	   }
	   String[] arr = val.getObservedObjectClasses();
	   
	   // need to check that here, no null's, no dubblets, no non-supported listings
	   if ( classArrayIsClean( arr ) == false )
	   {
		   throw new IllegalArgumentException("Illegal values for observable object classes (null,duplicated or unsupported)");
	   }
	   
	   // the scope must be entered
	   if ( val.isPopulated("scope") == false )
	   {
		   throw new IllegalArgumentException("Domain is not set.");
	   }
	   ObjectName scope = val.getScope();
	   if ( scope == null )
	   {
		   throw new IllegalArgumentException("Scope is null.");
	   }
	   if ( scope.isPattern() == false )
	   { throw new IllegalArgumentException("Scope is not a JMX pattern"); }
   }
   else
   {
	   throw new IllegalArgumentException("Unsupported type of job");
   }
   
   String primKey=null;
   
   // create the primary key
   key = new OperationalStatusMonitorKeyImpl();
   // The key string is generated before the name step so that it can serve as the default name. An
   // unnamed job gets a measurementName equal to its primary key.
   primKey = key.makePrimaryKey();
   
   // if not set, set a name because thats nicer than to have a ghost name hidden behind a primary key
   if ( pmValue.isPopulated("measurementName") == false )
   {
	   pmValue.setName(primKey);
   }
   else if ( pmValue.getName().length() == 0 )
   {
	   pmValue.setName(primKey);
   }
   
   
   // measurement names must be unique
   OperationalStatusMonitorValue[] list = getMeasurementJobsList();
   // Names must be unique among live jobs, compared exactly. Jobs whose stored name is empty are
   // skipped, so they never conflict.
   for(int cnt1=0;cnt1<list.length;cnt1++)
   {
	   if ( list[cnt1].getName().compareTo("") != 0 )
	   {
		   if ( pmValue.getName().compareTo(list[cnt1].getName()) == 0 )
		   {
			   throw new IllegalArgumentException("Measurement name must be unique.");
		   }
	   }
	   
   }
   
   // start a job based on the parameters above...
   job = new OperationalStatusMonitorJob(this,pmValue,reportInformation,genericModel,mBeanServer,properties);
   
   
   // The DN comes from the shared properties written by preRegister. getProperty yields null if no
   // registration has stored it yet.
   key.setApplicationDN(properties.getProperty("mfwk.agent.cms.opstatus.application_dn"));
   
   // The key records the value type by its short interface name, the same strings
   // getManagedEntityTypes returns.
   if (pmValue instanceof OperationalStatusMonitorByClassesValue)
	key.setType("OperationalStatusMonitorByClassesValue");
   else
	key.setType("OperationalStatusMonitorByObjectsValue");
   
   // A second scan over a fresh job list. The job object already exists at this point, so a
   // duplicate key ends the call with that job neither stored nor begun.
   OperationalStatusMonitorValue[] measurementJobsList = getMeasurementJobsList();
   if ( measurementJobsList != null )
   {
	// check if the primary key is unique.
	for( int a=0;a<measurementJobsList.length;a++)
	{
	 String jobPrimKey = measurementJobsList[a].getOperationalStatusMonitorKey().getOperationalStatusMonitorPrimaryKey();
	 if ( primKey.compareTo(jobPrimKey) == 0 )
	 {
	  throw new DuplicateKeyException();
	 }
	}
   }
   
   // The application context URL reuses the same DN string as the key's application DN.
   ApplicationContext ac = new ApplicationContextImpl();
   ac.setURL(properties.getProperty("mfwk.agent.cms.opstatus.application_dn"));
   
   key.setApplicationContext(ac);
   key.setOperationalStatusMonitorPrimaryKey(primKey);
   pmValue.setOperationalStatusMonitorKey(key);
   
   // Storing, listening and starting happen only after every check has passed and the key is
   // complete. The listener is added before begin(), so notifications the job sends once running
   // reach handleNotification.
   this.putJob( primKey, job );
   
   // listen to the job
   job.addNotificationListener(this,null,null);
   
   job.begin();
   logger.exiting("JmxJVTOperationalStatusMonitorSession", "createOperationalStatusMonitorByValue" , key );
   
   return key;
}

/**
 * Walks the job table through getJobs and clones each job's current value, so callers can trim or
 * change results without touching the jobs. The order follows the Hashtable enumeration, which is
 * not insertion order.
 */
private OperationalStatusMonitorValue[] getMeasurementJobsList()
{
	logger.entering("JmxJVTOperationalStatusMonitorSession", "getMeasurementJobsList");
	
	OperationalStatusMonitorValue value = null;
	OperationalStatusMonitorValue jobValue = null;
	OperationalStatusMonitorValue[] valueList = null;
	Vector valueVector = new Vector( 0 , 1 );
	OperationalStatusMonitorJob pmJob = null;
	
	for(Enumeration jobList = getJobs();jobList.hasMoreElements();)
	{
		pmJob = (OperationalStatusMonitorJob)jobList.nextElement();
		// The value is read from the live job at the time of the call; a later change to the job
		// is not reflected in the clone.
		jobValue = pmJob.getOperationalStatusMonitorValue();
		// only copies of the job values are handed out
		value = null;
		
		if ( jobValue instanceof OperationalStatusMonitorByClassesValue )
		{
			value = (OperationalStatusMonitorValue) ((OperationalStatusMonitorByClassesValue)jobValue).clone();
		}
		if ( jobValue instanceof OperationalStatusMonitorByObjectsValue )
		{
			value = (OperationalStatusMonitorValue) ((OperationalStatusMonitorByObjectsValue)jobValue).clone();
		}
		valueVector.add( value );
	}
	// The clones go into an OperationalStatusMonitorValueImpl array, which needs each clone to be
	// of that type, or toArray throws ArrayStoreException.
	valueList = (OperationalStatusMonitorValue[]) valueVector.toArray(new OperationalStatusMonitorValueImpl[valueVector.size()]);
	
	logger.exiting("JmxJVTOperationalStatusMonitorSession", "getMeasurementJobsList" , valueList );
	return valueList;
}

/**
 * Creates each value separately through createOperationalStatusMonitorByValue. A failure is
 * recorded in its slot and does not stop later ones. Results stay in input order, and a failed
 * slot's key is null because tempKey is assigned only on success. Only a null array throws from
 * this method.
 */
public OperationalStatusMonitorKeyResult[] tryCreateOperationalStatusMonitorsByValues(OperationalStatusMonitorValue[] pmValues) throws IllegalArgumentException, com.sun.management.oss.UnsupportedOperationException, DuplicateKeyException
{
   logger.entering("JmxJVTOperationalStatusMonitorSession", "tryCreateOperationalStatusMonitorsByValues" , pmValues );
   if( null == pmValues)
   {
	   throw new IllegalArgumentException("PeformanceMonitorValues are null");
   }
   
   OperationalStatusMonitorKeyResult[] returnThisResult = new OperationalStatusMonitorKeyResult[pmValues.length];
   for(int cnt=0;cnt<pmValues.length;cnt++)
   {
	   returnThisResult[cnt] = new OperationalStatusMonitorKeyResultImpl();
	   OperationalStatusMonitorKey tempKey = null;
	   try {
		   tempKey = createOperationalStatusMonitorByValue(pmValues[cnt]);
		   returnThisResult[cnt].setSuccess(true);
	   }
	   // catch any kind of exception and set the exception instance variable
	   // of the OperationalStatusMonitorKeyResult object
	   catch (Exception e) {
		   // Catches Exception, so runtime errors such as a NullPointerException from a null
		   // element are recorded too, and setSuccess is not called for that slot.
		   returnThisResult[cnt].setException(e);
		   
	   }
	   // no matter what we should set the key of the OperationalStatusMonitorKeyResult object
	   returnThisResult[cnt].setManagedEntityKey(tempKey);
   }
   logger.exiting("JmxJVTOperationalStatusMonitorSession", "tryCreateOperationalStatusMonitorsByValues" , returnThisResult );
   return returnThisResult;
}

/**
 * Looks the job up by its primary-key string, quits it, then removes it from the table. Any
 * exception from removeJob is reported as RemoveException.
 */
public void removeOperationalStatusMonitorByKey(OperationalStatusMonitorKey pmKey) throws IllegalArgumentException, ObjectNotFoundException, RemoveException
{
   logger.entering("JmxJVTOperationalStatusMonitorSession", "removeOperationalStatusMonitorByKey" , pmKey );
   if ( null == pmKey)
   {
	   throw new IllegalArgumentException("PeformanceMonitorKey is null");
   }
   OperationalStatusMonitorJob job;
   // A key whose primary key is null reaches Hashtable.get, which throws NullPointerException
   // rather than ObjectNotFoundException.
   String primkey= pmKey.getOperationalStatusMonitorPrimaryKey();
   job = getJob(primkey);
   if (job == null)
   {
	   // Matching job not found
	   throw new ObjectNotFoundException();
   }
   else
   {
	   // quit the measurements job, without generating a report file.
	   job.quit();
	   try {
		   //remove job from storage of active jobs
		   this.removeJob(primkey);
	   }
	   catch (Exception e) {
		   throw new RemoveException();
	   }
   }
   logger.exiting("JmxJVTOperationalStatusMonitorSession", "removeOperationalStatusMonitorByKey");
}


/**
 * Same per-slot pattern as tryCreateOperationalStatusMonitorsByValues, but each result carries the
 * caller's key whether or not the removal succeeded.
 */
public OperationalStatusMonitorKeyResult[] tryRemoveOperationalStatusMonitorsByKeys(OperationalStatusMonitorKey[] pmKeys) throws com.sun.management.oss.UnsupportedOperationException, IllegalArgumentException
{
   logger.entering("JmxJVTOperationalStatusMonitorSession", "tryRemoveOperationalStatusMonitorsByKeys" , pmKeys );
   if ( null == pmKeys)
   {
	   throw new IllegalArgumentException("OperationalStatusMonitorKey[] is null");
   }
   OperationalStatusMonitorKeyResult[] returnValues=
   new OperationalStatusMonitorKeyResult[pmKeys.length];
   for(int cnt=0;cnt<pmKeys.length;cnt++)
   {
	   returnValues[cnt] = new OperationalStatusMonitorKeyResultImpl();
	   try
	   {
		   removeOperationalStatusMonitorByKey(pmKeys[cnt]);
		   returnValues[cnt].setSuccess(true);
	   }
	   catch (Exception ex)
	   {
		   returnValues[cnt].setException(ex);
	   }
	   returnValues[cnt].setManagedEntityKey(pmKeys[cnt]);
   }
   logger.exiting("JmxJVTOperationalStatusMonitorSession", "tryRemoveOperationalStatusMonitorsByKeys" , returnValues );
   return returnValues;
}

/**
 * Only existence is checked; the call goes straight to job.suspend() with no state check in this
 * method.
 */
public void suspendOperationalStatusMonitorByKey(OperationalStatusMonitorKey pmKey) throws com.sun.management.oss.UnsupportedOperationException, ObjectNotFoundException, IllegalArgumentException
{
   logger.entering("JmxJVTOperationalStatusMonitorSession", "suspendOperationalStatusMonitorByKey" , pmKey );
   if ( null == pmKey ) { throw new IllegalArgumentException("Key has null value."); }
   
   OperationalStatusMonitorJob job;
   job =
   getJob(pmKey.getOperationalStatusMonitorPrimaryKey());
   if (job == null)
   {
	   throw new ObjectNotFoundException("Could not found a monitor job with the supplied key.");
   }
   else
   {
	   // suspend the measurement job
	   job.suspend();
   }
   logger.exiting("JmxJVTOperationalStatusMonitorSession", "suspendOperationalStatusMonitorByKey" , pmKey );
}

/**
 * Per-slot suspend. Failures, including a null key, are recorded and the remaining keys are still
 * processed.
 */
public OperationalStatusMonitorKeyResult[] trySuspendOperationalStatusMonitorsByKeys(OperationalStatusMonitorKey[] pmKeys) throws IllegalArgumentException, com.sun.management.oss.UnsupportedOperationException
{
   logger.entering("JmxJVTOperationalStatusMonitorSession", "trySuspendOperationalStatusMonitorsByKeys" , pmKeys );
   if ( null == pmKeys)
   {
	   throw new IllegalArgumentException("OperationalStatusMonitorKey[] is null");
   }
   OperationalStatusMonitorKeyResult[] returnValues=
   new OperationalStatusMonitorKeyResult[pmKeys.length];
   for(int cnt=0;cnt<pmKeys.length;cnt++)
   {
	   returnValues[cnt] = new OperationalStatusMonitorKeyResultImpl();
	   try
	   {
		   suspendOperationalStatusMonitorByKey(pmKeys[cnt]);
		   returnValues[cnt].setSuccess(true);
	   }
	   catch (Exception ex)
	   {
		   returnValues[cnt].setException(ex);
	   }
	   returnValues[cnt].setManagedEntityKey(pmKeys[cnt]);
   }
   logger.exiting("JmxJVTOperationalStatusMonitorSession", "trySuspendOperationalStatusMonitorsByKeys" , returnValues );
   return returnValues;
}

/**
 * Only existence is checked here as well; job.resume() is called with no state check in this
 * method.
 */
public void resumeOperationalStatusMonitorByKey(OperationalStatusMonitorKey pmKey) throws IllegalArgumentException, com.sun.management.oss.UnsupportedOperationException, ObjectNotFoundException
{
   logger.entering("JmxJVTOperationalStatusMonitorSession", "resumeOperationalStatusMonitorByKey" , pmKey );
   if ( null == pmKey ) { throw new IllegalArgumentException("Key has null value."); }
   
   OperationalStatusMonitorJob job =
   getJob(pmKey.getOperationalStatusMonitorPrimaryKey());
   if (job == null)
   {
	   throw new ObjectNotFoundException("Could not found a monitor job with the supplied key.");
   }
   else
   {
	   // resume the measurement job, i.e. data is collected
	   job.resume();
   }
   logger.exiting("JmxJVTOperationalStatusMonitorSession", "resumeOperationalStatusMonitorByKey");
}
/**
 * Per-slot resume, following the same pattern as the other try methods.
 */
public OperationalStatusMonitorKeyResult[] tryResumeOperationalStatusMonitorsByKeys(OperationalStatusMonitorKey[] pmKeys) throws IllegalArgumentException, com.sun.management.oss.UnsupportedOperationException
{
   logger.entering("JmxJVTOperationalStatusMonitorSession", "tryResumeOperationalStatusMonitorsByKeys" , pmKeys );
   if ( null == pmKeys)
   {
	   throw new IllegalArgumentException("OperationalStatusMonitorKey[] is null");
   }
   OperationalStatusMonitorKeyResult[] returnValues=
   new OperationalStatusMonitorKeyResult[pmKeys.length];
   for(int cnt=0;cnt<pmKeys.length;cnt++)
   {
	   returnValues[cnt] = new OperationalStatusMonitorKeyResultImpl();
	   try
	   {
		   resumeOperationalStatusMonitorByKey(pmKeys[cnt]);
		   returnValues[cnt].setSuccess(true);
	   }
	   catch (Exception ex)
	   {
		   returnValues[cnt].setException(ex);
	   }
	   returnValues[cnt].setManagedEntityKey(pmKeys[cnt]);
   }
   logger.exiting("JmxJVTOperationalStatusMonitorSession", "tryResumeOperationalStatusMonitorsByKeys" , returnValues );
   return returnValues;
}

/**
 * The job must exist and must not be in state 3, which this method treats as suspended, and the
 * requested format type must be 0. The report text comes from the job. The returned info has a
 * null URL and a null expiration date, and both the info and the data carry a new default format
 * instead of the one passed in.
 */
public CurrentResultReport getCurrentResultReport(OperationalStatusMonitorKey pmKey, ReportFormat reportFormat)
throws IllegalArgumentException,
com.sun.management.oss.UnsupportedOperationException,
IllegalStateException,
ObjectNotFoundException
{
   CurrentResultReportImpl currentResultReport = null;
   logger.entering("JmxJVTOperationalStatusMonitorSession", "getCurrentResultReport", new Object[]{pmKey,reportFormat} );

   if (null == pmKey) { throw new IllegalArgumentException("Key is null"); }

   OperationalStatusMonitorJob job = getJob(pmKey.getOperationalStatusMonitorPrimaryKey());

   if (job == null) {
    throw new ObjectNotFoundException("Could not find monitor job");
   }
   else if (job.getOperationalStatusMonitorValue().getState() == 3) {
    throw new IllegalStateException("Monitor job is suspended");
   }

   // reportFormat is read only here, after the job checks, so an unknown key with a null format
   // reports ObjectNotFoundException first.
   if (reportFormat.getType() != 0)
   {
	   throw new IllegalArgumentException("Report format not supported");
   }

   String report = job.getCurrentResultReport();


   ReportDataImpl rdi = new ReportDataImpl(report,new ReportFormatImpl());
   ReportInfo ri = new ReportInfoImpl();
   ri.setExpirationDate(null);
   ri.setReportFormat(new ReportFormatImpl());
   ri.setURL(null);

   currentResultReport = new CurrentResultReportImpl(ri,rdi);

   logger.exiting("JmxJVTOperationalStatusMonitorSession", "getCurrentResultReport" , currentResultReport );
    return currentResultReport;
}

/**
 * Delegates to makeOperationalStatusMonitorValue, so it accepts the same two type names. The exit
 * log records the requested type, not the result, and is written before the value is built.
 */
public ManagedEntityValue makeManagedEntityValue(String valueType) throws IllegalArgumentException
{
	logger.entering("JmxJVTOperationalStatusMonitorSession", "makeManagedEntityValue", valueType );
	logger.exiting("JmxJVTOperationalStatusMonitorSession", "makeManagedEntityValue", valueType );
	return (ManagedEntityValue) makeOperationalStatusMonitorValue(valueType);
}

/**
 * A thin wrapper over queryOperationalStatusMonitors. The cast needs the returned iterator to also
 * be a ManagedEntityValueIterator.
 */
public ManagedEntityValueIterator queryManagedEntities(QueryValue filterTemplate, String[] attributeNames) throws IllegalArgumentException
{
	logger.entering("JmxJVTOperationalStatusMonitorSession", "queryManagedEntities", new Object[] {filterTemplate,attributeNames} );
	OperationalStatusMonitorValueIterator result = this.queryOperationalStatusMonitors( filterTemplate,  attributeNames);
	logger.exiting("JmxJVTOperationalStatusMonitorSession", "queryManagedEntities", result );
	return (ManagedEntityValueIterator) result;
}

// implementation of MBeanNotificationBroadcaster -------------------------------------------
public MBeanNotificationInfo[] getNotificationInfo() {
	// The MBeanInfo built in buildDynamicMBeanInfo advertises the same notifications.
	MBeanNotificationInfo[] attrInfo = null;
	
	// Build /setup up the general information suitable for getNotificationInfo(), an information object for the propagation filter
	attrInfo = new MBeanNotificationInfo[1] ;
	
	// Exactly one notification type, notifType, with the generic Notification class name. A new
	// array is built on each call.
	String[] notifTypes = new String[1];
	notifTypes[0] = this.notifType;
	attrInfo[0] = new MBeanNotificationInfo(
	notifTypes,
	"javax.management.Notification",
	"Notifications sent by the JmxJVTOperationalStatusMonitorSession"
	);
	
	return attrInfo;
}//end getNotificationInfo

// implementation of NotificationListener
// its purpose will be to receive push notification re job data/events and rebroadcast asjob notifications
public void   	handleNotification(Notification notification,Object handback) {
    // The same Notification object is resent through sendNotification, so listeners of this
    // session see the job's type, source and payload unchanged. The handback is ignored.
    logger.finest("JmxJVTOperationalStatusMonitorSession.handleNotification(): event of type "+notification.getType()+" received from job with key "+notification.getSource());
	
	// The presumtion is that the incoming notification has a meaningful type and contents to the client
    sendNotification( notification );
	
}//end handleNotification


// methods for job handling -----------------------------------------------------------------
public synchronized void putJob(String primaryKey, OperationalStatusMonitorJob job) {
	// These accessors synchronize on the session, which is also the monitor
	// createOperationalStatusMonitorByValue holds. putJob replaces any job already stored under
	// the same key.
	objIdentifier.put( primaryKey, job );
}
public synchronized OperationalStatusMonitorJob getJob(String primaryKey) {
	return (OperationalStatusMonitorJob) objIdentifier.get( primaryKey );
}
/**
 * The returned Enumeration reads the live table after the lock is released. getMeasurementJobsList
 * uses it at once.
 */
public synchronized Enumeration getJobs() {
	// returns the default Hashtable enumeration by elements()
	return  objIdentifier.elements();
}
/**
 * Removing a key that is not present leaves the table unchanged.
 */
public synchronized void removeJob(String primaryKey) {
	objIdentifier.remove( primaryKey );
}
// ------------------------------------------------------------------------------------------


// methods for DynamicMBean interface implementation --------------------------------------------------------------------------------


public Object getAttribute(String attributeName) throws AttributeNotFoundException,
MBeanException,
ReflectionException
{
   // The MBean exposes no attributes. A null name is wrapped in RuntimeOperationsException, and
   // any other name raises AttributeNotFoundException.
   if (attributeName == null) {
    throw new RuntimeOperationsException(new
    IllegalArgumentException("Attribute name cannot be null"),
    "Cannot invoke a getter of " + dClassName +
    " with null attribute name");
   }
   // this MBean has no attributes
   
   throw new AttributeNotFoundException("Cannot find " + attributeName +
   " attribute in " + dClassName);
}

/**
 * Same rule for setters: every non-null attribute is reported as not found, by its name.
 */
public void setAttribute(Attribute attribute) throws AttributeNotFoundException, InvalidAttributeValueException, MBeanException, ReflectionException
{
   if (attribute == null) {
    throw new RuntimeOperationsException(new IllegalArgumentException("Attribute cannot be null"),"Cannot invoke a setter of " + dClassName +" with null attribute");
   }
   
   String name =  attribute.getName();
   throw new AttributeNotFoundException("Attribute " + name + " not found in " + this.getClass().getName());
}

/**
 * Returns an empty list for any non-null array, because no attribute can be read. Unreadable names
 * are left out rather than reported.
 */
public AttributeList getAttributes(String[] attributes)
{
   if (attributes == null) {
    throw new RuntimeOperationsException(new IllegalArgumentException("attributeNames[] cannot be null"),"Cannot invoke a getter of " + dClassName);
   }
   AttributeList resultList = new AttributeList();
   return resultList;
}

/**
 * Returns an empty list, meaning no attribute was set, for any non-null list.
 */
public AttributeList setAttributes(AttributeList attributes) {
   if (attributes == null) {
    throw new RuntimeOperationsException(new IllegalArgumentException("AttributeList attributes cannot be null"),
    "Cannot invoke a setter of " + dClassName);
   }
   AttributeList resultList = new AttributeList();
   return resultList;
}

/**
 * Dispatches on the exact operation name. signature is never consulted, so only the parameter
 * count is checked. Each cast and call sits inside its try, so a wrong argument type
 * (ClassCastException) and any exception from the target reach the caller wrapped in
 * MBeanException. A null or wrong-length params array raises RuntimeOperationsException instead.
 */
public Object invoke(String operationName,Object params[],String signature[]) throws MBeanException,ReflectionException
{
   if (operationName == null)
   {
	   throw new RuntimeOperationsException(new IllegalArgumentException("Operation name cannot be null"), "Cannot invoke a null operation in " + dClassName);
	} else if(operationName.equals("getVersion")){
		try {
			return getVersion();
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("makeOperationalStatusMonitorValue")){
		// Operations that take arguments check params twice, first for null and then for exact
		// length, before any cast.
		if (params == null) {
			throw new RuntimeOperationsException(new
					     IllegalArgumentException("Parameters needed"),
						 "Cannot invoke method " +
						 operationName + "() without parameters in " + dClassName);
		}
		if (params.length != 1) {
			throw new RuntimeOperationsException(new
			     IllegalArgumentException("Wrong number of parameters"), "Method " +
				 operationName + " needs 1 parameter in " + dClassName);
		}
		try {
			return makeOperationalStatusMonitorValue((java.lang.String)params[0]);
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("getReportFormats")){
		try {
			return getReportFormats();
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("getCurrentReportFormat")){
		try {
			return getCurrentReportFormat();
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("getReportModes")){
		try {
			return getReportModes();
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("getObservableObjectClasses")){
		try {
			return getObservableObjectClasses();
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("getObservableObjects")){
		if (params == null) {
			throw new RuntimeOperationsException(new
					     IllegalArgumentException("Parameters needed"),
						 "Cannot invoke method " +
						 operationName + "() without parameters in " + dClassName);
		}
		if (params.length != 2) {
			throw new RuntimeOperationsException(new
			     IllegalArgumentException("Wrong number of parameters"), "Method " +
				 operationName + " needs 2 parameters in " + dClassName);
		}
		try {
			return getObservableObjects((java.lang.String)params[0], (javax.management.ObjectName)params[1]);
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("getSupportedObservableObjects")){
		if (params == null) {
			throw new RuntimeOperationsException(new
					     IllegalArgumentException("Parameters needed"),
						 "Cannot invoke method " +
						 operationName + "() without parameters in " + dClassName);
		}
		if (params.length != 1) {
			throw new RuntimeOperationsException(new
			     IllegalArgumentException("Wrong number of parameters"), "Method " +
				 operationName + " needs 1 parameter in " + dClassName);
		}
		try {
			return getSupportedObservableObjects((javax.management.ObjectName[])params[0]);
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("getObservableAttributes")){
		if (params == null) {
			throw new RuntimeOperationsException(new
					     IllegalArgumentException("Parameters needed"),
						 "Cannot invoke method " +
						 operationName + "() without parameters in " + dClassName);
		}
		if (params.length != 1) {
			throw new RuntimeOperationsException(new
			     IllegalArgumentException("Wrong number of parameters"), "Method " +
				 operationName + " needs 1 parameter in " + dClassName);
		}
		try {
			return getObservableAttributes((java.lang.String)params[0]);
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("getSupportedGranularities")){
		if (params == null) {
			throw new RuntimeOperationsException(new
					     IllegalArgumentException("Parameters needed"),
						 "Cannot invoke method " +
						 operationName + "() without parameters in " + dClassName);
		}
		if (params.length != 1) {
			throw new RuntimeOperationsException(new
			     IllegalArgumentException("Wrong number of parameters"), "Method " +
				 operationName + " needs 1 parameter in " + dClassName);
		}
		try {
			return getSupportedGranularities((com.sun.management.oss.pm.opstatus.OperationalStatusMonitorValue)params[0]);
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("getOperationalStatusReportInfo")){
		if (params == null) {
			throw new RuntimeOperationsException(new
					     IllegalArgumentException("Parameters needed"),
						 "Cannot invoke method " +
						 operationName + "() without parameters in " + dClassName);
		}
		if (params.length != 2) {
			throw new RuntimeOperationsException(new
			     IllegalArgumentException("Wrong number of parameters"), "Method " +
				 operationName + " needs 2 parameters in " + dClassName);
		}
		try {
			return getOperationalStatusReportInfo((com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey)params[0], (java.util.Calendar)params[1]);
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("getOperationalStatusMonitorByKey")){
		if (params == null) {
			throw new RuntimeOperationsException(new
					     IllegalArgumentException("Parameters needed"),
						 "Cannot invoke method " +
						 operationName + "() without parameters in " + dClassName);
		}
		if (params.length != 2) {
			throw new RuntimeOperationsException(new
			     IllegalArgumentException("Wrong number of parameters"), "Method " +
				 operationName + " needs 2 parameters in " + dClassName);
		}
		try {
			return getOperationalStatusMonitorByKey((com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey)params[0], (java.lang.String[])params[1]);
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("getOperationalStatusMonitorsByKeys")){
		if (params == null) {
			throw new RuntimeOperationsException(new
					     IllegalArgumentException("Parameters needed"),
						 "Cannot invoke method " +
						 operationName + "() without parameters in " + dClassName);
		}
		if (params.length != 2) {
			throw new RuntimeOperationsException(new
			     IllegalArgumentException("Wrong number of parameters"), "Method " +
				 operationName + " needs 2 parameters in " + dClassName);
		}
		try {
			return getOperationalStatusMonitorsByKeys((com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey[])params[0], (java.lang.String[])params[1]);
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("queryOperationalStatusMonitors")){
		if (params == null) {
			throw new RuntimeOperationsException(new
					     IllegalArgumentException("Parameters needed"),
						 "Cannot invoke method " +
						 operationName + "() without parameters in " + dClassName);
		}
		if (params.length != 2) {
			throw new RuntimeOperationsException(new
			     IllegalArgumentException("Wrong number of parameters"), "Method " +
				 operationName + " needs 2 parameters in " + dClassName);
		}
		try {
			return queryOperationalStatusMonitors((com.sun.management.oss.QueryValue)params[0], (java.lang.String[])params[1]);
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("createOperationalStatusMonitorByValue")){
		if (params == null) {
			throw new RuntimeOperationsException(new
					     IllegalArgumentException("Parameters needed"),
						 "Cannot invoke method " +
						 operationName + "() without parameters in " + dClassName);
		}
		if (params.length != 1) {
			throw new RuntimeOperationsException(new
			     IllegalArgumentException("Wrong number of parameters"), "Method " +
				 operationName + " needs 1 parameter in " + dClassName);
		}
		try {
			return createOperationalStatusMonitorByValue((com.sun.management.oss.pm.opstatus.OperationalStatusMonitorValue)params[0]);
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("tryCreateOperationalStatusMonitorsByValues")){
		if (params == null) {
			throw new RuntimeOperationsException(new
					     IllegalArgumentException("Parameters needed"),
						 "Cannot invoke method " +
						 operationName + "() without parameters in " + dClassName);
		}
		if (params.length != 1) {
			throw new RuntimeOperationsException(new
			     IllegalArgumentException("Wrong number of parameters"), "Method " +
				 operationName + " needs 1 parameter in " + dClassName);
		}
		try {
			return tryCreateOperationalStatusMonitorsByValues((com.sun.management.oss.pm.opstatus.OperationalStatusMonitorValue[])params[0]);
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("removeOperationalStatusMonitorByKey")){
		if (params == null) {
			throw new RuntimeOperationsException(new
					     IllegalArgumentException("Parameters needed"),
						 "Cannot invoke method " +
						 operationName + "() without parameters in " + dClassName);
		}
		if (params.length != 1) {
			throw new RuntimeOperationsException(new
			     IllegalArgumentException("Wrong number of parameters"), "Method " +
				 operationName + " needs 1 parameter in " + dClassName);
		}
		try {
			removeOperationalStatusMonitorByKey((com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey)params[0]);
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
		// The void operations (remove, suspend, resume) answer null once the call has returned
		// without an exception.
		return null;
	} else if(operationName.equals("tryRemoveOperationalStatusMonitorsByKeys")){
		if (params == null) {
			throw new RuntimeOperationsException(new
					     IllegalArgumentException("Parameters needed"),
						 "Cannot invoke method " +
						 operationName + "() without parameters in " + dClassName);
		}
		if (params.length != 1) {
			throw new RuntimeOperationsException(new
			     IllegalArgumentException("Wrong number of parameters"), "Method " +
				 operationName + " needs 1 parameter in " + dClassName);
		}
		try {
			return tryRemoveOperationalStatusMonitorsByKeys((com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey[])params[0]);
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("suspendOperationalStatusMonitorByKey")){
		if (params == null) {
			throw new RuntimeOperationsException(new
					     IllegalArgumentException("Parameters needed"),
						 "Cannot invoke method " +
						 operationName + "() without parameters in " + dClassName);
		}
		if (params.length != 1) {
			throw new RuntimeOperationsException(new
			     IllegalArgumentException("Wrong number of parameters"), "Method " +
				 operationName + " needs 1 parameter in " + dClassName);
		}
		try {
			suspendOperationalStatusMonitorByKey((com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey)params[0]);
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
		return null;
	} else if(operationName.equals("trySuspendOperationalStatusMonitorsByKeys")){
		if (params == null) {
			throw new RuntimeOperationsException(new
					     IllegalArgumentException("Parameters needed"),
						 "Cannot invoke method " +
						 operationName + "() without parameters in " + dClassName);
		}
		if (params.length != 1) {
			throw new RuntimeOperationsException(new
			     IllegalArgumentException("Wrong number of parameters"), "Method " +
				 operationName + " needs 1 parameter in " + dClassName);
		}
		try {
			return trySuspendOperationalStatusMonitorsByKeys((com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey[])params[0]);
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("resumeOperationalStatusMonitorByKey")){
		if (params == null) {
			throw new RuntimeOperationsException(new
					     IllegalArgumentException("Parameters needed"),
						 "Cannot invoke method " +
						 operationName + "() without parameters in " + dClassName);
		}
		if (params.length != 1) {
			throw new RuntimeOperationsException(new
			     IllegalArgumentException("Wrong number of parameters"), "Method " +
				 operationName + " needs 1 parameter in " + dClassName);
		}
		try {
			resumeOperationalStatusMonitorByKey((com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey)params[0]);
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
		return null;
	} else if(operationName.equals("tryResumeOperationalStatusMonitorsByKeys")){
		if (params == null) {
			throw new RuntimeOperationsException(new
					     IllegalArgumentException("Parameters needed"),
						 "Cannot invoke method " +
						 operationName + "() without parameters in " + dClassName);
		}
		if (params.length != 1) {
			throw new RuntimeOperationsException(new
			     IllegalArgumentException("Wrong number of parameters"), "Method " +
				 operationName + " needs 1 parameter in " + dClassName);
		}
		try {
			return tryResumeOperationalStatusMonitorsByKeys((com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey[])params[0]);
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("getCurrentResultReport")){
		if (params == null) {
			throw new RuntimeOperationsException(new
					     IllegalArgumentException("Parameters needed"),
						 "Cannot invoke method " +
						 operationName + "() without parameters in " + dClassName);
		}
		if (params.length != 2) {
			throw new RuntimeOperationsException(new
			     IllegalArgumentException("Wrong number of parameters"), "Method " +
				 operationName + " needs 2 parameters in " + dClassName);
		}
		try {
			return getCurrentResultReport((com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey)params[0], (com.sun.management.oss.pm.opstatus.ReportFormat)params[1]);
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("getEventDescriptor")){
		if (params == null) {
			throw new RuntimeOperationsException(new
					     IllegalArgumentException("Parameters needed"),
						 "Cannot invoke method " +
						 operationName + "() without parameters in " + dClassName);
		}
		if (params.length != 1) {
			throw new RuntimeOperationsException(new
			     IllegalArgumentException("Wrong number of parameters"), "Method " +
				 operationName + " needs 1 parameter in " + dClassName);
		}
		try {
			return getEventDescriptor((java.lang.String)params[0]);
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("getEventTypes")){
		try {
			return getEventTypes();
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("getManagedEntityTypes")){
		try {
			return getManagedEntityTypes();
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("getQueryTypes")){
		try {
			return getQueryTypes();
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("getSupportedOptionalOperations")){
		try {
			return getSupportedOptionalOperations();
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("makeManagedEntityValue")){
		if (params == null) {
			throw new RuntimeOperationsException(new
					     IllegalArgumentException("Parameters needed"),
						 "Cannot invoke method " +
						 operationName + "() without parameters in " + dClassName);
		}
		if (params.length != 1) {
			throw new RuntimeOperationsException(new
			     IllegalArgumentException("Wrong number of parameters"), "Method " +
				 operationName + " needs 1 parameter in " + dClassName);
		}
		try {
			return makeManagedEntityValue((java.lang.String)params[0]);
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("makeQueryValue")){
		if (params == null) {
			throw new RuntimeOperationsException(new
					     IllegalArgumentException("Parameters needed"),
						 "Cannot invoke method " +
						 operationName + "() without parameters in " + dClassName);
		}
		if (params.length != 1) {
			throw new RuntimeOperationsException(new
			     IllegalArgumentException("Wrong number of parameters"), "Method " +
				 operationName + " needs 1 parameter in " + dClassName);
		}
		try {
			return makeQueryValue((java.lang.String)params[0]);
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else if(operationName.equals("queryManagedEntities")){
		if (params == null) {
			throw new RuntimeOperationsException(new
					     IllegalArgumentException("Parameters needed"),
						 "Cannot invoke method " +
						 operationName + "() without parameters in " + dClassName);
		}
		if (params.length != 2) {
			throw new RuntimeOperationsException(new
			     IllegalArgumentException("Wrong number of parameters"), "Method " +
				 operationName + " needs 2 parameters in " + dClassName);
		}
		try {
			return queryManagedEntities((com.sun.management.oss.QueryValue)params[0], (java.lang.String[])params[1]);
		} catch(Exception ex){
			throw new MBeanException(ex);
		}
	} else {
		// The NoSuchMethodException carries the requested name, so a client can see which
		// operation it asked for.
		throw new ReflectionException(new
		     NoSuchMethodException(operationName),
			 "Cannot find the operation " +
			 operationName + " in " + dClassName);
	}
}

// end of methods for DynamicMBean interface implementation --------------------------------------------------------------------------

public MBeanInfo getMBeanInfo() {
	// Returns the instance built in the constructor, which is never rebuilt. An operation becomes
	// visible to JMX clients only through an entry in buildDynamicMBeanInfo.
	return dMBeanInfo;
}

// Implementation of MBeanRegistration Interface
public void    preDeregister()            {
	
}
// A failed registration releases this session's share of the timer.
public void    postRegister(java.lang.Boolean registrationDone){
	// false runs the full postDeregister path, which also stops this session's jobs and decrements
	// referenceCount.
	if (!registrationDone.booleanValue()) postDeregister();
}

/**
 * Stops and quits every job this session holds, then releases the session's share of the shared
 * timer. The jobs stay in objIdentifier; only their activity ends.
 */
public void postDeregister() {

     logger.finest("->JmxJVTOperationalStatusMonitorSession.postDeregister()");
		Enumeration iterAllJobs = this.objIdentifier.elements();


		OperationalStatusMonitorJob job = null;

		while(iterAllJobs.hasMoreElements()) {
			// stop and quit job
			job = (OperationalStatusMonitorJob)iterAllJobs.nextElement();
			// stop() is called before quit() for each job, while
			// removeOperationalStatusMonitorByKey only calls quit().
			job.stop();
			job.quit();

		}

		// cancel the shared timer when the last session is gone
		referenceCount--;

		// With three sessions constructed the count is 3. After two deregistrations it is 1 and
		// the timer keeps running; the third brings it to 0, which cancels the timer and ends its
		// refresh task.
		if (referenceCount == 0)
		 {
		 	timer.cancel();
		 	// A session constructed later starts a new timer, since a cancelled one cannot run.
		 	timer = null;
		 	logger.finest("Timer is canceled");
		 }


		logger.finest("<-JmxJVTOperationalStatusMonitorSession.postDeregister()");

	  }

	  /**
	   * The returned name replaces the requested one. Only the requested name's domain and its
	   * "dataModel" key are used; defaults come from the shared properties. The data model class
	   * is also loaded here, so genericModel is null until registration and every method that uses
	   * it depends on this having run. When this fails, the session releases its share of the timer.
	   */
	  public ObjectName preRegister(MBeanServer server, ObjectName name) throws Exception {

		 logger.entering("JmxJVTOperationalStatusMonitorSession", "preRegister",name );
		 // Stored before anything can fail, so the field is set even when registration is then
		 // refused.
		 mBeanServer = server;
		 String className = this.getClass().getName();
		 String dataModelName = properties.getProperty( "mfwk.agent.cms.opstatus.default_model" );
		 String domainName = properties.getProperty( "mfwk.agent.cms.opstatus.default_domain" );

		 if(name != null) {
		 	String dm = name.getKeyProperty( "dataModel" );
		 	if( dm != null ) dataModelName = dm;
		 	String domain = name.getDomain();
            if( domain != null ) domainName = domain;
		 }

		 //create object name
		 ObjectName sessionBeanName = null;

		 try {
            	// instanceId is bumped before the name is built, so the first registration gets
            	// instanceId=1. The name has the form
            	// domain:type=class,dataModel=model,instanceId=n. A domain or model value
            	// containing characters not allowed in an ObjectName makes the constructor throw,
            	// which the catch below handles.
            	instanceId++;

                sessionBeanName =
                (new ObjectName(new StringBuffer().
                    append(domainName).
                    append(":").
                    append("type").
                    append("=").
                    append(className).
                    append(",").
                    append("dataModel").
                    append("=").
                    append(dataModelName).
                    append(",").
                    append("instanceId").
                    append("=").
                    append(instanceId).toString()));
         } catch( Exception e) {
			// Each failure path logs, releases the timer share through postDeregister and
			// rethrows, so the MBeanServer sees the original exception.
			logger.severe("Could not create ObjectName");
			postDeregister();
			throw e;
		}

		//load data model class
		Class dataModelClass = null;

		try {
			// The model class is loaded by name and instantiated with newInstance, so it needs an
			// accessible no-argument constructor. A class that does not implement
			// OperationalStatusGenericModel fails the cast with ClassCastException, which the
			// catch below also handles.
			dataModelClass = Class.forName(dataModelName);
		} catch( Exception e) {
			logger.severe("Could not get class " + dataModelName + " information");
			postDeregister();
			throw e;
		}

		//gets data model interface
		try {
			 genericModel =
             (OperationalStatusGenericModel)dataModelClass.newInstance();
		} catch( Exception e) {
			logger.severe("Could not instanciate data model object of class " + dataModelName);
			postDeregister();
			throw e;
		}

        try{
        	// Only an IllegalArgumentException from setMBS goes through the release-and-rethrow
        	// path.
        	genericModel.setMBS( mBeanServer );
        } catch( IllegalArgumentException e) {
               logger.severe( e.getMessage() );
               postDeregister();
               throw e;
        }

        String hostName = null;

        // The host part is the local IP address as text. If the local host cannot be resolved, the
        // literal UNKNOWN_HOST is used and registration continues.
        try {
        	hostName = InetAddress.getLocalHost().getHostAddress();
        } catch(UnknownHostException ex) {
            hostName = "UNKNOWN_HOST";
        }

		// The result has the form ip:domain:type=class,dataModel=model,instanceId=n. It is written
		// into the static properties, so keys from later creates in every session carry the DN of
		// the most recently registered session.
		String applicationDN = hostName+":"+sessionBeanName.toString();
		properties.put( "mfwk.agent.cms.opstatus.application_dn", applicationDN);

		   logger.exiting("JmxJVTOperationalStatusMonitorSession", "preRegister");
		   return sessionBeanName;
	}

	//method: buildDynamicMBeanInfo
	//purpose: build attributes info(DyanMBean interface) of session bean
	private void buildDynamicMBeanInfo() {
		MBeanParameterInfo[] dParams = null;

		// getConstructors returns only public constructors. This class declares a single
		// no-argument one, which therefore sits at index 0.
		Constructor[] dConstructorsList = this.getClass().getConstructors();

		dConstructors[0] = new MBeanConstructorInfo("JmxJVTOperationalStatusMonitorSession(): Constructs a JmxJVTOperationalStatusMonitorSession object",
			 dConstructorsList[0]);
		dParams = null;

		//Operation: getVersion(  )
		dOperations[0] = new MBeanOperationInfo("getVersion",
		 "getVersion(): Retrieve information of the supported API versions.",
		 null,
		 "[Ljava.lang.String;",
		 MBeanOperationInfo.ACTION);


		//Operation: makeOperationalStatusMonitorValue( String )
		dParams = new MBeanParameterInfo[1];
		// Each operation follows one pattern: fill dParams, build the MBeanOperationInfo at the
		// next index, then reset dParams to null. Operations without arguments pass null
		// parameters. Types are given as strings, some short names such as
		// OperationalStatusMonitorValue and some array codes such as [I. They serve only as
		// description, since invoke ignores signatures.
		dParams[0] = new MBeanParameterInfo("value", "java.lang.String", "The name of one of the supported value types that are returned by getManagedEntityTypes().");
		dOperations[1] = new MBeanOperationInfo("makeOperationalStatusMonitorValue",
		 "makeOperationalStatusMonitorValue(): Creates a new value object for a measurement job.",
		 dParams,
		 "OperationalStatusMonitorValue",
		 MBeanOperationInfo.ACTION);
		dParams = null;

		//Operation: getReportFormats(  )
		dOperations[2] = new MBeanOperationInfo("getReportFormats",
		 "getReportFormats(): Returns the supported report modes of the performance monitor agent.",
		 null,
		 "[LReportFormat;",
		 MBeanOperationInfo.ACTION);
		
		//Operation: getCurrentReportFormat(  )
		dOperations[3] = new MBeanOperationInfo("getCurrentReportFormat",
		 "getCurrentReportFormat(): Returns the current measurement result format that the performance monitor agent use.",
		 null,
		 "ReportFormat",
		 MBeanOperationInfo.ACTION);
		
		//Operation: getReportModes(  )
		dOperations[4] = new MBeanOperationInfo("getReportModes",
		 "getReportModes(): Returns the supported report modes of the performance monitor agent.",
		 null,
		 "[I",
		 MBeanOperationInfo.ACTION);
		
		//Operation: getObservableObjectClasses(  )
		dOperations[5] = new MBeanOperationInfo("getObservableObjectClasses",
		 "getObservableObjectClasses(): Returns all supported observed object classes in the performance monitoring agent.",
		 null,
		 "ObservableObjectClassIterator",
		 MBeanOperationInfo.ACTION);


		//Operation: getObservableObjects( String , ObjectName )
		dParams = new MBeanParameterInfo[2];
		dParams[0] = new MBeanParameterInfo("observableObjectClassName", "java.lang.String", "The class name of the observable object instances to be found.");
		dParams[1] = new MBeanParameterInfo("base", "javax.management.ObjectName", "The distinguished name of the object where the search shall start from.");
		dOperations[6] = new MBeanOperationInfo("getObservableObjects",
		 "getObservableObjects(): Returns the supported observable object instances of the specific object class that are matching the specified JMX pattern in the performance monitoring agent.",
		 dParams,
		 "ObservableObjectIterator",
		 MBeanOperationInfo.ACTION);
		dParams = null;

		//Operation: getSupportedObservableObjects( ObjectName[] )
		dParams = new MBeanParameterInfo[1];
		dParams[0] = new MBeanParameterInfo("dnList", "[Ljavax.management.ObjectName;", "List of observable objects distinguished names.");
		dOperations[7] = new MBeanOperationInfo("getSupportedObservableObjects",
		 "getSupportedObservableObjects(): Checks a list of distinguished names if they are supported observable objects.",
		 dParams,
		 "[Ljavax.management.ObjectName;",
		 MBeanOperationInfo.ACTION);
		dParams = null;

		//Operation: getObservableAttributes( String )
		dParams = new MBeanParameterInfo[1];
		dParams[0] = new MBeanParameterInfo("observableObjectClassName", "java.lang.String", "The name of the observable object class.");
		dOperations[8] = new MBeanOperationInfo("getObservableAttributes",
		 "getObservableAttributes(): Returns all measurement attributes that can be monitored in the observable object class, in the performance monitoring agent.",
		 dParams,
		 "[LOperationalStatusAttributeDescriptor;",
		 MBeanOperationInfo.ACTION);
		dParams = null;

		//Operation: getSupportedGranularities( OperationalStatusMonitorValue )
		dParams = new MBeanParameterInfo[1];
		dParams[0] = new MBeanParameterInfo("pmValue", "OperationalStatusMonitorValue", "The attributes of the measurement job except the granularity period.");
		dOperations[9] = new MBeanOperationInfo("getSupportedGranularities",
		 "getSupportedGranularities(): Returns the supported granularity periods for the provided definition of a measurement job.",
		 dParams,
		 "[I",
		 MBeanOperationInfo.ACTION);
		dParams = null;

		//Operation: getOperationalStatusReportInfo( OperationalStatusMonitorKey , java.util.Calendar )
		dParams = new MBeanParameterInfo[2];
		dParams[0] = new MBeanParameterInfo("pmKey", "OperationalStatusMonitorKey", "The primary key of a measurement job, that shall be included in the reports.");
		dParams[1] = new MBeanParameterInfo("date", "java.util.Calendar", "Specifies the minimum creation date for the reports.");
		dOperations[10] = new MBeanOperationInfo("getOperationalStatusReportInfo",
		 "getOperationalStatusReportInfo(): Returns a list of available measurement result in the performance monitor agent.",
		 dParams,
		 "ReportInfoIterator",
		 MBeanOperationInfo.ACTION);
		dParams = null;

		//Operation: getOperationalStatusMonitorByKey( OperationalStatusMonitorKey , String[] )
		dParams = new MBeanParameterInfo[2];
		dParams[0] = new MBeanParameterInfo("pmKey", "OperationalStatusMonitorKey", "Primary key of the measurement job.");
		dParams[1] = new MBeanParameterInfo("attributes", "[Ljava.lang.String;", "A list of the attributes to be returned.");
		dOperations[11] = new MBeanOperationInfo("getOperationalStatusMonitorByKey",
		 "getOperationalStatusMonitorByKey(): Gets the attribute values of a specific measurement job.",
		 dParams,
		 "OperationalStatusMonitorValue",
		 MBeanOperationInfo.ACTION);
		dParams = null;

		//Operation: getOperationalStatusMonitorsByKeys( OperationalStatusMonitorKey[] , String[] )
		dParams = new MBeanParameterInfo[2];
		dParams[0] = new MBeanParameterInfo("pmKey", "[LOperationalStatusMonitorKey;", "Primary keys of the measurement jobs.");
		dParams[1] = new MBeanParameterInfo("attributes", "[Ljava.lang.String;", "A list of the attributes to be returned.");
		dOperations[12] = new MBeanOperationInfo("getOperationalStatusMonitorsByKeys",
		 "getOperationalStatusMonitorsByKeys(): Gets a list of attribute values of the specific measurement jobs.",
		 dParams,
		 "OperationalStatusMonitorValueIterator",
		 MBeanOperationInfo.ACTION);
		dParams = null;

		//Operation: queryOperationalStatusMonitors( QueryValue , String[] )
		dParams = new MBeanParameterInfo[2];
		dParams[0] = new MBeanParameterInfo("query", "QueryValue", "Search attributes with values to be match in each measurement job.");
		dParams[1] = new MBeanParameterInfo("attrNames", "[Ljava.lang.String;", "A list of the attributes to be returned.");
		dOperations[13] = new MBeanOperationInfo("queryOperationalStatusMonitors",
		 "queryOperationalStatusMonitors(): Queries for multiple measurement jobs using a query value instance.",
		 dParams,
		 "OperationalStatusMonitorValueIterator",
		 MBeanOperationInfo.ACTION);
		dParams = null;

		//Operation: createOperationalStatusMonitorByValue( OperationalStatusMonitorValue )
		dParams = new MBeanParameterInfo[1];
		dParams[0] = new MBeanParameterInfo("pmValue", "OperationalStatusMonitorValue", "The input parameters to create a measurement job.");
		dOperations[14] = new MBeanOperationInfo("createOperationalStatusMonitorByValue",
		 "createOperationalStatusMonitorByValue(): Creates a new measurement job.",
		 dParams,
		 "OperationalStatusMonitorKey",
		 MBeanOperationInfo.ACTION);
		dParams = null;

		//Operation: tryCreateOperationalStatusMonitorsByValues( OperationalStatusMonitorValue[] )
		dParams = new MBeanParameterInfo[1];
		dParams[0] = new MBeanParameterInfo("pmValues", "[LOperationalStatusMonitorValue;", "List of result information of the measurement jobs.");
		dOperations[15] = new MBeanOperationInfo("tryCreateOperationalStatusMonitorsByValues",
		 "tryCreateOperationalStatusMonitorsByValues(): Try to create measurement jobs.",
		 dParams,
		 "[LOperationalStatusMonitorKeyResult;",
		 MBeanOperationInfo.ACTION);
		dParams = null;

		//Operation: removeOperationalStatusMonitorByKey( OperationalStatusMonitorKey )
		dParams = new MBeanParameterInfo[1];
		dParams[0] = new MBeanParameterInfo("pmKey", "OperationalStatusMonitorKey", "Primary key of the measurement job to be removed.");
		dOperations[16] = new MBeanOperationInfo("removeOperationalStatusMonitorByKey",
		 "removeOperationalStatusMonitorByKey(): Remove measurement job.",
		 dParams,
		 "void",
		 MBeanOperationInfo.ACTION);
		dParams = null;

		//Operation: tryRemoveOperationalStatusMonitorsByKeys( OperationalStatusMonitorKey[] )
		dParams = new MBeanParameterInfo[1];
		dParams[0] = new MBeanParameterInfo("pmKeys", "[LOperationalStatusMonitorKey;", "List of primary keys of the measurement jobs to delete.");
		dOperations[17] = new MBeanOperationInfo("tryRemoveOperationalStatusMonitorsByKeys",
		 "tryRemoveOperationalStatusMonitorsByKeys(): Try to remove measurement jobs.",
		 dParams,
		 "[LOperationalStatusMonitorKeyResult;",
		 MBeanOperationInfo.ACTION);
		dParams = null;

		//Operation: suspendOperationalStatusMonitorByKey( OperationalStatusMonitorKey )
		dParams = new MBeanParameterInfo[1];
		dParams[0] = new MBeanParameterInfo("pmKey", "OperationalStatusMonitorKey", "Primary keys of the measurement job to be suspended.");
		dOperations[18] = new MBeanOperationInfo("suspendOperationalStatusMonitorByKey",
		 "suspendOperationalStatusMonitorByKey(): Inhibits the measurement job from collection of measurement data.",
		 dParams,
		 "void",
		 MBeanOperationInfo.ACTION);
		dParams = null;

		//Operation: trySuspendOperationalStatusMonitorsByKeys( OperationalStatusMonitorKey[] )
		dParams = new MBeanParameterInfo[1];
		dParams[0] = new MBeanParameterInfo("pmKeys", "[LOperationalStatusMonitorKey;", "List of primary keys of the measurement jobs to be suspended.");
		dOperations[19] = new MBeanOperationInfo("trySuspendOperationalStatusMonitorsByKeys",
		 "trySuspendOperationalStatusMonitorsByKeys(): Try to inhibit measurement jobs from collection of measurement data.",
		 dParams,
		 "[LOperationalStatusMonitorKeyResult;",
		 MBeanOperationInfo.ACTION);
		dParams = null;

		//Operation: resumeOperationalStatusMonitorByKey( OperationalStatusMonitorKey )
		dParams = new MBeanParameterInfo[1];
		dParams[0] = new MBeanParameterInfo("pmKey", "OperationalStatusMonitorKey", "Primary key of the measurement job to be resumed.");
		dOperations[20] = new MBeanOperationInfo("resumeOperationalStatusMonitorByKey",
		 "resumeOperationalStatusMonitorByKey(): Re-enables the measurement job to collect measurement data.",
		 dParams,
		 "void",
		 MBeanOperationInfo.ACTION);
		dParams = null;

		//Operation: tryResumeOperationalStatusMonitorsByKeys( OperationalStatusMonitorKey[] )
		dParams = new MBeanParameterInfo[1];
		dParams[0] = new MBeanParameterInfo("pmKeys", "[LOperationalStatusMonitorKey;", "List of primary keys of the measurement jobs to be resumed.");
		dOperations[21] = new MBeanOperationInfo("tryResumeOperationalStatusMonitorsByKeys",
		 "tryResumeOperationalStatusMonitorsByKeys(): Try to re-enables the measurement jobs to collect measurement data.",
		 dParams,
		 "[LOperationalStatusMonitorKeyResult;",
		 MBeanOperationInfo.ACTION);
		dParams = null;

		//Operation: getCurrentResultReport( OperationalStatusMonitorKey , ReportFormat )
		dParams = new MBeanParameterInfo[2];
		dParams[0] = new MBeanParameterInfo("pmKey", "OperationalStatusMonitorKey", "Primary key of the measurement job.");
		dParams[1] = new MBeanParameterInfo("format", "ReportFormat", "Defines the report format of the current measurement values.");
		dOperations[22] = new MBeanOperationInfo("getCurrentResultReport",
		 "getCurrentResultReport(): Generate a result report of the current measurement result values.",
		 dParams,
		 "CurrentResultReport",
		 MBeanOperationInfo.ACTION);
		dParams = null;

		//Operation: getEventDescriptor( String )
		dParams = new MBeanParameterInfo[1];
		dParams[0] = new MBeanParameterInfo("eventType", "java.lang.String", "Fully qualified name of the leaf node Event interface.");
		dOperations[23] = new MBeanOperationInfo("getEventDescriptor",
		 "getEventDescriptor(): Get the Event Descriptor associated with an event type name.",
		 dParams,
		 "EventPropertyDescriptor",
		 MBeanOperationInfo.ACTION);
		dParams = null;
		
		//Operation: getEventTypes(  )
		dOperations[24] = new MBeanOperationInfo("getEventTypes",
		 "getEventTypes(): Get the Event Type names supported by the JVT Session Bean.",
		 null,
		 "[Ljava.lang.String;",
		 MBeanOperationInfo.ACTION);
		
		//Operation: getManagedEntityTypes(  )
		dOperations[25] = new MBeanOperationInfo("getManagedEntityTypes",
		 "getManagedEntityTypes(): Get the Managed Entity types supported by a JVT Session Bean.",
		 null,
		 "[Ljava.lang.String;",
		 MBeanOperationInfo.ACTION);
		
		//Operation: getQueryTypes(  )
		dOperations[26] = new MBeanOperationInfo("getQueryTypes",
		 "getQueryTypes(): Get the Query type names supported by a JVT Session Bean.",
		 null,
		 "[Ljava.lang.String;",
		 MBeanOperationInfo.ACTION);
		
		//Operation: getSupportedOptionalOperations(  )
		dOperations[27] = new MBeanOperationInfo("getSupportedOptionalOperations",
		 "getSupportedOptionalOperations(): Get the names of the optional operations supported by a JVT Session Bean.",
		 null,
		 "[Ljava.lang.String;",
		 MBeanOperationInfo.ACTION);
		
		//Operation: makeManagedEntityValue( String )
		dParams = new MBeanParameterInfo[1];
		dParams[0] = new MBeanParameterInfo("valueType", "java.lang.String", "Fully qualified name of the leaf managed entity value interface.");
		dOperations[28] = new MBeanOperationInfo("makeManagedEntityValue",
		 "makeManagedEntityValue(): Create a Value Type object for a specific Managed Entity type. Not to be confused with the creation of a Managed Entity.",
		 dParams,
		 "ManagedEntityValue",
		 MBeanOperationInfo.ACTION);
		dParams = null;

		//Operation: makeQueryValue( String )
		dParams = new MBeanParameterInfo[1];
		dParams[0] = new MBeanParameterInfo("type", "java.lang.String", "Fully qualified name of the leaf node QueryValue interface.");
		dOperations[29] = new MBeanOperationInfo("makeQueryValue",
		 "makeQueryValue(): Create a Query Value Instance matching a Query type name.",
		 dParams,
		 "QueryValue",
		 MBeanOperationInfo.ACTION);
		dParams = null;

		//Operation: queryManagedEntities( QueryValue , String[] )
		dParams = new MBeanParameterInfo[2];
		dParams[0] = new MBeanParameterInfo("query", "QueryValue", "A QueryValue object representing the Query.");
		dParams[1] = new MBeanParameterInfo("attrNames", "[Ljava.lang.String;", "Representing the attribute names.");
		dOperations[30] = new MBeanOperationInfo("queryManagedEntities",
		 "queryManagedEntities(): Query Multiple Managed Entities using a QueryValue.",
		 dParams,
		 "ManagedEntityValueIterator",
		 MBeanOperationInfo.ACTION);
		// The MBeanInfo is assembled once all 31 slots are filled. It lists no attributes (null)
		// and takes its notifications from getNotificationInfo, so the two always agree.
		dParams = null;

		//Building the DynamicMBeanInfo
		dMBeanInfo = new MBeanInfo(dClassName,
				   dDescription,
				   null,
				   dConstructors,
				   dOperations,
				   getNotificationInfo());
}
}



// OPERATIONS
// Operation: getVersion
// Signature: ()[java.lang.String;
// Description: Retrieve supported API versions
// Operation: makeOperationalStatusMonitorValue
// Signature: (java.lang.String)com.sun.management.oss.pm.opstatus.OperationalStatusMonitorValue
// Description: create OperationalStatusMonitorValue subtype object value
// Operation: getReportFormats
// Signature: ()[com.sun.management.oss.pm.opstatus.ReportFormat;
// Description: Returns the supported report modes of the performance monitor agent.
// Operation: getCurrentReportFormat
// Signature: ()com.sun.management.oss.pm.opstatus.ReportFormat
// Description: Returns the current measurement result format that the performance monitor agent use.
// Operation: getReportModes
// Signature: ()[I
// Description: Returns the supported report modes of the performance monitor agent.
// Operation: getObservableObjectClasses
// Signature: ()com.sun.management.oss.pm.util.ObservableObjectClassIterator
// Description: Returns all supported observed object classes in the performance monitoring agent.
// Operation: getObservableObjects
// Signature: (java.lang.String,javax.management.ObjectName)com.sun.management.oss.pm.util.ObservableObjectIterator
// Description: Returns the supported observable object instances of the specific object class that are matching the specified JMX pattern in the performance monitoring agent.
// Operation: getSupportedObservableObjects
// Signature: ([Ljavax.management.ObjectName;)[Ljavax.management.ObjectName;
// Description: Checks a list of distinguished names if they are supported observable objects.
// Operation: getObservableAttributes
// Signature: (java.lang.String)[Lcom.sun.management.oss.pm.measurement.PerformanceAttributeDescriptor;
// Description: Returns all measurement attributes that can be monitored in the observable object class, in the performance monitoring agent.
// Operation: getSupportedGranularities
// Signature: (com.sun.management.oss.pm.opstatus.OperationalStatusMonitorValue)[I
// Description: Returns the supported granularity periods for the provided definition of a measurement job.
// Operation: getOperationalStatusReportInfo
// Signature: (com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey,java.util.Calendar)com.sun.management.oss.pm.opstatus.ReportInfoIterator
// Description: Returns a list of available measurement result in the performance monitor agent.
// Operation: getOperationalStatusMonitorByKey
// Signature: (com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey,[Ljava.lang.String;)com.sun.management.oss.pm.opstatus.OperationalStatusMonitorValue
// Description: Gets the attribute values of a specific measurement job.
// Operation: getOperationalStatusMonitorsByKeys
// Signature: ([Lcom.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey;,[Ljava.lang.String;)com.sun.management.oss.pm.opstatus.OperationalStatusMonitorValueIterator
// Description: Gets a list of attribute values of the specific measurement jobs.
// Operation: queryOperationalStatusMonitors
// Signature: (com.sun.management.oss.QueryValue,[Ljava.lang.String;)com.sun.management.oss.pm.opstatus.OperationalStatusMonitorValueIterator
// Description: manage multiple measurement jobs
// Operation: createOperationalStatusMonitorByValue
// Signature: (com.sun.management.oss.pm.opstatus.OperationalStatusMonitorValue)com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey
// Description: Creates a new measurement job.
// Operation: tryCreateOperationalStatusMonitorsByValues
// Signature: ([Lcom.sun.management.oss.pm.opstatus.OperationalStatusMonitorValue;)[Lcom.sun.management.oss.pm.opstatus.OperationalStatusMonitorKeyResult;
// Description: Attempts to create multiple measurement jobs
// Operation: removeOperationalStatusMonitorByKey
// Signature: (com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey)V
// Description: removes a measurement job.
// Operation: tryRemoveOperationalStatusMonitorsByKeys
// Signature: ([Lcom.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey;)[Lcom.sun.management.oss.pm.opstatus.OperationalStatusMonitorKeyResult;
// Description: Attempts to remove multiple measurement jobs
// Operation: suspendOperationalStatusMonitorByKey
// Signature: (com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey)V
// Description: Suspend a measurement job.
// Operation: trySuspendOperationalStatusMonitorsByKeys
// Signature: ([Lcom.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey;)[Lcom.sun.management.oss.pm.opstatus.OperationalStatusMonitorKeyResult;
// Description: Attempts to suspend multiple measurement jobs
// Operation: resumeOperationalStatusMonitorByKey
// Signature: (com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey)V
// Description: Resume a measurement job.
// Operation: tryResumeOperationalStatusMonitorsByKeys
// Signature: ([Lcom.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey;)[Lcom.sun.management.oss.pm.opstatus.OperationalStatusMonitorKeyResult;
// Description: Attempts to resume measurement jobs
// Operation: getCurrentResultReport
// Signature: (com.sun.management.oss.pm.opstatus.OperationalStatusMonitorKey,com.sun.management.oss.pm.opstatus.ReportFormat)com.sun.management.oss.pm.opstatus.CurrentResultReport
// Description: Generate a result report of the current measurement result values.
