/*
 * Groups GenericAttribute results under a distinguished name, with an optional exception message
 * for the object as a whole. addAttribute appends to an internal Vector, and getAttributes returns
 * them in insertion order.
 */
package com.sun.management.oss.impl.job.measurement;

import java.util.Enumeration;
import java.util.Vector;

public class GenericObject {

	// Datas
	private String distinguishedName = null;
	private String exceptionMsg = null;
	private Vector attrs = null;
	
	public GenericObject(String distinguishedName) {
		this.distinguishedName = distinguishedName;
		// Starts with capacity 10 and grows by 10 as attributes are added.
		attrs = new Vector(10,10);
	}
	
	public GenericObject(String distinguishedName,String exceptionMsg) {
		this.distinguishedName = distinguishedName;
		this.exceptionMsg = exceptionMsg;
		attrs = new Vector(10,10);
	}
	
	// Operations
	public void addAttribute(GenericAttribute attr) {
		// Null and duplicate attributes are kept as given and show up in getAttributes.
		attrs.add(attr);
	}
	
	// Setters
	public void setDinstinguishedName(String distinguishedName) {
		this.distinguishedName = distinguishedName;
	}
	
	public void setExceptionMessage(String exceptionMsg) {
		this.exceptionMsg = exceptionMsg;
	}
	
	// Getters
	public String getDinstinguishedName() {
		return distinguishedName;
	}
	
	public boolean hasException() {
		return (exceptionMsg != null);
	}
	
	public String getExceptionMessage() {
		return exceptionMsg;
	}
	
	public GenericAttribute[] getAttributes() {
		// Sized to the current count, so an object with no attributes yields a zero-length array,
		// and later additions do not change an array already returned.
		GenericAttribute[] retAttrs = new GenericAttribute[attrs.size()];
		int i = 0;
		Enumeration enumeration = attrs.elements();
		while (enumeration.hasMoreElements()) {
			retAttrs[i++] = (GenericAttribute)enumeration.nextElement();
		}
		return retAttrs;
	}
	
}
