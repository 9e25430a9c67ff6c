/*
 * Callbacks paired as gain and loss for configuration, authentication and service state, one per
 * transition.
 */
package com.sec.ims.common.internal.modules.presence.utils;

public interface IPresenceLifeCycle {

	public abstract void onConfigured();

	public abstract void onLostConfiguration();

	public abstract void onAuthenticated();

	public abstract void onLostAuthentication();

	public abstract void onServiceOn();

	public abstract void onServiceOff();
}
