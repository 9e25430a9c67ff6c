/*
 * The standard RCS capabilities, each with the feature tag that OPTIONS exchanges carry and the
 * service tuple that presence documents carry, as the RCS specifications define them.
 */
package com.sec.ims.common.internal.modules.caps.utils;

/**
 * Default capability indicators.
 */
public enum Caps {
    /**
     * Inside the quoted tag each ':' of the URN is written as %3A, while the service id keeps
     * plain ':'; this tag names two ICSIs, separated by a comma.
     */
    STANDALONE_MESSAGING(
            "+g.3gpp.icsi-ref=\"urn%3Aurn-7%3A3gpp-service.ims.icsi.oma.cpm.msg,urn%3Aurn-7%3A3gpp-service.ims.icsi.oma.cpm.largemsg\"",
            "org.openmobilealliance:StandaloneMsg", "2.0"),
    /**
     * iari("rcse.im") gives +g.3gpp.iari-ref="urn%3Aurn-7%3A3gpp-application.ims.iari.rcse.im",
     * paired with a fixed service id instead of one from serviceId().
     */
    CHAT(iari("rcse.im"), "org.openmobilealliance:IM-session", "1.0"),
    /**
     * serviceId("rcs.fullsfgroupchat") gives
     * org.3gpp.urn:urn-7:3gpp-application.ims.iari.rcs.fullsfgroupchat, so the tag and the service
     * id end in the same application name.
     */
    FULL_SF_GROUPCHAT(iari("rcs.fullsfgroupchat"), serviceId("rcs.fullsfgroupchat"), "1.0"),
    FILE_TRANSFER(iari("rcse.ft"), "org.openmobilealliance:File-Transfer", "1.0"),
    FILE_TRANSFER_THUMBNAIL(iari("rcs.ftthumb"), "org.openmobilealliance:File-Transfer-thumb", "2.0"),
    FILE_TRANSFER_SF(iari("rcs.ftstandfw"), serviceId("rcs.ftstandfw"), "1.0"),
    FILE_TRANSFER_HTTP(iari("rcs.fthttp"), "org.openmobilealliance:File-Transfer-HTTP", "1.0"),
    IMAGE_SHARE(iari("gsma-is"), "org.gsma.imageshare", "1.0"),
    /**
     * This constant uses the CS voice tag instead of an IARI and shares the service id
     * org.gsma.videoshare with the next constant; the two tuples differ only by version, 1.0
     * against 2.0.
     */
    VIDEO_SHARE_DURING_A_CALL("+g.3gpp.cs-voice", "org.gsma.videoshare", "1.0"),
    VIDEO_SHARE_OUTSIDE_OF_A_VOICE_CALL(iari("gsma-vs"), "org.gsma.videoshare", "2.0"),
    SOCIAL_PRESENCE_INFORMATION(iari("rcse.sp"), serviceId("rcse.sp"), "1.0"),
    CAPABILITIY_DISCOVERY_VIA_PRESENCE(iari("rcse.dp"), serviceId("rcse.dp"), "1.0"),
    /**
     * Voice and video share one service id and version; video adds ";video" to the tag and "video"
     * to the media list, which go to ServiceTuple as the trailing arguments.
     */
    IP_VOICE_CALL("+g.3gpp.icsi-ref=\"urn%3Aurn-7%3A3gpp-service.ims.icsi.mmtel\"",
            "org.3gpp.urn:urn-7:3gpp-service.ims.icsi.mmtel", "1.0", "audio", "duplex"),
    IP_VIDEO_CALL("+g.3gpp.icsi-ref=\"urn%3Aurn-7%3A3gpp-service.ims.icsi.mmtel\";video",
            "org.3gpp.urn:urn-7:3gpp-service.ims.icsi.mmtel", "1.0", "audio", "video", "duplex"),
    GEOLOCATION_PULL(iari("rcs.geopull"), serviceId("rcs.geopull"), "1.0"),
    GEOLOCATION_PULL_USING_FILE_TRANSFER(iari("rcs.geopullft"), serviceId("rcs.geopullft"), "1.0"),
    GEOLOCATION_PUSH(iari("rcs.geopush"), serviceId("rcs.geopush"), "1.0");

    private final FeatureTag mFeatureTag;
    private final ServiceTuple mServiceTuple;
    private final CapabilityIndicator mCapabilityIndicator;

    /**
     * Each constant builds its FeatureTag, ServiceTuple and CapabilityIndicator once, so the
     * accessors return the same instances on every call; mediaCapabilities is an empty array when
     * no media are passed.
     */
    Caps(String featureTag, String serviceId, String version, String... mediaCapabilities) {
        mFeatureTag = new FeatureTag(featureTag);
        mServiceTuple = new ServiceTuple(serviceId, version, mediaCapabilities);
        mCapabilityIndicator = new CapabilityIndicator(mFeatureTag, mServiceTuple);
    }

    /**
     * Appends the application name to a fixed IARI prefix and quotes the whole URN, as in the CHAT
     * example above.
     */
    private static String iari(String application) {
        return "+g.3gpp.iari-ref=\"urn%3Aurn-7%3A3gpp-application.ims.iari." + application + "\"";
    }

    /**
     * Builds the unencoded URN used as a service id, with the same prefix as iari() but no quoting
     * or percent-encoding.
     */
    private static String serviceId(String application) {
        return "org.3gpp.urn:urn-7:3gpp-application.ims.iari." + application;
    }

    public CapabilityIndicator capabilityIndicator() {
        return mCapabilityIndicator;
    }

    public FeatureTag featureTag() {
        return mFeatureTag;
    }

    public ServiceTuple serviceTuple() {
        return mServiceTuple;
    }
}
