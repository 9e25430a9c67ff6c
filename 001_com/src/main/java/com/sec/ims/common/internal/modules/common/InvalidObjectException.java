/*
 * PersistenceException subtype for an invalid object, so handlers of PersistenceException catch it
 * too; the message is optional.
 */
package com.sec.ims.common.internal.modules.common;

/**
 * Exception for signaling that an object is invalid.
 */
public class InvalidObjectException extends PersistenceException {

    private static final long serialVersionUID = 1L;

    public InvalidObjectException() {
    }

    public InvalidObjectException(String detailMessage) {
        super(detailMessage);
    }

}
