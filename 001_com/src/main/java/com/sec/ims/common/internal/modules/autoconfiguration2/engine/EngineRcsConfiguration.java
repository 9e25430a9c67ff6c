/*
 * Reads a set of RCS settings from a configuration tree once, in the constructor, and then hands
 * the stored values back through the IRcsConfiguration getters. Each setting is looked up by a
 * slash-separated path under the root node. Optional settings go through MoNodeValueReader, while
 * a few numeric and flag settings are parsed directly and must be present and well formed. Text
 * codes are mapped case-insensitively to enum values. The two repeating sections, public user
 * identities and LBO P-CSCF address pairs, are collected into lists that are null rather than
 * empty when nothing usable is found. When RCS is disabled nothing is read, and every getter
 * returns its Java default.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.engine;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.MoNodeValueReader;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * All state is written only by the constructor and there are no setters, so an instance keeps the
 * values the tree held when it was built.
 */
public class EngineRcsConfiguration implements IRcsConfiguration {

    /**
     * Child node names looked up inside each entry of the lbo_p-cscf_address list; each entry
     * needs both of them to produce a pair.
     */
    private static final String ADDRESS_NAME = "address";
    private static final String ADDRESS_TYPE_NAME = "addresstype";

    /**
     * False makes the constructor skip all reading, which leaves every other field at null, 0 or
     * false.
     */
    private boolean mRcsEnabled;
    private URI mConfFctyUri;
    private long mMaxSizeFileTr;
    /**
     * Boxed so it can carry the null that the optional reads may return, since they are given null
     * as their last argument; primitive fields such as mMaxSizeFileTr have no such absent state.
     */
    private Boolean mImCapAlwaysOn;
    private Boolean mImWarnSf;
    private long mFtWarnSize;
    private Integer mMaxAdHocGroupSize;
    private AuthType mAuthType;
    private MediaProtocolType mPsMedia;
    private TransportProtocolType mPsSignalling;
    private MediaProtocolType mWiFiMedia;
    private TransportProtocolType mWiFiSignalling;
    private String mHomeNetworkDomainName;
    private String mPrivateUserIdentity;
    /**
     * Null, never empty, once the constructor finishes with RCS enabled and no usable public user
     * identity was found.
     */
    private List<URI> mPuiList;
    private int mPollingPeriod;
    private Boolean mPresenceDisc;
    private Integer mCapInfoExpiry;
    /**
     * Same null-instead-of-empty rule as mPuiList, applied to complete address and type pairs.
     */
    private List<LboPcscfAddressPair> mLboPcscfAddressPairList;
    private URI mRealm;
    private String mUserName;
    private String mUserPwd;
    private Long mTimerT1;
    private Long mTimerT2;
    private Long mTimerT4;
    private Long mMaxSizeImageShare;
    private Long mWarnSizeImageShare;
    private Integer mMaxTimeVideoShare;
    private boolean mUsePresence;
    private Integer mNoteMaxSize;
    private URI mXcapRootUri;
    private URI mContentServerUri;
    private String mUuidValue;
    private DeviceId mDeviceId;
    private String mQValue;
    private URI mDeferredMsgFuncUri;
    private String mMcc;
    private String mMnc;
    private URI mExploderUri;

    /**
     * Pairs an address string with its type. Both are set only here, and the enclosing constructor
     * creates a pair only when both parts are non-null.
     */
    public static class LboPcscfAddressPairImpl implements LboPcscfAddressPair {

        private String mAddress;
        private LboPcscfAddressType mAddressType;

        public LboPcscfAddressPairImpl(String address, LboPcscfAddressType addressType) {
            mAddress = address;
            mAddressType = addressType;
        }

        @Override
        public String getAddress() {
            return mAddress;
        }

        @Override
        public LboPcscfAddressType getAddressType() {
            return mAddressType;
        }
    }

    /**
     * mcc and mnc are stored only when rcsEnabled is true. In that case configurationRoot must be
     * non-null, and Preconditions.checkNotNull throws NullPointerException otherwise. When
     * rcsEnabled is false, the root may be null and is never touched.
     */
    public EngineRcsConfiguration(IMoNode configurationRoot, String mcc, String mnc, boolean rcsEnabled) {
        mRcsEnabled = rcsEnabled;

        if (mRcsEnabled) {
            Preconditions.checkNotNull(configurationRoot);

            mPuiList = new ArrayList<URI>();

            mLboPcscfAddressPairList = new ArrayList<LboPcscfAddressPair>();

            mMcc = mcc;
            mMnc = mnc;

            IMoNode confFctyUriNode = configurationRoot.getNode("application/1/im/conf-fcty-uri");
            mConfFctyUri = MoNodeValueReader.readOptionalUri(confFctyUriNode, null);

            // Parsed directly instead of through the optional helpers. A value such as "" or
            // "10MB" makes Long.parseLong throw NumberFormatException, which leaves the
            // constructor, so this setting must hold a decimal long.
            mMaxSizeFileTr = Long.parseLong(configurationRoot.getNode("application/1/im/maxsizefiletr").getValue());

            IMoNode imCapAlwaysOnNode = configurationRoot.getNode("application/1/im/imcapalwayson");
            mImCapAlwaysOn = MoNodeValueReader.readOptionalBoolean(imCapAlwaysOnNode, "1", "0", null);

            IMoNode imWarnSfNode = configurationRoot.getNode("application/1/im/imwarnsf");
            mImWarnSf = MoNodeValueReader.readOptionalBoolean(imWarnSfNode, "1", "0", null);

            // Same direct parse as maxsizefiletr, with the same NumberFormatException on
            // non-numeric text.
            mFtWarnSize = Long.parseLong(configurationRoot.getNode("application/1/im/ftwarnsize").getValue());

            IMoNode maxAdHocGroupSizeNode = configurationRoot.getNode("application/1/im/max_adhoc_group_size");
            mMaxAdHocGroupSize = MoNodeValueReader.readOptionalInteger(maxAdHocGroupSizeNode, null);

            // Matched case-insensitively, so "Digest", "DIGEST" and "digest" all give DIGEST. Any
            // other text, or a node that canBeRead rejects, leaves the auth type null.
            IMoNode authTypeNode = configurationRoot.getNode("application/0/appauth/authtype");
            if (MoNodeValueReader.canBeRead(authTypeNode)) {
                String authTypeAsString = authTypeNode.getValue();
                if (authTypeAsString.equalsIgnoreCase("digest")) {
                    mAuthType = AuthType.DIGEST;
                } else if (authTypeAsString.equalsIgnoreCase("aka")) {
                    mAuthType = AuthType.AKA;
                } else if (authTypeAsString.equalsIgnoreCase("earlyims")) {
                    mAuthType = AuthType.EARLY_IMS;
                } else {
                    mAuthType = null;
                }
            } else {
                mAuthType = null;
            }

            // The same pattern is used for all four protocol settings below. For example,
            // "MSRPoTLS" maps to MSRPoTLS, while an unknown code such as "rtp" yields null instead
            // of an error.
            IMoNode psMediaNode = configurationRoot.getNode("application/1/other/transportproto/psmedia");
            if (MoNodeValueReader.canBeRead(psMediaNode)) {
                String psMediaAsString = psMediaNode.getValue();
                if (psMediaAsString.equalsIgnoreCase("msrp")) {
                    mPsMedia = MediaProtocolType.MSRP;
                } else if (psMediaAsString.equalsIgnoreCase("msrpotls")) {
                    mPsMedia = MediaProtocolType.MSRPoTLS;
                } else {
                    mPsMedia = null;
                }
            } else {
                mPsMedia = null;
            }

            // Signalling codes take three values; "SIPoTCP" and "sipotcp" both give SIPoTCP.
            IMoNode psSignallingNode = configurationRoot.getNode("application/1/other/transportproto/pssignalling");
            if (MoNodeValueReader.canBeRead(psSignallingNode)) {
                String psSignallingAsString = psSignallingNode.getValue();
                if (psSignallingAsString.equalsIgnoreCase("sipoudp")) {
                    mPsSignalling = TransportProtocolType.SIPoUDP;
                } else if (psSignallingAsString.equalsIgnoreCase("sipotls")) {
                    mPsSignalling = TransportProtocolType.SIPoTLS;
                } else if (psSignallingAsString.equalsIgnoreCase("sipotcp")) {
                    mPsSignalling = TransportProtocolType.SIPoTCP;
                } else {
                    mPsSignalling = null;
                }
            } else {
                mPsSignalling = null;
            }

            IMoNode wifiMediaNode = configurationRoot.getNode("application/1/other/transportproto/wifimedia");
            if (MoNodeValueReader.canBeRead(wifiMediaNode)) {
                String wifiMediaAsString = wifiMediaNode.getValue();
                if (wifiMediaAsString.equalsIgnoreCase("msrp")) {
                    mWiFiMedia = MediaProtocolType.MSRP;
                } else if (wifiMediaAsString.equalsIgnoreCase("msrpotls")) {
                    mWiFiMedia = MediaProtocolType.MSRPoTLS;
                } else {
                    mWiFiMedia = null;
                }
            } else {
                mWiFiMedia = null;
            }

            IMoNode wifiSignallingNode = configurationRoot.getNode("application/1/other/transportproto/wifisignalling");
            if (MoNodeValueReader.canBeRead(wifiSignallingNode)) {
                String wifiSignallingAsString = wifiSignallingNode.getValue();
                if (wifiSignallingAsString.equalsIgnoreCase("sipoudp")) {
                    mWiFiSignalling = TransportProtocolType.SIPoUDP;
                } else if (wifiSignallingAsString.equalsIgnoreCase("sipotls")) {
                    mWiFiSignalling = TransportProtocolType.SIPoTLS;
                } else if (wifiSignallingAsString.equalsIgnoreCase("sipotcp")) {
                    mWiFiSignalling = TransportProtocolType.SIPoTCP;
                } else {
                    mWiFiSignalling = null;
                }
            } else {
                mWiFiSignalling = null;
            }

            // An empty string is treated like a missing node, so callers never see "" here. The
            // same rule applies to the private identity, user name, password, UUID and q-value
            // strings below.
            IMoNode homeNetworkDomainNameNode = configurationRoot.getNode("application/0/home_network_domain_name");
            if (MoNodeValueReader.canBeRead(homeNetworkDomainNameNode)
                    && !homeNetworkDomainNameNode.getValue().isEmpty()) {
                mHomeNetworkDomainName = homeNetworkDomainNameNode.getValue();
            } else {
                mHomeNetworkDomainName = null;
            }

            IMoNode privateUserIdentityNode = configurationRoot.getNode("application/0/private_user_identity");
            if (MoNodeValueReader.canBeRead(privateUserIdentityNode)
                    && !privateUserIdentityNode.getValue().isEmpty()) {

                mPrivateUserIdentity = privateUserIdentityNode.getValue();
            } else {
                mPrivateUserIdentity = null;
            }

            // wasAddedPui records whether at least one URI reached the list, so the list can be
            // replaced by null when none did.
            IMoNode puiListNode = configurationRoot.getNode("application/0/public_user_identity_list");
            boolean wasAddedPui = false;
            if (MoNodeValueReader.listCanBeRead(puiListNode)) {

                mPuiList = new ArrayList<URI>();

                // Each child of the list node is an entry whose own public_user_identity child
                // holds the value. For example, entries holding "tel:+100", "" and "tel:1 2" give
                // a one-element list: the empty value is skipped and the last fails to parse.
                Iterator<IMoNode> puis = puiListNode.iterator();
                while (puis.hasNext()) {
                    IMoNode parent = puis.next();

                    IMoNode puiNode = parent.getNode("public_user_identity");
                    if (MoNodeValueReader.canBeRead(puiNode)) {
                        if (!puiNode.getValue().isEmpty()) {

                            try {
                                mPuiList.add(new URI(puiNode.getValue()));
                                wasAddedPui = true;
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Turns a list where every entry was skipped into null, matching the result when
                // the list node cannot be read at all.
                if (!wasAddedPui)
                    mPuiList = null;

            } else {
                mPuiList = null;
            }

            // Parsed directly, so a non-integer value throws NumberFormatException out of the
            // constructor.
            mPollingPeriod = Integer.parseInt(configurationRoot.getNode("application/1/capdiscovery/pollingperiod")
                    .getValue());

            IMoNode presenceDiscNode = configurationRoot.getNode("application/1/capdiscovery/presencedisc");
            mPresenceDisc = MoNodeValueReader.readOptionalBoolean(presenceDiscNode, "1", "0", null);

            IMoNode capInfoExpiryNode = configurationRoot.getNode("application/1/capdiscovery/capinfoexpiry");
            mCapInfoExpiry = MoNodeValueReader.readOptionalInteger(capInfoExpiryNode, null);

            // Collects pairs the same way as the identities, but an entry counts only if both its
            // address child and its addresstype child are usable.
            IMoNode lboNode = configurationRoot.getNode("application/0/lbo_p-cscf_address");
            boolean wasAddedLbo = false;
            if (MoNodeValueReader.listCanBeRead(lboNode)) {

                mLboPcscfAddressPairList = new ArrayList<LboPcscfAddressPair>();

                Iterator<IMoNode> lbos = lboNode.iterator();
                while (lbos.hasNext()) {
                    IMoNode parent = lbos.next();

                    IMoNode addressNode = parent.getNode(ADDRESS_NAME);
                    IMoNode addressTypeNode = parent.getNode(ADDRESS_TYPE_NAME);

                    // Starts as null, so an unreadable or empty address makes the entry
                    // incomplete.
                    String address = null;
                    if (MoNodeValueReader.canBeRead(addressNode)) {
                        if (!addressNode.getValue().isEmpty()) {
                            address = addressNode.getValue();
                        }
                    }

                    // Type codes are matched case-insensitively, so "IPv4" or "ipv4" gives IPv4.
                    // Anything else, such as "ipv5", leaves the type null and the entry is
                    // dropped.
                    LboPcscfAddressPair.LboPcscfAddressType addressType = null;
                    if (MoNodeValueReader.canBeRead(addressTypeNode)) {
                        String addressTypeAsString = addressTypeNode.getValue();
                        if (addressTypeAsString.equalsIgnoreCase("fqdn")) {
                            addressType = LboPcscfAddressPair.LboPcscfAddressType.FQDN;
                        } else if (addressTypeAsString.equalsIgnoreCase("ipv4")) {
                            addressType = LboPcscfAddressPair.LboPcscfAddressType.IPv4;
                        } else if (addressTypeAsString.equalsIgnoreCase("ipv6")) {
                            addressType = LboPcscfAddressPair.LboPcscfAddressType.IPv6;
                        }
                    }

                    // Only complete address/type pairs are kept
                    if (address != null && addressType != null) {
                        mLboPcscfAddressPairList.add(new LboPcscfAddressPairImpl(address, addressType));

                        wasAddedLbo = true;
                    }
                }
                // Null rather than an empty list when no entry was complete. For example, a single
                // entry with address "host1" and type "ipv5" ends here as null.
                if (!wasAddedLbo)
                    mLboPcscfAddressPairList = null;

            } else {
                mLboPcscfAddressPairList = null;
            }

            IMoNode realmNode = configurationRoot.getNode("application/0/appauth/realm");
            mRealm = MoNodeValueReader.readOptionalUri(realmNode, null);

            // User name and password follow the non-empty string rule, so a blank credential is
            // reported as null.
            IMoNode userNameNode = configurationRoot.getNode("application/0/appauth/username");
            if (MoNodeValueReader.canBeRead(userNameNode) && !userNameNode.getValue().isEmpty()) {
                mUserName = userNameNode.getValue();
            } else {
                mUserName = null;
            }

            IMoNode userPwdNode = configurationRoot.getNode("application/0/appauth/userpwd");
            if (MoNodeValueReader.canBeRead(userPwdNode) && !userPwdNode.getValue().isEmpty()) {
                mUserPwd = userPwdNode.getValue();
            } else {
                mUserPwd = null;
            }

            // The timers and image and video share limits are read through the optional helpers
            // with null as the last argument, so these boxed fields may be null.
            IMoNode timerT1Node = configurationRoot.getNode("application/0/timer_t1");
            mTimerT1 = MoNodeValueReader.readOptionalLong(timerT1Node, null);

            IMoNode timerT2Node = configurationRoot.getNode("application/0/timer_t2");
            mTimerT2 = MoNodeValueReader.readOptionalLong(timerT2Node, null);

            IMoNode timerT4Node = configurationRoot.getNode("application/0/timer_t4");
            mTimerT4 = MoNodeValueReader.readOptionalLong(timerT4Node, null);

            IMoNode maxSizeImageShareNode = configurationRoot.getNode("application/0/ext/maxsizeimageshare");
            mMaxSizeImageShare = MoNodeValueReader.readOptionalLong(maxSizeImageShareNode, null);

            IMoNode warnSizeImageShareNode = configurationRoot.getNode("application/1/other/warnsizeimageshare");
            mWarnSizeImageShare = MoNodeValueReader.readOptionalLong(warnSizeImageShareNode, null);

            IMoNode maxTimeVideoShareNode = configurationRoot.getNode("application/0/ext/maxtimevideoshare");
            mMaxTimeVideoShare = MoNodeValueReader.readOptionalInteger(maxTimeVideoShareNode, null);

            // Exact, case-sensitive match: only the string "1" enables presence, while "0", "true"
            // or " 1" all give false.
            mUsePresence = configurationRoot.getNode("application/1/presence/usepresence").getValue().equals("1");

            IMoNode noteMaxSizeNode = configurationRoot.getNode("application/1/presence/notemaxsize");
            mNoteMaxSize = MoNodeValueReader.readOptionalInteger(noteMaxSizeNode, null);

            mXcapRootUri = MoNodeValueReader
                    .readOptionalUri(configurationRoot.getNode("application/1/xdms/xcaprooturi"), null);

            IMoNode contentServerUriNode = configurationRoot.getNode("application/1/presence/content-serveruri");
            mContentServerUri = MoNodeValueReader.readOptionalUri(contentServerUriNode, null);

            // The device id setting is a numeric code. "0" maps to IMEI and "1" to
            // HASHED_IMEI_OR_UUID; any other value, such as "2", yields null.
            IMoNode deviceIdNode = configurationRoot.getNode("application/1/other/deviceid");
            if (MoNodeValueReader.canBeRead(deviceIdNode)) {
                String deviceIdAsString = deviceIdNode.getValue();
                if (deviceIdAsString.equalsIgnoreCase("0")) {
                    mDeviceId = DeviceId.IMEI;
                } else if (deviceIdAsString.equalsIgnoreCase("1")) {
                    mDeviceId = DeviceId.HASHED_IMEI_OR_UUID;
                } else {
                    mDeviceId = null;
                }
            } else {
                mDeviceId = null;
            }

            IMoNode uuidValueNode = configurationRoot.getNode("application/1/other/uuid_value");
            if (MoNodeValueReader.canBeRead(uuidValueNode) && !uuidValueNode.getValue().isEmpty()) {
                mUuidValue = uuidValueNode.getValue();
            } else {
                mUuidValue = null;
            }

            IMoNode qValueNode = configurationRoot.getNode("application/0/ext/q-value");
            if (MoNodeValueReader.canBeRead(qValueNode) && !qValueNode.getValue().isEmpty()) {
                mQValue = qValueNode.getValue();
            } else {
                mQValue = null;
            }

            IMoNode deferredMsgFuncUriNode = configurationRoot.getNode("application/1/im/deferred-msg-func-uri");
            mDeferredMsgFuncUri = MoNodeValueReader.readOptionalUri(deferredMsgFuncUriNode, null);

            IMoNode exploderUriNode = configurationRoot.getNode("application/1/im/exploder-uri");
            mExploderUri = MoNodeValueReader.readOptionalUri(exploderUriNode, null);
        }
    }

    /**
     * When this returns false, every other getter returns null, 0 or false, because the
     * constructor read nothing.
     */
    @Override
    public boolean isRcsEnabled() {
        return mRcsEnabled;
    }

    /**
     * Null when RCS is disabled, since mcc is stored only when rcsEnabled is true.
     */
    @Override
    public String getMcc() {
        return mMcc;
    }

    @Override
    public String getMnc() {
        return mMnc;
    }

    @Override
    public URI getConfFctyUri() {
        return mConfFctyUri;
    }

    /**
     * 0 when RCS is disabled; otherwise the parsed value, since this setting has no absent state.
     */
    @Override
    public long getMaxSizeFileTr() {
        return mMaxSizeFileTr;
    }

    /**
     * Null when RCS is disabled, and possibly null when enabled, because this comes from an
     * optional read.
     */
    @Override
    public Boolean isImCapAlwaysOn() {
        return mImCapAlwaysOn;
    }

    @Override
    public Boolean isImWarnSf() {
        return mImWarnSf;
    }

    @Override
    public long getFtWarnSize() {
        return mFtWarnSize;
    }

    @Override
    public Integer getMaxAdHocGroupSize() {
        return mMaxAdHocGroupSize;
    }

    /**
     * Null when the code was missing or not one of digest, aka or earlyims.
     */
    @Override
    public AuthType getAuthType() {
        return mAuthType;
    }

    @Override
    public MediaProtocolType getPsMedia() {
        return mPsMedia;
    }

    @Override
    public TransportProtocolType getPsSignalling() {
        return mPsSignalling;
    }

    @Override
    public MediaProtocolType getWiFiMedia() {
        return mWiFiMedia;
    }

    @Override
    public TransportProtocolType getWiFiSignalling() {
        return mWiFiSignalling;
    }

    @Override
    public String getHomeNetworkDomainName() {
        return mHomeNetworkDomainName;
    }

    @Override
    public String getPrivateUserIdentity() {
        return mPrivateUserIdentity;
    }

    /**
     * Returns the list held by this instance, not a copy, so a caller that changes it changes what
     * later callers see. Null when no identity was usable.
     */
    @Override
    public List<URI> getPuiList() {
        return mPuiList;
    }

    /**
     * 0 when RCS is disabled; otherwise the value parsed by Integer.parseInt.
     */
    @Override
    public int getPollingPeriod() {
        return mPollingPeriod;
    }

    @Override
    public Boolean isPresenceDisc() {
        return mPresenceDisc;
    }

    @Override
    public Integer getCapInfoExpiry() {
        return mCapInfoExpiry;
    }

    /**
     * Returns the stored list itself, so changes made by callers are shared. Null when no complete
     * pair was found.
     */
    @Override
    public List<LboPcscfAddressPair> getLboPcscfAddressPairList() {
        return mLboPcscfAddressPairList;
    }

    @Override
    public URI getRealm() {
        return mRealm;
    }

    @Override
    public String getUserName() {
        return mUserName;
    }

    /**
     * Null when the password node is missing, unreadable or empty.
     */
    @Override
    public String getUserPwd() {
        return mUserPwd;
    }

    @Override
    public Long getTimerT1() {
        return mTimerT1;
    }

    @Override
    public Long getTimerT2() {
        return mTimerT2;
    }

    @Override
    public Long getTimerT4() {
        return mTimerT4;
    }

    @Override
    public Long getMaxSizeImageShare() {
        return mMaxSizeImageShare;
    }

    @Override
    public Long getWarnSizeImageShare() {
        return mWarnSizeImageShare;
    }

    @Override
    public Integer getMaxTimeVideoShare() {
        return mMaxTimeVideoShare;
    }

    /**
     * True only if the presence setting was exactly "1"; false when RCS is disabled.
     */
    @Override
    public boolean isUsePresence() {
        return mUsePresence;
    }

    @Override
    public Integer getNoteMaxSize() {
        return mNoteMaxSize;
    }

    @Override
    public URI getXcapRootUri() {
        return mXcapRootUri;
    }

    @Override
    public URI getContentServerUri() {
        return mContentServerUri;
    }

    @Override
    public String getUuidValue() {
        return mUuidValue;
    }

    /**
     * Null for any device id code other than "0" or "1", and when RCS is disabled.
     */
    @Override
    public DeviceId getDeviceId() {
        return mDeviceId;
    }

    @Override
    public String getQValue() {
        return mQValue;
    }

    @Override
    public URI getDeferredMsgFuncUri() {
        return mDeferredMsgFuncUri;
    }

    /**
     * Null when RCS is disabled, since the constructor then reads nothing.
     */
    @Override
    public URI getExploderUri() {
        return mExploderUri;
    }
}
