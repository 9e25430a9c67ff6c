/*
 * Maps platform bearer types to the stack's network info types through a fixed table built once
 * for each instance. Each of the eight listed bearers has its own type; for example, GPRS maps to
 * the 2G type, UMTS to 3G and HSPA to the HSDPA type.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsRatController.XANNetworkInfoType;
import com.sec.ims.common.external.platform.INetworkState.BearerType;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class BearerTypeToNwkInfoTranslator implements ITypeTranslator<BearerType, XANNetworkInfoType> {
    /**
     * Each bearer appears once. A bearer not listed here has no entry, so supporting it means
     * adding a map call to this chain.
     */
    private final MappingTranslator<BearerType, XANNetworkInfoType> mMappingTranslator = new MappingTranslator.Builder<BearerType, XANNetworkInfoType>()
            .map(BearerType.GPRS, XANNetworkInfoType.XAN_SVC_NETWORK_SVCTYPE_2G)
            .map(BearerType.EDGE, XANNetworkInfoType.XAN_SVC_NETWORK_SVCTYPE_2_5G_EDGE)
            .map(BearerType.HSPA, XANNetworkInfoType.XAN_SVC_NETWORK_SVCTYPE_HSDPA)
            .map(BearerType.LTE, XANNetworkInfoType.XAN_SVC_NETWORK_SVCTYPE_LTE)
            .map(BearerType.UMTS, XANNetworkInfoType.XAN_SVC_NETWORK_SVCTYPE_3G)
            .map(BearerType.WIFI, XANNetworkInfoType.XAN_SVC_NETWORK_SVCTYPE_WIFI)
            .map(BearerType.EMERGENCY, XANNetworkInfoType.XAN_SVC_NETWORK_SVCTYPE_EMERGENCY)
            .map(BearerType.EHRPD, XANNetworkInfoType.XAN_SVC_NETWORK_SVCTYPE_EHRPD)
            .buildTranslator();

    @Override
    public XANNetworkInfoType translate(BearerType value) throws TranslationException {
        return mMappingTranslator.translate(value);
    }
}
