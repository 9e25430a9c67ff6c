/*
 * A failure of the persistence layer (a database that can't be read or written, an invalid object, ...).
 */
package com.sec.ims.common.internal.modules.common;

public class PersistenceException extends Exception {
    private static final long serialVersionUID = 1L;

    public PersistenceException() {
        super();
    }

    public PersistenceException(String message) {
        super(message);
    }

    public PersistenceException(Throwable cause) {
        super(cause);
    }

    public PersistenceException(String message, Throwable cause) {
        super(message, cause);
    }
}
