/*
 * Creates either the Enabled or the Disabled strategy for the caps business API.
 */
package com.sec.ims.common.internal.modules.caps.business.apistrategies;

public interface IBusinessApiStrategyFactory {
	public Enabled createEnabledBusinessApiStrategy();
	public Disabled createDisabledBusinessApiStrategy();
}
