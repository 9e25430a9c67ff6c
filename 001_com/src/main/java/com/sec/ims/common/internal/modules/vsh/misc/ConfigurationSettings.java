/*
 * Immutable IConfiguration value holding the maximum video share time given at creation; a factory
 * supplies it through assisted injection, and null passes through unchanged.
 */
package com.sec.ims.common.internal.modules.vsh.misc;

import com.google.inject.Inject;
import com.google.inject.assistedinject.Assisted;
import com.sec.ims.common.external.business.vsh.IConfiguration;

import javax.annotation.Nullable;

public class ConfigurationSettings implements IConfiguration {

	private final Integer mMaxTime;

	@Inject
	/* package */ ConfigurationSettings(@Assisted @Nullable Integer maxTime) {
		mMaxTime = maxTime;
	}

	@Nullable
	@Override
	public Integer getMaxTime() {
		return mMaxTime;
	}

}
