/*
 * Gives the monitor tests a registered object that exposes only two read-only attributes, state
 * and startTime, through the DynamicMBean interface rather than a standard MBean interface. The
 * test can change state with setState between samples while startTime stays fixed, and a job
 * reading the object then sees a state-manageable transition. Writes through JMX are refused, and
 * invoking any operation throws.
 */
package com.sun.management.oss.impl.factory.opstatus;

import javax.management.Attribute;
import javax.management.AttributeList;
import javax.management.AttributeNotFoundException;
import javax.management.DynamicMBean;
import javax.management.MBeanAttributeInfo;
import javax.management.MBeanInfo;
import javax.management.ObjectName;

/**
 * A J2EE-style test object (named with a j2eeType key) with the lower-case state and startTime
 * attributes, hence a dynamic MBean.
 */
public class J2eeObject implements DynamicMBean {

    private final ObjectName name;
    /**
     * Volatile so that a value set by the test thread is seen by reads made on other threads
     * through the MBean server.
     */
    private volatile int state;
    private final long startTime;

    public J2eeObject(ObjectName name, int state, long startTime) {
        this.name = name;
        this.state = state;
        this.startTime = startTime;
    }

    public ObjectName name() {
        return name;
    }

    public void setState(int state) {
        this.state = state;
    }

    public Object getAttribute(String attribute) throws AttributeNotFoundException {
        if ("state".equals(attribute)) {
            // Autoboxed to Integer, and startTime below to Long, which matches the types declared
            // in getMBeanInfo.
            return state;
        }
        if ("startTime".equals(attribute)) {
            return startTime;
        }
        throw new AttributeNotFoundException(attribute);
    }

    public void setAttribute(Attribute attribute) throws AttributeNotFoundException {
        // Both attributes are read-only, so every write is refused with the attribute's name.
        throw new AttributeNotFoundException(attribute.getName());
    }

    public AttributeList getAttributes(String[] attributes) {
        AttributeList list = new AttributeList();
        for (String a : attributes) {
            try {
                // A name that getAttribute rejects is left out, so the list can be shorter than
                // the request. A null array throws NullPointerException in the loop.
                list.add(new Attribute(a, getAttribute(a)));
            } catch (AttributeNotFoundException e) {
                // skipped, as DynamicMBean allows
            }
        }
        return list;
    }

    public AttributeList setAttributes(AttributeList attributes) {
        // The returned list is always empty, which tells the caller that no attribute was set.
        return new AttributeList();
    }

    public Object invoke(String actionName, Object[] params, String[] signature) {
        throw new UnsupportedOperationException(actionName);
    }

    public MBeanInfo getMBeanInfo() {
        MBeanAttributeInfo[] attributes = {
            new MBeanAttributeInfo("state", "int", "state", true, false, false),
            new MBeanAttributeInfo("startTime", "long", "start time", true, false, false)
        };
        return new MBeanInfo(getClass().getName(), "J2EE-style object", attributes, null, null, null);
    }
}
