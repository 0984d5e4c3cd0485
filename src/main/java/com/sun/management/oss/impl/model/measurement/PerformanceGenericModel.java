package com.sun.management.oss.impl.model.measurement;

import com.sun.management.oss.ObjectNotFoundException;
import com.sun.management.oss.impl.job.measurement.GenericObject;
import com.sun.management.oss.impl.model.ByClassesGenericModel;
import com.sun.management.oss.pm.measurement.PerformanceAttributeDescriptor;

import javax.management.ObjectName;

/**
 * Performance side of the by-class models. getData serves many objects and attributes in one call.
 * hasPerformanceAttributes checks a single object against any of the descriptors, and it can throw
 * ObjectNotFoundException, so callers handle that as well as a false result.
 */
public interface PerformanceGenericModel extends ByClassesGenericModel {

  /**
                    * get Data
                    *
                    * Get data values of observed object attributes
     * @param objectNames - Names of the observed objects
     * @param attributes - ObservedObject attributes to get
     * @return GenericObject[] data values array
     */
  public GenericObject[] getData(ObjectName[] objectNames, PerformanceAttributeDescriptor[] attributes);

  /**
                    * hasPerformanceAttributes
                    *
                    * Check if the observed object has some among the attributes
     * @param objectName - observed object
     * @param attributes - at least one of these attributes is checked
     * @return boolean 
     */
  public boolean hasPerformanceAttributes(ObjectName objectName, PerformanceAttributeDescriptor[] attributes) throws ObjectNotFoundException;
}
