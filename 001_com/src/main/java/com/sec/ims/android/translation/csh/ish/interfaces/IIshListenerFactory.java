package com.sec.ims.android.translation.csh.ish.interfaces;

import com.sec.ims.android.translation.csh.ish.listeners.IshSessionEventsListener;
import com.sec.ims.android.translation.csh.utils.CshInfo;

/**
 * An interface for building ISH listeners. This is helper interface for injector.
 */
public interface IIshListenerFactory {
	/**
	 * Provides new {@link com.sec.ims.common.external.business.IIsh.ISessionMessagesListener} which actually is {@link IshSessionEventsListener}.
	 * @param data extra data associated with the session.
	 * @return new instance of {@link com.sec.ims.common.external.business.IIsh.ISessionMessagesListener}.
	 */
	IshSessionEventsListener createImageSessionEventsListener(CshInfo data);
}
