/*
 * A chunked cursor over class names, as getObservableObjectClasses returns them.
 */
package com.sun.management.oss.pm.util;

/**
 * Gives the observable object class names in chunks; an empty array once all have been given.
 */
public interface ObservableObjectClassIterator extends java.io.Serializable {
    public String[] getNext(int howMany);
}
