/*
 * Checked exception with an optional message; DuplicateKeyException extends it, so catching this
 * type also catches that one.
 */
package com.sun.management.oss;

/**
 * Thrown by the session operations; see the throws clauses that name it.
 */
public class CreateException extends Exception {

    public CreateException() {
        super();
    }

    public CreateException(String message) {
        super(message);
    }
}
