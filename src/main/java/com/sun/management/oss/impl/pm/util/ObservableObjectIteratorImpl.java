package com.sun.management.oss.impl.pm.util;

import com.sun.management.oss.pm.util.ObservableObjectIterator;

import javax.management.ObjectName;

/**
 * Hands out observable object names in chunks through ArrayIteratorSupport; the empty ObjectName
 * array makes every chunk castable to ObjectName[].
 */
public class ObservableObjectIteratorImpl extends ArrayIteratorSupport implements ObservableObjectIterator {

    public ObservableObjectIteratorImpl(ObjectName[] objects) {
        super(objects);
    }

    public ObjectName[] getNext(int howMany) {
        return (ObjectName[]) nextChunk(howMany, new ObjectName[0]);
    }
}
