/*
 * Translates node names from the SKT APCS XML tree into the shared Tags keys, and turns the
 * service-status text into a VoLTE on/off flag. Each node name is upper-cased and looked up among
 * the InternalTag constants. Most constants map one-to-one to a Tags value, while address, address
 * type and port are resolved from the parent node's name. All lookup tables are built once in the
 * constructor and only read afterwards, so getTag and getVolteEnabled rely on init having run.
 */
package com.sec.ims.common.internal.modules.volte.config.auto.korea.mno.skt;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.volte.config.auto.korea.DefaultKoreaApcsConfigMerger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Operator specific configuration merger.
 * <p>
 * Handles implementation specific Tag map for the data fetched by
 * {@link KoreaSKTApcsInfoHandler}.
 *
 */

public class KoreaSKTApcsConfigMerger extends DefaultKoreaApcsConfigMerger {

    private static final String VOLTE_SERVICE_ON = "ON";

    private static final String VOLTE_SERVICE_OFF = "OFF";

    /**
     * Keyed by each constant's name, which for an enum is what toString returns, so an upper-cased
     * node name finds its constant directly.
     */
    private Map<String, InternalTag> INTERNAL_TAG_MAPPER = new HashMap<String, InternalTag>();

    private Map<InternalTag, Tags> EXTERNAL_TAG_MAPPER = new HashMap<InternalTag, Tags>();

    /**
     * Holds the tags left out of EXTERNAL_TAG_MAPPER because their target depends on the parent;
     * getTag checks this set first.
     */
    private Set<InternalTag> SPECIAL_TAG_MAPPER = new HashSet<InternalTag>();

    /**
     * Lookup is exact-case: only "ON" and "OFF" are keys, so values such as "on" or "" are not
     * found.
     */
    private Map<String, Boolean> VOLTE_SERVICE_STATUS_MAPPER = new HashMap<String, Boolean>();

    @Inject
    public KoreaSKTApcsConfigMerger() {
        init();
    }

    private void init() {

        // Covers every constant, so a new InternalTag is recognised without changing this loop,
        // but it still needs an entry in mapInternalTagToexternalTag or SPECIAL_TAG_MAPPER to
        // yield a Tags value.
        for (InternalTag tag : InternalTag.values()) {
            INTERNAL_TAG_MAPPER.put(tag.toString(), tag);
        }

        mapInternalTagToexternalTag();
        initVolteServiceStatusMap();
    }

    private void initVolteServiceStatusMap() {
        VOLTE_SERVICE_STATUS_MAPPER.put(VOLTE_SERVICE_ON, Boolean.TRUE);
        VOLTE_SERVICE_STATUS_MAPPER.put(VOLTE_SERVICE_OFF, Boolean.FALSE);
    }

    private void mapInternalTagToexternalTag() {
        EXTERNAL_TAG_MAPPER.put(InternalTag.VERSION, Tags.VERSION);
        EXTERNAL_TAG_MAPPER.put(InternalTag.VALIDITY, Tags.VALIDITY);
        EXTERNAL_TAG_MAPPER.put(InternalTag.TIMER_T1, Tags.SIP_TIMER_T1);
        EXTERNAL_TAG_MAPPER.put(InternalTag.TIMER_T2, Tags.SIP_TIMER_T2);
        EXTERNAL_TAG_MAPPER.put(InternalTag.TIMER_T4, Tags.SIP_TIMER_T4);
        EXTERNAL_TAG_MAPPER.put(InternalTag.TIMER_A, Tags.SIP_TIMER_A);
        EXTERNAL_TAG_MAPPER.put(InternalTag.TIMER_B, Tags.SIP_TIMER_B);
        EXTERNAL_TAG_MAPPER.put(InternalTag.TIMER_C, Tags.SIP_TIMER_C);
        EXTERNAL_TAG_MAPPER.put(InternalTag.TIMER_D, Tags.SIP_TIMER_D);
        EXTERNAL_TAG_MAPPER.put(InternalTag.TIMER_E, Tags.SIP_TIMER_E);
        EXTERNAL_TAG_MAPPER.put(InternalTag.TIMER_F, Tags.SIP_TIMER_F);
        EXTERNAL_TAG_MAPPER.put(InternalTag.TIMER_G, Tags.SIP_TIMER_G);
        EXTERNAL_TAG_MAPPER.put(InternalTag.TIMER_H, Tags.SIP_TIMER_H);
        EXTERNAL_TAG_MAPPER.put(InternalTag.TIMER_I, Tags.SIP_TIMER_I);
        EXTERNAL_TAG_MAPPER.put(InternalTag.TIMER_J, Tags.SIP_TIMER_J);
        EXTERNAL_TAG_MAPPER.put(InternalTag.TIMER_K, Tags.SIP_TIMER_K);
        EXTERNAL_TAG_MAPPER.put(InternalTag.INTERVAL1, Tags.REG_RETRY_INTERVAL1);
        EXTERNAL_TAG_MAPPER.put(InternalTag.INTERVAL2, Tags.REG_RETRY_INTERVAL2);
        EXTERNAL_TAG_MAPPER.put(InternalTag.INTERVAL3, Tags.REG_RETRY_INTERVAL3);
        EXTERNAL_TAG_MAPPER.put(InternalTag.SERVICESTATUS, Tags.VOLTE_SERVICE_STATUS);
        EXTERNAL_TAG_MAPPER.put(InternalTag.PRIVATE_USER_IDENTITY, Tags.PRIVATE_USER_ID);
        EXTERNAL_TAG_MAPPER.put(InternalTag.PUBLIC_USER_IDENTITY, Tags.PUBLIC_USER_ID);
        EXTERNAL_TAG_MAPPER.put(InternalTag.AUTHTYPE, Tags.APP_AUTH_TYPE);
        EXTERNAL_TAG_MAPPER.put(InternalTag.REALM, Tags.APP_AUTH_REALM);
        EXTERNAL_TAG_MAPPER.put(InternalTag.USERNAME, Tags.APP_AUTH_USERNAME);
        EXTERNAL_TAG_MAPPER.put(InternalTag.USERPWD, Tags.APP_AUTH_USERPWD);
        EXTERNAL_TAG_MAPPER.put(InternalTag.HOME_NETWORK_DOMAIN_NAME, Tags.HOME_NWK_DOMAIN_NAME);

        // Tags whose meaning depends on the parent node
        SPECIAL_TAG_MAPPER.add(InternalTag.ADDRESS);
        SPECIAL_TAG_MAPPER.add(InternalTag.ADDRESSTYPE);
        SPECIAL_TAG_MAPPER.add(InternalTag.PORT);
    }

    @Override
    protected Tags getTag(IMoNode childNode, IMoNode parent) {
        Preconditions.checkNotNull(childNode);
        // Node names match case-insensitively this way; e.g. "Realm" becomes "REALM" and maps to
        // APP_AUTH_REALM. A name with no matching constant leaves inTag null, and the method
        // returns null.
        InternalTag inTag = INTERNAL_TAG_MAPPER.get(childNode.getName().toUpperCase(Locale.ROOT));
        Tags retVal = null;
        if (inTag != null) {
            if (SPECIAL_TAG_MAPPER.contains(inTag)) {
                if (InternalTag.ADDRESS == inTag) {
                    // The parent is dereferenced only for special tags, so it must be non-null
                    // when the child is Address, AddressType or Port.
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
                } else if (InternalTag.PORT == inTag) {

                    // A Port under a node named "1" is the audio port and one under "2" is the
                    // video port; any other parent leaves the result null.
                    if ("1".equalsIgnoreCase(parent.getName())) {
                        retVal = Tags.RTP_AUDIO_PORT;
                    } else if ("2".equalsIgnoreCase(parent.getName())) {
                        retVal = Tags.RTP_VIDEO_PORT;
                    }
                }
            } else {
                retVal = EXTERNAL_TAG_MAPPER.get(inTag);
            }
        }

        return retVal;
    }

    @Override
    protected boolean getVolteEnabled(String value) {
        // Unknown or null values default to false; e.g. "ON" gives true, while "OFF" and "On" both
        // give false.
        return VOLTE_SERVICE_STATUS_MAPPER.containsKey(value) ? VOLTE_SERVICE_STATUS_MAPPER
                .get(value) : false;
    }

}
