/*
 * Samples attribute values for a performance monitor, renders them as XML and delivers them as JMX
 * notifications, optionally also writing each sample to a file. The monitored objects come either
 * from an explicit object list in pmValue or from classes and a scope resolved through the
 * inherited by-classes helpers. Each sampling step fetches data from perfGenericModel and builds a
 * measurement fragment. It queues that fragment as a Sample in eventReportBodies, or stores it to
 * disk and queues a URL fragment in fileReportBodies, or both. Once measurementCount reaches the
 * reporting period, each queue is wrapped into a full event document, sent and cleared.
 * jobInitLoop resets the count before sampling starts.
 */
package com.sun.management.oss.impl.job.measurement;

import static com.sun.management.oss.impl.factory.measurement.JmxJVTPerformanceMonitorSession.logger;

import com.sun.management.oss.impl.factory.measurement.JmxJVTPerformanceMonitorSession;
import com.sun.management.oss.impl.job.ByClassesMonitorJob;
import com.sun.management.oss.impl.model.measurement.PerformanceGenericModel;
import com.sun.management.oss.impl.pm.measurement.ReportInfoImpl;
import com.sun.management.oss.impl.pm.measurement.ReportInformation;
import com.sun.management.oss.impl.tools.DTDLoader;
import com.sun.management.oss.impl.tools.XMLEscaper;
import com.sun.management.oss.pm.measurement.PerformanceMonitorByClassesValue;
import com.sun.management.oss.pm.measurement.PerformanceMonitorByObjectsValue;
import com.sun.management.oss.pm.measurement.PerformanceMonitorKey;
import com.sun.management.oss.pm.measurement.PerformanceMonitorValue;
import com.sun.management.oss.pm.measurement.ReportFormat;
import com.sun.management.oss.pm.measurement.ReportInfo;
import com.sun.management.oss.pm.util.ObservableObjectIterator;
import com.sun.management.oss.pm.util.Schedule;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Vector;

import javax.management.MBeanServer;
import javax.management.Notification;
import javax.management.ObjectName;

/**
 * Adds to the inherited by-classes job the performance-specific data collection, report formatting
 * and file storage; notifType, sn, applicationDN and sendNotification are inherited rather than
 * declared here.
 */
public class PerformanceMonitorJob
    extends ByClassesMonitorJob
{

    /**
     * Supplies the collected data (getData) and the class lookups used by the by-classes helpers
     * at the end of this class.
     */
    protected PerformanceGenericModel perfGenericModel = null;

    /**
     * The job's configuration: observed objects or classes, report modes, reporting and
     * granularity periods, state and schedule.
     */
    protected PerformanceMonitorValue pmValue = null;
    /**
     * Prefix for the URL published for each stored file; the file name is appended to it directly.
     */
    protected String ftpURL = null;
    /**
     * Directory prefix for stored files, concatenated directly with the file name, so a directory
     * needs its trailing separator.
     */
    protected String pmDataPath = null;

    /**
     * Used for the outer event document.
     */
    protected String commonDTDPath = null;
    /**
     * Used inside each data block of a file-mode report.
     */
    protected String fileDTDPath = null;
    /**
     * Used inside event-mode data blocks, in each stored file and in getCurrentResultReport.
     */
    protected String perfDTDPath = null;

    protected long lifeTime; // in ms, 0 means no lifetime

    protected GregorianCalendar endDate = null;

    /**
     * Receives a ReportInfo (URL and optional expiration) under the monitor key for every stored
     * file.
     */
    protected ReportInformation reportInformation = null;

    /**
     * Set only when pmValue is a by-objects value; jobSampling and getCurrentResultReport check
     * this field first, so it takes precedence over byClasses.
     */
    protected PerformanceMonitorByObjectsValue byObjects = null;
    protected PerformanceMonitorByClassesValue byClasses = null;

    protected Properties properties = null;
    protected JmxJVTPerformanceMonitorSession jvtPerfSession = null;

    // measurementCount is the number of measurements done in
    // the current interval of reporting period
    protected int measurementCount;

    /**
     * Each holds Sample entries queued since the last report was sent; they start with capacity 10
     * and grow by 10.
     */
    protected Vector eventReportBodies = new Vector(10, 10);
    protected Vector fileReportBodies = new Vector(10, 10);

    /**
     * Selects the queue, the inner DTD and the event-type text used when a report is built.
     */
    protected final static int BY_EVENT_TYPE = 0;
    protected final static int BY_FILE_TYPE = 1;

    public PerformanceMonitorJob(
	JmxJVTPerformanceMonitorSession jvtPerfSession,
	PerformanceMonitorValue pmValue,
	ReportInformation reportInformation,
	PerformanceGenericModel perfGenericModel,
	MBeanServer mbs,
	Properties properties
	) {
	// properties must not be null, since every setting below is read from it.
	logger.entering("PerformanceMonitorJob",
			"PerformanceMonitorJob",
			new Object[]{jvtPerfSession, pmValue,
				     reportInformation, perfGenericModel,
				     mbs, properties});
	this.jvtPerfSession = jvtPerfSession;

	this.applicationDN = properties.getProperty("mfwk.agent.cms.measurement.application_dn");
	this.commonDTDPath = properties.getProperty("mfwk.agent.cms.common_dtd_fileurl");
	this.fileDTDPath = properties.getProperty("mfwk.agent.cms.file_dtd_fileurl");
	this.perfDTDPath = properties.getProperty("mfwk.agent.cms.measurement.perf_dtd_fileurl");

	this.properties = properties;

	this.perfGenericModel = perfGenericModel;
	this.pmValue = pmValue;

	if (pmValue instanceof PerformanceMonitorByObjectsValue)
	    byObjects = (PerformanceMonitorByObjectsValue) pmValue;
	
	// byClasses has to be set before byClassesInitJob runs, because later lookups read the classes
	// and measurement attributes from it.
	if (pmValue instanceof PerformanceMonitorByClassesValue) {
	    byClasses = (PerformanceMonitorByClassesValue) pmValue;
	    byClassesInitJob(byClasses.getObservedObjectClasses(), 
			     byClasses.getScope(), 
			     mbs,
			     false);
	}

	ftpURL = properties.getProperty("mfwk.agent.cms.measurement.ftp_url");
	pmDataPath = properties.getProperty("mfwk.agent.cms.measurement.data_path");

	this.reportInformation = reportInformation;

	// The lifetime is configured in hours; the property must be present and a decimal integer, or
	// new Long throws NumberFormatException.
	String lifeTimeStr = 
	    properties.getProperty("mfwk.agent.cms.measurement.report_lifetime");

	// Converts hours to milliseconds, e.g. "2" gives 2 * 3,600,000 = 7,200,000 ms; the product is
	// computed as a long.
	lifeTime = 
	    new Long(lifeTimeStr).longValue() * (3600 * 1000);

	logger.exiting("PerformanceMonitorJob", "PerformanceMonitorJob");
    }

    /**
     * Builds the complete XML document for one queue and sends it as a notification whose source
     * is the monitor key and whose user data is the document.
     */
    protected void generateFinalReportAndNotify(long timestamp,
						int reportTypeByWhichEvent
	) {
	logger.entering("PerformanceMonitorJob",
			"generateFinalReportAndNotify",
			new Object[]{new Long(timestamp),
				     new Integer(reportTypeByWhichEvent)});
	String report = generateReportMsg(timestamp,
						 reportTypeByWhichEvent);

	PerformanceMonitorKey pmKey
	    = pmValue.getPerformanceMonitorKey();

	// sn++ hands out the current sequence number and then advances it, so successive notifications
	// get increasing numbers.
	Notification notification
	    = new Notification(notifType,
			       pmKey,
			       sn++,
			       timestamp);

	notification.setUserData(report);

	sendNotification(notification);
	logger.exiting("PerformanceMonitorJob", "generateFinalReportAndNotify");
    }

    /**
     * Builds the outer event document by string concatenation: an XML declaration, the common DTD,
     * a header with event type, timestamp and source, then a report with the format and the
     * samples of the selected queue.
     */
    private String generateReportMsg(long timestamp, int reportTypeByWhichEvent) {
	logger.entering("PerformanceMonitorJob",
			"generateReportMsg",
			new Object[]{new Long(timestamp), 
				     new Integer(reportTypeByWhichEvent)});
	String perfReport = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n\n";

	// If the URL is malformed, the error is logged and the document is built without the DTD.
	try {
	    perfReport += (DTDLoader.getDTD(new URL(commonDTDPath)) + "\n");
	}
	catch (MalformedURLException e) {
	    logger.severe("Could not get DTD" + e);
	    e.printStackTrace();
	}

	/*
	 * build report header
	 */
	/*
	 * event type
	 */
	perfReport += "<event>\n<header>\n<event-type>";

	String eventType = "\n";
	// Any other code is logged and leaves the event-type element holding just the newline.
	switch (reportTypeByWhichEvent) {
	case BY_EVENT_TYPE:
	    eventType += "PerformanceDataEvent";
	    break;
	case BY_FILE_TYPE:
	    eventType += "PerformanceDataAvailableEvent";
	    break;
	default:
	    logger.severe("Unknown event type: " + reportTypeByWhichEvent);
	    break;
	}
	perfReport += (eventType + "\n</event-type>\n");
	/*
	 * end event type
	 */

	/*
	 * timestamp
	 */
	perfReport += "<timestamp>\n<millis>\n"+ timestamp + "\n</millis>\n";
	perfReport += "<date format=\"yyyy-MM-dd_HH-mm-ss\">\n";

	Date date = new Date(timestamp);
	// The date is rendered in the JVM's default time zone, next to the raw milliseconds value.
	SimpleDateFormat dateFormater = 
	    new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

	perfReport += (dateFormater.format(date) + "\n</date>\n</timestamp>\n");
	/*
	 * end timestamp
	 */

	/*
	 * report source
	 */
	perfReport += "<source>\n<application-dn>\n";
	PerformanceMonitorKey pmKey = 
	    pmValue.getPerformanceMonitorKey();
	perfReport += pmKey.getApplicationDN();

	perfReport += "\n</application-dn>\n<entity-primary-key>\n";
	perfReport += pmKey.getPerformanceMonitorPrimaryKey();

	perfReport += "\n</entity-primary-key>\n<entity-type>\n";
	perfReport += pmKey.getType();

	perfReport += "\n</entity-type>\n<entity-name>\n";
	// Only the entity name is escaped; the key parts are appended as returned.
	perfReport += XMLEscaper.escape(pmValue.getName());

	perfReport += "\n</entity-name>\n</source>\n";
	/*
	 * end report source
	 */

	/*
	 * end header
	 */
	perfReport += "</header>\n<report>\n";
	/*
	 * format
	 */
	perfReport += "<format>\n<owner>\n";

	ReportFormat reportFormat
	    = pmValue.getReportFormat();
	perfReport += reportFormat.getOwner();

	perfReport += "\n</owner>\n<specification>\n";
	perfReport += reportFormat.getSpecification();

	perfReport += "\n</specification>\n<technology>\n";
	perfReport += reportFormat.getTechnology();

	perfReport += "\n</technology>\n<type>\n";

	String formatType = null;
	// Maps the numeric format code to its name; any other code leaves formatType null, which
	// string concatenation renders as the text null.
	switch (reportFormat.getType()) {
	case 0:
	    formatType = "XML";
	    break;
	case 1:
	    formatType = "ASN1";
	    break;
	case 2:
	    formatType = "ASCII";
	    break;
	case 3:
	    formatType = "BINARY";
	    break;
	default:
	    formatType = null;
	    break;
	}
	perfReport += formatType;
	perfReport += "\n</type>\n<version>\n";
	perfReport += reportFormat.getVersion();
	perfReport += "\n</version>\n</format>\n";

	/*
	 * end format
	 */

	/*
	 * samples
	 */
	perfReport += "<samples>\n";
	perfReport += generateSamples(reportTypeByWhichEvent);
	perfReport += "\n</samples>\n";
	/*
	 * end samples
	 */

	perfReport += "</report>\n</event>";
	/*
	 * end report
	 */

	logger.exiting("PerformanceMonitorJob", "generateReportMsg", perfReport);
	return perfReport;
    }


    /**
     * Joins every Sample of the chosen queue into data elements, each a CDATA section holding its
     * own XML declaration, DTD and measurement text, with newlines between them but none after the
     * last.
     */
    private String generateSamples(int reportTypeByWhichEvent) {
	Vector vector = null;
	String perfDTD = "";

	try {
	    // The event queue is paired with the performance DTD and the file queue with the file DTD,
	    // matching the fragments jobSampling put into each.
	    switch (reportTypeByWhichEvent) {
	    case BY_EVENT_TYPE:
		vector = eventReportBodies;
		perfDTD = DTDLoader.getDTD(new URL(perfDTDPath));
		break;
	    case BY_FILE_TYPE:
		vector = fileReportBodies;
		perfDTD = DTDLoader.getDTD(new URL(fileDTDPath));
		break;
	    default:
		logger.severe("Wrong event type: " + reportTypeByWhichEvent);
		break;
	    }
	}
	catch (MalformedURLException e) {
	    logger.severe("Could not get DTD" + e);
	    e.printStackTrace();
	}
	String perfReport = "";
	Enumeration e = vector.elements();

	for ( ; e.hasMoreElements(); ) {
	    Sample sample = (Sample)e.nextElement();

	    perfReport += "<data timestamp=\"" ;
	    perfReport += sample.timestamp + "\">\n";
	    perfReport += "<![CDATA[\n";
	    perfReport += "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n\n";
	    perfReport += perfDTD + "\n";
	    perfReport += sample.measurement;
	    perfReport += "\n]]>\n</data>";

	    // A newline only goes between entries, so the samples element ends directly after the last
	    // data element.
	    if (e.hasMoreElements())
		perfReport += "\n";
	}

	return perfReport;
    }


    /**
     * Writes one measurement as a standalone XML file and returns its published URL, or null when
     * the name check, file creation or URL building fails.
     */
    private URL storeMeasurement(long timestamp, String measurement) {
	String measure = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n\n";

	try {
	    measure += (DTDLoader.getDTD(new URL(perfDTDPath)) + "\n");
	}
	catch (MalformedURLException e) {
	    logger.severe("Could not get DTD" + e);
	    e.printStackTrace();
	}

	measure += measurement;
	
	// Names follow B<start>-<end>_<primaryKey>[_<name>][_<expiration>].xml, with both interval
	// bounds aligned to the granularity period.
	String fileName = "B";
	SimpleDateFormat dateFormater
	    = new SimpleDateFormat("yyyyMMdd.HHmmss");

	// Works in seconds, so the granularity period is taken as seconds; it must be nonzero or the
	// modulo throws ArithmeticException.
	long secondsTimestamp = timestamp / 1000;

	int granularityPeriod = pmValue.getGranularityPeriod();

	// align the file interval on the granularity period
	secondsTimestamp -= (secondsTimestamp % granularityPeriod);

	Date startDate = new Date(1000 * secondsTimestamp);
	Date endDate = new Date(1000 * (secondsTimestamp + granularityPeriod));

	fileName += dateFormater.format(startDate);
	fileName += "-";
	fileName += dateFormater.format(endDate);
	fileName += "_";

	String label = "";
	// An empty name adds no label, so the name never leaves a bare underscore.
	if (pmValue.getName().compareTo("") != 0)
	    label = "_" + pmValue.getName();

	PerformanceMonitorKey pmKey = 
	    pmValue.getPerformanceMonitorKey();

	fileName += pmKey.getPerformanceMonitorPrimaryKey();
	fileName += label; 

	String expirationTime = "";

	// The expiration uses the unaligned sample time plus lifeTime, unlike the interval bounds.
	if (lifeTime > 0) {
	    expirationTime = "_" +
		(new SimpleDateFormat("yyyyMMdd.HHmmss")).format(new Date(timestamp + lifeTime));
	}

	fileName += expirationTime;
	fileName += ".xml";
	String filePathName = pmDataPath + fileName;

	URL reportURL = null;

	try {
	    // Stops names whose key or label contain separators or parent-directory steps from placing
	    // the file outside the data directory.
	    if (! isInDataPath(fileName)) {
		logger.severe("Report file is not in the data path: " + filePathName);
		return null;
	    }

	    PrintStream fileWriterStream =
		new PrintStream(new FileOutputStream(filePathName));

	    fileWriterStream.print(measure);
	    fileWriterStream.close();

	    logger.finest("Wrote " + filePathName);
	    reportURL = new URL(ftpURL + fileName);
	}
	catch(FileNotFoundException e) {
	    logger.severe("An exception occurred in file creation: " + e);
	}
	catch(MalformedURLException e) {
	    logger.severe("An exception occurred in URL creation: " + e);
	}
	catch(IOException e) {
	    logger.severe("An exception occurred in file creation: " + e);
	}

	return reportURL;
    }

    /**
     * Compares canonical parents: pmDataPath + "B" yields the directory the data path denotes, and
     * the target must sit directly in that same directory. getCanonicalFile may throw IOException,
     * which storeMeasurement logs.
     */
    private boolean isInDataPath(String fileName) throws IOException {
	File dataDir = new File(pmDataPath + "B").getCanonicalFile().getParentFile();
	File target = new File(pmDataPath + fileName).getCanonicalFile();
	return dataDir != null && dataDir.equals(target.getParentFile());
    }


    /**
     * Stores the measurement, records its URL and optional expiration in reportInformation under
     * the monitor key, and returns the measurement fragment queued for file-mode reports.
     */
    private String storeMeasurementAndGetFileMeasurement(long timestamp,
							 String measurement
							 ) {
	logger.entering("PerformanceMonitorJob",
			"storeMeasurementAndGetFileMeasurement",
			new Object[]{new Long(timestamp), measurement});
	URL url = storeMeasurement(timestamp, measurement);

	PerformanceMonitorKey pmKey = 
	    pmValue.getPerformanceMonitorKey();

	ReportInfo reportInfo = new ReportInfoImpl();
	// Without a lifetime no expiration date is set on the ReportInfo.
	if (lifeTime > 0) {
	    Calendar calendar = Calendar.getInstance();
	    calendar.setTimeInMillis(timestamp + lifeTime);
	    reportInfo.setExpirationDate(calendar);
	}

	reportInfo.setURL(url);

	reportInformation.setReportInfo(pmKey, reportInfo);

	// A failed write leaves url null, and String.valueOf renders it as the text null in the
	// fragment.
	String fileMeasurement = "<measurement>\n<url>\n" + XMLEscaper.escape(String.valueOf(url)) + "\n</url>";

	if (lifeTime > 0) {
	    fileMeasurement += "\n<expiration-date format=\"yyyy-MM-dd_HH-mm-ss\">\n";

	    Date date = new Date(timestamp + lifeTime);
	    SimpleDateFormat dateFormater = 
		new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

	    fileMeasurement += (dateFormater.format(date) + "\n</expiration-date>");
	}

	fileMeasurement += "\n</measurement>";
	logger.exiting("PerformanceMonitorJob",
		       "storeMeasurementAndGetFileMeasurement",
		       fileMeasurement);
	return fileMeasurement;
    }


    /**
     * Turns the collected objects into one measurement element with a monitored-object child per
     * object and an attribute child per attribute; returns null for a null or empty array.
     */
    private String generateReportMeasurement(GenericObject[] genObjArray) {
	logger.entering("PerformanceMonitorJob",
			"generateReportMeasurement",
			genObjArray);
	// Both callers can reach here with a null or empty array when the model returned no data.
	if ((genObjArray == null) || (genObjArray.length <= 0)) {
	    logger.severe("Collected data array is null or empty");
	    return null;
	}

	    String xmlReport = "<measurement>";

	for (int i = 0; i < genObjArray.length; i++) {
	    GenericObject currentGenObj = genObjArray[i];

	    String exceptionString = "";

	    if (currentGenObj.hasException()) {
		String exceptionMsg = currentGenObj.getExceptionMessage();
		// The leading quote closes the previous attribute value and the closing quote comes from
		// the "\"> below, so an exception gives e.g. objectname="a" exception="x".
		exceptionString = "\" exception=\"" + XMLEscaper.escape(exceptionMsg);
	    }

	    xmlReport += 
		(
		 "\n" +
		 "<monitored-object objectname=\"" +
		 XMLEscaper.escape(currentGenObj.getDinstinguishedName()) +
		 exceptionString +
		 "\">"
		 );

	    // An object that failed carries only its exception attribute and gets no attribute
	    // children.
	    if (! currentGenObj.hasException()) {
		GenericAttribute[] currentGenObjAttributes
		    = currentGenObj.getAttributes();

		for (int j = 0; j < currentGenObjAttributes.length; j++) {
		    GenericAttribute currentAttr = currentGenObjAttributes[j];

		    exceptionString = "";

		    if (currentAttr.hasException()) {
			String exceptionMsg = currentAttr.getExceptionMessage();
			exceptionString = "\" exception=\"" + XMLEscaper.escape(exceptionMsg);
		    }

		    String type = "";
		    // Maps the attribute type code to the type name; an unknown code is logged and leaves
		    // the type attribute empty.
		    switch (currentAttr.getType()) {
		    case 11:
			type = "string";
			break;
		    case 1:
			type = "bigdecimal";
			break;
		    case 2:
			type = "biginteger";
			break;
		    case 3:
			type = "boolean";
			break;
		    case 4:
			type = "byte";
			break;
		    case 5:
			type = "character";
			break;
		    case 6:
			type = "double";
			break;
		    case 7:
			type = "float";
			break;
		    case 8:
			type = "integer";
			break;
		    case 9:
			type = "long";
			break;
		    case 10:
			type = "short";
			break;
		    default:
			logger.severe("Unknown attribute type: " + 
					      currentAttr.getType());
			break;
		    }

		    type = "\" type=\"" + type;

		    xmlReport += 
			(
			 "\n" + 
			 "<attribute I18NKey=\"" +
			 XMLEscaper.escape(currentAttr.getName()) +
			 type + 
			 exceptionString +
			 "\">"
			 );

		    String attrValue = "";

		    // An attribute with an exception keeps an empty body; otherwise its value is cast by
		    // the same type code, so the value object must match its code or the cast throws
		    // ClassCastException.
		    if (! currentAttr.hasException()) {
			attrValue = "\n";

			switch (currentAttr.getType()) {
			case 11:
			    // Only string and character values are escaped; the numeric and boolean toString
			    // forms contain no XML markup characters.
			    attrValue += XMLEscaper.escape((String) currentAttr.getValue());
			    break;
			case 4:
			    Byte byteObj = (Byte) currentAttr.getValue();
			    attrValue += byteObj.toString();
			    break;
			case 5:
			    Character characterObj 
				= (Character) currentAttr.getValue();
			    attrValue += XMLEscaper.escape(characterObj.toString());
			    break;
			case 10:
			    Short shortObj = (Short) currentAttr.getValue();
			    attrValue += shortObj.toString();
			    break;
			case 8:
			    Integer integerObj 
				= (Integer) currentAttr.getValue();
			    attrValue += integerObj.toString();
			    break;
			case 9:
			    Long longObj = (Long) currentAttr.getValue();
			    attrValue += longObj.toString();
			    break;
			case 2:
			    BigInteger bigIntegerObj 
				= (BigInteger) currentAttr.getValue();
			    attrValue += bigIntegerObj.toString();
			    break;
			case 7:
			    Float floatObj = (Float) currentAttr.getValue();
			    attrValue += floatObj.toString();
			    break;
			case 6:
			    Double doubleObj = (Double) currentAttr.getValue();
			    attrValue += doubleObj.toString();
			    break;
			case 1:
			    BigDecimal bigDecimalObj 
				= (BigDecimal) currentAttr.getValue();
			    attrValue += bigDecimalObj.toString();
			    break;
			case 3:
			    Boolean booleanObj 
				= (Boolean) currentAttr.getValue();
			    attrValue += booleanObj.toString();
			    break;
			default:
			    logger.severe("Unknown attribute type: " + 
					      currentAttr.getType());
			    break;
			} // switch
		    } // if hasException

		    xmlReport += attrValue + "\n</attribute>";
		} // for attr
	    } // if hasException
	    xmlReport = xmlReport + "\n</monitored-object>";
	} // for Object

	xmlReport += "\n</measurement>";
	logger.exiting("PerformanceMonitorJob",
		       "generateReportMeasurement",
		       xmlReport);
	return xmlReport;
    }


    /**
     * Collects data on demand in the same way as jobSampling and returns a standalone document
     * with the performance DTD. It neither queues samples nor changes measurementCount, and
     * returns null when there are no objects or collection throws.
     */
    public String getCurrentResultReport() {
	logger.entering("PerformanceMonitorJob",
			"getCurrentResultReport");
	String result = null;
	GenericObject[] genObjArray = null;
	ObjectName[] objNameArray = null;

	try { 
	    if (byObjects != null) {
		objNameArray = byObjects.getObservedObjects();

		if (objNameArray != null && objNameArray.length > 0)
		    genObjArray =
			perfGenericModel.getData(objNameArray,
						 byObjects.getMeasurementAttributes()
						 );
		else {
		    logger.severe("perfGenericModel.getCurrentResultReport: no objects defined for job");
		    return null;
		}
	    }
	    else {
		objNameArray = byClassesGetObjects();
		if (objNameArray != null && objNameArray.length > 0) 
		    genObjArray = 
			perfGenericModel.getData(objNameArray, 
						 byClasses.getMeasurementAttributes()
						 );
		else 
		    return null;
	    }
	}
	catch (Exception e) {
	    logger.severe("perfGenericModel.getCurrentResultReport Exception:" +
			      e.toString());
	    return null;
	}

	result = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n\n";

	try {
	    result += (DTDLoader.getDTD(new URL(perfDTDPath)) + "\n");
	}
	catch (MalformedURLException e) {
	    logger.severe("Could not get DTD" + e);
	    e.printStackTrace();
	}

	result += generateReportMeasurement(genObjArray);

	logger.exiting("PerformanceMonitorJob", "getCurrentResultReport", result);
	return result;
    }


    /*
     * returns the value object the job was created with
     */
    public PerformanceMonitorValue getPerformanceMonitorValue() {
	logger.entering("PerformanceMonitorJob",
			"getPerformanceMonitorValue");
	logger.exiting("PerformanceMonitorJob",
		       "getPerformanceMonitorValue",
		       pmValue);
	return pmValue;
    }

    /**
     * These job-prefixed methods pass pmValue's schedule, state and granularity period through to
     * the rest of the job.
     */
    protected Schedule jobGetSchedule() {
	return pmValue.getSchedule();
    }

    /**
     * States 1 to 2 pass through unchanged; 3 and any other value are reported as 3.
     */
    protected int jobGetState() {
	int state = pmValue.getState();

	switch (state) {
	case 1: return 1;
	case 2: return 2;
	case 3: return 3;
	default:return 3;
	}
    }


    /**
     * Values other than 1 to 3 are ignored and leave pmValue's state as it is.
     */
    protected void jobSetState(int state) {
	switch (state) {
	case 1:
	    pmValue.setState(1);
	    break;
	case 2:
	    pmValue.setState(2);
	    break;
	case 3:
	    pmValue.setState(3);
	    break;
	default:
	    break;
	}
    }

    protected int jobGetGranularityPeriod() {
	return pmValue.getGranularityPeriod();
    }


    /**
     * Resets the sample count and prepares the report-information entry for this key before
     * sampling begins.
     */
    protected void jobInitLoop() {
	measurementCount = 0;
	reportInformation.initializeKey(pmValue.getPerformanceMonitorKey());
    }

 
    /**
     * Unregisters the job from the session by its primary key and, for by-classes jobs, also runs
     * the inherited by-classes cleanup.
     */
    protected void jobRemoveJob() {
	jvtPerfSession.removeJob(pmValue.getPerformanceMonitorKey().getPerformanceMonitorPrimaryKey());
	if (pmValue instanceof PerformanceMonitorByClassesValue)
	    byClassesEndJob();
    }

    /*
     * Collects one measurement, queues it for the event and/or file
     * report, and once the reporting period is reached sends the
     * collected reports and resets measurementCount.
     */
    protected void jobSampling() {
	GenericObject[] genObjArray = null;
	// One timestamp serves the event sample, the stored file name and any report sent in this
	// step.
	long currentTime = System.currentTimeMillis();

	try {
	    if (byObjects != null) {
		ObjectName[] objNameArray = byObjects.getObservedObjects();

		if (objNameArray != null && objNameArray.length > 0)
		    genObjArray =
			perfGenericModel.getData(objNameArray,
						 byObjects.getMeasurementAttributes()
						 );
		else {
		    logger.severe("perfGenericModel.jobSampling: no objects defined for job");
		    return;
		}
	    }
	    else {
		ObjectName[] objNameArray = byClassesGetObjects();
		if (objNameArray != null && objNameArray.length > 0) 
		    genObjArray = 
			perfGenericModel.getData(objNameArray, 
						 byClasses.getMeasurementAttributes()
						 );
		else 
		    return;
	    }
	}
	catch (Exception e) {
	    logger.severe("perfGenericModel.jobSampling failure, Exception:" + 
			      e.toString());
	    // As with no objects, a failed collection queues no sample and does not count.
	    return;
	}

	// Counted only after data was collected, so skipped steps do not move the job toward its
	// reporting period.
	measurementCount++;

	int reportPeriod = -1;

	if (pmValue.isPopulated("reportingPeriod")) {
	    reportPeriod = pmValue.getReportPeriod();
	}

	logger.finest("Generating reports for measurement: " + 
		      pmValue.getName());

	logger.finest("With key: " + pmValue.getPerformanceMonitorKey());

	String measureString = 
	    generateReportMeasurement(genObjArray);

	boolean eventAdded = false;

	// A sample can go to both queues; in file mode the queued text is the URL fragment, not the
	// measurement itself.
	if (pmValue.getReportByEvent() == 1) {
	    Object sample = new Sample(currentTime, measureString);
	    eventReportBodies.add(sample);

	    eventAdded = true;
	}

	if (pmValue.getReportByFile() == 3) {
	    String fileMeasurement = 
		storeMeasurementAndGetFileMeasurement(currentTime, 
						      measureString);

	    Object sample = new Sample(currentTime, fileMeasurement);
	    fileReportBodies.add(sample);

	    eventAdded = true;
	}

	// Execution goes on after removal; with neither mode set, the report block below has nothing
	// to send.
	if (! eventAdded) {
	    logger.severe("Terminating Job " + 
			      pmValue.getPerformanceMonitorKey() +
			      " because no report mode set");
	    jobRemoveJob();
	}

	// Reports go out once the count reaches the reporting period, also when the period was lowered
	// below the count. When reportingPeriod is not populated, reportPeriod stays -1, so every
	// sample is sent.
	if (measurementCount >= reportPeriod) {
	    // Example with reportPeriod 3: the first two samples wait in the queue, the third sends
	    // one notification with three data elements, then the queue is cleared and the count
	    // returns to 0.
	    if (pmValue.getReportByEvent() == 1) {
		generateFinalReportAndNotify(currentTime, BY_EVENT_TYPE);
		eventReportBodies.removeAllElements();
	    }

	    if (pmValue.getReportByFile() == 3) {
		generateFinalReportAndNotify(currentTime, BY_FILE_TYPE);
		fileReportBodies.removeAllElements();
	    }

	    measurementCount = 0;
	}
    }

    /**
     * Delegates to the model; an IllegalArgumentException from it propagates unchanged to the
     * caller.
     */
    protected ObservableObjectIterator byClassesGetObservableObjects(String objectClassName, ObjectName scopeArg)
	throws IllegalArgumentException
    {
	try {
	    return perfGenericModel.getObservableObjects(objectClassName, scopeArg);
	}
	catch (IllegalArgumentException e) {
	    throw e;
	}
    }
    /**
     * Delegates the class check to the model with the same exception behaviour.
     */
    protected String byClassesIsOfClass(ObjectName oName, String[] classesAsStringArray)
	throws IllegalArgumentException
    {
	try {
	    return perfGenericModel.isOfClass(oName, classesAsStringArray);
	}
	catch (IllegalArgumentException e) {
	    throw e;
	}
    }

    /**
     * Pairs a sample time with the XML fragment queued for it; generateSamples writes the time as
     * the data element's timestamp attribute.
     */
    private class Sample {
	public long timestamp;
	public String measurement;

	public Sample(long timestamp, String measurement) {
	    this.timestamp = timestamp;
	    this.measurement = measurement;
	}
    }
}
