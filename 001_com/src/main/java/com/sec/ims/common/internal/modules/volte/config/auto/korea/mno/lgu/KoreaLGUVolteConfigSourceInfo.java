/*
 * Declares, as a Guice singleton, that the LGU operator's VoLTE configuration comes from the
 * hidden menu, overriding only the source reported by the default source info.
 */
package com.sec.ims.common.internal.modules.volte.config.auto.korea.mno.lgu;

import com.google.inject.Inject;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.external.platform.ISystemProperties;
import com.sec.ims.common.internal.modules.volte.config.DefaultVolteConfigSourceInfo;
import com.sec.ims.common.internal.modules.volte.config.IConfigSourceInfo;

public class KoreaLGUVolteConfigSourceInfo extends DefaultVolteConfigSourceInfo {

	private static final String UA_VERSION = "Carrier-client/LTE_AT1.0+LTE_VT2.0;SHV-E210L;Device_Type=Android_Phone;305_use-proxy";

	@Inject
	public KoreaLGUVolteConfigSourceInfo(ISystemProperties systemProperties, ISimCard simcard) {
	}

	@Override
    public IConfigSourceInfo.Source getConfigSource() {
		// The source is fixed and does not vary with the injected system properties or SIM card.
		return IConfigSourceInfo.Source.HIDDENMENU;
	}

}
