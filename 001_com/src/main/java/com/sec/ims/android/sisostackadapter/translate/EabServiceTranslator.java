/*
 * Translates a service of the stack's capability exchange into the feature tag that stands for it in the
 * OPTIONS exchange; FeatureTagTranslator is its inverse. A service with no feature tag has no translation.
 */
package com.sec.ims.android.sisostackadapter.translate;

import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsCapEx.ImsSvcEABPresServiceDescType;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

@Singleton
public class EabServiceTranslator implements ITypeTranslator<ImsSvcEABPresServiceDescType, String> {
    /**
     * Package-private so that FeatureTagTranslator builds its keys from the same prefix. The
     * prefix opens a quoted value and each suffix below closes it: IARI + "rcse.im\"" yields the
     * prefix, then rcse.im, then a closing quote.
     */
    static final String IARI = "+g.3gpp.iari-ref=\"urn%3Aurn-7%3A3gpp-application.ims.iari.";

    /**
     * Seven services map to seven distinct tags. Changing a tag here without changing the matching
     * key in FeatureTagTranslator breaks the round trip from service to tag and back.
     */
    private final MappingTranslator<ImsSvcEABPresServiceDescType, String> mMapping =
            new MappingTranslator.Builder<ImsSvcEABPresServiceDescType, String>()
            .map(ImsSvcEABPresServiceDescType.IMS_SVC_EAB_SERVICE_DESC_VIDEO_SHARE, "+g.3gpp.cs-voice")
            .map(ImsSvcEABPresServiceDescType.IMS_SVC_EAB_SERVICE_DESC_IMAGE_SHARE, IARI + "gsma-is\"")
            .map(ImsSvcEABPresServiceDescType.IMS_SVC_EAB_SERVICE_DESC_SESS_MODE_MESS, IARI + "rcse.im\"")
            .map(ImsSvcEABPresServiceDescType.IMS_SVC_EAB_SERVICE_DESC_FILE_TRANSFER, IARI + "rcse.ft\"")
            .map(ImsSvcEABPresServiceDescType.IMS_SVC_EAB_SERVICE_DESC_DISCOVERY_PRESENCE, IARI + "rcse.dp\"")
            .map(ImsSvcEABPresServiceDescType.IMS_SVC_EAB_SERVICE_DESC_SOCIAL_PRESENCE, IARI + "rcse.sp\"")
            .map(ImsSvcEABPresServiceDescType.IMS_SVC_EAB_SERVICE_DESC_FILE_TRANSFER_HTTP, IARI + "rcs.fthttp\"")
            .buildTranslator();

    @Override
    public String translate(ImsSvcEABPresServiceDescType value) throws TranslationException {
        // The lookup is done entirely by MappingTranslator. A service with no entry in mMapping is
        // handled there, and this method lets its TranslationException through.
        return mMapping.translate(value);
    }
}
