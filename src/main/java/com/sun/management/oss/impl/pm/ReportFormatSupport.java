/*
 * Has no fields, and every getter returns a constant, so all instances of every subclass describe
 * the same format.
 */
package com.sun.management.oss.impl.pm;

/**
 * The one report format the agent supports: XML (type 0).
 */
public abstract class ReportFormatSupport implements java.io.Serializable {

    public String getOwner() {
        return "JMX agent";
    }

    public String getSpecification() {
        return "measurement report";
    }

    public String getTechnology() {
        return "JMX";
    }

    public int getType() {
        return 0;
    }

    public String getVersion() {
        return "1.0";
    }
}
