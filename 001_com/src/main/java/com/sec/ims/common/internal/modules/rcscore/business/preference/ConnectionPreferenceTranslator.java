/*
 * Translates the external ConnectionPreference enum into IJoynInfo.ConnectionPreferenceType with a
 * fixed one-to-one table that pairs ALWAYS, NEVER and ASK by name.
 * ConnectionPreferenceTypeTranslator holds the reverse table.
 */
package com.sec.ims.common.internal.modules.rcscore.business.preference;

import com.google.inject.Singleton;
import com.sec.ims.common.external.business.rcscore.ConnectionPreference;
import com.sec.ims.common.external.platform.IJoynInfo;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class ConnectionPreferenceTranslator implements ITypeTranslator<ConnectionPreference, IJoynInfo.ConnectionPreferenceType> {

    /**
     * Built when the instance is created, and as a singleton it is shared. A new constant in
     * either enum needs an entry here and in the reverse translator to keep both directions in
     * step.
     */
    private final MappingTranslator<ConnectionPreference, IJoynInfo.ConnectionPreferenceType> mMapping =
            new MappingTranslator.Builder<ConnectionPreference, IJoynInfo.ConnectionPreferenceType>()
                    .map(ConnectionPreference.ALWAYS,   IJoynInfo.ConnectionPreferenceType.ALWAYS)
                    .map(ConnectionPreference.NEVER,    IJoynInfo.ConnectionPreferenceType.NEVER)
                    .map(ConnectionPreference.ASK,      IJoynInfo.ConnectionPreferenceType.ASK)
                    .buildTranslator();

    /**
     * Delegates wholly to the table, so ConnectionPreference.ASK yields
     * ConnectionPreferenceType.ASK; TranslationException is declared for values the table cannot
     * map.
     */
    @Override
    public IJoynInfo.ConnectionPreferenceType translate(
            ConnectionPreference value)
            throws TranslationException
    {
        return mMapping.translate(value);
    }

}
