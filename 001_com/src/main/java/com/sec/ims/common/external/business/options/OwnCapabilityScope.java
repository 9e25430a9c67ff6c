package com.sec.ims.common.external.business.options;

/**
 * Defines the scope an owncaps entry can get.
 *
 */
public enum OwnCapabilityScope {
	/**
	 * NONE - A capability has no scope. This leads to not being included into owncaps.
	 */
	NONE,
	/**
	 * OUTGOING_ONLY - A capability has the scope 'outgoing' only.
	 */
	OUTGOING_ONLY,
	/**
	 * INCOMING_ONLY - A capability has the scope 'incoming' only.
	 */
	INCOMING_ONLY,
	/**
	 * DUPLEX - A capability has both scopes set.
	 */
	DUPLEX;
}
