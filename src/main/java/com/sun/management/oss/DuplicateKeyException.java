/*
 * Subtype of CreateException with an optional message, so any handler written for CreateException
 * also receives this exception.
 */
package com.sun.management.oss;

/**
 * Thrown by the session operations; see the throws clauses that name it.
 */
public class DuplicateKeyException extends CreateException {

    public DuplicateKeyException() {
        super();
    }

    public DuplicateKeyException(String message) {
        super(message);
    }
}
