/*
 * Reads performance values from MBeans and describes which of their attributes can be measured.
 * The inherited browse methods call getAttributeDescriptors, which turns each readable attribute's
 * declared type into a code through TYPES and PRIMITIVES. getData reads each object first with one
 * getAttributes call, then reads any missing names one by one, and wraps every value or error in
 * GenericObject and GenericAttribute. Errors do not escape getData: they are recorded in the
 * objects it returns, so one bad object or attribute does not spoil the others.
 */
package com.sun.management.oss.impl.model.measurement;

import com.sun.management.oss.ObjectNotFoundException;
import com.sun.management.oss.impl.job.measurement.GenericAttribute;
import com.sun.management.oss.impl.job.measurement.GenericObject;
import com.sun.management.oss.impl.model.JmxByClassesGenericModel;
import com.sun.management.oss.impl.pm.measurement.PerformanceAttributeDescriptorImpl;
import com.sun.management.oss.pm.measurement.PerformanceAttributeDescriptor;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.management.Attribute;
import javax.management.MBeanAttributeInfo;
import javax.management.ObjectName;

/**
 * Performance data model on the MBeans of a server. The measurable attributes of an object are
 * its readable attributes whose type has a report type code.
 */
public class JmxPerformanceGenericModel extends JmxByClassesGenericModel implements PerformanceGenericModel {

    /**
     * The classes of the report type codes: the code of TYPES[i] is i + 1.
     */
    private static final Class[] TYPES = {
        BigDecimal.class, BigInteger.class, Boolean.class, Byte.class, Character.class, Double.class,
        Float.class, Integer.class, Long.class, Short.class, String.class
    };

    /**
     * The primitive types of the same codes, null where there is none.
     */
    private static final Class[] PRIMITIVES = {
        null, null, Boolean.TYPE, Byte.TYPE, Character.TYPE, Double.TYPE,
        Float.TYPE, Integer.TYPE, Long.TYPE, Short.TYPE, null
    };

    /**
     * setMBS must still be called before any other method, or checkServer throws.
     */
    public JmxPerformanceGenericModel() {
    }

    /**
     * One GenericObject per name, in the same order. An object that is not registered carries an
     * exception message. Each attribute is typed by the class of the value read, so that the
     * report can cast it; an attribute that cannot be read, or whose value is null or of no
     * report type, carries an exception message and the requested type code.
     */
    public GenericObject[] getData(ObjectName[] objectNames, PerformanceAttributeDescriptor[] attributes) {
        // Throws IllegalStateException before any argument is looked at, even for a null name
        // array.
        checkServer();
        if (objectNames == null) {
            return new GenericObject[0];
        }
        // A null attribute list gives one object per name, each with no attributes.
        if (attributes == null) {
            attributes = new PerformanceAttributeDescriptor[0];
        }
        String[] attributeNames = new String[attributes.length];
        for (int i = 0; i < attributes.length; i++) {
            // Null descriptors keep their index with a null name, so attributeNames lines up with
            // attributes by index.
            attributeNames[i] = (attributes[i] == null) ? null : attributes[i].getName();
        }
        GenericObject[] data = new GenericObject[objectNames.length];
        for (int i = 0; i < objectNames.length; i++) {
            data[i] = getObjectData(objectNames[i], attributes, attributeNames);
        }
        return data;
    }

    /**
     * True when the object has at least one of the attributes, by name, among its measurable
     * attributes.
     */
    public boolean hasPerformanceAttributes(ObjectName objectName, PerformanceAttributeDescriptor[] attributes) throws ObjectNotFoundException {
        checkServer();
        // A null or unregistered name raises an exception here rather than returning false.
        if ((objectName == null) || ! mbs.isRegistered(objectName)) {
            throw new ObjectNotFoundException("Object not registered: " + objectName);
        }
        if (attributes == null) {
            return false;
        }
        PerformanceAttributeDescriptor[] measurable = getObjectAttributes(objectName);
        for (int i = 0; i < attributes.length; i++) {
            for (int j = 0; j < measurable.length; j++) {
                // Compared by name only; the requested type codes are ignored.
                if ((attributes[i] != null) && measurable[j].getName().equals(attributes[i].getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    protected PerformanceAttributeDescriptor[] getAttributeDescriptors(ObjectName name, MBeanAttributeInfo[] readable) {
        Vector descriptors = new Vector();
        for (int i = 0; i < readable.length; i++) {
            int type = getTypeCode(readable[i].getType());
            // Only positive codes are kept, so attributes of other types, such as arrays or
            // composite data, are not measurable.
            if (type > 0) {
                descriptors.add(new PerformanceAttributeDescriptorImpl(readable[i].getName(), type));
            }
        }
        return (PerformanceAttributeDescriptor[]) descriptors.toArray(new PerformanceAttributeDescriptor[descriptors.size()]);
    }

    /**
     * The report type code of a class or primitive type name, or -1.
     */
    private static int getTypeCode(String typeName) {
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].getName().equals(typeName)
                || ((PRIMITIVES[i] != null) && PRIMITIVES[i].getName().equals(typeName))) {
                return i + 1;
            }
        }
        return -1;
    }

    private GenericObject getObjectData(ObjectName name, PerformanceAttributeDescriptor[] attributes, String[] attributeNames) {
        // String.valueOf gives the text null for a null name, so even a null entry yields an
        // object carrying an error.
        String distinguishedName = String.valueOf(name);
        if ((name == null) || ! mbs.isRegistered(name)) {
            return new GenericObject(distinguishedName, "Object not registered: " + distinguishedName);
        }
        // Values read in one call; those missing are read one by one below to get their error.
        HashMap values = new HashMap();
        try {
            Iterator read = mbs.getAttributes(name, attributeNames).iterator();
            while (read.hasNext()) {
                Attribute attribute = (Attribute) read.next();
                values.put(attribute.getName(), attribute.getValue());
            }
        } catch (Exception e) {
            // If the bulk read throws, values stays empty and every attribute is then read on its
            // own.
            logger.finest("Could not read the attributes of " + name + " at once: " + e);
        }
        GenericObject object = new GenericObject(distinguishedName);
        for (int i = 0; i < attributes.length; i++) {
            object.addAttribute(getAttributeData(name, attributes[i], values));
        }
        return object;
    }

    private GenericAttribute getAttributeData(ObjectName name, PerformanceAttributeDescriptor attribute, HashMap values) {
        String attributeName = (attribute == null) ? null : attribute.getName();
        int requestedType = (attribute == null) ? -1 : attribute.getType();
        Object value = null;
        try {
            // containsKey is used instead of a null check on get, so an attribute the bulk call
            // read as null is not read again and ends as Null value.
            value = values.containsKey(attributeName) ? values.get(attributeName) : mbs.getAttribute(name, attributeName);
        } catch (Exception e) {
            // A failed read keeps the requested type code, since no value exists to type it by.
            return new GenericAttribute(attributeName, requestedType, getExceptionMessage(e));
        }
        if (value == null) {
            return new GenericAttribute(attributeName, requestedType, "Null value");
        }
        // The code comes from the value's runtime class; example: an attribute declared long (code
        // 9 through PRIMITIVES) comes back boxed as java.lang.Long, which is also code 9 through
        // TYPES.
        int type = getTypeCode(value.getClass().getName());
        if (type < 0) {
            return new GenericAttribute(attributeName, requestedType, "Unsupported value type: " + value.getClass().getName());
        }
        // The value is stored as read, and its code matches its class, so the report can cast it.
        return new GenericAttribute(attributeName, type, value);
    }
}
