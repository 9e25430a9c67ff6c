/*
 * Converts the business-layer VshOrientation into the engine-layer VshOrientation with the same
 * constant name, using a fixed four-entry MappingTranslator built once per instance. The class is
 * a Guice singleton and is marked for the business thread.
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
public class PhoneOrientationBusinessTranslator implements ITypeTranslator<VshOrientation, com.sec.ims.common.external.engine.vsh.VshOrientation> {
    /**
     * The table pairs each business constant with the engine constant of the same name, e.g.
     * business LANDSCAPE becomes engine LANDSCAPE. A constant added to the business enum needs its
     * own map call here, because MappingTranslator decides what happens to an unlisted value.
     */
    private final MappingTranslator<VshOrientation, com.sec.ims.common.external.engine.vsh.VshOrientation> mMappingTranslator = new MappingTranslator.Builder<VshOrientation, com.sec.ims.common.external.engine.vsh.VshOrientation>()
            .map(VshOrientation.PORTRAIT, com.sec.ims.common.external.engine.vsh.VshOrientation.PORTRAIT)
            .map(VshOrientation.REVERSE_PORTRAIT, com.sec.ims.common.external.engine.vsh.VshOrientation.REVERSE_PORTRAIT)
            .map(VshOrientation.LANDSCAPE, com.sec.ims.common.external.engine.vsh.VshOrientation.LANDSCAPE)
            .map(VshOrientation.FLIPPED_LANDSCAPE, com.sec.ims.common.external.engine.vsh.VshOrientation.FLIPPED_LANDSCAPE)
            .buildTranslator();

    @Override
    public com.sec.ims.common.external.engine.vsh.VshOrientation translate(VshOrientation vshOrientation) throws TranslationException {
        // Pure lookup in the prebuilt table with no per-call state, so repeated calls with the
        // same value give the same result.
        return mMappingTranslator.translate(vshOrientation);
    }
}
