/*
 * Converts the stack's VshMediaType into the engine's VshStreamingType through a two-entry lookup
 * table, handing all the work to MappingTranslator.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsVsh.VshMediaType;
import com.sec.ims.common.external.engine.vsh.VshStreamingType;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class VshStreamingTypeTranslator implements ITypeTranslator<VshMediaType, VshStreamingType> {

    /**
     * Live media maps to VSH_LIVE and passive media maps to VSH_RECORDED. These are the only two
     * keys, so any other media type is left to how MappingTranslator treats unmapped values.
     */
    private final MappingTranslator<VshMediaType, VshStreamingType> mMappingTranslator = (
            new MappingTranslator.Builder<VshMediaType, VshStreamingType>()
                .map(VshMediaType.VSH_MEDIATYPE_LIVE, VshStreamingType.VSH_LIVE)
                .map(VshMediaType.VSH_MEDIATYPE_PASSIVE, VshStreamingType.VSH_RECORDED)
                .buildTranslator());

    @Override
    public VshStreamingType translate(VshMediaType value)
            throws TranslationException {
        return mMappingTranslator.translate(value);
    }
}
