package com.sun.management.oss.impl.model.opstatus;

import com.sun.management.oss.impl.job.opstatus.CIBMonitoredObjectElement;
import com.sun.management.oss.impl.job.opstatus.J2EEMonitoredObjectElement;
import com.sun.management.oss.impl.model.ByClassesGenericModel;

import javax.management.ObjectName;

/**
 * Operational-status side of the by-class models. Both getters take the element that defines what
 * to read and report the outcome only as a boolean. Only getCIBData also declares
 * IllegalStateException, so its callers must handle a false result and that exception.
 */
public interface OperationalStatusGenericModel extends ByClassesGenericModel {
    
    /**
     * getCIBData
     *
     * Get an MBeans data  attribute values and publish it under an CIBMonitoredObjectElement  structure format.
     * Wrong cases exceptions:
     *   - resource unavailable to get attributes from go here..
     * @param objectName - Object name the do get data from
     * @param monitoredObjectElement - CIBMonitoredObjectElement defining the data to get (name, mapping rule)
     * @return <code>boolean</code> data gathering success or failure
     */
    public boolean getCIBData(ObjectName objectName, CIBMonitoredObjectElement monitoredObjectElement) throws IllegalStateException;

    /**
     * getJ2EEData
     *
     * Get an MBeans data  attribute values and publish it under an J2EEMonitoredObjectElement  structure format.
     * @param objectName - Object name the do get data from
     * @param monitoredObjectElement - J2EEMonitoredObjectElement defining the data to get (name, mapping rule)
     * @return <code>boolean</code> data gathering success or failure
     */
    public boolean getJ2EEData(ObjectName objectName, J2EEMonitoredObjectElement monitoredObjectElement);

}
