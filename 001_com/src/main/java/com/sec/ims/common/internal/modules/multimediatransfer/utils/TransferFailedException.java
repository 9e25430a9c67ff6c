/*
 * Checked exception for a failed content transfer, always carrying the same fixed message.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.utils;

public class TransferFailedException extends Exception {
    private static final long serialVersionUID = 1L;

    public TransferFailedException() {
        super("Could not transfer content");
    }
}
