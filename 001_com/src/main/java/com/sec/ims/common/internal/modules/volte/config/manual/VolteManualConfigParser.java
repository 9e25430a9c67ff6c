/*
 * Turns a hidden-menu VoLTE configuration into a configuration tree named with VolteConfigTags:
 * ROOT/application/0 holds the identities, the P-CSCF and SBC addresses, the authentication, the
 * SIP timers, the RTP and media settings and the presence list size, each value as text.
 */
package com.sec.ims.common.internal.modules.volte.config.manual;

import com.sec.ims.common.external.business.volte.config.manual.IVolteHiddenMenuConfig;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.MoInternalNode;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.MoLeafNode;
import com.sec.ims.common.internal.modules.volte.config.VolteConfigTags;

import java.util.List;

/**
 * The node and leaf names used unqualified below are constants of the implemented interfaces.
 */
public class VolteManualConfigParser implements IVolteManualConfigParser, VolteConfigTags {

    @Override
    public IMoNode parse(IVolteHiddenMenuConfig config) {
        // Builds a fresh tree on each call and keeps no fields, so calls share no state.
        IMoNode root = new MoInternalNode(ROOT_NODE);
        IMoNode application = node(root, APPLICATION_NODE);
        // Every setting hangs under ROOT/APPLICATION_NODE/FIRST_LEVEL_NODE. Because node() always
        // adds a new child, each branch is created once and kept in a local.
        IMoNode app = node(application, FIRST_LEVEL_NODE);

        // The boolean is stored as text: true gives "1", false gives "0".
        leaf(app, SERVICESTATUS_LEAF, config.isVolteEnabled() ? "1" : "0");
        leaf(app, HOME_NETWORK_DOMAIN_NAME_LEAF, config.getHomeNetworkDomainName());
        leaf(app, PRIVATE_USER_IDENTITY_LEAF, config.getPrivateUserIdentity());
        List<String> publicIdentities = config.getPulicUserIndentityList();
        // A null list adds no identity list node, and an empty list adds the node with no
        // children. Each identity gets a child named by its index: two identities give list/0 and
        // list/1, each with one PUBLIC_USER_IDENTITY_LEAF.
        if (publicIdentities != null) {
            IMoNode list = node(app, PUBLIC_IDENTITY_LIST_NODE);
            for (int i = 0; i < publicIdentities.size(); i++) {
                leaf(node(list, Integer.toString(i)), PUBLIC_USER_IDENTITY_LEAF, publicIdentities.get(i));
            }
        }
        // The P-CSCF settings sit one level below their own node, under a FIRST_LEVEL_NODE child.
        // The SBC branch below has the same shape but no port leaf.
        IMoNode pcscf = node(node(app, P_CSCF_ADDRESS_NODE), FIRST_LEVEL_NODE);
        leaf(pcscf, ADDRESS_LEAF, config.getPCSCFAddress());
        leaf(pcscf, ADDRESS_TYPE_LEAF, config.getPCSCFAddressType());
        // Numbers go in as decimal text, so a port of 5060 becomes "5060".
        leaf(pcscf, PORT_LEAF, Integer.toString(config.getPCSCFPort()));
        IMoNode sbc = node(node(app, SBC_ADDRESS_NODE), FIRST_LEVEL_NODE);
        leaf(sbc, ADDRESS_LEAF, config.getSBCAddress());
        leaf(sbc, ADDRESS_TYPE_LEAF, config.getSBCAddressType());

        IMoNode auth = node(app, APPAUTH_NODE);
        leaf(auth, AUTHTYPE_LEAF, config.getAuthenticationType());
        leaf(auth, REALM_LEAF, config.getRealm());
        leaf(auth, USERNAME_LEAF, config.getUserName());
        leaf(auth, PASSWORD_LEAF, config.getPassword());

        IMoNode timers = node(app, SIPTIMER_NODE);
        // The timer values and timerNames are parallel arrays of 14 entries, where entry i of one
        // pairs with entry i of the other. Both must be edited together and in the same order; a
        // shorter value array would throw ArrayIndexOutOfBoundsException in the loop.
        int[] timerValues = {config.getSIPTimerT1(), config.getSIPTimerT2(), config.getSIPTimerT4(),
                config.getSIPTimerA(), config.getSIPTimerB(), config.getSIPTimerC(),
                config.getSIPTimerD(), config.getSIPTimerE(), config.getSIPTimerF(),
                config.getSIPTimerG(), config.getSIPTimerH(), config.getSIPTimerI(),
                config.getSIPTimerJ(), config.getSIPTimerK()};
        String[] timerNames = {TIMER_T1_LEAF, TIMER_T2_LEAF, TIMER_T4_LEAF, TIMER_A_LEAF,
                TIMER_B_LEAF, TIMER_C_LEAF, TIMER_D_LEAF, TIMER_E_LEAF, TIMER_F_LEAF,
                TIMER_G_LEAF, TIMER_H_LEAF, TIMER_I_LEAF, TIMER_J_LEAF, TIMER_K_LEAF};
        for (int i = 0; i < timerNames.length; i++) {
            leaf(timers, timerNames[i], Integer.toString(timerValues[i]));
        }

        IMoNode rtp = node(app, RTPPORT_NODE);
        leaf(rtp, AUDIO_VIDEO_TX_LEAF, Integer.toString(config.getAudioVideoTxVal()));
        leaf(rtp, AMR_BUNDLING_RATE, Integer.toString(config.getAMRBundlingRate()));
        leaf(rtp, DYNAMIC_BIT_RATE, Integer.toString(config.getDynamicBitRateVal()));

        IMoNode media = node(app, MEDIAINFO_NODE);
        leaf(media, VIDEO_CODEC_LEAF, config.getVideoCodecVal());
        leaf(media, AUDIO_CODEC_LEAF, config.getAudioCodecVal());
        leaf(media, SESSION_EXPIRE_LEAF, Integer.toString(config.getSessionExpireVal()));
        leaf(media, FRAME_RATE_LEAF, Integer.toString(config.getFrameRate()));
        leaf(media, CURR_DISPLAY_FORMAT_LEAF, config.getCurrDispFormat());

        // The presence node holds only the maximum number of list entries.
        leaf(node(app, PRESENCE_NODE), MAX_ENTRIES_LEAF,
                Integer.toString(config.getPresenceListMaxEntries()));

        leaf(app, REMOTE_URITYPE_LEAF, config.getRemoteUriType());
        leaf(app, AUDIO_CODEC_MODE_LEAF, config.getAudioCodecModeVal());
        leaf(app, ENABLEAUDIOONCP_LEAF, Integer.toString(config.getEnableAudioonCPVal()));
        leaf(app, RTP_TIMER_LEAF, Integer.toString(config.getRTPTimer()));
        leaf(app, RTCP_TIMER_LEAF, Integer.toString(config.getRTCPTimer()));
        leaf(app, RINGING_TIMER_LEAF, Integer.toString(config.getRingingTimer()));
        leaf(app, RINGBACK_TIMER_LEAF, Integer.toString(config.getRingBackTimer()));
        // These getters are passed straight to leaf, so they yield String values that are stored
        // as given, without the "1"/"0" conversion used for the service status.
        leaf(app, ENABLE_EMM_LEAF, config.isEnableEMM());
        leaf(app, ENABLE_AVPF_LEAF, config.IsAVPFEnabled());
        leaf(app, JIITER_BUFFER_SETTINGS, config.getJitterBufferSettings());
        return root;
    }

    /**
     * Creates an internal node, attaches it to the parent and returns it to take further children.
     * Calling it twice with the same name adds two siblings.
     */
    private static IMoNode node(IMoNode parent, String name) {
        IMoNode child = new MoInternalNode(name);
        parent.addChild(child);
        return child;
    }

    /**
     * Attaches a named text leaf to the parent and returns nothing, since no children are added
     * under leaves here.
     */
    private static void leaf(IMoNode parent, String name, String value) {
        parent.addChild(new MoLeafNode(name, value));
    }
}
