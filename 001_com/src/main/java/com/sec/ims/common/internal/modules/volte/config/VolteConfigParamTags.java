/*
 * Names the tags for VoLTE configuration parameters, grouped as tree nodes, node depth levels and
 * leaf values such as SIP timers, codecs, ports, retry intervals, identities and authentication
 * fields. The constants carry no fields or methods, so only their names and declaration order tell
 * them apart.
 */
package com.sec.ims.common.internal.modules.volte.config;

public enum VolteConfigParamTags {
    // node parameter tags
    NODE_SEPARATOR,
    ROOT_NODE,
    APPLICATION_NODE,
    SIPTIMER_NODE,
    RTPPORT_NODE,
    REGRETRY_NODE,
    APPAUTH_NODE,
    P_CSCF_ADDRESS_NODE,
    SBC_ADDRESS_NODE,
    PUBLIC_IDENTITY_LIST_NODE,
    MEDIAINFO_NODE,
    PRESENCE_NODE,

    // levels parameter tags
    FIRST_LEVEL_NODE,
    /**
     * Depth tags run from first to fourth level in declaration order.
     */
    SECOND_LEVEL_NODE,
    THIRD_LEVEL_NODE,
    FORTH_LEVEL_NODE,
    /**
     * Inserting a constant anywhere but the end changes the ordinal() of every constant after it.
     */
    SERVICESTATUS_LEAF,


    // timer t1 - defines retransmit interval after the request message is sent
    TIMER_T1_LEAF,
    TIMER_T2_LEAF,
    TIMER_T4_LEAF,
    TIMER_A_LEAF,
    TIMER_B_LEAF,
    TIMER_C_LEAF,
    TIMER_D_LEAF,
    TIMER_E_LEAF,
    TIMER_F_LEAF,
    TIMER_G_LEAF,
    TIMER_H_LEAF,
    TIMER_I_LEAF,
    TIMER_J_LEAF,
    TIMER_K_LEAF,
    AMR_BUNDLING_RATE,
    DYNAMIC_BIT_RATE,
    AUDIO_CODEC_MODE_LEAF,
    FRAME_RATE_LEAF,
    AUDIO_VIDEO_TX_LEAF,
    CURR_DISPLAY_FORMAT_LEAF,

    // codec parameter tags
    AUDIO_CODEC_LEAF,
    VIDEO_CODEC_LEAF,

    /**
     * RTP and RTCP timer tags and the audio flag come after the codec tags.
     */
    RTP_TIMER_LEAF,
    RTCP_TIMER_LEAF,
    ENABLEAUDIOONCP_LEAF,

    MAX_ENTRIES_LEAF,

    RINGBACK_TIMER_LEAF,
    RINGING_TIMER_LEAF,
    SESSION_EXPIRE_LEAF,

    // specific leaf tags
    PORT_LEAF,
    /**
     * Three interval tags, numbered one to three.
     */
    INTERVAL1_LEAF,
    INTERVAL2_LEAF,
    INTERVAL3_LEAF,
    PUBLIC_USER_IDENTITY_LEAF,
    PRIVATE_USER_IDENTITY_LEAF,
    HOME_NETWORK_DOMAIN_NAME_LEAF,
    USERNAME_LEAF,
    PASSWORD_LEAF,
    ADDRESS_LEAF,
    ADDRESS_TYPE_LEAF,
    AUTHTYPE_LEAF,
    REALM_LEAF,
    REMOTE_URITYPE_LEAF,

    // empty leaf
    EMPTY_LEAF

}
