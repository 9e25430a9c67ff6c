/*
 * Names the nodes the SKT APCS merger recognises in the server's XML, which it looks up by each
 * node's upper-cased name, so every constant must match that spelling exactly; e.g. a node
 * "Timer_T1" matches TIMER_T1.
 */
package com.sec.ims.common.internal.modules.volte.config.auto.korea.mno.skt;

/**
 * Internal tag information required for APCS. This can be modified as required by the XML
 * format received from the server.
 *
 */
public enum InternalTag {

	    VERSION,

	    VALIDITY,

        TIMER_T1,

        TIMER_T2,

        TIMER_T4,

        TIMER_A,

        TIMER_B,

        TIMER_C,

        TIMER_D,

        TIMER_E,

        TIMER_F,

        TIMER_G,

        TIMER_H,

        TIMER_I,

        TIMER_J,

        TIMER_K,

        PORT,

        INTERVAL1,

        INTERVAL2,

        INTERVAL3,

        SERVICESTATUS,
        PRIVATE_USER_IDENTITY,
        PUBLIC_USER_IDENTITY,
        /**
         * ADDRESS, ADDRESSTYPE and PORT have no fixed target; the merger picks one from the parent
         * node's name.
         */
        ADDRESS,
        ADDRESSTYPE,
        AUTHTYPE,
        REALM,
        USERNAME,
        USERPWD,
        HOME_NETWORK_DOMAIN_NAME;
}
