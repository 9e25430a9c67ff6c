/*
 * Checked exception for protocol-level failures; its four constructors pass message and cause
 * straight to Exception, so callers must catch or declare it.
 */
package com.sec.ims.common.internal.modules.common;

public class ProtocolLevelException extends Exception {
    public ProtocolLevelException() {
        super();
    }

    public ProtocolLevelException(String detailMessage) {
        super(detailMessage);
    }

    public ProtocolLevelException(Throwable throwable) {
        super(throwable);
    }

    public ProtocolLevelException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
