package com.sun.management.oss.impl.job.opstatus;

/**
 * Class used to store the result of the OperationalStatus Monitor Job concerning a monitored object.
 */
public abstract class MonitoredObjectElement {
	
	// Variables
	private String msg;
	
	public MonitoredObjectElement() {
		msg = null;
	}
	
	/**
	 * Each subclass returns one monitored-object element. DataElement concatenates these into a
	 * report.
	 */
	public abstract String toXml();
	
	public String getException() {
		return msg;
	}
	
	public boolean hasException() {
		return (msg != null);
	}
	
	/**
	 * Null clears the message. The subclasses shown change their state only for a non-null
	 * message.
	 */
	public void setException(String msg) {
		this.msg = msg;
	}
	
}
