package com.sun.management.oss.impl.job.opstatus;

import com.sun.management.oss.impl.tools.XMLEscaper;

import javax.management.ObjectName;

/**
 * Class used to store the result of the OperationalStatus Monitor Job concerning a CIB monitored object.
 */
public class CIBMonitoredObjectElement extends MonitoredObjectElement {
	
	// Variables
	private ObjectName objectName = null;
	/**
	 * -1 means no state has been recorded yet. The previous-state output is skipped while the old
	 * value is -1.
	 */
	private int operationalStatusState;
	private int old_operationalStatusState;
	private long operationalStatusLastChange;
	private long operationalStatusStartTime;
	private int availabilityStatusState;
	private int old_availabilityStatusState;
	private long availabilityStatusLastChange;
	private long availabilityStatusDegradedTime;
	private boolean isInitialized;
	/**
	 * Cleared when a setter receives all three arguments as -1. That hides the matching section in
	 * toXml until valid data arrives again.
	 */
	private boolean isOperationalStatusValid = true;
	private boolean isAvailabilityValid = true;
	
	public CIBMonitoredObjectElement(ObjectName name) {
		objectName = name;
		operationalStatusState = -1;
		old_operationalStatusState = -1;
		availabilityStatusState = -1;
		old_availabilityStatusState = -1;
		isInitialized = false;
		
	}

	// Setters
	/**
	 * Set the ObjectManageable availability status.
	 * @param state is the ObjectManageable availability status.
	 * @param lastChange is the timestamp of the last change
	 * @param degradedTime is the degraded time
	 * @return true if the status has changed since the last call to setAvailabilityStatusState()
	 */
	public boolean setAvailabilityStatusState(int state,long lastChange,long degradedTime) {
		// All three -1 means no data. The stored state and timestamps are kept, so the next valid
		// call is compared against them.
		if ((state == -1) && (lastChange == -1) && (degradedTime == -1)) {
			isAvailabilityValid = false;
			return false;
		}
		isAvailabilityValid = true;
		
		// A new lastChange with the same state still counts as a change. A new degradedTime alone
		// does not.
		boolean changed = (availabilityStatusState != state) || (availabilityStatusLastChange != lastChange);
		if (changed) {
			old_availabilityStatusState = availabilityStatusState;
			availabilityStatusState = state;
			availabilityStatusLastChange = lastChange;
			availabilityStatusDegradedTime = degradedTime;
		}
		
		return changed;
	}
	
	/**
	 * Set the exception message and change operationalStatusState to FAILED.
	 * @param msg is the exception message.
	 */
	public void setException(String msg) {
		super.setException(msg);
		if (msg != null) {
			old_operationalStatusState = operationalStatusState;
			// Uses the local clock, not a time reported by the object. The old state is kept so
			// toXml can show the transition.
			operationalStatusState = 4; // FAILED
			operationalStatusLastChange = System.currentTimeMillis();
		}
	}
	
	/**
	 * Set the ObjectManageable operational status.
	 * @param state is the ObjectManageable operational status.
	 * @param lastChange is the timestamp of the last change
	 * @param startTime is the start time
	 * @return true if this call is a status change comparing to the last call to setOperationalStatusState()
	 */
	public boolean setOperationalStatusState(int state,long lastChange,long startTime) {
		if ((state == -1) && (lastChange == -1L) && (startTime == -1L)) {
			isOperationalStatusValid = false;
			return false;
		}
		isOperationalStatusValid = true;
		
		// Return data
		boolean changed = (operationalStatusState != state) || (operationalStatusLastChange != lastChange);
		
		// Data processing
		if (changed) {
			old_operationalStatusState = operationalStatusState;
			operationalStatusState = state;
			operationalStatusLastChange = lastChange;
			operationalStatusStartTime = startTime;
		}
		
		// The first valid call only sets the baseline and returns false, so the initial move away
		// from -1 is never reported. The availability setter has no such gate and can return true
		// on its first valid call.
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
		
		if (isOperationalStatusValid) {
			buf.append(operationalStatusToXML());
		}
		// availability is only reported while RUNNING
		if (isAvailabilityValid && (operationalStatusState == 1)) {
			buf.append(availabilityStatusToXML());
		}
		
		buf.append(" </monitored-object>\n");
		return buf.toString();
	}
	
	// TOOLS
	private String availabilityStatusToXML() {
		StringBuffer buf = new StringBuffer("  <availability-status lastchange=\"")
			.append(availabilityStatusLastChange)
			.append("\" degradedtime=\"")
			.append(availabilityStatusDegradedTime)
			.append("\">\n");
		// Previous-state is written only when a real earlier state exists and differs from the
		// current one.
		if ((old_availabilityStatusState != -1) && (old_availabilityStatusState != availabilityStatusState)) {
			buf.append("   <previous-state>\n    ")
				.append(availabilityStateToString(old_availabilityStatusState))
				.append("\n   </previous-state>\n");
		}
		buf.append("   <current-state>\n    ")
			.append(availabilityStateToString(availabilityStatusState))
			.append("\n   </current-state>\n");
		buf.append("  </availability-status>\n");
		return buf.toString();
	}
	
	private String availabilityStateToString(int state) {
		switch (state) {
			// Only codes 5 to 7 have names. Any other value, including -1, prints UNKOWN.
			case 5 : return "NORMAL";
			case 6 : return "DEGRADED";
			case 7 : return "CONGESTED";
			default : return "UNKOWN";
		}
	}
	
	private String operationalStatusToXML() {
		StringBuffer buf = new StringBuffer("  <operational-status lastchange=\"")
			.append(operationalStatusLastChange)
			.append("\" starttime=\"")
			.append(operationalStatusStartTime)
			.append("\">\n");
		// Unlike availability, this prints previous-state even when it equals the current state.
		// For example, setException on an element already at 4 gives FAILED twice.
		if (old_operationalStatusState != -1) {
			buf.append("   <previous-state>\n    ")
				.append(operationalStateToString(old_operationalStatusState))
				.append("\n   </previous-state>\n");
		}
		buf.append("   <current-state>\n    ")
			.append(operationalStateToString(operationalStatusState))
			.append("\n   </current-state>\n");
		buf.append("  </operational-status>\n");
		return buf.toString();
	}
	
	private String operationalStateToString(int state) {
		switch (state) {
			case 0 : return "STARTING";
			case 1 : return "RUNNING";
			case 2 : return "STOPPING";
			case 3 : return "STOPPED";
			case 4 : return "FAILED";
			default : return "UNKOWN";
		}
	}
	
}
