/*
 * Stores every attribute of a value or query in one HashMap keyed by attribute name, so subclasses
 * add an attribute with a getter and setter pair over get, getInt and set. The map's key set is
 * the populated set: set also stores null, and nothing here removes a key. clone copies the map
 * and its arrays, so the copy can be changed apart from the original.
 */
package com.sun.management.oss.impl.pm;

import java.util.HashMap;
import java.util.Map;

/**
 * The attributes that monitor values and queries share, kept by their attribute name: an
 * attribute is populated once its setter has been called, even with null.
 */
public abstract class ValueSupport implements java.io.Serializable, Cloneable {

    /**
     * Int attributes are stored boxed; all others are stored as objects or arrays.
     */
    private HashMap<String, Object> attributes = new HashMap<String, Object>();

    public boolean isPopulated(String attributeName) {
        return attributes.containsKey(attributeName);
    }

    protected Object get(String attributeName) {
        return attributes.get(attributeName);
    }

    /**
     * Returns the int attribute, 0 while it is not populated.
     */
    protected int getInt(String attributeName) {
        Integer value = (Integer) attributes.get(attributeName);
        // A populated attribute that holds null also reads as 0, and a value that is not an
        // Integer makes the cast throw ClassCastException.
        return (value == null) ? 0 : value.intValue();
    }

    protected void set(String attributeName, Object value) {
        attributes.put(attributeName, value);
    }

    public String getName() {
        // The name is stored under measurementName, not name.
        return (String) get("measurementName");
    }

    public void setName(String name) {
        set("measurementName", name);
    }

    public int getGranularityPeriod() {
        return getInt("granularityPeriod");
    }

    public void setGranularityPeriod(int seconds) {
        set("granularityPeriod", seconds);
    }

    public int getState() {
        return getInt("state");
    }

    public void setState(int state) {
        set("state", state);
    }

    /**
     * Returns a copy of the same class with its own populated set and its own copy of each array.
     */
    public Object clone() {
        try {
            ValueSupport copy = (ValueSupport) super.clone();
            // super.clone shares the original map, so the copy needs its own map before it can be
            // changed separately.
            copy.attributes = new HashMap<String, Object>(attributes);
            for (Map.Entry<String, Object> entry : copy.attributes.entrySet()) {
                if (entry.getValue() instanceof Object[]) {
                    // Arrays are copied one level deep, so elements such as ObjectNames are still
                    // shared.
                    entry.setValue(((Object[]) entry.getValue()).clone());
                }
            }
            return copy;
        }
        catch (CloneNotSupportedException e) {
            // This cannot happen because the class implements Cloneable.
            throw new InternalError(e);
        }
    }
}
