/*
 * Collects the string names of nodes and leaves in the VoLTE XML configuration as constants, so
 * code that reads or writes that configuration can share them instead of repeating literals.
 * Because this is an interface, every field is implicitly public, static and final. The explicit
 * modifiers therefore change nothing, and the values are compile-time constants that are inlined
 * into callers. Names ending in _NODE mark groups and names ending in _LEAF mark values inside
 * them, alongside the separator, root and level names.
 */
package com.sec.ims.common.internal.modules.volte.config;

/**
 * Defines tags in ims volte configuration file for xml config mechanism
 *
 */
public interface VolteConfigTags {

    /**
     * Joining names with this separator gives slash-delimited strings; for example, ROOT_NODE,
     * PRESENCE_NODE and SERVICESTATUS_LEAF joined give "ROOT/presence/servicestatus".
     */
    public static final String NODE_SEPARATOR = "/";
    public static final String ROOT_NODE = "ROOT";

    /**
     * Level names are digit strings, counting from "0" for the first level up to "3" for the
     * fourth.
     */
    public static final String FIRST_LEVEL_NODE = "0";
    public static final String SECOND_LEVEL_NODE = "1";
    public static final String THIRD_LEVEL_NODE = "2";
    public static final String FORTH_LEVEL_NODE = "3";

    /**
     * Each block lists its node constant first, then the leaves that belong to it; the blocks
     * below keep the same grouping.
     */
    public static final String PRESENCE_NODE = "presence";
    public static final String SERVICESTATUS_LEAF = "servicestatus";
    public static final String MAX_ENTRIES_LEAF = "max_entries_list";

    public static final String MEDIAINFO_NODE = "media_info";
    public static final String VIDEO_CODEC_LEAF = "video_codec";
    public static final String SESSION_EXPIRE_LEAF = "session_expire";
    public static final String FRAME_RATE_LEAF = "frame_rate";
    public static final String CURR_DISPLAY_FORMAT_LEAF = "current_display_format";
    public static final String AUDIO_CODEC_LEAF = "audio_code";

    public static final String APPAUTH_NODE = "appauth";
    public static final String AUTHTYPE_LEAF = "authtype";
    public static final String REALM_LEAF = "realm";
    public static final String USERNAME_LEAF = "username";
    public static final String PASSWORD_LEAF = "userpwd";

    public static final String RTPPORT_NODE = "rtpport";
    public static final String AUDIO_VIDEO_TX_LEAF = "audio_video_TX";
    public static final String AMR_BUNDLING_RATE = "AMR_bundling_rate";
    public static final String DYNAMIC_BIT_RATE = "dynamic_bit_rate";

    /**
     * These SIP timer leaves cover timer_a through timer_k plus timer_t1, timer_t2 and timer_t4;
     * the constants hold tag names only, not durations.
     */
    public static final String SIPTIMER_NODE = "siptimer";
    public static final String TIMER_A_LEAF = "timer_a";
    public static final String TIMER_B_LEAF = "timer_b";
    public static final String TIMER_C_LEAF = "timer_c";
    public static final String TIMER_D_LEAF = "timer_d";
    public static final String TIMER_E_LEAF = "timer_e";
    public static final String TIMER_F_LEAF = "timer_f";
    public static final String TIMER_G_LEAF = "timer_g";
    public static final String TIMER_H_LEAF = "timer_h";
    public static final String TIMER_I_LEAF = "timer_i";
    public static final String TIMER_J_LEAF = "timer_j";
    public static final String TIMER_K_LEAF = "timer_k";
    public static final String TIMER_T1_LEAF = "timer_t1";
    public static final String TIMER_T2_LEAF = "timer_t2";
    public static final String TIMER_T4_LEAF = "timer_t4";

    /**
     * Values keep their exact spelling, including the hyphen here and mixed case such as
     * "audio_video_TX". Since the constants are inlined at compile time, changing one requires
     * recompiling every class that uses it.
     */
    public static final String P_CSCF_ADDRESS_NODE = "lbo_p-cscf_address";
    public static final String PUBLIC_IDENTITY_LIST_NODE = "public_user_identity_list";
    public static final String PUBLIC_USER_IDENTITY_LEAF = "public_user_identity";
    public static final String PRIVATE_USER_IDENTITY_LEAF = "private_user_identity";
    public static final String ADDRESS_TYPE_LEAF = "addresstype";
    public static final String ADDRESS_LEAF = "address";
    public static final String SBC_ADDRESS_NODE = "sbc_address";
    public static final String PORT_LEAF = "port";
    public static final String EMPTY_LEAF = "empty";

    public static final String REGRETRY_NODE = "regretry";
    public static final String INTERVAL1_LEAF = "interval1";
    public static final String INTERVAL2_LEAF = "interval2";
    public static final String INTERVAL3_LEAF = "interval3";

    public static final String APPLICATION_NODE = "application";
    public static final String HOME_NETWORK_DOMAIN_NAME_LEAF = "home_network_domain_name";

    public static final String REMOTE_URITYPE_LEAF = "remote_uri_type";
    public static final String AUDIO_CODEC_MODE_LEAF = "audio_codec_mode";

    /**
     * The Java name does not mirror the value here: ENABLEAUDIOONCP_LEAF holds "audio-cp", so
     * search by value when tracing where this tag appears.
     */
    public static final String ENABLEAUDIOONCP_LEAF = "audio-cp";
    public static final String RTP_TIMER_LEAF = "rtp_timer";
    public static final String ENABLE_EMM_LEAF = "enable_emm";
    public static final String ENABLE_AVPF_LEAF = "enable_avpf";
    public static final String RTCP_TIMER_LEAF = "rtcp_timer";
    public static final String RINGING_TIMER_LEAF = "ringing_timer";
    public static final String RINGBACK_TIMER_LEAF = "ring_back_timer";
    /**
     * Unlike most entries, this constant has no _LEAF or _NODE suffix, so its name alone does not
     * show which kind it is.
     */
    public static final String JIITER_BUFFER_SETTINGS = "jitter_buffer_settings";

}
