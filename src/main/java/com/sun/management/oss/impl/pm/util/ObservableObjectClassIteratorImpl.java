package com.sun.management.oss.impl.pm.util;

import com.sun.management.oss.pm.util.ObservableObjectClassIterator;

/**
 * Hands out observable object class names in chunks; the empty String array makes every chunk a
 * String array.
 */
public class ObservableObjectClassIteratorImpl extends ArrayIteratorSupport implements ObservableObjectClassIterator {

    public ObservableObjectClassIteratorImpl(String[] classNames) {
        super(classNames);
    }

    public String[] getNext(int howMany) {
        return (String[]) nextChunk(howMany, new String[0]);
    }
}
