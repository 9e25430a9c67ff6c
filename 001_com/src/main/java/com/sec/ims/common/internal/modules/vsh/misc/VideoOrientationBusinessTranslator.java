/*
 * Converts a video share orientation from the business-layer VshOrientation enum to the
 * engine-layer enum of the same name. It runs as a Guice singleton and is annotated for the
 * business thread. The mapping is a fixed one-to-one table built once when the instance is
 * created, and translate only looks values up in that table.
 */
package com.sec.ims.common.internal.modules.vsh.misc;

import com.google.inject.Singleton;
import com.sec.ims.common.external.business.vsh.VshOrientation;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;
import com.sec.ims.common.internal.utils.task.ThreadType;

@Singleton
@InvokableIn(thread = ThreadType.BUSINESS)
public class VideoOrientationBusinessTranslator implements ITypeTranslator<VshOrientation, com.sec.ims.common.external.engine.vsh.VshOrientation> {
    /**
     * Each of the four constants maps to the engine constant with the same name. The table holds
     * only these four pairs, so a constant added to either enum needs its own map call here.
     */
    private final MappingTranslator<VshOrientation, com.sec.ims.common.external.engine.vsh.VshOrientation> mMappingTranslator =
            new MappingTranslator.Builder<VshOrientation, com.sec.ims.common.external.engine.vsh.VshOrientation>()
                    .map(VshOrientation.PORTRAIT, com.sec.ims.common.external.engine.vsh.VshOrientation.PORTRAIT)
                    .map(VshOrientation.REVERSE_PORTRAIT, com.sec.ims.common.external.engine.vsh.VshOrientation.REVERSE_PORTRAIT)
                    .map(VshOrientation.LANDSCAPE, com.sec.ims.common.external.engine.vsh.VshOrientation.LANDSCAPE)
                    .map(VshOrientation.FLIPPED_LANDSCAPE, com.sec.ims.common.external.engine.vsh.VshOrientation.FLIPPED_LANDSCAPE)
                    .buildTranslator();

    @Override
    public com.sec.ims.common.external.engine.vsh.VshOrientation translate(VshOrientation value) throws TranslationException {
        // All lookup work is done by the shared table; this method adds no checks of its own.
        return mMappingTranslator.translate(value);
    }
}
