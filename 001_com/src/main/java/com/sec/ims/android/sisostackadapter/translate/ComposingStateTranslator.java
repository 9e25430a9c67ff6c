/*
 * Converts the engine's composing state into the stack's is-composing state through a fixed
 * two-entry table.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsIM;
import com.sec.ims.common.external.engine.im.ComposingState;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class ComposingStateTranslator implements ITypeTranslator<ComposingState, RcsIM.IMIsComposingState>{
    private final MappingTranslator<ComposingState, RcsIM.IMIsComposingState> mMapping = new MappingTranslator.Builder<ComposingState, RcsIM.IMIsComposingState>()
        .map(ComposingState.ACTIVE, RcsIM.IMIsComposingState.IM_ISCOMPOSING_STATE_ACTIVE)
        .map(ComposingState.IDLE, RcsIM.IMIsComposingState.IM_ISCOMPOSING_STATE_IDLE)
        .buildTranslator();

    @Override
    public RcsIM.IMIsComposingState translate(ComposingState value) throws TranslationException {
        // The method only delegates to the table, so adding a state means adding a map entry
        // above.
        return mMapping.translate(value);
    }
}
