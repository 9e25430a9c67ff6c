/*
 * Unchecked exception for a missing transfer, carrying a caller-supplied message; callers need not
 * declare it.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.utils;

public class TransferNotFoundException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public TransferNotFoundException(String msg) {
        super(msg);
    }
}
