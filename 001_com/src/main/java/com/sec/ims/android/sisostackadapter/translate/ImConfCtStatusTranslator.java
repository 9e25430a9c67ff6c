/*
 * Maps the stack's conference participant status onto the engine's participant status. It uses a
 * fixed one-to-one table, built once for the singleton instance.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsIM.IMConfCtStatus;
import com.sec.ims.common.external.engine.im.ImConferenceParticipantStatus;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class ImConfCtStatusTranslator implements ITypeTranslator<IMConfCtStatus, ImConferenceParticipantStatus> {
    /**
     * There are nine entries, each target named like its source without the stack prefix. No two
     * sources share a target, so the mapping can be inverted. A status the stack adds later has no
     * entry and falls to MappingTranslator's handling of keys it has no mapping for. Adding a
     * participant state means adding its pair here, or its lookups will not yield a participant
     * status.
     */
    private final MappingTranslator<IMConfCtStatus, ImConferenceParticipantStatus> mMappingTranslator = new MappingTranslator.Builder<IMConfCtStatus, ImConferenceParticipantStatus>()
        .map(IMConfCtStatus.IM_CONF_USER_STATE_CONNECTED, ImConferenceParticipantStatus.CONNECTED)
        .map(IMConfCtStatus.IM_CONF_USER_STATE_DISCONNECTED, ImConferenceParticipantStatus.DISCONNECTED)
        .map(IMConfCtStatus.IM_CONF_USER_STATE_ALERTING, ImConferenceParticipantStatus.ALERTING)
        .map(IMConfCtStatus.IM_CONF_USER_STATE_DIALING_IN, ImConferenceParticipantStatus.DIALING_IN)
        .map(IMConfCtStatus.IM_CONF_USER_STATE_DIALING_OUT, ImConferenceParticipantStatus.DIALING_OUT)
        .map(IMConfCtStatus.IM_CONF_USER_STATE_DISCONNECTING, ImConferenceParticipantStatus.DISCONNECTING)
        .map(IMConfCtStatus.IM_CONF_USER_STATE_MUTED_VIA_FOCUS, ImConferenceParticipantStatus.MUTED_VIA_FOCUS)
        .map(IMConfCtStatus.IM_CONF_USER_STATE_ON_HOLD, ImConferenceParticipantStatus.ON_HOLD)
        .map(IMConfCtStatus.IM_CONF_USER_STATE_PENDING, ImConferenceParticipantStatus.PENDING)
        .buildTranslator();

    @Override
    public ImConferenceParticipantStatus translate(IMConfCtStatus value) throws TranslationException {
        // The method only delegates, so the table is the single place where this mapping is
        // defined.
        return mMappingTranslator.translate(value);
    }
}
