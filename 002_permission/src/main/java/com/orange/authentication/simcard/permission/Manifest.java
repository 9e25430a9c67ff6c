/*
 * Exposes the SIM card authentication permission name as a string constant, nested in a lowercase
 * permission class.
 */
package com.orange.authentication.simcard.permission;

/**
 * This class provides the available permission for the SIMCard
 * authentication.
 */
public final class Manifest {
	public static final class permission {
		public static final String SIMCARD_AUTHENTICATION = "com.orange.permission.SIMCARD_AUTHENTICATION";
	}
}
