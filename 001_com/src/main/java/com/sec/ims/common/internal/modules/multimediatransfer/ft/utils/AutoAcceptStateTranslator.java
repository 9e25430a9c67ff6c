/*
 * Translates an integer auto-accept setting into an FtAutoAcceptState through a fixed lookup table
 * built once in the constructor, where 0 becomes ACTIVE_IN_HOME and 1 becomes ACTIVE_IN_ROAMING.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.utils;

import com.google.inject.Singleton;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.FtAutoAcceptState;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class AutoAcceptStateTranslator implements ITypeTranslator<Integer, FtAutoAcceptState> {

    private MappingTranslator<Integer, FtAutoAcceptState> mTranslator;

    public AutoAcceptStateTranslator() {
        mTranslator = new MappingTranslator.Builder<Integer, FtAutoAcceptState>()
                .map(0, FtAutoAcceptState.ACTIVE_IN_HOME)
                .map(1, FtAutoAcceptState.ACTIVE_IN_ROAMING)
                .buildTranslator();
    }

    /**
     * The declared TranslationException is not caught here, so a failed lookup for any other
     * integer reaches the caller.
     */
    @Override
    public FtAutoAcceptState translate(Integer from) throws TranslationException {

        return mTranslator.translate(from);
    }
}
