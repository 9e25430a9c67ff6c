/*
 * Maps the three listed authentication types to the stack's name strings: EARLY_IMS to GIBA,
 * DIGEST to MD5 and AKA to AKA. Lookups go to a MappingTranslator built once for each instance.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration.AuthType;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class AuthTypeTranslator implements ITypeTranslator<AuthType, String> {
    private final MappingTranslator<AuthType, String> mMapping = new MappingTranslator.Builder<AuthType, String>()
            .map(AuthType.EARLY_IMS, "GIBA")
            .map(AuthType.DIGEST, "MD5")
            .map(AuthType.AKA, "AKA")
            .buildTranslator();

    @Override
    public String translate(AuthType value) throws TranslationException {
        return mMapping.translate(value);
    }
}
