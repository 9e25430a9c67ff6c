/*
 * Standard RCS services that createCapabilityIndicator(RcsStandardService) turns into a
 * CapabilityIndicator. This spares callers the raw feature tag, service version, service id and
 * parameters that the other overload needs.
 */
package com.sec.ims.common.external.business.caps;

public enum RcsStandardService {
    STANDALONE_MESSAGING,
    CHAT,
    FULL_SF_GROUPCHAT,
    FILE_TRANSFER,
    FILE_TRANSFER_THUMBNAIL,
    FILE_TRANSFER_SF,
    FILE_TRANSFER_HTTP,
    IMAGE_SHARE,
    VIDEO_SHARE_DURING_A_CALL,
    VIDEO_SHARE_OUTSIDE_OF_A_VOICE_CALL,
    SOCIAL_PRESENCE_INFORMATION,
    CAPABILITIY_DISCOVERY_VIA_PRESENCE,
    IP_VOICE_CALL,
    IP_VIDEO_CALL,
    GEOLOCATION_PULL,
    GEOLOCATION_PULL_USING_FILE_TRANSFER,
    GEOLOCATION_PUSH,
}
