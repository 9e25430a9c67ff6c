/*
 * Builds one readable and writable VoLTE configuration and serves it through IVolteConfiguration.
 * Its inputs are a hidden-menu configuration, the subscriber identity, the SIM card, a
 * network-interface lookup and a PCO template source. The constructor copies the enabled flags and
 * the service list. Only for a non-empty configuration does init then copy every scalar setting
 * and turn each menu spec into a SpecData1 keyed by its translated spec type. SpecData1 resolves
 * user names, domains and realm from the menu, and rewrites them from SIM data when the spec's IMS
 * setting flag is set. Many outer setters write both their own field and every SpecData1 in
 * mIntrnlSpecData, and the PCO getters format stored templates with an interface-derived context
 * ID.
 */
package com.sec.ims.common.internal.modules.volte.config;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.volte.config.manual.IVolteHiddenMenuConfig;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.external.platform.INwkInterfaceInfo;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.internal.modules.pcoproperties.IPCOPropertiesGetter;
import com.sec.ims.common.internal.modules.volte.config.utils.ISimCardBasedRegInfoGenerator;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.gsm.SubscriberIdentity;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The Class VolteConsolidatedConfig.
 */
public class VolteConsolidatedConfig implements IVolteConfiguration {

    /** The tag. */
    private final String TAG = VolteConsolidatedConfig.class.getSimpleName();

    /** The is volte enabled. */
    private boolean isVolteEnabled = false;

    /** The is empty configuration. */
    private boolean isEmptyConfiguration = true;

    /** The Is PsVT enabled. */
    private boolean isPsVtEnabled = false;

    /** The is epdn list to be populated. */
    private boolean isEpdnListToBePopulated = false;

    /** The m is sms enabled. */
    private boolean mIsSmsEnabled = false;

    /** EAB Enabled. */
    private boolean mIsEabEnabled = false;

    /** The m is ss config enabled. */
    private boolean mIsSSConfigEnabled = false;

    /** The m dynamic bit rate. */
    private int mDynamicBitRate = 0;

    /** The m amr bundling rate. */
    private int mAMRBundlingRate = 0;

    /** The m frame rate. */
    private int mFrameRate = 0;

    /** The m audio video tx val. */
    private int mAudioVideoTxVal = 0;

    /** The m sip timer t1. */
    private int mSipTimerT1 = 0;

    /** The m sip timer t2. */
    private int mSipTimerT2 = 0;

    /** The m sip timer t4. */
    private int mSipTimerT4 = 0;

    /** The m sip timer a. */
    private int mSipTimerA = 0;

    /** The m sip timer b. */
    private int mSipTimerB = 0;

    /** The m sip timer c. */
    private int mSipTimerC = 0;

    /** The m sip timer d. */
    private int mSipTimerD = 0;

    /** The m sip timer e. */
    private int mSipTimerE = 0;

    /** The m sip timer f. */
    private int mSipTimerF = 0;

    /** The m sip timer g. */
    private int mSipTimerG = 0;

    /** The m sip timer h. */
    private int mSipTimerH = 0;

    /** The m sip timer i. */
    private int mSipTimerI = 0;

    /** The m sip timer j. */
    private int mSipTimerJ = 0;

    /** The m sip timer k. */
    private int mSipTimerK = 0;

    /** The m rtp audio port. */
    private int mRTPAudioPort = 0;

    /** The m rtp video port. */
    private int mRTPVideoPort = 0;

    /** The m sip retry intrvl1. */
    private int mSIPRetryIntrvl1 = 0;

    /** The m sip retry intrvl2. */
    private int mSIPRetryIntrvl2 = 0;

    /** The m sip retry intrvl3. */
    private int mSIPRetryIntrvl3 = 0;

    /** The m pcscf port. */
    private int mPCSCFPort = 0;

    /** The m pres max entries. */
    private int mPresMaxEntries = 0;

    /** The m rtp timer. */
    private int mRTPTimer = 0;

    /** The m rtcp timer. */
    private int mRTCPTimer = 0;

    /** The m ring back timer. */
    private int mRingBackTimer = 0;

    /** The m ringing timer. */
    private int mRingingTimer = 0;

    /** The m session exp val. */
    private int mSessionExpVal = 0;

    /** The m enabl audio on cp. */
    private int mEnablAudioOnCp = 0;

    /** The m subscribe timer. */
    private int mSubscribeTimer = 0;

    /** The m enable subscribe. */
    private int mEnableSubscribe = 0;

    /** The m enable3 gpp. */
    private int mEnable3GPP = 0;

    /** The m enable pre cond. */
    private int mEnablePreCond = 0;

    /** The m audio codec. */
    private String mAudioCodec = null;

    /** The m video codec. */
    private String mVideoCodec = null;

    /** The m audio codec value. */
    private String mAudioCodecValue = null;

    /** The m audio bit rate val NB. */
    private String mAudioBitRateValNB;

    /** The m audio bit rate val WB. */
    private String mAudioBitRateValWB;

    /** The m audio codec mode val. */
    private String mAudioCodecModeVal = null;

    /** The m curr disp format. */
    private String mCurrDispFormat = null;

    /** The m mcc. */
    private String mMcc = null;

    /** The m mnc. */
    private String mMnc = null;

    /** The m private user idn. */
    private String mPrivateUserIdn = null;

    /** The m home domain. */
    private String mHomeDomain = null;

    /** The m pcscf addr. */
    private String mPCSCFAddr = null;

    /** The m pcscf addr type. */
    private Set<String> mPCSCFAddressType = null;

    /** The m sbc address. */
    private String mSBCAddress = null;

    /** The m sbc address type. */
    private String mSBCAddressType = null;

    /** The m auth type. */
    private String mAuthType = null;

    /** The m realm. */
    private String mRealm = null;

    /** The m reg domain. */
    private String mRegDomain = null;

    /** The m user name. */
    private String mUserName = null;

    /** The m password. */
    private String mPassword = null;

    /** The m remote uri type. */
    private String mRemoteUriType = null;

    /** The m p client public user id. */
    private String mPClientPublicUserID = null;

    /** The m x cap root uri. */
    private String mXCapRootUri = null;

    /** The m agg proxy ip. */
    private String mAggProxyIp = null;

    /** The m http user name. */
    private String mHttpUserName = null;

    /** The m http pass. */
    private String mHttpPass = null;

    /** The m auth proxy port. */
    private String mAuthProxyPort = null;

    /** The m xdm enable. */
    private String mXdmEnable = null;

    /** The m ims pdn apn val. */
    private String mImsPdnApnVal = null;

    /** The m inet pdn apn val. */
    private String mInetPdnApnVal = null;

    /** The m wi fipdn apn val. */
    private String mWiFipdnApnVal = null;

    /** The m epdn apn val. */
    private String mEpdnApnVal = null;

    /** The m uA version. */
    private String mUAVersion = null;

    /** The m validaty. */
    private long mValidaty;

    /** The m jitter buffer settings. */
    private String mJitterBufferSettings = null;

    /** The m is enable emm. */
    private String mIsEnableEmm = null;

    /** The m is enable SRTP. */
    private String mIsEnableSRTP = null;

    /** The m audio port. */
    private String mAudioPort = null;

    /** The m video port. */
    private String mVideoPort = null;

    /** The m is avpf enabled. */
    private String mIsAVPFEnabled = null;

    /** The m user agent. */
    private String mUserAgent = null;

    /** The m conf uri. */
    private String mConfUri = null;

    /** The m log level. */
    private String mLogLevel = null;

    /** The empty pco list. */
    private List<String> EMPTY_PCO_LIST = new ArrayList<String>();

    /**
     * The Class SpecData1.
     */
    class SpecData1 implements ISpecData1 {

        /** The m pref cscf ip1. */
        private String mPrefCscfIp1;

        /** The m pref cscf ip2. */
        private String mPrefCscfIp2;

        /** The m pref cscf ip3. */
        private String mPrefCscfIp3;

        /** The m pref pcscf domain. */
        private String mPrefPcscfDomain;

        /** The m private user name. */
        private String mPrivateUserName;

        /** The m public user name. */
        private String mPublicUserName;

        /** The m spec pwd. */
        private String mSpecPwd;

        /** The m spec auth name. */
        private String mSpecAuthName;

        /** The m spec ip addr type. */
        private String mSpecIpAddrType;

        /** The m spec local uri type. */
        private String mSpecLocalUriType;

        /** The m spec remote uri type. */
        private String mSpecRemoteUriType;

        /** The m spec transport type. */
        private String mSpecTransportType;

        /** The m spec reg domain. */
        private String mSpecRegDomain;

        /** The m spec realm value. */
        private String mSpecRealmValue;

        /** The m spec ims setting val. */
        private Boolean mSpecIMSSettingVal;

        /** The m sip timer1. */
        private String mSipTimer1;

        /** The m sip timer2. */
        private String mSipTimer2;

        /** The m sip timer4. */
        private String mSipTimer4;

        /** The m sip timer a. */
        private String mSipTimerA;

        /** The m sip timer b. */
        private String mSipTimerB;

        /** The m sip timer c. */
        private String mSipTimerC;

        /** The m sip timer d. */
        private String mSipTimerD;

        /** The m sip timer e. */
        private String mSipTimerE;

        /** The m sip timer f. */
        private String mSipTimerF;

        /** The m sip timer g. */
        private String mSipTimerG;

        /** The m sip timer h. */
        private String mSipTimerH;

        /** The m sip timer i. */
        private String mSipTimerI;

        /** The m sip timer j. */
        private String mSipTimerJ;

        /** The m sip timer k. */
        private String mSipTimerK;

        /** The m lte pco properties. */
        private List<String> mLtePCOProperties = null;

        /** The m ehrpd pco properties. */
        private List<String> mEhrpdPCOProperties = null;

        /** The m tls setting. */
        private int mTLSSetting;

        /** The m ip sec setting. */
        private int mIPSecSetting;

        /** The m spec secure client port. */
        private String mSpecSecureClientPort;

        /** The m spec secure server port. */
        private String mSpecSecureServerPort;

        /** The m spec encrypt alg. */
        private String mSpecEncryptAlg;

        /** The m spec auth alg. */
        private String mSpecAuthAlg;

        /** The m spec emergency support. */
        private int mSpecEmergencySupport;

        /** The m is fqdn enabled. */
        private boolean mIsFQDNEnabled;

        /**
         * Server DNS, server port and registration expiry are copied as given in init. No SIM
         * rewrite touches them, and only setServerDNS, setServerport and setRegExpire change them
         * afterwards.
         */
        private String mSpecServerDNS;

        private String mSpecServerPort;

        private String mSpecRegExpire;

        /**
         * Instantiates a new spec data1.
         *
         * @param data
         *            the data
         */
        SpecData1(IVolteHiddenMenuConfig.ISpecData data) {

            // A null spec fails here, before init dereferences it. init also reads mSimCard and
            // mSimCardBasedRegInfoGenerator of the enclosing instance, so those must already be
            // assigned. That holds because the outer constructor assigns them before init(config)
            // runs, and init(config) is the only place where specs are converted.
            Preconditions.checkNotNull(data);
            init(data);

        }

        /**
         * Inits the.
         *
         * @param data
         *            the data
         */
        private void init(IVolteHiddenMenuConfig.ISpecData data) {

            // This is a Boolean, not a boolean. A null is stored here, but unboxing it in the SIM
            // check below throws NullPointerException. Every value that follows is wrapped in new
            // String, so a null from any of those getters also fails construction of the spec.
            mSpecIMSSettingVal = data.getSpecIMSSettingVal();
            mPrefCscfIp2 = new String(data.getSpecPrefCscfIp2());
            mPrefCscfIp3 = new String(data.getSpecPrefCscfIp3());
            mPrefPcscfDomain = new String(data.getSpecPrefCscfDomain());
            mSpecPwd = new String(data.getSpecPassword());
            mSpecAuthName = new String(data.getSpecAuthName());
            mSpecTransportType = new String(data.getSpecTransportType());
            mSpecLocalUriType = new String(data.getSpecLocalUriType());
            mSpecRemoteUriType = new String(data.getSpecRemoteUriType());
            mSipTimer1 = new String(data.getSpecTimer1());
            mSipTimer2 = new String(data.getSpecTimer2());
            mSipTimer4 = new String(data.getSpecTimer4());
            mSipTimerA = new String(data.getSpecTimerA());
            mSipTimerB = new String(data.getSpecTimerB());
            mSipTimerC = new String(data.getSpecTimerC());
            mSipTimerD = new String(data.getSpecTimerD());
            mSipTimerE = new String(data.getSpecTimerE());
            mSipTimerF = new String(data.getSpecTimerF());
            mSipTimerG = new String(data.getSpecTimerG());
            mSipTimerH = new String(data.getSpecTimerH());
            mSipTimerI = new String(data.getSpecTimerI());
            mSipTimerJ = new String(data.getSpecTimerJ());
            mSipTimerK = new String(data.getSpecTimerK());
            mSpecRealmValue = new String(data.getSpecRealm());
            mSpecRegDomain = new String(data.getSpecRegDomain());
            mSpecServerDNS = new String(data.getServerDNS());
            mSpecServerPort = new String(data.getServerPort());
            mSpecRegExpire = new String(data.getRegExpire());

            // The name and domain values live in locals and reach the fields only at the commit
            // block below, so the SIM branch can overwrite them freely. Take private name P,
            // public name Q, domain D and local URI type T. privUsrIdn becomes P@D and pubUsrIdn
            // becomes T:Q@D.
            String homeDomainName = mPrefPcscfDomain;
            String privUsrTemp = new String(data.getSpecPrivateUserName());
            String pubUsrTemp = new String(data.getSpecPublicUserName());
            String privUsrIdn = privUsrTemp + "@" + mPrefPcscfDomain;
            String pubUsrIdn = mSpecLocalUriType + ":" + pubUsrTemp + "@" + mPrefPcscfDomain;
            String username = mSpecAuthName;
            String realmValue = data.getSpecRealm();
            String regdomain = data.getSpecRegDomain();

            String pcscfAddress = data.getSpecPrefCscfIp();
            // Only the exact string "1" turns FQDN on. Null, "0", "true" and any other value give
            // false, because the constant is the receiver of equals.
            boolean fqdnEnabled = "1".equals(data.isFQDNEnabled());
            String pcscfAddressType = data.getSpecIpAddrType();

            // Both PCO lists start empty and non-null. addPCODetails later replaces the LTE list
            // by reference, but appends to the eHRPD list through addAll. The eHRPD list must
            // therefore remain this mutable ArrayList.
            mLtePCOProperties = new ArrayList<String>();
            mEhrpdPCOProperties = new ArrayList<String>();
            Log.d(TAG, "/******** Values from  VolteSettings Start ******/");
            Log.d(TAG, " homeDomainName := " + homeDomainName + "pubUsrTemp := " + pubUsrTemp);
            Log.d(TAG, " privUsrTemp := " + privUsrTemp + "Auth username := " + username);
            Log.d(TAG, " realmValue := " + realmValue + " regdomain := " + regdomain + "Read From SIM" + mSpecIMSSettingVal);
            Log.d(TAG, "/******** Values from  VolteSettings End ******/");
            // SIM branch: the home domain and the public URI come from the generator, and the
            // private identity is built from the IMSI. The menu domain D and the private name P
            // are then substituted inside the auth name, realm and registration domain. Trace with
            // home domain H and IMSI I: auth name P@D becomes P@H and then I@H, and realm D
            // becomes H.
            if (mSpecIMSSettingVal) {

                try {
                    // getImsi is called again further down to build privUsrIdn. The first result
                    // is used only for the auth-name substitution, and the null guard applies only
                    // to that substitution.
                    String privateUriFromIsim = mSimCard.getImsi();
                    boolean hasIsim = mSimCard.isIsim();
                    Log.d(TAG, "hasIsim returned.." + hasIsim);
                    Log.d(TAG, "privateUriFromIsim := " + privateUriFromIsim);

                    // The generator receives the menu domain and its result replaces the local
                    // home domain. String.replace in the checks below rewrites every occurrence of
                    // the domain, not just the first.
                    homeDomainName = mSimCardBasedRegInfoGenerator.generateHomeNetworkDomainName(mPrefPcscfDomain);
                    pubUsrIdn = mSimCardBasedRegInfoGenerator.generateSipPublicUri(pubUsrTemp, mPrefPcscfDomain);
                    privUsrIdn = mSimCard.getImsi() + "@" + homeDomainName;

                    if (username.contains(mPrefPcscfDomain)) {
                        username = username.replace(mPrefPcscfDomain, homeDomainName);
                    }
                    if (realmValue.contains(mPrefPcscfDomain)) {
                        realmValue = realmValue.replace(mPrefPcscfDomain, homeDomainName);
                    }
                    if (regdomain.contains(mPrefPcscfDomain)) {
                        regdomain = regdomain.replace(mPrefPcscfDomain, homeDomainName);
                    }
                    // This runs after the domain replacement, so the private name is swapped
                    // inside the already rewritten auth name. When the SIM reports a null IMSI the
                    // step is skipped, and the auth name keeps the private name.
                    if (username.contains(privUsrTemp) && privateUriFromIsim != null) {
                        username = username.replace(privUsrTemp, privateUriFromIsim);
                    }
                    Log.d(TAG, "/******** Values from  SIM Start ******/");
                    Log.d(TAG, " homeDomainName := " + homeDomainName + "pubUsrTemp := " + pubUsrIdn);
                    Log.d(TAG, " privUsrTemp := " + privUsrIdn + "Auth username := " + username);
                    Log.d(TAG, " realmValue := " + realmValue + " regdomain := " + regdomain);
                    Log.d(TAG, "/******** Values from  SIM End ******/");
                    // The ISIM flag and the SIM's P-CSCF set are only logged. No field is taken
                    // from them, and mPrefCscfIp1 still receives the menu address below.
                    Set<String> pcscfAddressSet = mSimCard.getPcscfAddresses();
                    if (null != pcscfAddressSet) {
                        Log.d(TAG, "pcscfAddressSet size is " + pcscfAddressSet.size());
                        for (String address : pcscfAddressSet) {
                            Log.d(TAG, "address" + address);
                        }
                    }
                } catch (ISimCard.SimAbsentException e) {
                    // When the SIM is absent, the stack trace is printed and construction
                    // continues. Locals assigned before the throwing call keep their SIM-derived
                    // values, and the rest keep their menu values. A throw at the first getImsi
                    // therefore leaves the pure menu configuration.
                    e.printStackTrace();
                }
            }
            // Commit point. mPrefPcscfDomain is overwritten with the home domain, so
            // getSpecPrefCscfDomain returns H rather than D after a successful SIM branch. The
            // realm and registration domain copied earlier from the menu are replaced here by the
            // possibly rewritten locals.
            mPrefPcscfDomain = homeDomainName;
            mPrivateUserName = privUsrIdn;
            mPublicUserName = pubUsrIdn;
            mSpecAuthName = username;
            mSpecRegDomain = regdomain;
            mSpecRealmValue = realmValue;
            mIsFQDNEnabled = fqdnEnabled;
            mSpecIpAddrType = pcscfAddressType;
            mPrefCscfIp1 = pcscfAddress;

            // The security and emergency values are copied last and never rewritten from the SIM.
            // IPSec and TLS are kept as the ints the menu supplies.
            mIPSecSetting = data.isIPSecEnabled();
            mTLSSetting = data.isTLSEnabled();
            mSpecSecureClientPort = new String(data.getSpecSecureClientPort());
            mSpecSecureServerPort = new String(data.getSpecSecureServerPort());
            mSpecEncryptAlg = new String(data.getSpecEncryptionAlgorithm());
            mSpecAuthAlg = new String(data.getSpecAuthAlgorithm());
            mSpecEmergencySupport = data.getSpecEmergencySupport();
        }

        /**
         * Returns the identity committed by init, which is P@D, or IMSI@H in the SIM case.
         * setPrivateUserIdentity on the outer class can overwrite it.
         */
        @Override
        public String getSpecPrivateUserName() {
            return mPrivateUserName;
        }

        /**
         * Sets the spec private user name.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecPrivateUserName(String val) {
            // Plain store with a constant true result. The outer setters use these package-private
            // methods to fan one value into every spec.
            mPrivateUserName = val;
            return true;
        }

        @Override
        public String getSpecPublicUserName() {
            return mPublicUserName;
        }

        /**
         * Sets the spec public user name.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecPublicUserName(String val) {
            mPublicUserName = val;
            return true;
        }

        @Override
        public String getSpecPrefCscfIp() {
            // Returns the menu P-CSCF address, which init assigned without a copy. The outer
            // setPCSCFAddress overwrites this slot together with slots 2 and 3.
            return mPrefCscfIp1;
        }

        /**
         * Sets the spec pref cscf ip.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecPrefCscfIp(String val) {
            mPrefCscfIp1 = val;
            return true;
        }

        @Override
        public String getSpecPrefCscfIp2() {
            return mPrefCscfIp2;
        }

        /**
         * Sets the spec pref cscf ip2.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecPrefCscfIp2(String val) {
            mPrefCscfIp2 = val;
            return true;
        }

        @Override
        public String getSpecPrefCscfIp3() {
            return mPrefCscfIp3;
        }

        /**
         * Sets the spec pref cscf ip3.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecPrefCscfIp3(String val) {
            mPrefCscfIp3 = val;
            return true;
        }

        @Override
        public String getSpecPrefCscfDomain() {
            // After a successful SIM branch this is the home domain, not the menu domain.
            // setHomeNetworkDomainName on the outer class replaces it in every spec.
            return mPrefPcscfDomain;
        }

        /**
         * Sets the spec pref cscf domain.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecPrefCscfDomain(String val) {
            mPrefPcscfDomain = val;
            return true;
        }

        @Override
        public String getSpecPassword() {
            return mSpecPwd;
        }

        /**
         * Sets the spec password.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecPassword(String val) {
            mSpecPwd = val;
            return true;
        }

        @Override
        public String getSpecAuthName() {
            return mSpecAuthName;
        }

        /**
         * Sets the spec auth name.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecAuthName(String val) {
            mSpecAuthName = val;
            return true;
        }

        @Override
        public String getSpecIpAddrType() {
            return mSpecIpAddrType;
        }

        /**
         * Sets the spec ip addr type.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecIpAddrType(String val) {
            mSpecIpAddrType = val;
            return true;
        }

        @Override
        public String getSpecTransportType() {
            return mSpecTransportType;
        }

        /**
         * Sets the spec transport type.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecTransportType(String val) {
            mSpecTransportType = val;
            return true;
        }

        /**
         * Sets the spec uri type.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecUriType(String val) {
            // This changes only the stored local URI type. mPublicUserName, which init built from
            // the old type, is not recomputed.
            mSpecLocalUriType = val;
            return true;
        }

        @Override
        public Boolean getSpecIMSSettingVal() {
            // After construction this is non-null, because init would have failed on unboxing a
            // null. Changing it later does not re-run the SIM rewrite of names and domains.
            return mSpecIMSSettingVal;
        }

        /**
         * Sets the spec ims setting val.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecIMSSettingVal(Boolean val) {
            mSpecIMSSettingVal = val;
            return true;
        }

        @Override
        public String getSpecTimer1() {
            // Spec timers are strings, while the outer class keeps ints. setSIPTimerT1 stores
            // String.valueOf of its int here, so 500 arrives as "500".
            return mSipTimer1;
        }

        /**
         * Sets the spec timer1.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecTimer1(String val) {
            mSipTimer1 = val;
            return true;
        }

        @Override
        public String getSpecTimer2() {
            return mSipTimer2;
        }

        /**
         * Sets the spec timer2.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecTimer2(String val) {
            mSipTimer2 = val;
            return true;
        }

        @Override
        public String getSpecTimer4() {
            return mSipTimer4;
        }

        /**
         * Sets the spec timer4.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecTimer4(String val) {
            mSipTimer4 = val;
            return true;
        }

        @Override
        public String getSpecTimerA() {
            return mSipTimerA;
        }

        /**
         * Sets the spec timer a.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecTimerA(String val) {
            mSipTimerA = val;
            return true;
        }

        @Override
        public String getSpecTimerB() {
            return mSipTimerB;
        }

        /**
         * Sets the spec timer b.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecTimerB(String val) {
            mSipTimerB = val;
            return true;
        }

        @Override
        public String getSpecTimerC() {
            return mSipTimerC;
        }

        /**
         * Sets the spec timer c.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecTimerC(String val) {
            mSipTimerC = val;
            return true;
        }

        @Override
        public String getSpecTimerD() {
            return mSipTimerD;
        }

        /**
         * Sets the spec timer d.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecTimerD(String val) {
            mSipTimerD = val;
            return true;
        }

        @Override
        public String getSpecTimerE() {
            return mSipTimerE;
        }

        /**
         * Sets the spec timer e.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecTimerE(String val) {
            mSipTimerE = val;
            return true;
        }

        @Override
        public String getSpecTimerF() {
            return mSipTimerF;
        }

        /**
         * Sets the spec timer f.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecTimerF(String val) {
            mSipTimerF = val;
            return true;
        }

        @Override
        public String getSpecTimerG() {
            return mSipTimerG;
        }

        /**
         * Gets the spec reg domain name.
         *
         * @return the spec reg domain name
         */
        @Override
        public String getSpecRegDomainName() {
            // Returns the registration domain committed by init, which holds the home domain in
            // place of the menu domain when the SIM branch ran.
            return mSpecRegDomain;
        }

        /**
         * Returns the spec reg domain name.
         *
         * @return the spec reg domain name
         */
        public String setSpecRegDomainName() {
            // This takes no argument and only returns the registration domain, exactly as
            // getSpecRegDomainName does; nothing is stored.
            return mSpecRegDomain;
        }

        /**
         * Gets the spec realm.
         *
         * @return the spec realm
         */
        @Override
        public String getSpecRealm() {
            return mSpecRealmValue;
        }

        /**
         * Returns the spec realm.
         *
         * @return the spec realm
         */
        public String setSpecRealm() {
            // Like setSpecRegDomainName, this takes no argument and returns the realm without
            // changing any state.
            return mSpecRealmValue;
        }

        /**
         * Sets the spec timer g.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecTimerG(String val) {
            mSipTimerG = val;
            return true;
        }

        @Override
        public String getSpecTimerH() {
            return mSipTimerH;
        }

        /**
         * Sets the spec timer h.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecTimerH(String val) {
            mSipTimerH = val;
            return true;
        }

        @Override
        public String getSpecTimerI() {
            return mSipTimerI;
        }

        /**
         * Sets the spec timer i.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecTimerI(String val) {
            mSipTimerI = val;
            return true;
        }

        @Override
        public String getSpecTimerJ() {
            return mSipTimerJ;
        }

        /**
         * Sets the spec timer j.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecTimerJ(String val) {
            mSipTimerJ = val;
            return true;
        }

        @Override
        public String getSpecTimerK() {
            return mSipTimerK;
        }

        /**
         * Sets the spec timer k.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        boolean setSpecTimerK(String val) {
            mSipTimerK = val;
            return true;
        }

        @Override
        public String getSpecLocalUriType() {
            return mSpecLocalUriType;
        }

        @Override
        public String getSpecRemoteUriType() {
            return mSpecRemoteUriType;
        }

        @Override
        public List<String> getLtePCOProperties() {
            // Returns the live list, so a caller that modifies it changes this spec's LTE
            // templates.
            return mLtePCOProperties;
        }

        @Override
        public void setLtePCOProperties(List<String> prop) {
            // Replaces the reference, so the caller's list becomes this spec's list and later
            // changes to it show through.
            mLtePCOProperties = prop;

        }

        @Override
        public int getIPSecSetting() {
            // The IPSec and TLS ints come straight from the menu spec and have no setters in this
            // class.
            return mIPSecSetting;
        }

        @Override
        public int getTLSSetting() {
            return mTLSSetting;
        }

        @Override
        public String getSpecSecureClientPort() {
            return mSpecSecureClientPort;
        }

        @Override
        public String getSpecSecureServerPort() {
            return mSpecSecureServerPort;
        }

        @Override
        public String getSpecEncryptionAlgorithm() {
            return mSpecEncryptAlg;
        }

        @Override
        public String getSpecAuthAlgorithm() {
            return mSpecAuthAlg;
        }

        @Override
        public int getSpecEmergencySupport() {
            return mSpecEmergencySupport;
        }

        @Override
        public boolean isFQDNEnabled() {
            // Holds the "1"-string test from init, or the last value pushed by the outer
            // setIsFQDNEnabled.
            return mIsFQDNEnabled;
        }

        /**
         * Sets the fqdn enabled.
         *
         * @param val
         *            the val
         * @return true, if successful
         */
        public Boolean setFQDNEnabled(boolean val) {
            mIsFQDNEnabled = val;
            return true;
        }

        @Override
        public String getServerDNS() {
            return mSpecServerDNS;
        }

        public Boolean setServerDNS(String val) {
            // Only the spec-level DNS changes. No outer field mirrors it and no outer setter fans
            // into it.
            mSpecServerDNS = val;
            return true;
        }

        @Override
        public String getServerPort() {
            return mSpecServerPort;
        }

        public Boolean setServerport(String val) {
            mSpecServerPort = val;
            return true;
        }

        @Override
        public String getRegExpire() {
            return mSpecRegExpire;
        }

        public Boolean setRegExpire(String val) {
            mSpecRegExpire = val;
            return true;
        }

        @Override
        public void setEhrpdPCOProperties(List<String> prop) {
            // This appends instead of replacing, so calling it twice with the same templates
            // stores them twice. A null argument throws NullPointerException from addAll.
            mEhrpdPCOProperties.addAll(prop);
        }

        @Override
        public List<String> getEhrpdPCOProperties() {
            // Returns the live list accumulated through setEhrpdPCOProperties.
            return mEhrpdPCOProperties;
        }

    }

    /** The sim card. */
    private ISimCard mSimCard;

    /** The PC oproperties getter. */
    private IPCOPropertiesGetter mPCOPropertiesGetter;

    /** The sim card based reg info generator. */
    private ISimCardBasedRegInfoGenerator mSimCardBasedRegInfoGenerator;

    /** The m preferred pdn config set. */
    private Set<INetworkState.NetInterfaceType> mPreferredPDNConfigSet;

    /** The m intrnl spec data. */
    private Set<SpecData1> mIntrnlSpecData;

    /** The m spec data. */
    private Map<IVolteConfiguration.ISpecData1.SpecType, ISpecData1> mSpecData;

    /** The m public user list. */
    private List<URI> mPublicUserList;

    /** The m sub iden. */
    private final SubscriberIdentity mSubIden;

    /** The spec translator. */
    private Map<IVolteHiddenMenuConfig.ISpecData.SpecType, IVolteConfiguration.ISpecData1.SpecType> SPEC_TRANSLATOR;

    /** The m dedicated pdn state translate map. */
    private Map<INetworkState.NetInterfaceType, IVolteConfiguration.ISpecData1.SpecType> mDedicatedPDNStateTranslateMap;

    /** The m nwk interface info. */
    private INwkInterfaceInfo mNwkInterfaceInfo;

    /**
     * Instantiates a new volte consolidated config.
     *
     * @param config
     *            the config
     * @param iden
     *            the iden
     * @param prefPDNData
     *            the pref pdn data
     * @param serviceList
     *            the service list
     * @param simcard
     *            the simcard
     * @param pcoPropertiesGetter
     *            the pco properties getter
     * @param simCardBasedRegInfoGenerator
     *            the sim card based reg info generator
     * @param nwkInterfaceInfo
     *            the nwk interface info
     */
    public VolteConsolidatedConfig(IVolteHiddenMenuConfig config, SubscriberIdentity iden, Set<INetworkState.NetInterfaceType> prefPDNData, Set<String> serviceList,
            ISimCard simcard, IPCOPropertiesGetter pcoPropertiesGetter, ISimCardBasedRegInfoGenerator simCardBasedRegInfoGenerator,
            INwkInterfaceInfo nwkInterfaceInfo) {

        // The config is checked but never stored; its values are copied below, so later changes to
        // the menu object are not seen here. serviceList is not checked, and a null list throws
        // NullPointerException when it is iterated.
        Preconditions.checkNotNull(config);

        // checkNotNull returns its argument, so each null check and assignment happen in one step.
        // The preferred PDN set is kept by reference, and setPreferredPDNConfiguration later
        // mutates it in place.
        mSubIden = Preconditions.checkNotNull(iden);
        mPreferredPDNConfigSet = Preconditions.checkNotNull(prefPDNData);
        mSimCard = Preconditions.checkNotNull(simcard);
        mPCOPropertiesGetter = Preconditions.checkNotNull(pcoPropertiesGetter);
        mSimCardBasedRegInfoGenerator = Preconditions.checkNotNull(simCardBasedRegInfoGenerator);

        // The containers are created before init runs. An empty configuration therefore still gets
        // empty, non-null maps, sets and lists for the getters to return.
        mIntrnlSpecData = new HashSet<SpecData1>();
        mSpecData = new HashMap<IVolteConfiguration.ISpecData1.SpecType, ISpecData1>();
        mPublicUserList = new ArrayList<URI>();
        mPCSCFAddressType = new HashSet<String>();
        SPEC_TRANSLATOR = new HashMap<IVolteHiddenMenuConfig.ISpecData.SpecType, IVolteConfiguration.ISpecData1.SpecType>();
        mDedicatedPDNStateTranslateMap = new HashMap<INetworkState.NetInterfaceType, IVolteConfiguration.ISpecData1.SpecType>();

        // These three flags are read even for an empty configuration. Every other setting stays at
        // its field default until init runs.
        isVolteEnabled = config.isVolteEnabled();
        isEmptyConfiguration = config.isEmptyConfiguration();
        isEpdnListToBePopulated = config.isPopulateEpdnListEnabled();
        mNwkInterfaceInfo = Preconditions.checkNotNull(nwkInterfaceInfo);

        // Translates menu spec types one to one into configuration spec types. Any menu type not
        // listed maps to null, which becomes a null key in mSpecData during init.
        SPEC_TRANSLATOR.put(IVolteHiddenMenuConfig.ISpecData.SpecType.EPDN, IVolteConfiguration.ISpecData1.SpecType.EPDN);
        SPEC_TRANSLATOR.put(IVolteHiddenMenuConfig.ISpecData.SpecType.IMS_PDN, IVolteConfiguration.ISpecData1.SpecType.IMS_PDN);
        SPEC_TRANSLATOR.put(IVolteHiddenMenuConfig.ISpecData.SpecType.INTERNET_PDN, IVolteConfiguration.ISpecData1.SpecType.INTERNET_PDN);
        SPEC_TRANSLATOR.put(IVolteHiddenMenuConfig.ISpecData.SpecType.WIFI, IVolteConfiguration.ISpecData1.SpecType.WIFI);

        // Only the exact lower-case names sms, eab and ssconfig set a flag. Other entries are
        // ignored, duplicates set the same flag again, and an empty list leaves all three false.
        Iterator<String> iter = serviceList.iterator();
        while (iter.hasNext()) {
            String service = iter.next();
            if ("sms".equals(service)) {
                mIsSmsEnabled = true;
            } else if ("eab".equals(service)) {
                mIsEabEnabled = true;
            } else if ("ssconfig".equals(service)) {
                mIsSSConfigEnabled = true;
            }
        }

        // Initially, it could possible be an empty configuration.
        if (!config.isEmptyConfiguration()) {
            // This is skipped for an empty configuration, which leaves
            // mDedicatedPDNStateTranslateMap and mSpecData empty. getPCSCFAddressType then throws
            // UnsupportedOperationException for every interface type.
            init(config);
        }
    }

    /**
     * Inits the.
     *
     * @param config
     *            the config
     */
    private void init(IVolteHiddenMenuConfig config) {

        // The interface-to-spec map is filled only here, so it exists only for non-empty
        // configurations. getPCSCFAddressType relies on it.
        mDedicatedPDNStateTranslateMap.put(INetworkState.NetInterfaceType.MOBILE_IMS, IVolteConfiguration.ISpecData1.SpecType.IMS_PDN);
        mDedicatedPDNStateTranslateMap.put(INetworkState.NetInterfaceType.MOBILE, IVolteConfiguration.ISpecData1.SpecType.INTERNET_PDN);
        mDedicatedPDNStateTranslateMap.put(INetworkState.NetInterfaceType.WIFI, IVolteConfiguration.ISpecData1.SpecType.WIFI);
        mDedicatedPDNStateTranslateMap.put(INetworkState.NetInterfaceType.MOBILE_EPDN, IVolteConfiguration.ISpecData1.SpecType.EPDN);

        // Scalar settings are copied from the menu without range checks. The outer timers are
        // ints, while each SpecData1 keeps its own string timers taken from its spec.
        mDynamicBitRate = config.getDynamicBitRateVal();
        mAMRBundlingRate = config.getAMRBundlingRate();
        mFrameRate = config.getFrameRate();
        mAudioVideoTxVal = config.getAudioVideoTxVal();
        mSipTimerT1 = config.getSIPTimerT1();
        mSipTimerT2 = config.getSIPTimerT2();
        mSipTimerT4 = config.getSIPTimerT4();
        mSipTimerA = config.getSIPTimerA();
        mSipTimerB = config.getSIPTimerB();
        mSipTimerC = config.getSIPTimerC();
        mSipTimerD = config.getSIPTimerD();
        mSipTimerE = config.getSIPTimerE();
        mSipTimerF = config.getSIPTimerF();
        mSipTimerG = config.getSIPTimerG();
        mSipTimerH = config.getSIPTimerH();
        mSipTimerI = config.getSIPTimerI();
        mSipTimerJ = config.getSIPTimerJ();
        mSipTimerK = config.getSIPTimerK();
        mRTPAudioPort = config.getRTPAudioPort();
        mRTPVideoPort = config.getRTPVideoPort();
        mSIPRetryIntrvl1 = config.getSIPRegRetryInerval1();
        mSIPRetryIntrvl2 = config.getSIPRegRetryInerval2();
        mSIPRetryIntrvl3 = config.getSIPRegRetryInerval3();
        mPCSCFPort = config.getPCSCFPort();
        mPresMaxEntries = config.getPresenceListMaxEntries();
        mRTPTimer = config.getRTPTimer();
        mRTCPTimer = config.getRTCPTimer();
        mRingBackTimer = config.getRingBackTimer();
        mRingingTimer = config.getRingingTimer();
        mSessionExpVal = config.getSessionExpireVal();
        mEnablAudioOnCp = config.getEnableAudioonCPVal();
        mSubscribeTimer = config.getSubscriberTimer();
        mEnableSubscribe = config.isSubscribeEnabled();
        mEnable3GPP = config.is3GPPEnabled();
        mEnablePreCond = config.isPrecondEnabled();
        mAudioCodec = config.getAudioCodecVal();
        mAudioCodecValue = config.getAudioCodecCombinationValue();
        mVideoCodec = config.getVideoCodecVal();
        mAudioCodecModeVal = config.getAudioCodecModeVal();
        mCurrDispFormat = config.getCurrDispFormat();
        mPrivateUserIdn = config.getPrivateUserIdentity();
        mHomeDomain = config.getHomeNetworkDomainName();
        mPCSCFAddr = config.getPCSCFAddress();
        mSBCAddress = config.getSBCAddress();
        mSBCAddressType = config.getSBCAddressType();
        mAuthType = config.getAuthenticationType();
        mRealm = config.getRealm();
        mRegDomain = config.getRegDomain();
        mUserName = config.getUserName();
        mPassword = config.getPassword();
        mRemoteUriType = config.getRemoteUriType();
        mPClientPublicUserID = config.getPClientPublicUserId();
        mXCapRootUri = config.getXCapRootUri();
        mAggProxyIp = config.getAggProxyIp();
        mHttpUserName = config.getHttpUsername();
        mHttpPass = config.getHttpPass();
        mAuthProxyPort = config.getAuthProxyPort();
        mXdmEnable = config.getXdmEnable();
        mImsPdnApnVal = config.getIMSAPNVal();
        mInetPdnApnVal = config.getInternetAPNVal();
        mWiFipdnApnVal = config.getWiFiAPNVal();
        mEpdnApnVal = config.getEmergencyAPNVal();
        // MCC and MNC come from the subscriber identity, not the menu, converted with toString. A
        // null MNO or code throws NullPointerException here.
        mMcc = mSubIden.getMno().getMcc().toString();
        mMnc = mSubIden.getMno().getMnc().toString();
        mAudioBitRateValNB = config.getAudioModeSetNB();
        mAudioBitRateValWB = config.getAudioModeSetWB();
        mJitterBufferSettings = config.getJitterBufferSettings();
        mAudioPort = config.getAudioPort();
        mVideoPort = config.getVideoPort();
        mIsAVPFEnabled = config.IsAVPFEnabled();
        mIsEnableEmm = config.isEnableEMM();
        mIsEnableSRTP = config.isEnableSRTP();
        mUserAgent = config.getUserAgent();
        mConfUri = config.getConfUri();
        mLogLevel = config.getLogLevel();

        // Each menu spec becomes one SpecData1, whose constructor may consult the SIM. The map
        // keeps one spec per translated type, so a later spec of the same type replaces the
        // earlier one there. The set keeps both, because SpecData1 uses identity equality, so
        // outer setters still update the replaced spec.
        Iterator<? extends IVolteHiddenMenuConfig.ISpecData> iter = config.getSpecData().iterator();
        while (iter.hasNext()) {
            IVolteHiddenMenuConfig.ISpecData specData = iter.next();
            SpecData1 data = convertSpecData(specData);
            mSpecData.put(SPEC_TRANSLATOR.get(specData.getSpecType()), data);
            mIntrnlSpecData.add(data);
        }

        // Collects the IP address types of the mapped specs. The HashSet drops duplicates, so two
        // specs with the same type yield a one-element set.
        Iterator<IVolteConfiguration.ISpecData1.SpecType> sepc_iter = mSpecData.keySet().iterator();
        while (sepc_iter.hasNext()) {
            IVolteConfiguration.ISpecData1.SpecType specType = sepc_iter.next();
            ISpecData1 specData1 = mSpecData.get(specType);
            String ipAddr = specData1.getSpecIpAddrType();
            mPCSCFAddressType.add(ipAddr);
        }

        // Public identities are parsed after the specs exist but do not touch them.
        // addPulicUserIndentityList, by contrast, writes into every spec.
        addPublicIDs(config.getPulicUserIndentityList());

        // This must run after the spec loop. It looks up the INTERNET_PDN and IMS_PDN specs and
        // calls into them, so the menu data needs specs of both types.
        addPCODetails();
    }

    /**
     * Convert spec data.
     *
     * @param data
     *            the data
     * @return the spec data1
     */
    private SpecData1 convertSpecData(IVolteHiddenMenuConfig.ISpecData data) {
        // Conversion runs the SpecData1 constructor, so any SIM-based rewriting happens here, once
        // per spec.
        return new SpecData1(data);
    }

    /**
     * Adds the public i ds.
     *
     * @param IDList
     *            the ID list
     */
    private void addPublicIDs(List<String> IDList) {
        // Strings that are not valid URIs are dropped silently, and the rest keep their order.
        // Duplicates are kept, because the target is an ArrayList.
        for (String id : IDList) {
            try {
                URI val = new URI(id);
                mPublicUserList.add(val);
            } catch (URISyntaxException e1) {
                // Do Nothing
            }
        }
    }

    @Override
    public boolean isVolteEnabled() {
        return isVolteEnabled;
    }

    /**
     * Sets the volte enabled.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setVolteEnabled(boolean val) {
        // Only this object's flag changes; the menu configuration was never stored, so nothing is
        // written back.
        isVolteEnabled = val;
        return true;
    }

    @Override
    public boolean isEmptyConfiguration() {
        return isEmptyConfiguration;
    }

    /**
     * Sets the empty configuration.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setEmptyConfiguration(boolean val) {
        // Changing the flag afterwards neither runs nor undoes init. It only alters what
        // isEmptyConfiguration reports.
        isEmptyConfiguration = val;
        return true;
    }

    @Override
    public String getAudioCodecVal() {
        // Null for an empty configuration, as are all the string settings that init copies.
        return this.mAudioCodec;
    }

    /**
     * Sets the audio codec val.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setAudioCodecVal(String val) {
        this.mAudioCodec = val;
        return true;
    }

    @Override
    public String getAudioCodecCombinationValue() {
        return this.mAudioCodecValue;
    }

    /**
     * Sets the audio codec combination value.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setAudioCodecCombinationValue(String val) {
        this.mAudioCodecValue = val;
        return true;
    }

    @Override
    public String getVideoCodecVal() {
        return this.mVideoCodec;
    }

    /**
     * Sets the video codec val.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setVideoCodecVal(String val) {
        this.mVideoCodec = val;
        return true;
    }

    @Override
    public int getDynamicBitRateVal() {
        return this.mDynamicBitRate;
    }

    /**
     * Sets the dynamic bit rate val.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setDynamicBitRateVal(int val) {
        this.mDynamicBitRate = val;
        return true;
    }

    @Override
    public int getAMRBundlingRate() {
        return this.mAMRBundlingRate;
    }

    /**
     * Sets the amr bundling rate.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setAMRBundlingRate(int val) {
        this.mAMRBundlingRate = val;
        return true;
    }

    @Override
    public String getAudioCodecModeVal() {
        return this.mAudioCodecModeVal;
    }

    /**
     * Sets the audio codec mode val.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setAudioCodecModeVal(String val) {
        this.mAudioCodecModeVal = val;
        return true;
    }

    @Override
    public String getCurrDispFormat() {
        return this.mCurrDispFormat;
    }

    /**
     * Sets the curr disp format.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setCurrDispFormat(String val) {
        this.mCurrDispFormat = val;
        return true;
    }

    @Override
    public int getFrameRate() {
        return this.mFrameRate;
    }

    /**
     * Sets the frame rate.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setFrameRate(int val) {
        this.mFrameRate = val;
        return true;
    }

    @Override
    public int getAudioVideoTxVal() {
        return this.mAudioVideoTxVal;
    }

    /**
     * Sets the audio video tx val.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setAudioVideoTxVal(int val) {
        this.mAudioVideoTxVal = val;
        return true;
    }

    @Override
    public String getAudioModeSetNB() {
        // The NB and WB mode sets are copied in init and have no setters here, so they stay fixed
        // after construction.
        return this.mAudioBitRateValNB;
    }

    @Override
    public String getAudioModeSetWB() {
        return this.mAudioBitRateValWB;
    }

    @Override
    public String isEnableEMM() {
        // Despite the is prefix this returns the menu's String value unchanged, with no conversion
        // to a boolean.
        return this.mIsEnableEmm;
    }

    /**
     * Sets the enable emm.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setEnableEmm(String val) {
        this.mIsEnableEmm = val;
        return true;
    }

    @Override
    public String isEnableSRTP() {
        return this.mIsEnableSRTP;
    }

    /**
     * Sets the enable srtp.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setEnableSRTP(String val) {
        this.mIsEnableSRTP = val;
        return true;
    }

    @Override
    public String getUserAgent() {
        return this.mUserAgent;
    }

    /**
     * Sets the user agent.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setUserAgent(String val) {
        this.mUserAgent = val;
        return true;
    }

    @Override
    public String getConfUri() {
        return this.mConfUri;
    }

    /**
     * Sets the conf uri.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setConfUri(String val) {
        this.mConfUri = val;
        return true;
    }

    @Override
    public String getMcc() {
        return this.mMcc;
    }

    /**
     * Sets the mcc.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setMcc(String val) {
        this.mMcc = val;
        return true;
    }

    @Override
    public String getMnc() {
        return this.mMnc;
    }

    /**
     * Sets the mnc.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setMnc(String val) {
        this.mMnc = val;
        return true;
    }

    @Override
    public int getSIPTimerT1() {
        return this.mSipTimerT1;
    }

    /**
     * Sets the sip timer t1.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setSIPTimerT1(int val) {
        // Fans the value into every SpecData1 as a decimal string before storing the int, so
        // getSIPTimerT1 and each spec's getSpecTimer1 agree. With no specs, as for an empty
        // configuration, only the int changes.
        Iterator<SpecData1> iterator = mIntrnlSpecData.iterator();
        while (iterator.hasNext()) {
            SpecData1 data = iterator.next();
            data.setSpecTimer1(String.valueOf(val));
        }
        this.mSipTimerT1 = val;
        return true;

    }

    @Override
    public int getSIPTimerT2() {
        return this.mSipTimerT2;
    }

    /**
     * Sets the sip timer t2.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setSIPTimerT2(int val) {
        // Same fan-out as for T1: each spec's timer 2 receives String.valueOf(val).
        Iterator<SpecData1> iterator = mIntrnlSpecData.iterator();
        while (iterator.hasNext()) {
            SpecData1 data = iterator.next();
            data.setSpecTimer2(String.valueOf(val));
        }
        this.mSipTimerT2 = val;
        return true;

    }

    @Override
    public int getSIPTimerT4() {
        return this.mSipTimerT4;
    }

    /**
     * Sets the sip timer t4.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setSIPTimerT4(int val) {
        Iterator<SpecData1> iterator = mIntrnlSpecData.iterator();
        while (iterator.hasNext()) {
            SpecData1 data = iterator.next();
            data.setSpecTimer4(String.valueOf(val));
        }
        this.mSipTimerT4 = val;
        return true;

    }

    @Override
    public int getSIPTimerA() {
        return this.mSipTimerA;
    }

    /**
     * Sets the sip timer a.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setSIPTimerA(int val) {
        // Timers A through K follow the same pattern. Every spec gets String.valueOf(val) through
        // its matching setter, so 32000 becomes "32000", and then the outer int is stored.
        Iterator<SpecData1> iterator = mIntrnlSpecData.iterator();
        while (iterator.hasNext()) {
            SpecData1 data = iterator.next();
            data.setSpecTimerA(String.valueOf(val));
        }
        this.mSipTimerA = val;
        return true;

    }

    @Override
    public int getSIPTimerB() {
        return this.mSipTimerB;
    }

    /**
     * Sets the sip timer b.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setSIPTimerB(int val) {
        Iterator<SpecData1> iterator = mIntrnlSpecData.iterator();
        while (iterator.hasNext()) {
            SpecData1 data = iterator.next();
            data.setSpecTimerB(String.valueOf(val));
        }
        this.mSipTimerB = val;
        return true;

    }

    @Override
    public int getSIPTimerC() {
        return this.mSipTimerC;
    }

    /**
     * Sets the sip timer c.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setSIPTimerC(int val) {
        Iterator<SpecData1> iterator = mIntrnlSpecData.iterator();
        while (iterator.hasNext()) {
            SpecData1 data = iterator.next();
            data.setSpecTimerC(String.valueOf(val));
        }
        this.mSipTimerC = val;
        return true;

    }

    @Override
    public int getSIPTimerD() {
        return this.mSipTimerD;
    }

    /**
     * Sets the sip timer d.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setSIPTimerD(int val) {
        Iterator<SpecData1> iterator = mIntrnlSpecData.iterator();
        while (iterator.hasNext()) {
            SpecData1 data = iterator.next();
            data.setSpecTimerD(String.valueOf(val));
        }
        this.mSipTimerD = val;
        return true;

    }

    @Override
    public int getSIPTimerE() {
        return this.mSipTimerE;
    }

    /**
     * Sets the sip timer e.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setSIPTimerE(int val) {
        Iterator<SpecData1> iterator = mIntrnlSpecData.iterator();
        while (iterator.hasNext()) {
            SpecData1 data = iterator.next();
            data.setSpecTimerE(String.valueOf(val));
        }
        this.mSipTimerE = val;
        return true;

    }

    @Override
    public int getSIPTimerF() {
        return this.mSipTimerF;
    }

    /**
     * Sets the sip timer f.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setSIPTimerF(int val) {
        Iterator<SpecData1> iterator = mIntrnlSpecData.iterator();
        while (iterator.hasNext()) {
            SpecData1 data = iterator.next();
            data.setSpecTimerF(String.valueOf(val));
        }
        this.mSipTimerF = val;
        return true;

    }

    @Override
    public int getSIPTimerG() {
        return this.mSipTimerG;
    }

    /**
     * Sets the sip timer g.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setSIPTimerG(int val) {
        Iterator<SpecData1> iterator = mIntrnlSpecData.iterator();
        while (iterator.hasNext()) {
            SpecData1 data = iterator.next();
            data.setSpecTimerG(String.valueOf(val));
        }
        this.mSipTimerG = val;
        return true;

    }

    @Override
    public int getSIPTimerH() {
        return this.mSipTimerH;
    }

    /**
     * Sets the sip timer h.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setSIPTimerH(int val) {
        Iterator<SpecData1> iterator = mIntrnlSpecData.iterator();
        while (iterator.hasNext()) {
            SpecData1 data = iterator.next();
            data.setSpecTimerH(String.valueOf(val));
        }
        this.mSipTimerH = val;
        return true;

    }

    @Override
    public int getSIPTimerI() {
        return this.mSipTimerI;
    }

    /**
     * Sets the sip timer i.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setSIPTimerI(int val) {
        Iterator<SpecData1> iterator = mIntrnlSpecData.iterator();
        while (iterator.hasNext()) {
            SpecData1 data = iterator.next();
            data.setSpecTimerI(String.valueOf(val));
        }
        this.mSipTimerI = val;
        return true;

    }

    @Override
    public int getSIPTimerJ() {
        return this.mSipTimerJ;
    }

    /**
     * Sets the sip timer j.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setSIPTimerJ(int val) {
        Iterator<SpecData1> iterator = mIntrnlSpecData.iterator();
        while (iterator.hasNext()) {
            SpecData1 data = iterator.next();
            data.setSpecTimerJ(String.valueOf(val));
        }
        this.mSipTimerJ = val;
        return true;

    }

    @Override
    public int getSIPTimerK() {
        return this.mSipTimerK;
    }

    /**
     * Sets the sip timer k.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setSIPTimerK(int val) {
        Iterator<SpecData1> iterator = mIntrnlSpecData.iterator();
        while (iterator.hasNext()) {
            SpecData1 data = iterator.next();
            data.setSpecTimerK(String.valueOf(val));
        }
        this.mSipTimerK = val;
        return true;

    }

    @Override
    public int getRTPAudioPort() {
        return this.mRTPAudioPort;
    }

    /**
     * Sets the RTP audio port.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setRTPAudioPort(int val) {
        // RTP ports affect only this object; unlike the timer setters, they are not pushed into
        // the specs.
        this.mRTPAudioPort = val;
        return true;
    }

    @Override
    public int getRTPVideoPort() {
        return this.mRTPVideoPort;
    }

    /**
     * Sets the RTP video port.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setRTPVideoPort(int val) {
        this.mRTPVideoPort = val;
        return true;
    }

    @Override
    public int getSIPRegRetryInerval1() {
        return this.mSIPRetryIntrvl1;
    }

    /**
     * Sets the sip reg retry inerval1.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setSIPRegRetryInerval1(int val) {
        // Retry intervals are stored as given, including zero or negative values, and are not
        // pushed into the specs.
        this.mSIPRetryIntrvl1 = val;
        return true;
    }

    @Override
    public int getSIPRegRetryInerval2() {
        return this.mSIPRetryIntrvl2;
    }

    /**
     * Sets the sip reg retry inerval2.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setSIPRegRetryInerval2(int val) {
        this.mSIPRetryIntrvl2 = val;
        return true;
    }

    @Override
    public int getSIPRegRetryInerval3() {
        return this.mSIPRetryIntrvl3;
    }

    /**
     * Sets the sip reg retry inerval3.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setSIPRegRetryInerval3(int val) {
        this.mSIPRetryIntrvl3 = val;
        return true;
    }

    @Override
    public List<URI> getPulicUserIndentityList() {
        // Returns the live list, so callers see later additions made by addPulicUserIndentityList.
        return this.mPublicUserList;
    }

    /**
     * Adds the pulic user indentity list.
     *
     * @param user
     *            the user
     * @return true, if successful
     */
    public boolean addPulicUserIndentityList(String user) {
        // Every spec's public user name is overwritten before the URI is parsed. A string that
        // fails to parse still replaces the spec names, while the list stays unchanged and false
        // is returned. A valid duplicate is appended again, since ArrayList.add always returns
        // true.
        Iterator<SpecData1> iterator = mIntrnlSpecData.iterator();
        while (iterator.hasNext()) {
            SpecData1 data = iterator.next();
            data.setSpecPublicUserName(user);
        }
        try {
            URI val = new URI(user);
            return mPublicUserList.add(val);
        } catch (URISyntaxException e1) {
            return false;
        }

    }

    @Override
    public String getPrivateUserIdentity() {
        // Returns the menu's private identity, which can differ from each spec's name once the SIM
        // branch rewrote it to IMSI@H.
        return this.mPrivateUserIdn;
    }

    /**
     * Sets the private user identity.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setPrivateUserIdentity(String val) {
        // Each spec's private user name becomes val verbatim. The form built in SpecData1.init is
        // lost and is not rebuilt from the SIM.
        Iterator<SpecData1> iterator = mIntrnlSpecData.iterator();
        while (iterator.hasNext()) {
            SpecData1 data = iterator.next();
            data.setSpecPrivateUserName(val);
        }
        this.mPrivateUserIdn = val;
        return true;
    }

    @Override
    public String getHomeNetworkDomainName() {
        // Returns only the outer domain; the specs may hold the SIM home domain instead.
        return this.mHomeDomain;
    }

    /**
     * Sets the home network domain name.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setHomeNetworkDomainName(String val) {
        // Pushes the domain into each spec's preferred P-CSCF domain. The spec auth name, realm
        // and registration domain built from the old domain keep their old text.
        Iterator<SpecData1> iterator = mIntrnlSpecData.iterator();
        while (iterator.hasNext()) {
            SpecData1 data = iterator.next();
            data.setSpecPrefCscfDomain(val);
        }
        this.mHomeDomain = val;
        return true;
    }

    @Override
    public String getPCSCFAddress() {
        return this.mPCSCFAddr;
    }

    /**
     * Sets the PCSCF address.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setPCSCFAddress(String val) {
        // One address fills all three preferred slots of every spec. After this call
        // getSpecPrefCscfIp, getSpecPrefCscfIp2 and getSpecPrefCscfIp3 all return the same value.
        Iterator<SpecData1> iterator = mIntrnlSpecData.iterator();
        while (iterator.hasNext()) {
            SpecData1 data = iterator.next();
            data.setSpecPrefCscfIp(val);
            data.setSpecPrefCscfIp2(val);
            data.setSpecPrefCscfIp3(val);
        }
        this.mPCSCFAddr = val;
        return true;
    }

    @Override
    public int getPCSCFPort() {
        return this.mPCSCFPort;
    }

    /**
     * Sets the PCSCF port.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setPCSCFPort(int val) {
        this.mPCSCFPort = val;
        return true;
    }

    @Override
    public Set<String> getPCSCFAddressType() {
        // Returns the live set filled in init, or the single entry left by setPCSCFAddressType.
        return this.mPCSCFAddressType;
    }

    /**
     * Sets the pCSCF address type.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setPCSCFAddressType(String val) {
        // The set is cleared first, so it ends with exactly one entry, null included. Every spec
        // gets the same type, so getPCSCFAddressType(interface) then returns val for every mapped
        // interface.
        mPCSCFAddressType.clear();
        mPCSCFAddressType.add(val);
        Iterator<SpecData1> iterator = mIntrnlSpecData.iterator();
        while (iterator.hasNext()) {
            SpecData1 data = iterator.next();
            data.setSpecIpAddrType(val);
        }
        return true;
    }

    @Override
    public String getSBCAddress() {
        return this.mSBCAddress;
    }

    /**
     * Sets the SBC address.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setSBCAddress(String val) {
        // The SBC address and type affect only this object; no spec carries them.
        this.mSBCAddress = val;
        return true;
    }

    @Override
    public String getSBCAddressType() {
        return this.mSBCAddressType;
    }

    /**
     * Sets the SBC address type.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setSBCAddressType(String val) {
        this.mSBCAddressType = val;
        return true;
    }

    @Override
    public String getAuthenticationType() {
        return this.mAuthType;
    }

    /**
     * Sets the authentication type.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setAuthenticationType(String val) {
        // Only the outer authentication type changes; each spec keeps the auth name built in init.
        this.mAuthType = val;
        return true;
    }

    @Override
    public String getRealm() {
        return this.mRealm;
    }

    /**
     * Sets the realm.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setRealm(String val) {
        // Only the outer realm changes. Each spec keeps the realm resolved in SpecData1.init, so
        // the two can differ.
        this.mRealm = val;
        return true;
    }

    @Override
    public String getRegDomain() {
        return this.mRegDomain;
    }

    /**
     * Sets the reg domain.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setRegDomain(String val) {
        // As with the realm, only the outer registration domain changes; spec values stay as
        // resolved in init.
        this.mRegDomain = val;
        return true;
    }

    @Override
    public String getUserName() {
        return this.mUserName;
    }

    /**
     * Sets the user name.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setUserName(String val) {
        // Only the outer user name changes; each spec keeps the auth name built in init.
        this.mUserName = val;
        return true;
    }

    @Override
    public String getPassword() {
        return this.mPassword;
    }

    /**
     * Sets the password.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setPassword(String val) {
        // Fans the password into every spec, then stores it on this object, so both views hold the
        // same value.
        Iterator<SpecData1> iterator = mIntrnlSpecData.iterator();
        while (iterator.hasNext()) {
            SpecData1 data = iterator.next();
            data.setSpecPassword(val);
        }
        this.mPassword = val;
        return true;
    }

    @Override
    public int getRTPTimer() {
        return this.mRTPTimer;
    }

    /**
     * Sets the RTP timer.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setRTPTimer(int val) {
        this.mRTPTimer = val;
        return true;
    }

    @Override
    public int getRTCPTimer() {
        return this.mRTCPTimer;
    }

    /**
     * Sets the RTCP timer.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setRTCPTimer(int val) {
        this.mRTCPTimer = val;
        return true;
    }

    @Override
    public int getRingBackTimer() {
        return this.mRingBackTimer;
    }

    /**
     * Sets the ring back timer.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setRingBackTimer(int val) {
        this.mRingBackTimer = val;
        return true;
    }

    @Override
    public int getRingingTimer() {
        return this.mRingingTimer;
    }

    /**
     * Sets the ringing timer.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setRingingTimer(int val) {
        this.mRingingTimer = val;
        return true;
    }

    @Override
    public int getPresenceListMaxEntries() {
        return this.mPresMaxEntries;
    }

    /**
     * Sets the presence list max entries.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setPresenceListMaxEntries(int val) {
        this.mPresMaxEntries = val;
        return true;
    }

    @Override
    public String getRemoteUriType() {
        return this.mRemoteUriType;
    }

    /**
     * Sets the remote uri type.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setRemoteUriType(String val) {
        this.mRemoteUriType = val;
        return true;
    }

    @Override
    public int getSessionExpireVal() {
        return this.mSessionExpVal;
    }

    /**
     * Sets the session expire val.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setSessionExpireVal(int val) {
        this.mSessionExpVal = val;
        return true;
    }

    @Override
    public int getEnableAudioonCPVal() {
        return this.mEnablAudioOnCp;
    }

    /**
     * Sets the enable audioon cp val.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setEnableAudioonCPVal(int val) {
        this.mEnablAudioOnCp = val;
        return true;
    }

    @Override
    public Set<INetworkState.NetInterfaceType> getPreferredPDNConfiguration() {
        // Returns the set handed to the constructor rather than a copy. Changes made by the caller
        // or by setPreferredPDNConfiguration are therefore visible on both sides.
        return this.mPreferredPDNConfigSet;
    }

    /**
     * Sets the preferred pdn configuration.
     *
     * @param pdnSet
     *            the pdn set
     * @return true, if successful
     */
    public boolean setPreferredPDNConfiguration(Set<INetworkState.NetInterfaceType> pdnSet) {
        // Mutates the constructor's set in place by clearing it and then adding all. The entries
        // are copied before the clear, so passing that same set object keeps its contents.
        Set<INetworkState.NetInterfaceType> pdnCopy = new HashSet<INetworkState.NetInterfaceType>(pdnSet);
        mPreferredPDNConfigSet.clear();
        mPreferredPDNConfigSet.addAll(pdnCopy);
        return true;
    }

    @Override
    public String getPClientPublicUserId() {
        return this.mPClientPublicUserID;
    }

    /**
     * Sets the p client public user id.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setPClientPublicUserId(String val) {
        this.mPClientPublicUserID = val;
        return true;
    }

    @Override
    public String getXCapRootUri() {
        return this.mXCapRootUri;
    }

    /**
     * Sets the x cap root uri.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setXCapRootUri(String val) {
        this.mXCapRootUri = val;
        return true;
    }

    @Override
    public String getAggProxyIp() {
        return this.mAggProxyIp;
    }

    /**
     * Sets the agg proxy ip.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setAggProxyIp(String val) {
        this.mAggProxyIp = val;
        return true;
    }

    @Override
    public String getHttpUsername() {
        return this.mHttpUserName;
    }

    /**
     * Sets the http username.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setHttpUsername(String val) {
        this.mHttpUserName = val;
        return true;
    }

    @Override
    public String getHttpPass() {
        return this.mHttpPass;
    }

    /**
     * Sets the http pass.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setHttpPass(String val) {
        this.mHttpPass = val;
        return true;
    }

    @Override
    public String getAuthProxyPort() {
        return this.mAuthProxyPort;
    }

    /**
     * Sets the auth proxy port.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setAuthProxyPort(String val) {
        this.mAuthProxyPort = val;
        return true;
    }

    @Override
    public String getXdmEnable() {
        return this.mXdmEnable;
    }

    /**
     * Sets the xdm enable.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setXdmEnable(String val) {
        this.mXdmEnable = val;
        return true;
    }

    @Override
    public String getIMSAPNVal() {
        return mImsPdnApnVal;
    }

    /**
     * Sets the ims apn val.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setIMSAPNVal(String val) {
        this.mImsPdnApnVal = val;
        return true;
    }

    @Override
    public String getInternetAPNVal() {
        return mInetPdnApnVal;
    }

    /**
     * Sets the internet apn val.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setInternetAPNVal(String val) {
        this.mInetPdnApnVal = val;
        return true;
    }

    @Override
    public String getWiFiAPNVal() {
        return mWiFipdnApnVal;
    }

    /**
     * Sets the wi fi apn val.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setWiFiAPNVal(String val) {
        this.mWiFipdnApnVal = val;
        return true;
    }

    @Override
    public String getEmergencyAPNVal() {
        return mEpdnApnVal;
    }

    /**
     * Sets the emergency apn val.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setEmergencyAPNVal(String val) {
        this.mEpdnApnVal = val;
        return true;
    }

    @Override
    public String getUAVersion() {
        // init never loads these. The UA version stays null, and validity stays 0, until their
        // setters run.
        return this.mUAVersion;
    }

    /**
     * Sets the UA version.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setUAVersion(String val) {
        this.mUAVersion = val;
        return true;
    }

    @Override
    public long getValidity() {
        return this.mValidaty;
    }

    /**
     * Sets the validity.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setValidity(long val) {
        this.mValidaty = val;
        return true;
    }

    @Override
    public boolean isPsVtEnabled() {
        // Never loaded from the menu, so it is false until setPsVtEnabled is called.
        return isPsVtEnabled;
    }

    /**
     * Sets the ps vt enabled.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setPsVtEnabled(boolean val) {
        isPsVtEnabled = val;
        return true;
    }

    @Override
    public  Map<IVolteConfiguration.ISpecData1.SpecType, ISpecData1> getSpecData() {
        // Returns the live map keyed by translated spec type. It is empty for an empty
        // configuration, and it holds a null key when a menu spec type had no translation.
        return mSpecData;
    }

    @Override
    public String getPCSCFAddressType(INetworkState.NetInterfaceType networkInterfaceIdentifier) {
        // A null interface type fails here, before the map lookup.
        Preconditions.checkNotNull(networkInterfaceIdentifier);

        // Maps MOBILE_IMS, MOBILE, WIFI and MOBILE_EPDN to IMS_PDN, INTERNET_PDN, WIFI and EPDN.
        // Any other interface gives a null spec type, as does any interface before init has filled
        // the map. A null type passes the check below only if mSpecData holds a null key.
        IVolteConfiguration.ISpecData1.SpecType specType = mDedicatedPDNStateTranslateMap.get(networkInterfaceIdentifier);
        if (!mSpecData.containsKey(specType)) {
            // Thrown both for an unmapped interface and for a mapped one whose spec was absent
            // from the menu data. For example, WIFI fails when the menu listed only IMS_PDN and
            // INTERNET_PDN.
            throw new UnsupportedOperationException("NetInterfaceType " + networkInterfaceIdentifier + "is not supported currently!!");
        }

        ISpecData1 specData = mSpecData.get(specType);
        return specData.getSpecIpAddrType();
    }

    @Override
    public int getSubscriberTimer() {
        // The subscribe timer and the subscribe, 3GPP and precondition ints are copied in init and
        // have no setters here.
        return this.mSubscribeTimer;
    }

    @Override
    public int isSubscribeEnabled() {
        return this.mEnableSubscribe;
    }

    @Override
    public int is3GPPEnabled() {
        return this.mEnable3GPP;
    }

    @Override
    public String getJitterBufferSettings() {
        return this.mJitterBufferSettings;
    }

    /**
     * Sets the jitter buffer settings.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setJitterBufferSettings(String val) {
        this.mJitterBufferSettings = val;
        return true;
    }

    @Override
    public String getAudioPort() {
        return this.mAudioPort;
    }

    /**
     * Sets the audio port.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setAudioPort(String val) {
        this.mAudioPort = val;
        return true;
    }

    @Override
    public int isPrecondEnabled() {
        return this.mEnablePreCond;
    }

    @Override
    public String getVideoPort() {
        return this.mVideoPort;
    }

    /**
     * Sets the video port.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setVideoPort(String val) {
        this.mVideoPort = val;
        return true;
    }

    @Override
    public String IsAVPFEnabled() {
        return this.mIsAVPFEnabled;
    }

    /**
     * Sets the avpf enabled.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setAVPFEnabled(String val) {
        this.mIsAVPFEnabled = val;
        return true;
    }

    @Override
    public List<String> getLtePCOProperties(String pdnName) {
        // Only HDR_INET and HDR_IMS set an interface type. For HDR_EPDN and every other name, null
        // included, networkType stays null and the method returns the empty list before the chosen spec
        // type is looked up.
        INwkInterfaceInfo.NetworkType networkType = null;
        IVolteConfiguration.ISpecData1.SpecType specType;

        if ("HDR_INET".equals(pdnName)) {
            specType = IVolteConfiguration.ISpecData1.SpecType.INTERNET_PDN;
            networkType = INwkInterfaceInfo.NetworkType.MOBILE;
        } else if ("HDR_IMS".equals(pdnName)) {
            networkType = INwkInterfaceInfo.NetworkType.MOBILE_IMS;
            specType = IVolteConfiguration.ISpecData1.SpecType.IMS_PDN;
        } else if ("HDR_EPDN".equals(pdnName)) {
            specType = IVolteConfiguration.ISpecData1.SpecType.EPDN;
        } else {
            specType = IVolteConfiguration.ISpecData1.SpecType.WIFI;
        }

        // EMPTY_PCO_LIST is one instance shared by every empty result of both PCO getters. A
        // caller that adds to it changes what later empty lookups return.
        if (networkType == null)
            return EMPTY_PCO_LIST;

        // A null interface name for the network type also yields the shared empty list.
        String ifName = mNwkInterfaceInfo.getInterfaceName(networkType);
        if (ifName == null)
            return EMPTY_PCO_LIST;
        // A spec of the chosen type must exist in mSpecData. Its LTE templates are then formatted
        // with the last character of the interface name.
        ISpecData1 specData = mSpecData.get(specType);
        return formatPcoPrperties(specData.getLtePCOProperties(), ifName);
    }

    @Override
    public List<String> getEhrpdPCOProperties(String pdnName) {
        // Same name mapping as getLtePCOProperties, but this reads the eHRPD templates, which
        // addPCODetails appended rather than replaced.
        INwkInterfaceInfo.NetworkType networkType = null;
        IVolteConfiguration.ISpecData1.SpecType specType;

        if ("HDR_INET".equals(pdnName)) {
            specType = IVolteConfiguration.ISpecData1.SpecType.INTERNET_PDN;
            networkType = INwkInterfaceInfo.NetworkType.MOBILE;
        } else if ("HDR_IMS".equals(pdnName)) {
            specType = IVolteConfiguration.ISpecData1.SpecType.IMS_PDN;
            networkType = INwkInterfaceInfo.NetworkType.MOBILE_IMS;
        } else if ("HDR_EPDN".equals(pdnName)) {
            specType = IVolteConfiguration.ISpecData1.SpecType.EPDN;
        } else {
            specType = IVolteConfiguration.ISpecData1.SpecType.WIFI;
        }

        if (networkType == null)
            return EMPTY_PCO_LIST;

        String ifName = mNwkInterfaceInfo.getInterfaceName(networkType);
        if (ifName == null)
            return EMPTY_PCO_LIST;
        ISpecData1 specData = mSpecData.get(specType);
        return formatPcoPrperties(specData.getEhrpdPCOProperties(), ifName);
    }

    /**
     * Format pco prperties.
     *
     * @param pcoProp
     *            the pco prop
     * @param nwkIfName
     *            the nwk if name
     * @return the list
     */
    private List<String> formatPcoPrperties(List<String> pcoProp, String nwkIfName) {
        Preconditions.checkNotNull(nwkIfName);

        // The context ID is the last character of the interface name: a name ending in 3 gives
        // "3", and a name ending in 12 gives only "2". An empty name makes substring(-1, 0) throw
        // StringIndexOutOfBoundsException.
        String contextID = nwkIfName.substring(nwkIfName.length() - 1, nwkIfName.length());
        List<String> retVal = new ArrayList<String>();
        for (String prop : pcoProp) {
            // Each stored property is used as a format pattern, with the context ID as its only
            // argument. A template containing %s receives "3", and a template without a specifier
            // comes back unchanged. A specifier that cannot take a string throws an
            // IllegalFormatException.
            String val = String.format(prop, contextID);
            Log.d(TAG, val);
            retVal.add(val);
        }
        return retVal;
    }

    /**
     * Sets the ltepco properties.
     *
     * @param properties
     *            the properties
     * @param Type
     *            the type
     */
    public void setLtePCOProperties(List<String> properties, IVolteConfiguration.ISpecData1.SpecType Type) {
        // Looks up the spec by type and replaces its LTE list reference. The spec for Type must
        // already be in mSpecData.
        ISpecData1 specData = mSpecData.get(Type);
        specData.setLtePCOProperties(properties);
    }

    /**
     * Sets the ehrpd pco properties.
     *
     * @param properties
     *            the properties
     * @param Type
     *            the type
     */
    public void setEhrpdPCOProperties(List<String> properties, IVolteConfiguration.ISpecData1.SpecType Type) {
        // Delegates to the spec, which appends the given templates to its existing eHRPD list.
        ISpecData1 specData = mSpecData.get(Type);
        specData.setEhrpdPCOProperties(properties);
    }

    /**
     * Adds the pco details.
     */
    public void addPCODetails() {
        // Fetches LTE and eHRPD templates for HDR_INET and HDR_IMS only, and stores them on the
        // INTERNET_PDN and IMS_PDN specs. The method is public and is also run by init. Each extra
        // call replaces the LTE lists but appends another copy of the eHRPD templates.
        setLtePCOProperties(mPCOPropertiesGetter.getLtePCOAddressLocations("HDR_INET"), IVolteConfiguration.ISpecData1.SpecType.INTERNET_PDN);
        setEhrpdPCOProperties(mPCOPropertiesGetter.getEhrpdPCOAddressLocations("HDR_INET"), IVolteConfiguration.ISpecData1.SpecType.INTERNET_PDN);
        setLtePCOProperties(mPCOPropertiesGetter.getLtePCOAddressLocations("HDR_IMS"), IVolteConfiguration.ISpecData1.SpecType.IMS_PDN);
        setEhrpdPCOProperties(mPCOPropertiesGetter.getEhrpdPCOAddressLocations("HDR_IMS"), IVolteConfiguration.ISpecData1.SpecType.IMS_PDN);
    }

    /**
     * Sets the fqdn enabled.
     *
     * @param val
     *            the val
     * @return true, if successful
     */
    public boolean setIsFQDNEnabled(boolean val) {
        // FQDN lives only in the specs, with no outer field. With no specs this call changes
        // nothing, yet still returns true.
        Iterator<SpecData1> iterator = mIntrnlSpecData.iterator();
        while (iterator.hasNext()) {
            SpecData1 data = iterator.next();
            data.setFQDNEnabled(val);
        }

        return true;
    }

    @Override
    public boolean isSmsEnabled() {
        // The service flags are set only by the constructor's scan of the service list; there are
        // no setters.
        return mIsSmsEnabled;
    }

    @Override
    public boolean isSSConfigEnabled() {
        return mIsSSConfigEnabled;
    }

    @Override
    public boolean isEabEnabled() {
        return mIsEabEnabled;
    }

    @Override
    public String getLogLevel() {
        // Copied from the menu in init, so it is null for an empty configuration.
        return this.mLogLevel;
    }

    /**
     * Static helpers that test whether a whole string is dotted IPv4 text or full eight-group IPv6
     * text. They hold no state and read nothing from the enclosing configuration.
     */
    public static class InetAddressValidator {

        /**
         * Accepts exactly eight colon-separated groups of one to four hex digits. Compressed forms
         * using :: and forms with an embedded IPv4 tail do not match. isValidIPv6Address compiles
         * the pattern case-insensitively, so A-F also pass.
         */
        private final static String IPV6_PATTERN_STRING = "([0-9a-f]{1,4}:){7}([0-9a-f]{1,4})";

        /**
         * Each octet alternative covers 0 to 199, with an optional leading 0 or 1; then 200 to
         * 249; then 250 to 255. So 256 fails and 007 passes. Three octets with a trailing dot come
         * before the final octet.
         */
        private final static String IPV4_PATTERN_STRING = "(([01]?\\d?\\d|2[0-4]\\d|25[0-5])\\.){3}" +
                "([01]?\\d?\\d|2[0-4]\\d|25[0-5])";

        public static boolean isValidIPv4Address(String input) {
            // The pattern is compiled on every call. matches() requires the whole input to match,
            // so surrounding spaces or a port suffix make the test fail.
            Pattern pattern = Pattern.compile(IPV4_PATTERN_STRING);
            Matcher matcher = pattern.matcher(input);
            return matcher.matches();
        }

        public static boolean isValidIPv6Address(String input) {
            Pattern pattern = Pattern.compile(IPV6_PATTERN_STRING, Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(input);
            return matcher.matches();
        }

        public static boolean isValidIPAddress(String input) {
            // Tries IPv4 first and falls back to IPv6, returning true if either whole-string match
            // succeeds.
            return isValidIPv4Address(input) || isValidIPv6Address(input);
        }
    }
}
