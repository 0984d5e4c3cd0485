/*
 * Answers the browse and class questions of the by-classes data model by querying the MBeanServer
 * given to setMBS. An object's class is taken from its name keys, and whether it is observable
 * comes from its readable MBeanInfo attributes filtered through the subclass's
 * getAttributeDescriptors. The public methods go through getObservableNames and
 * getObjectAttributes, which query the server on every call, so the answers follow the current
 * registrations with no caching. setMBS must be called first, because checkServer throws
 * IllegalStateException on every server access until then.
 */
package com.sun.management.oss.impl.model;

import com.sun.management.oss.impl.pm.util.ObservableObjectClassIteratorImpl;
import com.sun.management.oss.impl.pm.util.ObservableObjectIteratorImpl;
import com.sun.management.oss.impl.tools.CmsConfig;
import com.sun.management.oss.pm.measurement.PerformanceAttributeDescriptor;
import com.sun.management.oss.pm.util.ObservableObjectClassIterator;
import com.sun.management.oss.pm.util.ObservableObjectIterator;

import java.util.Iterator;
import java.util.TreeSet;
import java.util.Vector;
import java.util.logging.Logger;

import javax.management.MBeanAttributeInfo;
import javax.management.MBeanServer;
import javax.management.ObjectName;

/**
 * The part of the JMX data models that does not depend on what is measured: the class of an
 * object, the browse operations and the class checks, all worked out on the MBeans of the server
 * given to setMBS. A subclass says which attributes of an object it reads; an object is observable
 * when it has at least one of them.
 */
public abstract class JmxByClassesGenericModel implements ByClassesGenericModel {

    /** Key property that names the class of a J2EE object; it wins over the type key. */
    protected static final String J2EE_TYPE_KEY = "j2eeType";

    /** The granularity periods offered, in seconds. */
    private static final int[] GRANULARITIES = {1, 5, 10, 30, 60, 300, 900, 1800, 3600};

    protected static final Logger logger = Logger.getLogger("com.sun.management.oss.impl.model");

    /**
     * Null until setMBS; subclasses read it directly after calling checkServer.
     */
    protected MBeanServer mbs = null;

    /**
     * Gives the descriptors (name and type code) of the attributes the model reads from an
     * object, among the readable attributes of its MBeanInfo. Empty when the object is not
     * observable.
     */
    protected abstract PerformanceAttributeDescriptor[] getAttributeDescriptors(ObjectName name, MBeanAttributeInfo[] readable);

    public void setMBS(MBeanServer theServer) throws IllegalArgumentException {
        // Null is refused here, so checkServer can only fail when setMBS was never called.
        if (theServer == null) {
            throw new IllegalArgumentException("The MBeanServer must not be null");
        }
        mbs = theServer;
    }

    public ObservableObjectIterator getObservableObjects(String className, ObjectName rootObject) throws IllegalArgumentException {
        // A class is valid only while at least one observable object of it is registered, so a
        // correctly named class with no such object is refused.
        if (! isValidClass(className)) {
            throw new IllegalArgumentException("Unsupported observable object class: " + className);
        }
        // rootObject is used as the query pattern, and null matches every registered name.
        return new ObservableObjectIteratorImpl(getObservableNames(className, rootObject, false));
    }

    /**
     * Keeps, in the order given, the names that are registered and observable.
     */
    public ObjectName[] getSupportedObservableObjects(ObjectName[] theObservedObjects) {
        Vector supported = new Vector();
        if (theObservedObjects != null) {
            for (int i = 0; i < theObservedObjects.length; i++) {
                // The naming rules are checked first; they need no server call, so patterns and
                // names without a class key never cause an MBeanInfo lookup.
                if (isMatchingNamingRules(theObservedObjects[i]) && isObservable(theObservedObjects[i])) {
                    supported.add(theObservedObjects[i]);
                }
            }
        }
        return (ObjectName[]) supported.toArray(new ObjectName[supported.size()]);
    }

    /**
     * The classes of the registered observable objects, in alphabetical order.
     */
    public ObservableObjectClassIterator getObservableObjectClasses() {
        ObjectName[] names = getObservableNames(null, null, false);
        // The TreeSet removes duplicate class names and sorts them.
        TreeSet classes = new TreeSet();
        for (int i = 0; i < names.length; i++) {
            classes.add(getClassName(names[i]));
        }
        return new ObservableObjectClassIteratorImpl((String[]) classes.toArray(new String[classes.size()]));
    }

    /**
     * The attributes read from the objects of the class, each name once.
     */
    public PerformanceAttributeDescriptor[] getObservableAttributes(String className) throws IllegalArgumentException {
        if (! isValidClass(className)) {
            throw new IllegalArgumentException("Unsupported observable object class: " + className);
        }
        ObjectName[] names = getObservableNames(className, null, false);
        Vector attributes = new Vector();
        Vector attributeNames = new Vector();
        for (int i = 0; i < names.length; i++) {
            PerformanceAttributeDescriptor[] descriptors = getObjectAttributes(names[i]);
            for (int j = 0; j < descriptors.length; j++) {
                // Deduplicated by name only: the first descriptor met is kept, even if a later
                // object gives the same name with another type code.
                if (! attributeNames.contains(descriptors[j].getName())) {
                    attributeNames.add(descriptors[j].getName());
                    attributes.add(descriptors[j]);
                }
            }
        }
        return (PerformanceAttributeDescriptor[]) attributes.toArray(new PerformanceAttributeDescriptor[attributes.size()]);
    }

    /**
     * A name that is not a pattern and has a j2eeType or type key.
     */
    public boolean isMatchingNamingRules(ObjectName theObservedObject) {
        // Short-circuit order means getClassName is never called with null.
        return (theObservedObject != null)
            && (! theObservedObject.isPattern())
            && (getClassName(theObservedObject) != null);
    }

    /**
     * The same periods for any class name.
     */
    public int[] getSupportedGranularities(String className) throws IllegalArgumentException {
        // A copy is returned, so callers cannot change the shared array.
        return GRANULARITIES.clone();
    }

    /**
     * True when some registered observable object is of the class.
     */
    public boolean isValidClass(String theClassName) {
        // firstOnly stops the search at the first observable object of the class instead of
        // examining every registered name.
        return (theClassName != null) && (getObservableNames(theClassName, null, true).length > 0);
    }

    /**
     * The one of modelClassNames that the object is of, or null. Only the name is looked at, so
     * the object need not be registered.
     */
    public String isOfClass(ObjectName name, String[] modelClassNames) throws IllegalArgumentException {
        if ((name == null) || (modelClassNames == null)) {
            throw new IllegalArgumentException("Null object name or class names");
        }
        String className = getClassName(name);
        for (int i = 0; i < modelClassNames.length; i++) {
            // Comparison is exact and case-sensitive; a name with no class key matches nothing and
            // gives null.
            if ((className != null) && className.equals(modelClassNames[i])) {
                return modelClassNames[i];
            }
        }
        return null;
    }

    /**
     * The value of the j2eeType key, else of the type key, else null.
     */
    protected static String getClassName(ObjectName name) {
        // Example: for d:j2eeType=JVM,name=a the result is JVM, whatever the
        // CmsConfig.CM_CLASS_NAME_KEY key holds.
        String className = name.getKeyProperty(J2EE_TYPE_KEY);
        if (className == null) {
            className = name.getKeyProperty(CmsConfig.CM_CLASS_NAME_KEY);
        }
        return className;
    }

    /**
     * An object is observable when it is registered and has some attribute the model reads.
     */
    protected boolean isObservable(ObjectName name) {
        // Any failure to introspect gives zero descriptors, so an unregistered name is not
        // observable.
        return getObjectAttributes(name).length > 0;
    }

    /**
     * The descriptors of what the model reads from a registered object; empty when the object
     * cannot be introspected (for instance when it is not registered).
     */
    protected PerformanceAttributeDescriptor[] getObjectAttributes(ObjectName name) {
        checkServer();
        MBeanAttributeInfo[] infos = null;
        try {
            // The catch also covers InstanceNotFoundException, so an unregistered name gives an
            // empty array instead of an error.
            infos = mbs.getMBeanInfo(name).getAttributes();
        } catch (Exception e) {
            logger.finest("No MBeanInfo for " + name + ": " + e);
            return new PerformanceAttributeDescriptor[0];
        }
        Vector readable = new Vector();
        for (int i = 0; i < infos.length; i++) {
            // Null entries and attributes that cannot be read are removed, so the subclass only
            // sees attributes it can read.
            if ((infos[i] != null) && infos[i].isReadable()) {
                readable.add(infos[i]);
            }
        }
        return getAttributeDescriptors(name, (MBeanAttributeInfo[]) readable.toArray(new MBeanAttributeInfo[readable.size()]));
    }

    /**
     * Throws IllegalStateException while no MBeanServer is set.
     */
    protected void checkServer() throws IllegalStateException {
        if (mbs == null) {
            throw new IllegalStateException("No MBeanServer set on the data model");
        }
    }

    /**
     * The text recorded for a failed read.
     */
    protected static String getExceptionMessage(Exception e) {
        // The cause is preferred because JMX wraps errors thrown by MBean getters, and the cause's
        // toString gives the getter's own exception class and message.
        Throwable cause = (e.getCause() != null) ? e.getCause() : e;
        return cause.toString();
    }

    /**
     * The registered observable objects matching the pattern (null: all) whose class is className
     * (null: any class), stopping at the first one when firstOnly.
     */
    private ObjectName[] getObservableNames(String className, ObjectName pattern, boolean firstOnly) {
        checkServer();
        Vector found = new Vector();
        // A null query keeps every name the pattern matches, and a null pattern matches all
        // registered names.
        Iterator iterator = mbs.queryNames(pattern, null).iterator();
        while (iterator.hasNext() && ! (firstOnly && (found.size() > 0))) {
            ObjectName name = (ObjectName) iterator.next();
            String nameClass = getClassName(name);
            // The cheap name checks come first, because isObservable fetches the MBeanInfo.
            if ((nameClass != null)
                && ((className == null) || className.equals(nameClass))
                && isObservable(name)) {
                found.add(name);
            }
        }
        return (ObjectName[]) found.toArray(new ObjectName[found.size()]);
    }
}
