/*
 * Checked exception for an invalid session object; the no-argument form supplies a default
 * message.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.utils;

public class InvalidSessionException extends Exception {
    private static final long serialVersionUID = 1L;

    public InvalidSessionException() {
        super("Session object is invalid");
    }

    public InvalidSessionException(String message) {
        super(message);
    }
}
