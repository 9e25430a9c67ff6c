/*
 * Converts the engine's reason for stopping an IM session into the stack's IMSessionStopReason
 * through a fixed two-entry table. The direction is engine value in, stack value out, the reverse
 * of most translators in this package.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsIM.IMSessionStopReason;
import com.sec.ims.common.external.engine.im.ImEngineSessionStopReason;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator.TranslationException;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator.Builder;

/**
 * Translate from BK engine stop reason to IMCPP stop reason
 *
 */
@Singleton
public class ImStopReasonTranslator implements ITypeTranslator<ImEngineSessionStopReason, IMSessionStopReason> {

    private final MappingTranslator<ImEngineSessionStopReason, IMSessionStopReason> mMappingTranslator;

    public ImStopReasonTranslator() {
        // USER maps to the stack's USER_CLOSED reason and NONE maps to NONE. No other engine
        // reason has an entry, so any other value relies on MappingTranslator's handling of keys
        // it does not hold.
        mMappingTranslator = new Builder<ImEngineSessionStopReason, IMSessionStopReason>()
                .map(ImEngineSessionStopReason.NONE, IMSessionStopReason.IMS_SVC_IM_SESS_STOP_REASON_NONE)
                .map(ImEngineSessionStopReason.USER, IMSessionStopReason.IMS_SVC_IM_SESS_STOP_REASON_USER_CLOSED)
                .buildTranslator();
    }

    @Override
    public IMSessionStopReason translate(ImEngineSessionStopReason in) throws TranslationException {
        return mMappingTranslator.translate(in);
    }

}
