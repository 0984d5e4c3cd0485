/*
 * Adds class-based checks to the generic model: whether a class name is valid, and matching an
 * object name against given model classes.
 */
package com.sun.management.oss.impl.model;

import javax.management.ObjectName;

public interface ByClassesGenericModel extends GenericModel {
    public boolean isValidClass(String theClassName);
    public String isOfClass(ObjectName name, String[] modelClassNames) throws IllegalArgumentException;
}
