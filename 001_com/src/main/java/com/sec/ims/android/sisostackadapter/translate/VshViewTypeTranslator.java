/*
 * Turns the engine's VshViewType into the integer view id the stack expects, using a fixed
 * two-entry MappingTranslator table.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.sec.ims.common.external.engine.vsh.VshViewType;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class VshViewTypeTranslator implements ITypeTranslator<VshViewType, Integer> {

    // Stack view ids: 1 = local view, 2 = remote view
    private final MappingTranslator<VshViewType, Integer> mMappingTranslator = (
            new MappingTranslator.Builder<VshViewType, Integer>()
                .map(VshViewType.LOCAL,     1)
                .map(VshViewType.REMOTE,    2)
                .buildTranslator());

    @Override
    public Integer translate(VshViewType value) throws TranslationException {
        // Returns a boxed Integer. Only LOCAL and REMOTE have entries, so a new VshViewType
        // constant needs a matching id added to the table.
        return mMappingTranslator.translate(value);
    }
}
