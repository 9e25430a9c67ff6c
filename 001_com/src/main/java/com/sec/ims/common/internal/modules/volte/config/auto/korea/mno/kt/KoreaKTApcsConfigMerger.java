/*
 * Translates node names from a KT auto-configuration management-object tree into Tags values and
 * turns the VoLTE service flag into a boolean. The constructor fills four lookup tables once: name
 * to enum, enum to Tags, the set of tags whose mapping depends on the parent node, and the VoLTE
 * flag values. getTag uppercases a node's name, finds its InternalTag, then either reads the
 * direct map or chooses by the parent's name. Both methods override DefaultKoreaApcsConfigMerger
 * hooks and only read the tables after construction.
 */
package com.sec.ims.common.internal.modules.volte.config.auto.korea.mno.kt;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.volte.config.auto.korea.DefaultKoreaApcsConfigMerger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class KoreaKTApcsConfigMerger extends DefaultKoreaApcsConfigMerger {

    /**
     * The only VOLTE node values with a defined meaning; getVolteEnabled treats any other value as
     * disabled.
     */
    private final static String VOLTE_SERVICE_ON = "1";
    private final static String VOLTE_SERVICE_OFF = "0";
    /**
     * Keyed by each constant's name, so a node name matches only when its uppercase form equals a
     * constant exactly.
     */
    private Map<String, InternalTag> INTERNAL_TAG_MAPPER = new HashMap<String, InternalTag>();
    private Map<InternalTag, Tags> EXTERNAL_TAG_MAPPER = new HashMap<InternalTag, Tags>();
    /**
     * Tags that need the parent node's name to resolve; they are kept out of EXTERNAL_TAG_MAPPER
     * and handled by branches in getTag.
     */
    private Set<InternalTag>       SPECIAL_TAG_MAPPER   = new HashSet<InternalTag>();
    private Map<String, Boolean> VOLTE_SERVICE_STATUS_MAPPER = new HashMap<String, Boolean>();

    /**
     * All tables are built during construction, so getTag and getVolteEnabled see full maps from
     * their first call.
     */
    @Inject
    public KoreaKTApcsConfigMerger() {
        init();
    }

    private void init() {
        // A new constant becomes findable by name here, but it also needs an EXTERNAL_TAG_MAPPER
        // entry or a getTag branch to yield a non-null Tags.
        for (InternalTag tag : InternalTag.values()) {
            INTERNAL_TAG_MAPPER.put(tag.toString(), tag);
        }
        mapInternalTagToexternalTag();
        initVolteServiceStatusMap();
    }

    private void initVolteServiceStatusMap() {
        VOLTE_SERVICE_STATUS_MAPPER.put(VOLTE_SERVICE_ON, true);
        VOLTE_SERVICE_STATUS_MAPPER.put(VOLTE_SERVICE_OFF, false);
    }

    /**
     * Every constant outside the special set gets exactly one Tags here.
     */
    private void mapInternalTagToexternalTag() {
        //Version
        EXTERNAL_TAG_MAPPER.put(InternalTag.VERSION, Tags.VERSION);
        EXTERNAL_TAG_MAPPER.put(InternalTag.VALIDITY, Tags.VALIDITY);
        EXTERNAL_TAG_MAPPER.put(InternalTag.TIMER_T1, Tags.SIP_TIMER_T1);
        EXTERNAL_TAG_MAPPER.put(InternalTag.TIMER_T2, Tags.SIP_TIMER_T2);
        EXTERNAL_TAG_MAPPER.put(InternalTag.TIMER_T4, Tags.SIP_TIMER_T4);
        EXTERNAL_TAG_MAPPER.put(InternalTag.INTERVAL1, Tags.REG_RETRY_INTERVAL1);
        EXTERNAL_TAG_MAPPER.put(InternalTag.INTERVAL2, Tags.REG_RETRY_INTERVAL2);
        EXTERNAL_TAG_MAPPER.put(InternalTag.INTERVAL3, Tags.REG_RETRY_INTERVAL3);
        EXTERNAL_TAG_MAPPER.put(InternalTag.VOLTE, Tags.VOLTE_SERVICE_STATUS);
        EXTERNAL_TAG_MAPPER.put(InternalTag.PRIVATE_USER_IDENTITY, Tags.PRIVATE_USER_ID);
        EXTERNAL_TAG_MAPPER.put(InternalTag.PUBLIC_USER_IDENTITY, Tags.PUBLIC_USER_ID);
        EXTERNAL_TAG_MAPPER.put(InternalTag.AUTHTYPE, Tags.APP_AUTH_TYPE);
        EXTERNAL_TAG_MAPPER.put(InternalTag.REALM, Tags.APP_AUTH_REALM);
        EXTERNAL_TAG_MAPPER.put(InternalTag.USERNAME, Tags.APP_AUTH_USERNAME);
        EXTERNAL_TAG_MAPPER.put(InternalTag.USERPWD, Tags.APP_AUTH_USERPWD);
        EXTERNAL_TAG_MAPPER.put(InternalTag.HOME_NETWORK_DOMAIN_NAME, Tags.HOME_NWK_DOMAIN_NAME);
        EXTERNAL_TAG_MAPPER.put(InternalTag.PSVT, Tags.PS_VT_STATUS);
        EXTERNAL_TAG_MAPPER.put(InternalTag.APPID, Tags.APP_ID);
        EXTERNAL_TAG_MAPPER.put(InternalTag.NAME, Tags.APP_NAME);
        EXTERNAL_TAG_MAPPER.put(InternalTag.APPREF, Tags.APP_REF);
        EXTERNAL_TAG_MAPPER.put(InternalTag.CONREF, Tags.CONFREF);
        EXTERNAL_TAG_MAPPER.put(InternalTag.PDP_CONTEXTOPERPREF, Tags.PDP_CONTEXT_OPER_PREF);
        EXTERNAL_TAG_MAPPER.put(InternalTag.NATURLFMT, Tags.NAT_URL_FMT);
        EXTERNAL_TAG_MAPPER.put(InternalTag.INTURLFMT, Tags.INT_URL_FMT);
        EXTERNAL_TAG_MAPPER.put(InternalTag.VOICECALL, Tags.VOICE_CALL);
        EXTERNAL_TAG_MAPPER.put(InternalTag.CHAT, Tags.CHAT);
        EXTERNAL_TAG_MAPPER.put(InternalTag.SENDSMS, Tags.SEND_SMS);
        EXTERNAL_TAG_MAPPER.put(InternalTag.FILETRANSFER, Tags.FILE_TRANSFER);
        EXTERNAL_TAG_MAPPER.put(InternalTag.VIDEOSHARE, Tags.VIDEO_SHARE);
        EXTERNAL_TAG_MAPPER.put(InternalTag.IMAGESHARE, Tags.IMAGE_SHARE);
        EXTERNAL_TAG_MAPPER.put(InternalTag.MAXSIZEIMAGESHARE, Tags.MAX_IMAGE_SIZE);
        EXTERNAL_TAG_MAPPER.put(InternalTag.MAXTIMEVIDEOSHARE, Tags.MAX_TIME_VSH);
        EXTERNAL_TAG_MAPPER.put(InternalTag.ICSI, Tags.ICSI);
	EXTERNAL_TAG_MAPPER.put(InternalTag.ICSI_RESOURCE_ALLOCATION_MODE, Tags.ICSI_MODE);
        EXTERNAL_TAG_MAPPER.put(InternalTag.VOICE_DOMAIN_PREFERENCE_E_UTRAN, Tags.VOICE_DOMAIN_PREF_E_UTRAN);
        EXTERNAL_TAG_MAPPER.put(InternalTag.SMS_OVER_IP_NETWORKS_INDICATION, Tags.SMS_OVER_IP_NWK_IND);
        EXTERNAL_TAG_MAPPER.put(InternalTag.KEEP_ALIVE_ENABLED, Tags.KEEP_ALIVE);
        EXTERNAL_TAG_MAPPER.put(InternalTag.MOBILITY_MANAGEMENT_IMS_VOICE_TERMINATION, Tags.IMS_VOICE_TERMINATION);
        SPECIAL_TAG_MAPPER.add(InternalTag.ADDRESS);
        SPECIAL_TAG_MAPPER.add(InternalTag.ADDRESSTYPE);
        SPECIAL_TAG_MAPPER.add(InternalTag.Q_VALUE);
    }

    /**
     * Example: a node named "timer_t1" uppercases to TIMER_T1 and yields Tags.SIP_TIMER_T1, while
     * a name that matches no constant yields null.
     */
    @Override
    protected Tags getTag(IMoNode childNode, IMoNode parent) {
        Preconditions.checkNotNull(childNode);
        InternalTag inTag = INTERNAL_TAG_MAPPER.get(childNode.getName().toUpperCase(Locale.ROOT));
        Tags retVal = null;
        if (inTag != null) {
            // Q_VALUE is in the special set but matches neither branch below, so it resolves to
            // null.
            if (SPECIAL_TAG_MAPPER.contains(inTag)) {
                if (InternalTag.ADDRESS == inTag){
                    // parent must be non-null for ADDRESS and ADDRESSTYPE because its name is read
                    // here. Example: Address under a node named "sbc_address" gives SBC_ADDRESS,
                    // and under any other parent it gives LBO_PCSCF_ADDRESS.
                    if ("SBC_Address".equalsIgnoreCase(parent.getName())) {
                        retVal = Tags.SBC_ADDRESS;
                    } else {
                        retVal = Tags.LBO_PCSCF_ADDRESS;
                    }
                } else if (InternalTag.ADDRESSTYPE == inTag) {
                    if ("SBC_Address".equalsIgnoreCase(parent.getName())) {
                        retVal = Tags.SBC_ADDRESS_TYPE;
                    } else {
                        retVal = Tags.LBO_PCSCF_ADDRESS_TYPE;
                    }

                }
            } else {
                retVal = EXTERNAL_TAG_MAPPER.get(inTag);
            }
        }
        return retVal;
    }

    /**
     * Example: "1" gives true and "0" gives false; null or "true" fall back to false because the
     * map holds only those two keys.
     */
    @Override
    protected boolean getVolteEnabled(String value) {
        return VOLTE_SERVICE_STATUS_MAPPER.containsKey(value) ? VOLTE_SERVICE_STATUS_MAPPER.get(value):false;
    }
}
