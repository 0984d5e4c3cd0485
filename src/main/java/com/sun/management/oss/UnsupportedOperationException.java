/*
 * Checked exception, unlike the unchecked java.lang.UnsupportedOperationException, which it
 * shadows by simple name inside this package, so callers must declare or catch it.
 */
package com.sun.management.oss;

/**
 * Thrown by the session operations; see the throws clauses that name it.
 */
public class UnsupportedOperationException extends Exception {

    public UnsupportedOperationException() {
        super();
    }

    public UnsupportedOperationException(String message) {
        super(message);
    }
}
