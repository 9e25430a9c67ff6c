/*
 * Converts a stack-side VshVideoResolutionType into the engine's VshResolution using a fixed
 * one-to-one lookup table built once per instance. translate has no other logic, so any resolution
 * added to the stack enum needs a matching map entry here.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsVsh.VshVideoResolutionType;
import com.sec.ims.common.external.engine.vsh.VshResolution;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class VshResolutionTranslator implements ITypeTranslator<VshVideoResolutionType, VshResolution> {

    /**
     * Each landscape value and its _PORT counterpart map to separate VshResolution constants, so
     * orientation is kept through the conversion. VSH_VIDEO_RESOL_NONE is an ordinary entry that
     * maps to NONE rather than producing a null result.
     */
    private final MappingTranslator<VshVideoResolutionType, VshResolution> mMappingTranslator = (
            new MappingTranslator.Builder<VshVideoResolutionType, VshResolution>()
                .map(VshVideoResolutionType.VSH_VIDEO_RESOL_CIF, VshResolution.CIF)
                .map(VshVideoResolutionType.VSH_VIDEO_RESOL_CIF_PORT, VshResolution.CIF_PORTRAIT)
                .map(VshVideoResolutionType.VSH_VIDEO_RESOL_NONE, VshResolution.NONE)
                .map(VshVideoResolutionType.VSH_VIDEO_RESOL_QCIF, VshResolution.QCIF)
                .map(VshVideoResolutionType.VSH_VIDEO_RESOL_QCIF_PORT, VshResolution.QCIF_PORTRAIT)
                .map(VshVideoResolutionType.VSH_VIDEO_RESOL_QVGA, VshResolution.QVGA)
                .map(VshVideoResolutionType.VSH_VIDEO_RESOL_QVGA_PORT, VshResolution.QVGA_PORTRAIT)
                .map(VshVideoResolutionType.VSH_VIDEO_RESOL_VGA, VshResolution.VGA)
                .map(VshVideoResolutionType.VSH_VIDEO_RESOL_VGA_PORT, VshResolution.VGA_PORTRAIT)
                .buildTranslator());

    @Override
    public VshResolution translate(VshVideoResolutionType value)
            throws TranslationException {
        // Both the result and the handling of unmapped input come from MappingTranslator.
        return mMappingTranslator.translate(value);
    }
}
