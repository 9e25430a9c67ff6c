/*
 * Maps the stack's method of conference disconnection onto the engine's disconnection reason,
 * using a fixed table built once per singleton instance.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsIM.IMConfDisConnecStatus;
import com.sec.ims.common.external.engine.im.ImConferenceDisconnectionReason;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class ImConfDisConnectStatusTranslator implements ITypeTranslator<IMConfDisConnecStatus, ImConferenceDisconnectionReason>{
    /**
     * BOOTED, DEPARTED, BUSY and FAILED map to reasons of the same name. INVALID and NONE are
     * listed with null targets rather than reasons, so callers of translate must be ready for a
     * null reason when the stack reports no real disconnection method.
     */
    private final MappingTranslator<IMConfDisConnecStatus, ImConferenceDisconnectionReason> mMappingTranslator = new MappingTranslator.Builder<IMConfDisConnecStatus, ImConferenceDisconnectionReason>()
        .map(IMConfDisConnecStatus.IMS_SVC_IM_CONF_USER_DISCONNECTION_METHOD_BOOTED, ImConferenceDisconnectionReason.BOOTED)
        .map(IMConfDisConnecStatus.IMS_SVC_IM_CONF_USER_DISCONNECTION_METHOD_DEPARTED, ImConferenceDisconnectionReason.DEPARTED)
        .map(IMConfDisConnecStatus.IMS_SVC_IM_CONF_USER_DISCONNECTION_METHOD_BUSY, ImConferenceDisconnectionReason.BUSY)
        .map(IMConfDisConnecStatus.IMS_SVC_IM_CONF_USER_DISCONNECTION_METHOD_FAILED, ImConferenceDisconnectionReason.FAILED)
        .map(IMConfDisConnecStatus.IMS_SVC_IM_CONF_USER_DISCONNECTION_METHOD_INVALID, null)
        .map(IMConfDisConnecStatus.IMS_SVC_IM_CONF_USER_DISCONNECTION_METHOD_NONE, null)
        .buildTranslator();

    @Override
    public ImConferenceDisconnectionReason translate(IMConfDisConnecStatus value) throws TranslationException {
        // Delegation only; whether a null is returned for a status depends on its entry above.
        return mMappingTranslator.translate(value);
    }
}
