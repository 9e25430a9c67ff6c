/*
 * Converts the engine-layer VshOrientation back into the business-layer VshOrientation with the
 * same constant name, through a fixed four-entry MappingTranslator built once per instance. It
 * mirrors the business-to-engine orientation table, is a Guice singleton and is marked for the
 * business thread.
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
public class PhoneOrientationEngineTranslator implements ITypeTranslator<VshOrientation, com.sec.ims.common.external.business.vsh.VshOrientation> {
    /**
     * Each engine constant maps to the business constant of the same name, e.g. engine
     * REVERSE_PORTRAIT becomes business REVERSE_PORTRAIT. A new engine constant needs its own map
     * call, since handling of unlisted values is left to MappingTranslator.
     */
    private final MappingTranslator<VshOrientation, com.sec.ims.common.external.business.vsh.VshOrientation>
            mMappingTranslator = new MappingTranslator.Builder<VshOrientation, com.sec.ims.common.external.business.vsh.VshOrientation>()
            .map(VshOrientation.PORTRAIT, com.sec.ims.common.external.business.vsh.VshOrientation.PORTRAIT)
            .map(VshOrientation.REVERSE_PORTRAIT, com.sec.ims.common.external.business.vsh.VshOrientation.REVERSE_PORTRAIT)
            .map(VshOrientation.LANDSCAPE, com.sec.ims.common.external.business.vsh.VshOrientation.LANDSCAPE)
            .map(VshOrientation.FLIPPED_LANDSCAPE, com.sec.ims.common.external.business.vsh.VshOrientation.FLIPPED_LANDSCAPE)
            .buildTranslator();

    @Override
    public com.sec.ims.common.external.business.vsh.VshOrientation translate(VshOrientation vshOrientation) throws TranslationException {
        // Stateless delegation to the table built in the field initializer.
        return mMappingTranslator.translate(vshOrientation);
    }
}
