/*
 * Checked exception with an optional message; both constructors only pass their argument, if any,
 * on to Exception.
 */
package com.sun.management.oss;

/**
 * Thrown by the session operations; see the throws clauses that name it.
 */
public class RemoveException extends Exception {

    public RemoveException() {
        super();
    }

    public RemoveException(String message) {
        super(message);
    }
}
