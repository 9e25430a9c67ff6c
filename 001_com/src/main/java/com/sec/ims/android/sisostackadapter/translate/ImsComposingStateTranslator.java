/*
 * Maps the stack's is-composing indicator, active or idle, onto the engine's ComposingState
 * through a fixed table built once. The singleton holds no state beyond this table.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsIM.IMIsComposingState;
import com.sec.ims.common.external.engine.im.ComposingState;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator.TranslationException;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator.Builder;

/**
 * Translate from IMCPP composing state values to BK engine ones
 *
 */
@Singleton
public class ImsComposingStateTranslator implements ITypeTranslator<IMIsComposingState, ComposingState> {

    private final MappingTranslator<IMIsComposingState, ComposingState> mMapping;

    public ImsComposingStateTranslator() {
        mMapping = new Builder<IMIsComposingState, ComposingState>()
                .map(IMIsComposingState.IM_ISCOMPOSING_STATE_ACTIVE, ComposingState.ACTIVE)
                .map(IMIsComposingState.IM_ISCOMPOSING_STATE_IDLE, ComposingState.IDLE)
                .buildTranslator();
    }

    @Override
    public ComposingState translate(IMIsComposingState in) throws TranslationException {
        // A pure lookup: IM_ISCOMPOSING_STATE_ACTIVE yields ACTIVE and IM_ISCOMPOSING_STATE_IDLE
        // yields IDLE. Any other value depends on how MappingTranslator treats a key it has no
        // entry for.
        return mMapping.translate(in);
    }

}
