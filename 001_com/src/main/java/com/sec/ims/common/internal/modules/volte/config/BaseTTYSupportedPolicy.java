/*
 * Default TTY policy. It reports TTY as unsupported unless a subclass overrides isTTYSupported.
 */
package com.sec.ims.common.internal.modules.volte.config;

public class BaseTTYSupportedPolicy implements ITTYSupportedPolicy {

	@Override
	public boolean isTTYSupported() {
		return false;
	} 
	
}
