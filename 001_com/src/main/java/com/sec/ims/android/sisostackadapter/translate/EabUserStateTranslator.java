/*
 * Turns the user state from a capability-exchange notification into an options failure reason,
 * using a fixed table built once per instance.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.CapExNotification.ImsSvcEABUserState;
import com.sec.ims.common.external.engine.options.events.OptionsFailedEvent.OptionsFailureReason;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class EabUserStateTranslator implements ITypeTranslator<ImsSvcEABUserState, OptionsFailureReason> {
    /**
     * Most states map one-to-one onto a failure reason, and FORBIDDEN becomes the 403-specific
     * reason. USER_AVAILABLE and OTHERS both collapse into the generic ERROR, so a caller seeing
     * ERROR cannot tell which of the two states arrived. Any state not listed falls to
     * MappingTranslator's handling of keys it has no mapping for.
     */
    private final MappingTranslator<ImsSvcEABUserState, OptionsFailureReason> mMappingTranslator = new MappingTranslator.Builder<ImsSvcEABUserState, OptionsFailureReason>()
        .map(ImsSvcEABUserState.IMS_SVC_EAB_APP_RESP_INVALID_DATA, OptionsFailureReason.INVALID_DATA)
        .map(ImsSvcEABUserState.IMS_SVC_EAB_APP_RESP_REQUEST_TIMEOUT, OptionsFailureReason.REQUEST_TIMED_OUT)
        .map(ImsSvcEABUserState.IMS_SVC_EAB_APP_RESP_USER_NOT_AVAILABLE, OptionsFailureReason.USER_NOT_AVAILABLE)
        .map(ImsSvcEABUserState.IMS_SVC_EAB_APP_RESP_USER_NOT_REACHABLE, OptionsFailureReason.USER_NOT_REACHABLE)
        .map(ImsSvcEABUserState.IMS_SVC_EAB_APP_RESP_USER_NOT_REGISTERED, OptionsFailureReason.USER_NOT_REGISTERED)
        .map(ImsSvcEABUserState.IMS_SVC_EAB_APP_RESP_FORBIDDEN, OptionsFailureReason.FORBIDDEN_403)
        .map(ImsSvcEABUserState.IMS_SVC_EAB_APP_RESP_USER_AVAILABLE, OptionsFailureReason.ERROR)
        .map(ImsSvcEABUserState.IMS_SVC_EAB_APP_RESP_OTHERS, OptionsFailureReason.ERROR)
        .buildTranslator();

    @Override
    public OptionsFailureReason translate(ImsSvcEABUserState value) throws TranslationException {
        // Delegation only; changing a reason means editing the table above.
        return mMappingTranslator.translate(value);
    }
}
