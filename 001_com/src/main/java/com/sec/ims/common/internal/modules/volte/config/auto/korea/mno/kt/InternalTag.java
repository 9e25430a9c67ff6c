/*
 * Lists the node names a KT configuration tree may carry, spelled as each name's uppercase form so
 * the merger can find a constant from a node name. Most map one-to-one onto a Tags value, while
 * ADDRESS, ADDRESSTYPE and Q_VALUE are resolved by their parent node instead.
 */
package com.sec.ims.common.internal.modules.volte.config.auto.korea.mno.kt;

public enum InternalTag {

    VERSION,
    VALIDITY,
    TIMER_T1,
    TIMER_T2,
    TIMER_T4,
    INTERVAL1,
    INTERVAL2,
    INTERVAL3,
    VOLTE,
    PSVT,
    PRIVATE_USER_IDENTITY,
    PUBLIC_USER_IDENTITY,
    AUTHTYPE,
    REALM,
    USERNAME,
    USERPWD,
    HOME_NETWORK_DOMAIN_NAME,
    APPID,
    NAME,
    APPREF,
    CONREF,
    PDP_CONTEXTOPERPREF,
    NATURLFMT,
    INTURLFMT,
    VOICECALL,
    CHAT,
    SENDSMS,
    FILETRANSFER,
    VIDEOSHARE,
    IMAGESHARE,
    MAXSIZEIMAGESHARE,
    MAXTIMEVIDEOSHARE,
    ICSI,
    ICSI_RESOURCE_ALLOCATION_MODE,
    VOICE_DOMAIN_PREFERENCE_E_UTRAN,
    SMS_OVER_IP_NETWORKS_INDICATION,
    KEEP_ALIVE_ENABLED,
    MOBILITY_MANAGEMENT_IMS_VOICE_TERMINATION,
    ADDRESS,
    ADDRESSTYPE,
    Q_VALUE;
}
