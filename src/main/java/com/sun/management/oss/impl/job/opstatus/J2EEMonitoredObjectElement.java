package com.sun.management.oss.impl.job.opstatus;

import com.sun.management.oss.impl.tools.XMLEscaper;

import javax.management.ObjectName;

/**
 * Class used to store the result of the OperationalStatus Monitor Job concerning a J2EE monitored object.
 */
public class J2EEMonitoredObjectElement extends MonitoredObjectElement {
	
	// Variables
	private ObjectName objectName = null;
	private int old_state;
	private int state;
	private long startTime;
	private boolean isInitialized;
	private boolean isStatusValid = true;
	
	public J2EEMonitoredObjectElement(ObjectName name) {
		objectName = name;
		old_state = -1;
		state = -1;
		startTime = -1L;
		isInitialized = false;
		
	}

	// Setters
	/**
	 * Set the exception message and change the state to FAILED.
	 * @param msg is the exception message.
	 */
	public void setException(String msg) {
		// The start time is left unchanged when the state is forced to FAILED.
		super.setException(msg);
		if (msg != null) {
			old_state = state;
			state = 4; // FAILED
		}
	}
	
	/**
	 * Set the ObjectManageable status.
	 * @param s is the ObjectManageable status.
	 * @param t is the start time
	 * @return true if this call is a status change comparing to the last call to setStateManageable()
	 */
	public boolean setStateManageable(int s,long t) {
		// Either argument alone being -1 marks the status invalid, unlike the CIB setters, which
		// need all three to be -1.
		if ((s == -1) || (t == -1L)) {
			isStatusValid = false;
			return false;
		}
		isStatusValid = true;
		
		// Return data
		boolean changed = (state != s) || (startTime != t);
		
		// Data processing
		if (changed) {
			old_state = state;
			state = s;
			startTime = t;
		}
		
		// The first valid call only sets the baseline and returns false, so the move away from the
		// initial -1 is not reported.
		if (isInitialized) {
			return changed;
		} else {
			isInitialized = true;
			return false;
		}
	}
	
	/**
	 * Give an XML representation of this model element.
	 * @return an XML representation of this model element.
	 */
	public String toXml() {
		StringBuffer buf = new StringBuffer(" <monitored-object objectname=\"")
			.append(XMLEscaper.escape(objectName.toString()));
		if (hasException()) {
			buf.append("\" exception=\"")
				.append(XMLEscaper.escape(getException()));
		}
		buf.append("\">\n");
		
		if (isStatusValid) {
			buf.append("  <state-manageable starttime=\"")
				.append(startTime)
				.append("\">\n");
			// Previous-state is written only when it is not -1 and differs from the current state.
			if ((old_state != -1) && (old_state != state)) {
				buf.append("   <previous-state>\n    ")
					.append(stateToString(old_state))
					.append("\n   </previous-state>\n");
			}
			buf.append("   <current-state>\n    ")
				.append(stateToString(state))
				.append("\n   </current-state>\n");
			buf.append("  </state-manageable>\n");
		}
		buf.append(" </monitored-object>\n");
			
		return buf.toString();
	}
	
	// TOOLS
	private String stateToString(int s) {
		switch (s) {
			case 0 : return "STARTING";
			case 1 : return "RUNNING";
			case 2 : return "STOPPING";
			case 3 : return "STOPPED";
			case 4 : return "FAILED";
			default : return "UNKOWN";
		}
	}
	
}
