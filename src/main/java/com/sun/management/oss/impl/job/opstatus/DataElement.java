package com.sun.management.oss.impl.job.opstatus;

import com.sun.management.oss.impl.factory.opstatus.JmxJVTOperationalStatusMonitorSession;
import com.sun.management.oss.impl.model.opstatus.OperationalStatusGenericModel;
import com.sun.management.oss.impl.tools.DTDLoader;
import com.sun.management.oss.impl.tools.XMLEscaper;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Date;
import java.util.HashMap;

import javax.management.ObjectName;

/**
 * Class used to store measurements for a given collection time of new datas.
 */
public class DataElement {

	/**
	 * Keyed by ObjectName. Elements live across collections so that each keeps its previous state
	 * for change detection.
	 */
	private HashMap monitoredObjects = null;
	private OperationalStatusGenericModel model = null;
	/**
	 * These two are parallel: entry i of lastCollected matches bit i of lastChangedCollected. Both
	 * are rebuilt on each collection.
	 */
	private ArrayList lastCollected = null;
	private BitSet lastChangedCollected = null;
	private long timeStamp;
	
	public DataElement(OperationalStatusGenericModel model) {
		monitoredObjects = new HashMap();
		this.model = model;
	}
	
	// Getters
	
	public long getCollectionTime() {
		return timeStamp;
	}
	
	/**
	 * Return the measurements DataElement as a string of XML elements.
	 * @return the measurement DataElement ready to be sent as a notification.
	 */
	public String getReportByEvent(boolean reportLastSnapshot) {
		// A missing DTD becomes an empty string, so the report is still produced, just without DTD
		// text.
		String dtdString = DTDLoader.getDTD(OperationalStatusMonitorJob.OPSTATUS_DTD);
		if (dtdString == null) {
			dtdString = "";
		}
		StringBuffer buf = new StringBuffer("   <data timestamp=\"")
			.append(timeStamp)
			.append("\">\n")
			.append("<![CDATA[\n")
			.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
			.append(dtdString)
			.append("<measurement>\n")
			.append(getMeasurements(reportLastSnapshot))
			.append("</measurement>\n")
			.append("]]>\n")
			.append("   </data>\n");
		return buf.toString();
	}
	
	/**
	 * Return the measurements DataElement as a string of XML elements and put
	 * the same string in a file (complete XMl document).
	 * @return the measurement DataElement ready to be sent as a notification.
	 */
	public String getReportByFile(boolean reportLastSnapshot,URL url,Date expir) {
		String dtdString = DTDLoader.getDTD(OperationalStatusMonitorJob.FILE_DTD);
		if (dtdString == null) {
			dtdString = "";
		}
		
		// Only the path part of the URL is used as a local file name. An empty path skips the file
		// but still returns the notification with the URL.
		String fileName = url.getFile();
		if (fileName.length() != 0) {
			String fileDtdString = DTDLoader.getDTD(OperationalStatusMonitorJob.OPSTATUS_DTD);
			if (fileDtdString == null) {
				fileDtdString = "";
			}
			try {
				// Overwrites any existing file at that path.
				PrintWriter writer = new PrintWriter(new FileWriter(new File(fileName)));
				writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				writer.print(fileDtdString);
				writer.println("<measurement>");
				// The full measurements go to the file. The returned notification carries only the
				// URL and the optional expiration date.
				writer.print(getMeasurements(reportLastSnapshot));
				writer.println("</measurement>");
				writer.flush();
				writer.close();
			} catch (IOException ex) {
				JmxJVTOperationalStatusMonitorSession.logger.warning("Cannot open " + fileName + " to store data : " + ex.getMessage());
			}
		}			
		StringBuffer buf = new StringBuffer("   <data timestamp=\"")
			.append(timeStamp)
			.append("\">\n")
			.append("<![CDATA[\n")
			.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n")
			.append(dtdString)
			.append("<measurement>\n")
			.append(" <url>\n  ")
			.append(XMLEscaper.escape(url.toString()))
			.append("\n </url>\n");
		if (expir != null) {
			// Formatted in the JVM default time zone. The pattern is also sent as an attribute so
			// receivers can parse the date.
			String dateFormat = "yyyy-MM-dd_HH-mm-ss";
			SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
			String date = formatter.format(expir);
			buf.append(" <expiration-date format=\"")
				.append(dateFormat)
				.append("\">\n  ")
				.append(date)
				.append("\n </expiration-date>\n");
		}
		buf.append("</measurement>\n")
			.append("]]>\n")
			.append("   </data>\n");
		return buf.toString();
	}

	/**
	 * Launch data collection for each model element.
	 * @return true if at least one data changed since the previous collection.
	 */
	public boolean setMonitoredObjects(ObjectName[] objects) {
		lastCollected = new ArrayList(objects.length);
		lastChangedCollected = new BitSet(objects.length);
		timeStamp = System.currentTimeMillis();
		
		ObjectName name = null;
		
		int idx = 0;
		for (int i = 0; i < objects.length; i++) {
			name = objects[i];
			// Names with a j2eeType key property get a J2EE element; all others get a CIB element.
			if (name.getKeyProperty("j2eeType") != null) {
				J2EEMonitoredObjectElement element = (J2EEMonitoredObjectElement)monitoredObjects.get(name);
				if (element == null) {
					element = new J2EEMonitoredObjectElement(name);
					monitoredObjects.put(name,element);
				}
				boolean hasChangedCollected = model.getJ2EEData(name,element);
				lastChangedCollected.set(idx,hasChangedCollected);
			} else {
			
				CIBMonitoredObjectElement element = (CIBMonitoredObjectElement)monitoredObjects.get(name);
				if (element == null) {
					element = new CIBMonitoredObjectElement(name);
					monitoredObjects.put(name,element);
				}
	
				try {
					boolean hasChanged2Collected = model.getCIBData(name,element);
					lastChangedCollected.set(idx,hasChanged2Collected);
				} catch (IllegalStateException ise) {
					// Leaving before idx++ and add drops this object from the current report and
					// keeps the bit index aligned with lastCollected.
					continue;
				}
			}
			idx++;
			lastCollected.add(name);
		}

		// True if any element reported a change. An empty array gives false.
		return lastChangedCollected.cardinality() > 0;
	}
	
	/**
	 * Give the measurements as a string of XML elements.
	 * @param reportLastSnapshot allow to generate all elements if not only the non-stable value.
	 * @return the measurement DataElement as a string of XML elements.
	 */
	private String getMeasurements(boolean reportLastSnapshot) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < lastCollected.size(); i++) {
			// With reportLastSnapshot false, only changed elements are written. For example, 3
			// collected objects with only bit 1 set produce just the second element.
			if (reportLastSnapshot || (lastChangedCollected.get(i))) {
				ObjectName name = (ObjectName)lastCollected.get(i);
				MonitoredObjectElement element = (MonitoredObjectElement)monitoredObjects.get(name);
				if (element != null) {
					buf.append(element.toXml());
				}
			}
		}

		return buf.toString();
	}
	
}
