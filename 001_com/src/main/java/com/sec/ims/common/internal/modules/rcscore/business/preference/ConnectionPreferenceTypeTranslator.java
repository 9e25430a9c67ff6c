/*
 * Translates IJoynInfo.ConnectionPreferenceType back into the external ConnectionPreference enum
 * with a fixed one-to-one table, the mirror of ConnectionPreferenceTranslator.
 */
package com.sec.ims.common.internal.modules.rcscore.business.preference;

import com.google.inject.Singleton;
import com.sec.ims.common.external.business.rcscore.ConnectionPreference;
import com.sec.ims.common.external.platform.IJoynInfo;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class ConnectionPreferenceTypeTranslator implements
        ITypeTranslator<IJoynInfo.ConnectionPreferenceType, ConnectionPreference> {

    /**
     * Built when the instance is created and shared as a singleton; its entries must stay the
     * exact inverse of ConnectionPreferenceTranslator's, or a value translated there and back
     * would change.
     */
    private final MappingTranslator<IJoynInfo.ConnectionPreferenceType, ConnectionPreference> mMapping =
            new MappingTranslator.Builder<IJoynInfo.ConnectionPreferenceType, ConnectionPreference>()
                    .map(IJoynInfo.ConnectionPreferenceType.ALWAYS, ConnectionPreference.ALWAYS)
                    .map(IJoynInfo.ConnectionPreferenceType.NEVER, ConnectionPreference.NEVER)
                    .map(IJoynInfo.ConnectionPreferenceType.ASK, ConnectionPreference.ASK)
                    .buildTranslator();

    /**
     * Delegates wholly to the table, so ConnectionPreferenceType.NEVER yields
     * ConnectionPreference.NEVER; TranslationException is declared for unmapped values.
     */
    @Override
    public ConnectionPreference translate(IJoynInfo.ConnectionPreferenceType value)
            throws TranslationException {
        return mMapping.translate(value);
    }
}
