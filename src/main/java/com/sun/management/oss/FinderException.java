/*
 * Checked exception with an optional message; ObjectNotFoundException extends it, so one catch of
 * this type handles both.
 */
package com.sun.management.oss;

/**
 * Thrown by the session operations; see the throws clauses that name it.
 */
public class FinderException extends Exception {

    public FinderException() {
        super();
    }

    public FinderException(String message) {
        super(message);
    }
}
