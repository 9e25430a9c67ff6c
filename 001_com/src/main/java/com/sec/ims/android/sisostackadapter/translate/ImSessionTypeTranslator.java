/*
 * Maps the stack's two incoming IM session types, normal and deferred-message, onto the engine's
 * ImIncomingSessionType using a fixed table built once in the constructor. translate is a pure
 * lookup with no other state.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsIM.IMSessionType;
import com.sec.ims.common.external.engine.im.ImIncomingSessionType;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator.TranslationException;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator.Builder;

/**
 * Translate from IMCPP session types to BK engine ones
 *
 */
@Singleton
public class ImSessionTypeTranslator implements ITypeTranslator<IMSessionType, ImIncomingSessionType> {

    private final MappingTranslator<IMSessionType, ImIncomingSessionType> mMappingTranslator;

    public ImSessionTypeTranslator() {
        mMappingTranslator = new Builder<IMSessionType, ImIncomingSessionType>()
                .map(IMSessionType.IMS_SVC_IM_SESS_TYPE_NORMAL, ImIncomingSessionType.NORMAL)
                .map(IMSessionType.IMS_SVC_IM_SESS_TYPE_DEFERRED_MESSAGE, ImIncomingSessionType.DEFERRED_MESSAGE)
                .buildTranslator();
    }

    @Override
    public ImIncomingSessionType translate(IMSessionType in) throws TranslationException {
        // An IMSessionType other than the two mapped ones gets whatever MappingTranslator does for
        // a key it has no entry for, so a new stack session type needs its own map entry above.
        return mMappingTranslator.translate(in);
    }

}
