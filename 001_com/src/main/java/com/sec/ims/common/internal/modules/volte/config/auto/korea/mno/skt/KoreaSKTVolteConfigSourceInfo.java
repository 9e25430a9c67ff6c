/*
 * Marks SKT as taking its VoLTE configuration from the hidden menu with APCS, and, as a Guice
 * singleton, always enables fetching from the APCS server.
 */
package com.sec.ims.common.internal.modules.volte.config.auto.korea.mno.skt;

import com.google.inject.Inject;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.external.platform.ISystemProperties;
import com.sec.ims.common.internal.modules.volte.config.DefaultVolteConfigSourceInfo;
import com.sec.ims.common.internal.modules.volte.config.IConfigSourceInfo;

public class KoreaSKTVolteConfigSourceInfo extends DefaultVolteConfigSourceInfo {

	@Inject
	public KoreaSKTVolteConfigSourceInfo(ISystemProperties systemProperties, ISimCard simcard) {
	}

	@Override
    public IConfigSourceInfo.Source getConfigSource() {
		return IConfigSourceInfo.Source.HIDDENMENU_APCS;
	}

	@Override
	public boolean isAPCSFetchEnabled() {
		// Unconditional: no SIM or property check gates the APCS fetch.
		return true;
	}
}
