/*
 * Converts the integer rotations 0 to 3 into VshOrientation values by delegating to a
 * MappingTranslator built once per instance.
 */
package com.sec.ims.android.platform;

import com.google.inject.Inject;
import com.sec.ims.common.external.business.vsh.VshOrientation;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

public class DeviceOrientationTranslator implements ITypeTranslator<Integer, VshOrientation> {

    /**
     * Public, non-final instance fields holding 0 to 3; they are read while mMappingTranslator is
     * initialised, so assignments made later don't change the mapping.
     */
    public int PORTRAIT = 0;
    public int LANDSCAPE = 1;
    public int REVERSE_PORTRAIT = 2;
    public int FLIPPED_LANDSCAPE = 3;

    private final MappingTranslator<Integer, VshOrientation> mMappingTranslator =
            new MappingTranslator.Builder<Integer, VshOrientation>()
            .map(PORTRAIT, VshOrientation.PORTRAIT)
            .map(REVERSE_PORTRAIT, VshOrientation.REVERSE_PORTRAIT)
            .map(LANDSCAPE, VshOrientation.LANDSCAPE)
            .map(FLIPPED_LANDSCAPE, VshOrientation.FLIPPED_LANDSCAPE)
            .buildTranslator();

    @Inject
    public DeviceOrientationTranslator() {
    }
    @Override
    public VshOrientation translate(Integer orientation) throws TranslationException {
        return mMappingTranslator.translate(orientation);
    }
}
