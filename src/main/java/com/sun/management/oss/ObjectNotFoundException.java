/*
 * FinderException subtype with an optional message;
 * JmxPerformanceGenericModel.hasPerformanceAttributes throws it when the object name is null or
 * not registered.
 */
package com.sun.management.oss;

/**
 * Thrown by the session operations; see the throws clauses that name it.
 */
public class ObjectNotFoundException extends FinderException {

    public ObjectNotFoundException() {
        super();
    }

    public ObjectNotFoundException(String message) {
        super(message);
    }
}
