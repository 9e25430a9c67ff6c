/*
 * Change notification that exposes the affected file transfer preference through getPreference.
 */
package com.sec.ims.common.external.business.ft.events;

import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtPreference;

/**
 * Generic for all simple file transfer preference setting which were changed
 */
public interface IFtPreferenceChanged {

    IFtPreference getPreference();
}
