/*
 * Configuration-source info that always reports the hidden-menu APCS source and always
 * enables APCS fetching. The injected system properties and SIM card are accepted but not used,
 * and the superclass is built with its no-argument constructor.
 */
package com.sec.ims.common.internal.modules.volte.config.auto.korea.mno.kt;

import com.google.inject.Inject;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.external.platform.ISystemProperties;
import com.sec.ims.common.internal.modules.volte.config.DefaultVolteConfigSourceInfo;
import com.sec.ims.common.internal.modules.volte.config.IConfigSourceInfo;

public class KoreaKTVolteConfigSourceInfo extends DefaultVolteConfigSourceInfo {

    @Inject
    public KoreaKTVolteConfigSourceInfo(ISystemProperties systemProperties, ISimCard simcard) {
        super();
    }

    @Override
    public IConfigSourceInfo.Source getConfigSource() {
        return IConfigSourceInfo.Source.HIDDENMENU_APCS;
    }

    @Override
    public boolean isAPCSFetchEnabled() {
        return true;
    }

}
