/*
 * A chunked cursor over the ObjectNames of observable objects, as getObservableObjects returns
 * them for a class and a base.
 */
package com.sun.management.oss.pm.util;

import javax.management.ObjectName;

/**
 * Gives the observable objects in chunks; an empty array once all have been given.
 */
public interface ObservableObjectIterator extends java.io.Serializable {
    public ObjectName[] getNext(int howMany);
}
