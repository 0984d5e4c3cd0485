/*
 * Backs every chunked iterator: nextChunk copies the next slice of the array and moves position
 * past it, so repeated calls walk the array once, in order.
 */
package com.sun.management.oss.impl.pm.util;

import java.util.Arrays;

/**
 * The common part of the iterators the sessions and models hand out: an array given out in
 * chunks of at most the size asked for, then an empty array once all has been given.
 */
public abstract class ArrayIteratorSupport implements java.io.Serializable {

    private Object[] items;
    private int position = 0;

    protected ArrayIteratorSupport(Object[] items) {
        // The array is kept, not copied, so later changes to it by the caller show up; null acts
        // as empty.
        this.items = (items == null) ? new Object[0] : items;
    }

    /**
     * Returns the next items, at most howMany, in an array of the type of the empty one given.
     */
    protected Object[] nextChunk(int howMany, Object[] empty) {
        // Clamped to the range 0 to remaining; with 5 items, position 3 and howMany 10, count is
        // 2, and a negative howMany gives 0.
        int count = Math.max(0, Math.min(howMany, items.length - position));
        // Copying the typed empty array sets the runtime type, so subclass casts hold.
        Object[] chunk = Arrays.copyOf(empty, count);
        System.arraycopy(items, position, chunk, 0, count);
        position += count;
        return chunk;
    }
}
