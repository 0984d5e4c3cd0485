/*
 * Reads the operational status of monitored MBeans into monitored-object elements and decides
 * which attributes a status job watches. getAttributeDescriptors picks the attribute list from the
 * ObjectName's j2eeType key. getCIBData and getJ2EEData read those attributes through read, which
 * turns each one into a long, and then pass the values to the element. A good read first clears
 * any recorded exception through recover, and every exception during a read goes to fail, so an
 * element enters and leaves its failed state once per change.
 */
package com.sun.management.oss.impl.model.opstatus;

import com.sun.management.oss.impl.job.opstatus.CIBMonitoredObjectElement;
import com.sun.management.oss.impl.job.opstatus.J2EEMonitoredObjectElement;
import com.sun.management.oss.impl.job.opstatus.MonitoredObjectElement;
import com.sun.management.oss.impl.model.JmxByClassesGenericModel;
import com.sun.management.oss.impl.pm.measurement.PerformanceAttributeDescriptorImpl;
import com.sun.management.oss.pm.measurement.PerformanceAttributeDescriptor;

import java.util.Vector;

import javax.management.AttributeNotFoundException;
import javax.management.MBeanAttributeInfo;
import javax.management.ObjectName;

/**
 * Operational-status data model on the MBeans of a server. A J2EE object (j2eeType key) is read
 * through its state and startTime attributes, any other object through its OperationalStatus*
 * attributes and, when it has them, its AvailabilityStatus* attributes.
 */
public class JmxOperationalStatusGenericModel extends JmxByClassesGenericModel implements OperationalStatusGenericModel {

    /**
     * Each list starts with the state, an int; the other attributes are long times.
     */
    private static final String[] J2EE_ATTRIBUTES = {"state", "startTime"};
    /**
     * Read with optional false, so if any of these is missing the whole CIB read fails.
     */
    private static final String[] OPERATIONAL_ATTRIBUTES = {
        "OperationalStatusState", "OperationalStatusLastChange", "OperationalStatusStartTime"
    };
    /**
     * Read with optional true, so a missing attribute yields -1 instead of a failure.
     */
    private static final String[] AVAILABILITY_ATTRIBUTES = {
        "AvailabilityStatusState", "AvailabilityStatusLastChange", "AvailabilityStatusDegradedTime"
    };

    /** Type codes of the report: int and long. */
    private static final int INTEGER_TYPE = 8;
    private static final int LONG_TYPE = 9;

    public JmxOperationalStatusGenericModel() {
    }

    /**
     * Reads the operational status, and the availability status where the object has it (else
     * -1 is passed for each of its fields).
     * @return true when the element changed, including when it turned FAILED or recovered
     * @throws IllegalStateException while no MBeanServer is set
     */
    public boolean getCIBData(ObjectName objectName, CIBMonitoredObjectElement monitoredObjectElement) throws IllegalStateException {
        // This call sits outside the try, so a missing server propagates as IllegalStateException
        // instead of marking the element failed, unlike in getJ2EEData.
        checkServer();
        try {
            long[] operational = read(objectName, OPERATIONAL_ATTRIBUTES, false);
            // Both reads finish before the element is touched, so a failure in either one leaves
            // the element's status fields as they were and only records the exception.
            long[] availability = read(objectName, AVAILABILITY_ATTRIBUTES, true);
            // The exception is cleared before the new values are set, and its result is OR-ed in,
            // so a recovery counts as a change even when the values are the same.
            boolean changed = recover(monitoredObjectElement);
            // |= is used instead of ||, so every setter runs even once changed is already true;
            // the state is narrowed from long to int.
            changed |= monitoredObjectElement.setOperationalStatusState((int) operational[0], operational[1], operational[2]);
            // The indexes follow AVAILABILITY_ATTRIBUTES; an object without those attributes
            // passes -1 in all three.
            changed |= monitoredObjectElement.setAvailabilityStatusState((int) availability[0], availability[1], availability[2]);
            return changed;
        } catch (Exception e) {
            // Every exception ends here, including a missing required attribute and a non-numeric
            // value.
            return fail(objectName, monitoredObjectElement, e);
        }
    }

    /**
     * Reads the J2EE state and start time. Without an MBeanServer the read fails like any other.
     * @return true when the element changed, including when it turned FAILED or recovered
     */
    public boolean getJ2EEData(ObjectName objectName, J2EEMonitoredObjectElement monitoredObjectElement) {
        try {
            // This call is inside the try, so a missing server goes through fail like any other
            // read error.
            checkServer();
            long[] values = read(objectName, J2EE_ATTRIBUTES, false);
            boolean changed = recover(monitoredObjectElement);
            // values[0] is state and values[1] is startTime, in the order of J2EE_ATTRIBUTES.
            changed |= monitoredObjectElement.setStateManageable((int) values[0], values[1]);
            return changed;
        } catch (Exception e) {
            return fail(objectName, monitoredObjectElement, e);
        }
    }

    /**
     * A J2EE object needs a state attribute, any other object an OperationalStatusState one.
     */
    protected PerformanceAttributeDescriptor[] getAttributeDescriptors(ObjectName name, MBeanAttributeInfo[] readable) {
        Vector descriptors = new Vector();
        // A j2eeType key selects the J2EE list even when state is not readable, and such an object
        // then gets no descriptors.
        if (name.getKeyProperty(J2EE_TYPE_KEY) != null) {
            addDescriptors(descriptors, readable, J2EE_ATTRIBUTES);
        } else if (addDescriptors(descriptors, readable, OPERATIONAL_ATTRIBUTES)) {
            // The availability list is only considered after the operational one was added, so an
            // object that has availability attributes but no operational ones gets none.
            addDescriptors(descriptors, readable, AVAILABILITY_ATTRIBUTES);
        }
        // Passing a typed array makes the result PerformanceAttributeDescriptor[] rather than
        // Object[]; it is empty when nothing matched.
        return (PerformanceAttributeDescriptor[]) descriptors.toArray(new PerformanceAttributeDescriptor[descriptors.size()]);
    }

    /**
     * Adds the descriptors of the list when the first attribute of the list is readable.
     * @return whether they were added
     */
    private static boolean addDescriptors(Vector descriptors, MBeanAttributeInfo[] readable, String[] attributes) {
        for (int i = 0; i < readable.length; i++) {
            // Only the first name of the list is matched; the other names are added without being
            // checked against readable.
            if (attributes[0].equals(readable[i].getName())) {
                for (int j = 0; j < attributes.length; j++) {
                    // Example: OPERATIONAL_ATTRIBUTES gives OperationalStatusState with
                    // INTEGER_TYPE, then the two time attributes with LONG_TYPE.
                    descriptors.add(new PerformanceAttributeDescriptorImpl(attributes[j], (j == 0) ? INTEGER_TYPE : LONG_TYPE));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Reads numeric attributes. When optional, a missing attribute reads as -1.
     */
    private long[] read(ObjectName name, String[] attributes, boolean optional) throws Exception {
        long[] values = new long[attributes.length];
        for (int i = 0; i < attributes.length; i++) {
            Object value = null;
            try {
                value = mbs.getAttribute(name, attributes[i]);
            } catch (AttributeNotFoundException e) {
                if (! optional) {
                    throw e;
                }
                // The -1 then goes through the Number check like a value that was actually read.
                value = Long.valueOf(-1L);
            }
            // null also fails this check, so an attribute that reads as null raises
            // IllegalArgumentException.
            if (! (value instanceof Number)) {
                throw new IllegalArgumentException("Attribute " + attributes[i] + " of " + name + " is not a number: " + value);
            }
            // An Integer state widens to long here, and the callers cast index 0 back to int.
            values[i] = ((Number) value).longValue();
        }
        return values;
    }

    /**
     * Clears the exception of a good read.
     * @return whether there was one, the element then leaves the FAILED state
     */
    private static boolean recover(MonitoredObjectElement element) {
        boolean failed = element.hasException();
        if (failed) {
            element.setException(null);
        }
        return failed;
    }

    /**
     * Records a failed read on the element, which turns FAILED. A repeated failure leaves the
     * element as it is.
     * @return true the first time, false while the failure lasts
     */
    private static boolean fail(ObjectName name, MonitoredObjectElement element, Exception e) {
        // Logged on every failure, repeated ones included, even though only the first one changes
        // the element.
        logger.fine("Could not read the status of " + name + ": " + e);
        // The stored message stays the one from the failure that started the outage.
        if (element.hasException()) {
            return false;
        }
        element.setException(getExceptionMessage(e));
        return true;
    }
}
