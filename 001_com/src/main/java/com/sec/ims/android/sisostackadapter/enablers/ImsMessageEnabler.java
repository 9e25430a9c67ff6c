/*
 * Empty class implementing IImsMessage, adding no members of its own.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.samsung.rcs.enablers.IImsMessage;

public class ImsMessageEnabler implements IImsMessage {
}
