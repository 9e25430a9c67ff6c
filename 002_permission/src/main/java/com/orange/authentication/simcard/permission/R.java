package com.orange.authentication.simcard.permission;

/**
 * Resource identifiers for the permission strings.
 */
public final class R {
	public static final class attr {
	}
	public static final class string {
		public static final int permission_description = 0x7f020000;
		public static final int permission_label = 0x7f020001;
	}
}
