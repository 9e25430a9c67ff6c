/*
 * Maps each RcsStandardService constant to the Caps constant of the same name through a table
 * built once with MappingTranslator's builder. The static import lets the source side of each pair
 * be written unqualified, while the target side is qualified with Caps so the same-named constants
 * stay apart. As a Guice singleton, one table is shared by every injection point.
 */
package com.sec.ims.common.internal.modules.caps.utils;

import static com.sec.ims.common.external.business.caps.RcsStandardService.*;

import com.google.inject.Singleton;
import com.sec.ims.common.external.business.caps.RcsStandardService;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;

/**
 * Translator from RcsStandardServices to Caps.
 */
@Singleton
public class RcsStandardServiceToCapsTranslator implements ITypeTranslator<RcsStandardService, Caps>
{
    /**
     * Seventeen pairs; a service added to either enum needs a matching map call here, otherwise
     * that value has no entry in the table.
     */
    private final MappingTranslator <RcsStandardService, Caps> mMappingTranslator =
        new MappingTranslator.Builder<RcsStandardService, Caps>()
        .map(STANDALONE_MESSAGING, Caps.STANDALONE_MESSAGING)
        .map(CHAT, Caps.CHAT)
        .map(FULL_SF_GROUPCHAT, Caps.FULL_SF_GROUPCHAT)
        .map(FILE_TRANSFER, Caps.FILE_TRANSFER)
        .map(FILE_TRANSFER_THUMBNAIL, Caps.FILE_TRANSFER_THUMBNAIL)
        .map(FILE_TRANSFER_SF, Caps.FILE_TRANSFER_SF)
        .map(FILE_TRANSFER_HTTP, Caps.FILE_TRANSFER_HTTP)
        .map(IMAGE_SHARE, Caps.IMAGE_SHARE)
        .map(VIDEO_SHARE_DURING_A_CALL, Caps.VIDEO_SHARE_DURING_A_CALL)
        .map(VIDEO_SHARE_OUTSIDE_OF_A_VOICE_CALL, Caps.VIDEO_SHARE_OUTSIDE_OF_A_VOICE_CALL)
        .map(SOCIAL_PRESENCE_INFORMATION, Caps.SOCIAL_PRESENCE_INFORMATION)
        .map(CAPABILITIY_DISCOVERY_VIA_PRESENCE, Caps.CAPABILITIY_DISCOVERY_VIA_PRESENCE)
        .map(IP_VOICE_CALL, Caps.IP_VOICE_CALL)
        .map(IP_VIDEO_CALL, Caps.IP_VIDEO_CALL)
        .map(GEOLOCATION_PULL, Caps.GEOLOCATION_PULL)
        .map(GEOLOCATION_PULL_USING_FILE_TRANSFER, Caps.GEOLOCATION_PULL_USING_FILE_TRANSFER)
        .map(GEOLOCATION_PUSH, Caps.GEOLOCATION_PUSH)
        .buildTranslator();

    @Override
    public Caps translate(RcsStandardService value) throws TranslationException
    {
        // All lookup work is in the shared table, so this method stays stateless and can be called
        // repeatedly with the same result.
        return mMappingTranslator.translate(value);
    }

}
