/*
 * Converts a video share orientation from the engine-layer VshOrientation enum back to the
 * business-layer enum of the same name. It mirrors the business-to-engine translator and runs as a
 * Guice singleton annotated for the business thread. The mapping is a fixed one-to-one table built
 * once per instance, and translate only looks values up in it.
 */
package com.sec.ims.common.internal.modules.vsh.misc;

import com.google.inject.Singleton;
import com.sec.ims.common.external.engine.vsh.VshOrientation;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;
import com.sec.ims.common.internal.utils.task.ThreadType;

@Singleton
@InvokableIn(thread = ThreadType.BUSINESS)
public class VideoOrientationEngineTranslator implements ITypeTranslator<VshOrientation, com.sec.ims.common.external.business.vsh.VshOrientation> {
    /**
     * Each of the four engine constants maps to the business constant with the same name. The
     * table holds only these four pairs, so both translators must be extended together if either
     * enum grows.
     */
    private final MappingTranslator<VshOrientation, com.sec.ims.common.external.business.vsh.VshOrientation> mMappingTranslator =
            new MappingTranslator.Builder<VshOrientation, com.sec.ims.common.external.business.vsh.VshOrientation>()
                    .map(VshOrientation.PORTRAIT, com.sec.ims.common.external.business.vsh.VshOrientation.PORTRAIT)
                    .map(VshOrientation.REVERSE_PORTRAIT, com.sec.ims.common.external.business.vsh.VshOrientation.REVERSE_PORTRAIT)
                    .map(VshOrientation.LANDSCAPE, com.sec.ims.common.external.business.vsh.VshOrientation.LANDSCAPE)
                    .map(VshOrientation.FLIPPED_LANDSCAPE, com.sec.ims.common.external.business.vsh.VshOrientation.FLIPPED_LANDSCAPE)
                    .buildTranslator();

    @Override
    public com.sec.ims.common.external.business.vsh.VshOrientation translate(VshOrientation value) throws TranslationException {
        // All lookup work is done by the shared table; this method adds no checks of its own.
        return mMappingTranslator.translate(value);
    }
}
