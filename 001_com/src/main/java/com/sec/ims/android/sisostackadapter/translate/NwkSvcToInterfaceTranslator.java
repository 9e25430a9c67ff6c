/*
 * Maps four stack network service types onto the platform's network interface type, using a fixed
 * table built once per instance; translate only forwards the value to that table.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsRatController.XANNwkSvcType;
import com.sec.ims.common.external.platform.INetworkState.NetInterfaceType;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class NwkSvcToInterfaceTranslator implements ITypeTranslator<XANNwkSvcType, NetInterfaceType> {
    /**
     * Each entry is one-to-one: HDR_INET gives MOBILE, HDR_IMS gives MOBILE_IMS, WLAN gives WIFI
     * and HDR_EMERGENCY gives MOBILE_EPDN. No other network service type is listed.
     */
    private final MappingTranslator<XANNwkSvcType, NetInterfaceType> mMappingTranslator =
            new MappingTranslator.Builder<XANNwkSvcType, NetInterfaceType>().map(XANNwkSvcType.XAN_NWK_TYPE_HDR_INET, NetInterfaceType.MOBILE)
                    .map(XANNwkSvcType.XAN_NWK_TYPE_HDR_IMS, NetInterfaceType.MOBILE_IMS).map(XANNwkSvcType.XAN_NWK_TYPE_WLAN, NetInterfaceType.WIFI)
                    .map(XANNwkSvcType.XAN_NWK_TYPE_HDR_EMERGENCY, NetInterfaceType.MOBILE_EPDN).buildTranslator();

    @Override
    public NetInterfaceType translate(XANNwkSvcType value) throws TranslationException {
        return mMappingTranslator.translate(value);
    }
}
