/*
 * Checked exception that carries only a text message.
 */
package com.sec.ims.common.internal.utils;

public class FrameworkLifecycleException extends Exception {
    public FrameworkLifecycleException(String msg) {
        super(msg);
    }
}
