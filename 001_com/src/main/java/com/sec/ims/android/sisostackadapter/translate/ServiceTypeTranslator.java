/*
 * Maps the platform's ServiceType to the stack's XANSvcType using a fixed four-entry table built
 * once per instance. The direction is platform to stack, and translate only forwards the value to
 * the table.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsRatController.XANSvcType;
import com.sec.ims.common.external.platform.INetworkState.ServiceType;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class ServiceTypeTranslator implements ITypeTranslator<ServiceType, XANSvcType> {
    /**
     * COMBINED pairs with the joint XAN_SVC_TYPE_CS_PS value, while CS, PS and NO_SERVICE each map
     * to their single counterpart. No other ServiceType is listed.
     */
    private final MappingTranslator<ServiceType, XANSvcType> mMappingTranslator =
            new MappingTranslator.Builder<ServiceType, XANSvcType>()
                    .map(ServiceType.COMBINED, XANSvcType.XAN_SVC_TYPE_CS_PS)
                    .map(ServiceType.CS, XANSvcType.XAN_SVC_TYPE_CS)
                    .map(ServiceType.NO_SERVICE, XANSvcType.XAN_SVC_TYPE_NO_SVC)
                    .map(ServiceType.PS, XANSvcType.XAN_SVC_TYPE_PS)
                    .buildTranslator();

    @Override
    public XANSvcType translate(ServiceType value) throws TranslationException {
        return mMappingTranslator.translate(value);
    }
}
