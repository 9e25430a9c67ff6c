/*
 * Chooses the stack's network service type for a platform network interface, using a fixed table
 * built once in the constructor. translate only looks values up.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsRatController.XANNwkSvcType;
import com.sec.ims.common.external.platform.INetworkState.NetInterfaceType;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator.TranslationException;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator.Builder;

@Singleton
public class InterfaceToNwkSvcTranslator implements ITypeTranslator<NetInterfaceType, XANNwkSvcType> {

    private final MappingTranslator<NetInterfaceType, XANNwkSvcType> mMappingTranslator;

    public InterfaceToNwkSvcTranslator() {
        // Each interface has its own service type: MOBILE goes to XAN_NWK_TYPE_HDR_INET,
        // MOBILE_IMS to XAN_NWK_TYPE_HDR_IMS, WIFI to XAN_NWK_TYPE_WLAN and MOBILE_EPDN to
        // XAN_NWK_TYPE_HDR_EMERGENCY. A WIFI interface, for example, yields XAN_NWK_TYPE_WLAN. An
        // interface not listed has no entry.
        mMappingTranslator = new Builder<NetInterfaceType, XANNwkSvcType>()
                .map(NetInterfaceType.MOBILE, XANNwkSvcType.XAN_NWK_TYPE_HDR_INET)
                .map(NetInterfaceType.MOBILE_IMS, XANNwkSvcType.XAN_NWK_TYPE_HDR_IMS)
                .map(NetInterfaceType.WIFI, XANNwkSvcType.XAN_NWK_TYPE_WLAN)
                .map(NetInterfaceType.MOBILE_EPDN, XANNwkSvcType.XAN_NWK_TYPE_HDR_EMERGENCY)
                .buildTranslator();
    }

    @Override
    public XANNwkSvcType translate(NetInterfaceType in) throws TranslationException {
        return mMappingTranslator.translate(in);
    }

}
