/*
 * Overrides the base TTY policy so that TTY support is always reported as available.
 */
package com.sec.ims.common.internal.modules.volte.config;

public class ATTUSTTYSupportedPolicy extends BaseTTYSupportedPolicy {

	@Override
	public boolean isTTYSupported() {
		return true;
	} 
	
}
