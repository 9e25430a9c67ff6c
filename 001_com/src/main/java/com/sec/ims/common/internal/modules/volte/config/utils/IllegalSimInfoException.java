/*
 * Unchecked exception signalling unusable SIM information, with optional message.
 */
package com.sec.ims.common.internal.modules.volte.config.utils;

public class IllegalSimInfoException extends RuntimeException{
    public IllegalSimInfoException() {}

    public IllegalSimInfoException(String message) {
        super(message);
    }
}
