/*
 * Translates integer orientation codes into VshOrientation through a fixed mapping table built
 * once per instance.
 */
package com.sec.ims.android.translation.csh.vsh.helpers;

import com.sec.ims.common.external.business.vsh.VshOrientation;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

/**
 * Helper for converting Orientation type from int to VshOrientation
 */
public class VshOrientationTranslator implements ITypeTranslator<Integer, VshOrientation> {

    /**
     * Only keys 1 and 2 are mapped, to PORTRAIT and LANDSCAPE; any other value is left to
     * MappingTranslator's own handling.
     */
    private final MappingTranslator<Integer, VshOrientation> mMappingTranslator = new MappingTranslator.Builder<Integer, VshOrientation>()
            .map(1, VshOrientation.PORTRAIT).map(2, VshOrientation.LANDSCAPE).buildTranslator();

    @Override
    public VshOrientation translate(Integer input) throws TranslationException {
        return mMappingTranslator.translate(input);
    }

}
