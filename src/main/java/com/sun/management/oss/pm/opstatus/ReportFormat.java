/*
 * Describes a report format by owner, specification, technology, version and a numeric type code.
 */
package com.sun.management.oss.pm.opstatus;

/**
 * A report format; type 0 XML, 1 ASN1, 2 ASCII, 3 BINARY.
 */
public interface ReportFormat extends java.io.Serializable {
    public String getOwner();
    public String getSpecification();
    public String getTechnology();
    public int getType();
    public String getVersion();
}
