/*
 * Fills a VolteConsolidatedConfig from a parsed management-object tree by walking it depth first
 * and passing each leaf to a per-key setter. mergeConfig stores the root and the target in
 * instance fields. merge and traverseInternalNode then recurse through every non-leaf node. For
 * each leaf, the subclass's getTag maps the leaf and its parent to a Tags value, and
 * mergeParamValue converts the leaf's string and calls the matching setter on the stored target.
 * Because root and target live in fields, mergeConfig must set them before any merge work, and
 * each later call replaces them.
 */
package com.sec.ims.common.internal.modules.volte.config.auto.korea;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;
import com.sec.ims.common.internal.modules.volte.config.VolteConsolidatedConfig;
import com.sec.ims.common.internal.modules.volte.config.auto.IVolteApcsConfigMerger;

import java.util.Iterator;

public abstract class DefaultKoreaApcsConfigMerger implements IVolteApcsConfigMerger {
    private final static String TAG = DefaultKoreaApcsConfigMerger.class.getSimpleName();

    /**
     * ConfigRoot node for the parsed the tree.
     */
    private IMoNode mConfigRoot;

    /**
     * Volte Config object where details are added.
     */
    private VolteConsolidatedConfig mTarget;

    /**
     * {@inheritDoc}
     */
    @Override
    public IVolteConfiguration mergeConfig(IMoNode configRoot, VolteConsolidatedConfig config) {
        // Both arguments are checked before any traversal, so a null argument throws before
        // anything is merged. The object passed in is changed in place and returned.
        mTarget = Preconditions.checkNotNull(config);
        mConfigRoot = Preconditions.checkNotNull(configRoot);
        merge();
        return mTarget;
    }

    /**
     * Start the recursive traversal of the parsed tree from root node to merge
     * the details into IVolteConfiguration.
     */
    private void merge() {
        // A root that is itself a leaf is never passed to getTag, so such a tree leaves the target
        // unchanged.
        if (!mConfigRoot.isLeaf()) {
            traverseInternalNode(mConfigRoot);
        }
    }

    /**
     * Internal function to recursively move through the parsed tree and merge
     * the details.
     *
     * @param internalNode to be traversed.
     */
    private void traverseInternalNode(IMoNode internalNode) {
        IMoNode node = null;

        // Children are visited in the iterator's order, and each subtree is finished before its
        // next sibling. When two leaves map to the same tag, the later one's setter runs last. For
        // PUBLIC_USER_ID, each value is added through addPulicUserIndentityList instead.
        for (Iterator<IMoNode> iter = internalNode.iterator(); iter.hasNext(); ) {
            node = iter.next();
            if (!node.isLeaf())
                traverseInternalNode(node);
            else {
                //process the node
                Tags tag = getTag(node, internalNode);
                // getTag also receives the leaf's parent, so the same leaf name can map to
                // different tags under different parents. A null tag means the leaf is ignored.
                if ( tag != null) {
                    mergeParamValue(tag, node.getValue());
                }
            }
        }
    }

    /**
     * Merge the value fetched from the tree into VolteConsolidatedConfig object.
     *
     * @param eName whose value is to be merged.
     * @param nodeVal which has to be merged.
     */
    protected boolean mergeParamValue(Tags eName, String nodeVal) {

        // Returns whatever the chosen setter returns, or false for tags with no setter. Numeric
        // tags use Integer.parseInt or Long.parseLong, so a non-numeric or out-of-range value
        // throws NumberFormatException out of mergeConfig, with earlier leaves already applied.
        Preconditions.checkNotNull(eName);
        Preconditions.checkNotNull(mTarget);

        boolean ret = false;
        String []ipaddr = null;
        switch (eName) {
            case VOLTE_SERVICE_STATUS:
                // The VoLTE flag comes from the subclass's getVolteEnabled. PS_VT_STATUS below
                // uses Boolean.parseBoolean, so only a case-insensitive "true" enables it, and any
                // other value, null included, gives false.
                ret = mTarget.setVolteEnabled(getVolteEnabled(nodeVal));
                break;
            case PS_VT_STATUS:
                ret = mTarget.setPsVtEnabled(Boolean.parseBoolean(nodeVal));
                break;
            case VERSION:
                ret = mTarget.setUAVersion(nodeVal);
                break;
            case VALIDITY:
                ret = mTarget.setValidity(Long.parseLong(nodeVal));
                break;
            case REG_RETRY_INTERVAL1:
                ret = mTarget.setSIPRegRetryInerval1(Integer.parseInt(nodeVal));
                break;
            case REG_RETRY_INTERVAL2:
                ret = mTarget.setSIPRegRetryInerval2(Integer.parseInt(nodeVal));
                break;
            case REG_RETRY_INTERVAL3:
                ret = mTarget.setSIPRegRetryInerval3(Integer.parseInt(nodeVal));
                break;
            case SIP_TIMER_A:
                ret = mTarget.setSIPTimerA(Integer.parseInt(nodeVal));
                break;
            case SIP_TIMER_B:
                ret = mTarget.setSIPTimerB(Integer.parseInt(nodeVal));
                break;
            case SIP_TIMER_C:
                ret = mTarget.setSIPTimerC(Integer.parseInt(nodeVal));
                break;
            case SIP_TIMER_D:
                ret = mTarget.setSIPTimerD(Integer.parseInt(nodeVal));
                break;
            case SIP_TIMER_E:
                ret = mTarget.setSIPTimerE(Integer.parseInt(nodeVal));
                break;
            case SIP_TIMER_F:
                ret = mTarget.setSIPTimerF(Integer.parseInt(nodeVal));
                break;
            case SIP_TIMER_G:
                ret = mTarget.setSIPTimerG(Integer.parseInt(nodeVal));
                break;
            case SIP_TIMER_H:
                ret = mTarget.setSIPTimerH(Integer.parseInt(nodeVal));
                break;
            case SIP_TIMER_I:
                ret = mTarget.setSIPTimerI(Integer.parseInt(nodeVal));
                break;
            case SIP_TIMER_J:
                ret = mTarget.setSIPTimerJ(Integer.parseInt(nodeVal));
                break;
            case SIP_TIMER_K:
                ret = mTarget.setSIPTimerK(Integer.parseInt(nodeVal));
                break;
            case SIP_TIMER_T1:
                ret = mTarget.setSIPTimerT1(Integer.parseInt(nodeVal));
                break;
            case SIP_TIMER_T2:
                ret = mTarget.setSIPTimerT2(Integer.parseInt(nodeVal));
                break;
            case SIP_TIMER_T4:
                ret = mTarget.setSIPTimerT4(Integer.parseInt(nodeVal));
                break;
            case PUBLIC_USER_ID:
                ret = mTarget.addPulicUserIndentityList(nodeVal);
                break;
            case PRIVATE_USER_ID:
                ret = mTarget.setPrivateUserIdentity(nodeVal);
                break;
            case SBC_ADDRESS:
                ipaddr = nodeVal.split(":");
                ret = mTarget.setSBCAddress(ipaddr.length > 2 ? nodeVal : ipaddr[0]);
                break;
            case SBC_ADDRESS_TYPE:
                ret = mTarget.setSBCAddressType(nodeVal);
                break;
            case LBO_PCSCF_ADDRESS:
                String []addressArry = nodeVal.split(":");
                String ipAddress = addressArry.length > 2 ? nodeVal : addressArry[0];
                if (addressArry.length == 2) {
                    try {
                        mTarget.setPCSCFPort(Integer.parseInt(addressArry[1]));
                    } catch (NumberFormatException e) {
                    }
                }
                ret = mTarget.setPCSCFAddress(ipAddress);
                break;
            case LBO_PCSCF_ADDRESS_TYPE:
                // The result of setPCSCFAddressType is not kept. ret reflects only the FQDN flag,
                // which is true just when the type equals "FQDN" ignoring case.
                mTarget.setPCSCFAddressType(nodeVal);
                if ("FQDN".equalsIgnoreCase(nodeVal)) {
                    ret = mTarget.setIsFQDNEnabled(true);
                } else {
                    ret = mTarget.setIsFQDNEnabled(false);
                }
                break;
            case HOME_NWK_DOMAIN_NAME:
                ret = mTarget.setHomeNetworkDomainName(nodeVal);
                break;
            case RTP_AUDIO_PORT:
                ret = mTarget.setRTPAudioPort(Integer.parseInt(nodeVal));
                break;
            case RTP_VIDEO_PORT:
                ret = mTarget.setRTPVideoPort(Integer.parseInt(nodeVal));
                break;
            case APP_AUTH_TYPE:
                ret = mTarget.setAuthenticationType(nodeVal);
                break;
            case APP_AUTH_REALM:
                ret = mTarget.setRealm(nodeVal);
                break;
            case APP_AUTH_USERNAME:
                ret = mTarget.setUserName(nodeVal);
                break;
            case APP_AUTH_USERPWD:
                ret = mTarget.setPassword(nodeVal);
                break;
            // These tags are recognised but have no setter here, so their leaves change nothing
            // and the method returns false.
            case APP_ID:
            case APP_NAME:
            case APP_REF:
            case CONFREF:
            case PDP_CONTEXT_OPER_PREF:
            case NAT_URL_FMT:
            case INT_URL_FMT:
            case Q_VALUE:
            case VOICE_CALL:
            case CHAT:
            case FILE_TRANSFER:
            case VIDEO_SHARE:
            case IMAGE_SHARE:
            case SEND_SMS:
            case MAX_IMAGE_SIZE:
            case MAX_TIME_VSH:
            case ICSI:
            case ICSI_MODE:
            case VOICE_DOMAIN_PREF_E_UTRAN:
            case SMS_OVER_IP_NWK_IND:
            case KEEP_ALIVE:
            case IMS_VOICE_TERMINATION:
                break;
            default:
                break;
        }

        return ret;
    }

    /**
     * Returns the tag for a leaf given its parent, or null to skip the leaf. It is called once per
     * leaf during traversal.
     */
    protected abstract Tags getTag(IMoNode moNode, IMoNode parentNode);

    /**
     * Converts the VOLTE_SERVICE_STATUS leaf value into the flag passed to setVolteEnabled.
     */
    protected abstract boolean getVolteEnabled(String volteValue);



    /**
     * Every key that getTag may return. The members from APP_ID on are accepted by mergeParamValue
     * without being stored.
     */
    public static enum  Tags {
        VERSION,
        VALIDITY,
        SIP_TIMER_T1,
        SIP_TIMER_T2,
        SIP_TIMER_T4,
        SIP_TIMER_A,
        SIP_TIMER_B,
        SIP_TIMER_C,
        SIP_TIMER_D,
        SIP_TIMER_E,
        SIP_TIMER_F,
        SIP_TIMER_G,
        SIP_TIMER_H,
        SIP_TIMER_I,
        SIP_TIMER_J,
        SIP_TIMER_K,
        RTP_AUDIO_PORT,
        RTP_VIDEO_PORT,
        REG_RETRY_INTERVAL1,
        REG_RETRY_INTERVAL2,
        REG_RETRY_INTERVAL3,
        VOLTE_SERVICE_STATUS,
        PS_VT_STATUS,
        PRIVATE_USER_ID,
        PUBLIC_USER_ID,
        LBO_PCSCF_ADDRESS,
        LBO_PCSCF_ADDRESS_TYPE,
        SBC_ADDRESS,
        SBC_ADDRESS_TYPE,
        APP_AUTH_TYPE,
        APP_AUTH_REALM,
        APP_AUTH_USERNAME,
        APP_AUTH_USERPWD,
        HOME_NWK_DOMAIN_NAME,

        APP_ID,
        APP_NAME,
        APP_REF,
        CONFREF,
        PDP_CONTEXT_OPER_PREF,
        NAT_URL_FMT,
        INT_URL_FMT,
        Q_VALUE,
        VOICE_CALL,
        CHAT,
        SEND_SMS,
        FILE_TRANSFER,
        VIDEO_SHARE,
        IMAGE_SHARE,
        MAX_IMAGE_SIZE,
        MAX_TIME_VSH,
        ICSI,
        ICSI_MODE,
        VOICE_DOMAIN_PREF_E_UTRAN,
        SMS_OVER_IP_NWK_IND,
        KEEP_ALIVE,
        IMS_VOICE_TERMINATION,
    };
}
