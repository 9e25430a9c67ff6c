/*
 * Checked exception with no fields or message beyond its serialization id.
 */
package com.sec.ims.android.platform.eventsources;

public class UnknownContactException extends Exception {

    private static final long serialVersionUID = 4240659655760073534L;

}
