/*
 * Declares the callbacks a presence component implements to follow configuration, authentication
 * and service availability, with each state having an entry notification and a matching loss
 * notification.
 */
package com.sec.ims.common.internal.modules.presence.util;

public interface IPresenceLifeCycle {

	/**
	 * Called when configured
	 */
	public abstract void onConfigured();

	/**
	 * Called when not configured
	 */
	public abstract void onLostConfiguration();

	/**
	 * Called when authenticated
	 */
	public abstract void onAuthenticated();

	/**
	 * Called when not authenticated
	 */
	public abstract void onLostAuthentication();

	/**
	 * Called when service ON
	 */
	public abstract void onServiceOn();

	/**
	 * Called when service OFF
	 */
	public abstract void onServiceOff();
}
