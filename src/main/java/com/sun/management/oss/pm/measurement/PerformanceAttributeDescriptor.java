/*
 * A serializable pair of an attribute name and a type code; the type is an int code, not a Java
 * class.
 */
package com.sun.management.oss.pm.measurement;

/**
 * Names a measurable attribute and its type code, the codes that
 * PerformanceMonitorJob writes into reports (1 BigDecimal ... 11 String).
 */
public interface PerformanceAttributeDescriptor extends java.io.Serializable {
    public String getName();
    public int getType();
}
