/*
 * Translates a feature tag of the OPTIONS exchange into the stack's capability-exchange service, the
 * inverse of EabServiceTranslator. A feature tag the stack has no service for has no translation.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsCapEx.ImsSvcEABPresServiceDescType;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

/**
 * One shared instance per injector, so the map below is built only once.
 */
@Singleton
public class FeatureTagTranslator implements ITypeTranslator<String, ImsSvcEABPresServiceDescType> {
    /**
     * This is the same constant that EabServiceTranslator uses, so the keys here are built from
     * the same prefix as that translator's results.
     */
    private static final String IARI = EabServiceTranslator.IARI;

    /**
     * This map is the inverse of EabServiceTranslator's map: each key uses the same prefix and
     * suffix as the tag produced for its service there. A service translated to a tag and back
     * therefore returns itself, and a new entry belongs in both maps.
     */
    private final MappingTranslator<String, ImsSvcEABPresServiceDescType> mMapping =
            new MappingTranslator.Builder<String, ImsSvcEABPresServiceDescType>()
            .map("+g.3gpp.cs-voice", ImsSvcEABPresServiceDescType.IMS_SVC_EAB_SERVICE_DESC_VIDEO_SHARE)
            .map(IARI + "gsma-is\"", ImsSvcEABPresServiceDescType.IMS_SVC_EAB_SERVICE_DESC_IMAGE_SHARE)
            .map(IARI + "rcse.im\"", ImsSvcEABPresServiceDescType.IMS_SVC_EAB_SERVICE_DESC_SESS_MODE_MESS)
            .map(IARI + "rcse.ft\"", ImsSvcEABPresServiceDescType.IMS_SVC_EAB_SERVICE_DESC_FILE_TRANSFER)
            .map(IARI + "rcse.dp\"", ImsSvcEABPresServiceDescType.IMS_SVC_EAB_SERVICE_DESC_DISCOVERY_PRESENCE)
            .map(IARI + "rcse.sp\"", ImsSvcEABPresServiceDescType.IMS_SVC_EAB_SERVICE_DESC_SOCIAL_PRESENCE)
            .map(IARI + "rcs.fthttp\"", ImsSvcEABPresServiceDescType.IMS_SVC_EAB_SERVICE_DESC_FILE_TRANSFER_HTTP)
            .buildTranslator();

    @Override
    public ImsSvcEABPresServiceDescType translate(String value) throws TranslationException {
        // Delegates to MappingTranslator. A string with no entry, such as a tag the stack has no
        // service for, is handled there, and any TranslationException passes through.
        return mMapping.translate(value);
    }
}
