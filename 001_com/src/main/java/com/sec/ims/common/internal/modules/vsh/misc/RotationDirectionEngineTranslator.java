/*
 * Converts the engine-layer VshRotationDirection into the business-layer VshRotationDirection with
 * a fixed three-entry MappingTranslator built once per instance. The class is a Guice singleton
 * marked for the business thread, and the only name difference between the two enums is handled in
 * the table.
 */
package com.sec.ims.common.internal.modules.vsh.misc;

import com.google.inject.Singleton;
import com.sec.ims.common.external.engine.vsh.VshRotationDirection;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;
import com.sec.ims.common.internal.utils.task.ThreadType;

@Singleton
@InvokableIn(thread = ThreadType.BUSINESS)
public class RotationDirectionEngineTranslator implements ITypeTranslator<VshRotationDirection, com
        .sec.ims.common.external.business.vsh.VshRotationDirection> {
    /**
     * The constant names differ here, so the mapping cannot be derived from names: engine
     * ANTI_CLOCKWISE maps to business ANTICLOCKWISE. CLOCKWISE and NONE map to their namesakes. A
     * new engine constant needs its own map call, because MappingTranslator decides what happens
     * to an unlisted value.
     */
    private final MappingTranslator<VshRotationDirection, com.sec.ims.common.external.business.vsh
            .VshRotationDirection> mMappingTranslator
            = new MappingTranslator.Builder<VshRotationDirection, com.sec.ims.common.external
            .business.vsh.VshRotationDirection>()
            .map(VshRotationDirection.CLOCKWISE, com.sec.ims.common.external.business.vsh
                    .VshRotationDirection.CLOCKWISE)
            .map(VshRotationDirection.ANTI_CLOCKWISE, com.sec.ims.common.external.business.vsh
                    .VshRotationDirection.ANTICLOCKWISE)
            .map(VshRotationDirection.NONE, com.sec.ims.common.external.business.vsh
                    .VshRotationDirection.NONE)
            .buildTranslator();

    @Override
    public com.sec.ims.common.external.business.vsh.VshRotationDirection translate(
            VshRotationDirection vshRotationDirection) throws TranslationException {
        // Pure lookup in the prebuilt table, with no per-call state.
        return mMappingTranslator.translate(vshRotationDirection);
    }
}
