/*
 * Checked exception carrying no message or cause; only the default constructor exists.
 */
package com.sec.ims.common.internal.modules.im.sessions.exceptions;

public class NoEngineSessionException extends Exception {
    private static final long serialVersionUID = 3973853268419686174L;
}
