/*
 * Maps the engine's VshOrientation to the integer value passed to the stack, using a fixed
 * four-entry table built once per instance.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.sec.ims.common.external.engine.vsh.VshOrientation;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class VshOrientationTranslator implements ITypeTranslator<VshOrientation, Integer> {
    /**
     * LANDSCAPE gives 0, PORTRAIT 90, FLIPPED_LANDSCAPE 180 and REVERSE_PORTRAIT 270. The result
     * is a boxed Integer.
     */
    private final MappingTranslator<VshOrientation, Integer> mMappingTranslator =
            new MappingTranslator.Builder<VshOrientation, Integer>()
                    .map(VshOrientation.LANDSCAPE, 0)
                    .map(VshOrientation.FLIPPED_LANDSCAPE, 180)
                    .map(VshOrientation.PORTRAIT, 90)
                    .map(VshOrientation.REVERSE_PORTRAIT, 270)
                    .buildTranslator();

    @Override
    public Integer translate(VshOrientation value) throws TranslationException {
        return mMappingTranslator.translate(value);
    }
}
