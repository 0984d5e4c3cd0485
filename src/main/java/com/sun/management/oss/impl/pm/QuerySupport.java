/*
 * Adds the valueType criterion, which counts as populated once its setter runs, even with null.
 */
package com.sun.management.oss.impl.pm;

/**
 * The criteria of a monitor query; only the populated ones filter.
 */
public abstract class QuerySupport extends ValueSupport {

    public String getValueType() {
        return (String) get("valueType");
    }

    public void setValueType(String valueType) {
        set("valueType", valueType);
    }
}
