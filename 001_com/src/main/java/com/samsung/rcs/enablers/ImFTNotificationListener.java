package com.samsung.rcs.enablers;

/**
 * Defines interface for call back methods for IM message sending, receiving,
 * and other related callbacks.
 */
public interface ImFTNotificationListener  extends ImFTNotification {

    /**
	 * Retrieves the IM FT Application Id specified while Initializing ImFTStack
	 *
	 * @return
	 */
	public int getImFtAppId();
}
