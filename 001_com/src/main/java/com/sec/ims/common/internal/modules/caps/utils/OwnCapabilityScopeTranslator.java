/*
 * Translates the business-layer OwnCapabilityScope into the engine-options enum of the same name,
 * one to one for INCOMING_ONLY, OUTGOING_ONLY and DUPLEX. As a Guice singleton, one instance and
 * its fixed table serve every injection point.
 */
package com.sec.ims.common.internal.modules.caps.utils;

import com.google.inject.Singleton;
import com.sec.ims.common.external.business.caps.OwnCapabilityScope;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

/**
 * Translates OwnCapabilityScope values
 *
 */
@Singleton
public class OwnCapabilityScopeTranslator implements ITypeTranslator<OwnCapabilityScope, com.sec.ims.common.external.engine.options.OwnCapabilityScope>
{
    /**
     * The two enums share a simple name, so the engine side is always written fully qualified; a
     * new scope constant needs its own map call here.
     */
    private final MappingTranslator <OwnCapabilityScope, com.sec.ims.common.external.engine.options.OwnCapabilityScope> mMappingTranslator =
        new MappingTranslator.Builder<OwnCapabilityScope, com.sec.ims.common.external.engine.options.OwnCapabilityScope>()
        .map(OwnCapabilityScope.INCOMING_ONLY, com.sec.ims.common.external.engine.options.OwnCapabilityScope.INCOMING_ONLY)
        .map(OwnCapabilityScope.OUTGOING_ONLY, com.sec.ims.common.external.engine.options.OwnCapabilityScope.OUTGOING_ONLY)
        .map(OwnCapabilityScope.DUPLEX, com.sec.ims.common.external.engine.options.OwnCapabilityScope.DUPLEX)
        .buildTranslator();

    @Override
    public com.sec.ims.common.external.engine.options.OwnCapabilityScope translate(OwnCapabilityScope value) throws TranslationException
    {
        // Looks the value up in the fixed table; what happens for a value with no entry is decided
        // by MappingTranslator.
        return mMappingTranslator.translate(value);
    }
}
