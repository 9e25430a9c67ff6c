package com.sec.ims.android.internal;

/** Returned by IIMSService.getMessageEnabler, which gives none. */
interface IMessageEnabler {
}
