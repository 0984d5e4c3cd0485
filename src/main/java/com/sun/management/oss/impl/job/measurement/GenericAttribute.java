/*
 * Holds one named attribute result: either a typed value, or an exception message in its place,
 * plus a flag marking the value as an array. Which it holds depends on the constructor, since each
 * leaves the other field null. hasException is true only while a message is set.
 */
package com.sun.management.oss.impl.job.measurement;

public class GenericAttribute {
	
	// Datas
	private String name = null;
	/**
	 * Stays -1 when built with the (name, exceptionMsg) constructor, until setType is called.
	 */
	private int type = -1;
	private Object value = null;
	private String exceptionMsg = null;
	/**
	 * False unless setIsArray sets it, as no constructor takes this flag.
	 */
	private boolean array = false;
	
	public GenericAttribute(String name,int type,Object value) {
		this.name = name;
		this.type = type;
		this.value = value;
	}
	
	public GenericAttribute(String name,String exceptionMsg) {
		this.name = name;
		this.exceptionMsg = exceptionMsg;
	}
	
	public GenericAttribute(String name,int type,String exceptionMsg) {
		this.name = name;
		this.type = type;
		this.exceptionMsg = exceptionMsg;
	}
	
	// Setters
	public void setName(String name) {
		this.name = name;
	}
	
	public void setType(int type) {
		this.type = type;
	}
	
	public void setValue(Object value) {
		this.value = value;
	}
	
	public void setIsArray(boolean array) {
		this.array = array;
	}
	
	public void setExceptionMessage(String exceptionMsg) {
		this.exceptionMsg = exceptionMsg;
	}
	
	// Getters
	public String getName() {
		return name;
	}
	
	public boolean hasException() {
		return (exceptionMsg != null);
	}
	
	public int getType() {
		return type;
	}
	
	public Object getValue() {
		return value;
	}
	
	public boolean isArray() {
		return array;
	}
	public String getExceptionMessage() {
		return exceptionMsg;
	}
	
}
