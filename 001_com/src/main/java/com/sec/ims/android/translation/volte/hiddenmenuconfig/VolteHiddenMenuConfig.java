/*
 * Turns a HiddenMenuData snapshot into a read-only VoLTE configuration that implements
 * IVolteHiddenMenuConfig. Everything is copied or converted once, in the constructor: numeric
 * settings are parsed from strings into ints, a few flags are turned into booleans, and the rest
 * are kept as the raw strings. Per-bearer settings come from the snapshot's set of
 * IMultibearerData entries. Each entry is copied by getPDNData into one of four inner
 * MultibearerData holders, picked by its spec type, and the four holders are then exposed as the
 * ISpecData set. After construction the getters only return stored values, translated values or
 * fixed constants, and equals compares two configurations field by field through the private
 * compareTwo helpers.
 */
package com.sec.ims.android.translation.volte.hiddenmenuconfig;

import com.sec.ims.common.external.business.volte.config.manual.IVolteHiddenMenuConfig;
import com.sec.ims.common.internal.utils.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class VolteHiddenMenuConfig implements IVolteHiddenMenuConfig {

    private final static String LOG_TAG = VolteHiddenMenuConfig.class.getSimpleName();
    /**
     * This is the only value mLocalUriTypeVal is ever given; the snapshot has no say in it.
     */
    private final String DEFAULT_LOCAL_URI_TYPE = "sip:";
    private final String DOMAINNAME_SPEARATOR = "@";

    /**
     * This is fixed at DEFAULT_LOCAL_URI_TYPE in the constructor, so getLocalUriTypeVal returns
     * that same constant for every instance.
     */
    private final String mLocalUriTypeVal;
    /**
     * This is true only when the snapshot's IMS-settings string is exactly "0". Any other value,
     * including null or "1", gives false.
     */
    private final boolean mIsReadFromSim;
    private final String mPrivateUserName;
    private final String mPublicUserName;
    private final String mHomeNetworkDomainName;
    private final String mPCSCFAddress;
    /**
     * This is parsed from the snapshot's preferred CSCF port string. A null or non-numeric value
     * makes the constructor throw NumberFormatException.
     */
    private final int mPCSCFPort;
    private final String mPCSCFAddressType;
    private final String mPassword;
    private final String mRealm;
    private final String mRegDomain;
    private final String mUserName;
    private final boolean mIsPopulateEpdnListEnabled;
    /**
     * This comes from the same snapshot string as mAudioPort, parsed to an int here while
     * mAudioPort keeps the text. The two therefore always describe the same port.
     */
    private final int mRTPAudioPort;
    private final int mRTPVideoPort;
    private final int mRTCPTimer;
    private final int mSubscribeTimer;
    private final int mRTPTimer;
    private final int mEnableSubscribe;
    private final int mEnable3GPP;
    private final int mEnablePreCond;
    private final int mEnableAudioonCP;
    private final int mRingbackTimer;
    private final int mRingingTimer;
    private final int mSessionExpire;
    private final int mAMRBundlingRate;
    private final int mDynamicBitRate;
    private final int mFrameRate;
    /**
     * These fields are not final, but within this class they are assigned only in the constructor.
     */
    private String mAudioBitRateValNB;
    private String mAudioBitRateValWB;
    private String mUserAgent;
    private String mConfUri;
    private String mIsEnableEmm;
    private String mIsEnableSRTP;
    private final int mAudioVideoTx;
    private final int mSIPTimer1;
    private final int mSIPTimer2;
    private final int mSIPTimer4;
    private final int mSIPTimerA;
    private final int mSIPTimerB;
    private final int mSIPTimerC;
    private final int mSIPTimerD;
    private final int mSIPTimerE;
    private final int mSIPTimerF;
    private final int mSIPTimerG;
    private final int mSIPTimerH;
    private final int mSIPTimerI;
    private final int mSIPTimerJ;
    private final int mSIPTimerK;
    private final String mCurrDispFormat;
    private final String mAudioCodec;
    private final String mAudioCodecValue;
    private final String mVideoCodec;
    /**
     * This holds the raw mode text from the snapshot. getAudioCodecModeVal turns it into "0" or
     * "1" instead of returning it as is.
     */
    private final String mAudioCodecMode;
    private final String mRemoteURIType;
    private final boolean isVolteEnabled;
    private final int mMaxSubscribeEntries;
    private final String mJitterSettings;
    /**
     * This is the unparsed text of the same source as mRTPAudioPort, and it is what equals
     * compares through getAudioPort.
     */
    private final String mAudioPort;
    private final String mVideoPort;
    private final String mIsAVPFEnabled;


    private final String mPClientPublicUserIDPref;
    private final String mXcapRootUriPref;
    private final String mAggProxyIpPref;
    private final String mHttpUsernamePref;
    private final String mHTTPPassPref;
    private final String mAuthProxyPortPref;
    private final String mXdmEnablePref;
    /**
     * This keeps the raw string. getVolteAPCSFetchEnabled reads only the exact value "1" as
     * enabled.
     */
    private final String mAPCSFetchEnabled;


    private final String mIMSAPNVal;
    private final String mInternetAPNVal;
    private final String mWiFiAPNVal;
    private final String mEmergencyAPNVal;
    private String mLogLevel;


    /**
     * This is a mutable per-bearer record with getters and no setters. It is filled by
     * getPDNData, which writes its private fields directly because it is nested in the outer class. Most values stay
     * the strings that IMultibearerData returned; only the IPSec, TLS and emergency flags are
     * parsed into ints. Fields that getPDNData never writes keep their defaults: null for strings,
     * 0 for ints and false for the boolean.
     */
    class MultibearerData implements ISpecData {
        private String mSpecPublicUserName;
        private String mSpecPrivateUserName;

        private String mSpecPrefCscfIp;
        private String mSpecPrefCscfIp2;
        private String mSpecPrefCscfIp3;
        private String mSpecPrefCscfDomain;
        private String mSpecPassword;
        private String mSpecAuthName;
        private String mSpecRegDomain;
        private String mSpecRealm;
        private String mSpecIpAddrType;
        private String mSpecTransportType;
        private String mSpecLocalUriType;
        private String mSpecRemoteUriType;

        private String mSpecTimer1;
        private String mSpecTimer2;
        private String mSpecTimer4;
        private String mSpecTimerA;
        private String mSpecTimerB;
        private String mSpecTimerC;
        private String mSpecTimerD;
        private String mSpecTimerE;
        private String mSpecTimerF;
        private String mSpecTimerG;
        private String mSpecTimerH;
        private String mSpecTimerI;
        private String mSpecTimerJ;
        private String mSpecTimerK;
        /**
         * This is set only by the constructor and tells callers which bearer the holder describes.
         */
        private SpecType mSpecType;
        /**
         * This follows the same rule as the outer mIsReadFromSim: it is true only when the entry's
         * IMS-setting value equals the string "0".
         */
        private boolean mSpecIsReadFromSim;

        /**
         * These three flags are parsed with Integer.parseInt in getPDNData. They stay 0 when the
         * holder is never filled.
         */
        private int mIsIPSecEnabled;
        private int mIsTLSEnabled;
        private int mSpecEmergencySupport;
        private String mSpecSecureClientPortVal;
        private String mSpecSecureServerPortVal;
        private String mSpecEncryptionAlgorithmVal;
        private String mSpecAuthAlgorithmVal;
        private String mSpecIsFQDNEnabled;
        private String mSpecServerDNS;
        private String mSpecServerPort;
        private String mSpecRegExpire;

        /**
         * The type is fixed here. Every other field is left at its default until getPDNData copies
         * a matching snapshot entry into it.
         */
        public MultibearerData(SpecType spec) {
            mSpecType = spec;
        }

        @Override
        public String getSpecPublicUserName() {
            return mSpecPublicUserName;
        }

        @Override
        public String getSpecPrivateUserName() {
            return mSpecPrivateUserName;
        }

        @Override
        public SpecType getSpecType() {
            return mSpecType;
        }

        @Override
        public String getSpecPrefCscfIp() {
            return mSpecPrefCscfIp;
        }

        @Override
        public String getSpecPrefCscfIp2() {
            return mSpecPrefCscfIp2;
        }

        @Override
        public String getSpecPrefCscfIp3() {
            return mSpecPrefCscfIp3;
        }

        @Override
        public String getSpecPrefCscfDomain() {
            return mSpecPrefCscfDomain;
        }

        @Override
        public String getSpecPassword() {
            return mSpecPassword;
        }

        @Override
        public String getSpecAuthName() {
            return mSpecAuthName;
        }

        @Override
        public String getSpecRegDomain() {
            return mSpecRegDomain;
        }

        @Override
        public String getSpecRealm() {
            return mSpecRealm;
        }

        @Override
        public String getSpecIpAddrType() {
            return mSpecIpAddrType;
        }

        @Override
        public String getSpecTransportType() {
            return mSpecTransportType;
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
        public String getSpecTimer1() {
            return mSpecTimer1;
        }

        @Override
        public String getSpecTimer2() {
            return mSpecTimer2;
        }

        @Override
        public String getSpecTimer4() {
            return mSpecTimer4;
        }

        @Override
        public String getSpecTimerA() {
            return mSpecTimerA;
        }

        @Override
        public String getSpecTimerB() {
            return mSpecTimerB;
        }

        @Override
        public String getSpecTimerC() {
            return mSpecTimerC;
        }

        @Override
        public String getSpecTimerD() {
            return mSpecTimerD;
        }

        @Override
        public String getSpecTimerE() {
            return mSpecTimerE;
        }

        @Override
        public String getSpecTimerF() {
            return mSpecTimerF;
        }

        @Override
        public String getSpecTimerG() {
            return mSpecTimerG;
        }

        @Override
        public String getSpecTimerH() {
            return mSpecTimerH;
        }

        @Override
        public String getSpecTimerI() {
            return mSpecTimerI;
        }

        @Override
        public String getSpecTimerJ() {
            return mSpecTimerJ;
        }

        @Override
        public String getSpecTimerK() {
            return mSpecTimerK;
        }

        /**
         * The primitive field is autoboxed, so this never returns null; an unfilled holder reports
         * false.
         */
        @Override
        public Boolean getSpecIMSSettingVal() {
            return mSpecIsReadFromSim;
        }

        @Override
        public int isIPSecEnabled() {
            return mIsIPSecEnabled;
        }

        @Override
        public int isTLSEnabled() {
            return mIsTLSEnabled;
        }

        @Override
        public String getSpecSecureClientPort() {
            return mSpecSecureClientPortVal;
        }

        @Override
        public String getSpecSecureServerPort() {
            return mSpecSecureServerPortVal;
        }

        @Override
        public String getSpecEncryptionAlgorithm() {
            return mSpecEncryptionAlgorithmVal;
        }

        @Override
        public String getSpecAuthAlgorithm() {
            return mSpecAuthAlgorithmVal;
        }

        @Override
        public int getSpecEmergencySupport() {
            return mSpecEmergencySupport;
        }

        @Override
        public String isFQDNEnabled() {
            return mSpecIsFQDNEnabled;
        }

        @Override
        public String getServerDNS() {
            return mSpecServerDNS;
        }

        @Override
        public String getServerPort() {
            return mSpecServerPort;
        }

        @Override
        public String getRegExpire() {
            return mSpecRegExpire;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof MultibearerData)) {
                return false;
            }
            MultibearerData o = (MultibearerData) obj;
            return mSpecType == o.mSpecType
                    && mSpecIsReadFromSim == o.mSpecIsReadFromSim
                    && mIsIPSecEnabled == o.mIsIPSecEnabled
                    && mIsTLSEnabled == o.mIsTLSEnabled
                    && mSpecEmergencySupport == o.mSpecEmergencySupport
                    && compareTwoParameters(mSpecPublicUserName, o.mSpecPublicUserName)
                    && compareTwoParameters(mSpecPrivateUserName, o.mSpecPrivateUserName)
                    && compareTwoParameters(mSpecPrefCscfIp, o.mSpecPrefCscfIp)
                    && compareTwoParameters(mSpecPrefCscfIp2, o.mSpecPrefCscfIp2)
                    && compareTwoParameters(mSpecPrefCscfIp3, o.mSpecPrefCscfIp3)
                    && compareTwoParameters(mSpecPrefCscfDomain, o.mSpecPrefCscfDomain)
                    && compareTwoParameters(mSpecPassword, o.mSpecPassword)
                    && compareTwoParameters(mSpecAuthName, o.mSpecAuthName)
                    && compareTwoParameters(mSpecRegDomain, o.mSpecRegDomain)
                    && compareTwoParameters(mSpecRealm, o.mSpecRealm)
                    && compareTwoParameters(mSpecIpAddrType, o.mSpecIpAddrType)
                    && compareTwoParameters(mSpecTransportType, o.mSpecTransportType)
                    && compareTwoParameters(mSpecLocalUriType, o.mSpecLocalUriType)
                    && compareTwoParameters(mSpecRemoteUriType, o.mSpecRemoteUriType)
                    && compareTwoParameters(mSpecTimer1, o.mSpecTimer1)
                    && compareTwoParameters(mSpecTimer2, o.mSpecTimer2)
                    && compareTwoParameters(mSpecTimer4, o.mSpecTimer4)
                    && compareTwoParameters(mSpecTimerA, o.mSpecTimerA)
                    && compareTwoParameters(mSpecTimerB, o.mSpecTimerB)
                    && compareTwoParameters(mSpecTimerC, o.mSpecTimerC)
                    && compareTwoParameters(mSpecTimerD, o.mSpecTimerD)
                    && compareTwoParameters(mSpecTimerE, o.mSpecTimerE)
                    && compareTwoParameters(mSpecTimerF, o.mSpecTimerF)
                    && compareTwoParameters(mSpecTimerG, o.mSpecTimerG)
                    && compareTwoParameters(mSpecTimerH, o.mSpecTimerH)
                    && compareTwoParameters(mSpecTimerI, o.mSpecTimerI)
                    && compareTwoParameters(mSpecTimerJ, o.mSpecTimerJ)
                    && compareTwoParameters(mSpecTimerK, o.mSpecTimerK)
                    && compareTwoParameters(mSpecSecureClientPortVal, o.mSpecSecureClientPortVal)
                    && compareTwoParameters(mSpecSecureServerPortVal, o.mSpecSecureServerPortVal)
                    && compareTwoParameters(mSpecEncryptionAlgorithmVal, o.mSpecEncryptionAlgorithmVal)
                    && compareTwoParameters(mSpecAuthAlgorithmVal, o.mSpecAuthAlgorithmVal)
                    && compareTwoParameters(mSpecIsFQDNEnabled, o.mSpecIsFQDNEnabled)
                    && compareTwoParameters(mSpecServerDNS, o.mSpecServerDNS)
                    && compareTwoParameters(mSpecServerPort, o.mSpecServerPort)
                    && compareTwoParameters(mSpecRegExpire, o.mSpecRegExpire);
        }

        @Override
        public int hashCode() {
            return mSpecType == null ? 0 : mSpecType.hashCode();
        }
    }

    /**
     * The four holders are created at field initialisation, which runs before the constructor
     * body. They therefore already exist when the loop over the snapshot's spec entries hands them
     * to getPDNData. Each ISpecData type has exactly one holder.
     */
    private MultibearerData mIMSMultibearerData = new MultibearerData(ISpecData.SpecType.IMS_PDN);
    private MultibearerData mInternetMultibearerData = new MultibearerData(ISpecData.SpecType.INTERNET_PDN);
    private MultibearerData mWifiMultibearerData = new MultibearerData(ISpecData.SpecType.WIFI);
    private MultibearerData mEmergencyMultibearerData = new MultibearerData(ISpecData.SpecType.EPDN);
    /**
     * This is built at the end of the constructor and always contains exactly these four holders,
     * whether or not the snapshot supplied an entry for each bearer.
     */
    private Set<ISpecData> mSpecData;

    /**
     * This copies the snapshot into the fields in one pass. Every Integer.parseInt call throws
     * NumberFormatException on null or non-numeric text. Because of that, one bad numeric setting
     * aborts construction and no instance is returned. The per-bearer loop runs after all outer
     * fields are set, and mSpecData is assembled last so that it references holders that are
     * already filled.
     */
    VolteHiddenMenuConfig(HiddenMenuData hiddenData) {

        // The timer strings are parsed to ints here and returned unchanged by the getSIPTimer
        // getters. For example, a snapshot value of "2000" becomes 2000.
        mSIPTimer1 = Integer.parseInt(hiddenData.mSipTimerT1Val);
        mSIPTimer2 = Integer.parseInt(hiddenData.mSipTimerT2Val);
        mSIPTimer4 = Integer.parseInt(hiddenData.mTimer4);
        mSIPTimerA = Integer.parseInt(hiddenData.mTimerA);
        mSIPTimerB = Integer.parseInt(hiddenData.mTimerB);
        mSIPTimerC = Integer.parseInt(hiddenData.mTimerC);
        mSIPTimerD = Integer.parseInt(hiddenData.mTimerD);
        mSIPTimerE = Integer.parseInt(hiddenData.mTimerE);
        mSIPTimerF = Integer.parseInt(hiddenData.mTimerF);
        mSIPTimerG = Integer.parseInt(hiddenData.mTimerG);
        mSIPTimerH = Integer.parseInt(hiddenData.mTimerH);
        mSIPTimerI = Integer.parseInt(hiddenData.mTimerI);
        mSIPTimerJ = Integer.parseInt(hiddenData.mTimerJ);
        mSIPTimerK = Integer.parseInt(hiddenData.mTimerK);
        mRTPAudioPort = Integer.parseInt(hiddenData.mAudioPortVal);
        mRTPVideoPort = Integer.parseInt(hiddenData.mVideoPortVal);
        mUserName = hiddenData.mUname;
        mAudioBitRateValNB = hiddenData.mAudioBitRateVal;
        mAudioBitRateValWB = hiddenData.mAudioBitRateValWB;
        mUserAgent = hiddenData.mUserAgentVal;
        mConfUri = hiddenData.mConfUriVal;
        mIsEnableEmm = hiddenData.mPrefEnableEMMVal;
        mIsEnableSRTP = hiddenData.mPrefEnableSRTPVal;


        // This ignores the snapshot and always uses the "sip:" default.
        mLocalUriTypeVal = DEFAULT_LOCAL_URI_TYPE;

        // This works as a simple mapping: "0" gives true, and "1", "" or null give false.
        // "0".equals is used so that a null snapshot value cannot throw here.
        if ("0".equals(hiddenData.mReadIMSSettingsVal)) {
            mIsReadFromSim = true;
        } else {
            mIsReadFromSim = false;
        }


        mPrivateUserName = hiddenData.mPrivateUserIdentityVal;

        mPassword = hiddenData.mPasswordVal;

        mHomeNetworkDomainName = hiddenData.mPrefCscfDomainVal;

        mPCSCFAddress = hiddenData.mPrefCscfIpVal;
        // The port is the only CSCF value converted to an int; the address and the address type
        // stay strings.
        mPCSCFPort = Integer.parseInt(hiddenData.mPrefCscfPortVal);
        mPCSCFAddressType = hiddenData.mIpAddrTypeVal;

        mRealm = hiddenData.mRealm;
        mRegDomain = hiddenData.mRegDomain;
        mPublicUserName = hiddenData.mPublicUserIdentityVal;
        mIsPopulateEpdnListEnabled = hiddenData.mIsPopulateEpdnListEnabled;

        mRTPTimer = Integer.parseInt(hiddenData.mRTPTimerVal);
        mRTCPTimer = Integer.parseInt(hiddenData.mRTCPTimerVal);
        mSubscribeTimer = Integer.parseInt(hiddenData.mSubscriberTimerVal);
        mEnableSubscribe = Integer.parseInt(hiddenData.mSubscriberRegInfoVal);
        mEnable3GPP = Integer.parseInt(hiddenData.mEnable3GPPVal);
        mEnablePreCond = Integer.parseInt(hiddenData.mEnablePreCond);
        mEnableAudioonCP = Integer.parseInt(hiddenData.mPrefDefaultAudioPathOnCPVal);
        mRingingTimer = Integer.parseInt(hiddenData.mRingingTimerVal);
        mSessionExpire = Integer.parseInt(hiddenData.mSessionExpireVal);

        mRingbackTimer = Integer.parseInt(hiddenData.mRingbackTimerVal);

        mAMRBundlingRate = Integer.parseInt(hiddenData.mAMRBundlingRateVal);
        mDynamicBitRate = Integer.parseInt(hiddenData.mDynamicBitRateVal);
        mFrameRate = Integer.parseInt(hiddenData.mFrameRateVal);
        mAudioVideoTx = Integer.parseInt(hiddenData.mAudioVideoTxVal);
        mCurrDispFormat = hiddenData.mCurrDispFormatVal;
        mAudioCodec = hiddenData.mPrefAudioCodecVal;
        mVideoCodec = hiddenData.mPrefVideoCodecVal;
        mAudioCodecValue = hiddenData.mAudioCodecValue;
        Log.d(LOG_TAG, " mAudioCodec = " + mAudioCodec +" : mAudioCodecValue = "+mAudioCodecValue);
        mAudioCodecMode = hiddenData.mAudioCodecModeVal;
        mRemoteURIType = hiddenData.mRemoteUriTypeVal;
        // The isVolteEnabled flag is taken from the snapshot's isIMSEnabledOnWiFI result and is
        // not derived from the other fields here.
        isVolteEnabled = hiddenData.isIMSEnabledOnWiFI();

        mMaxSubscribeEntries = Integer.parseInt(hiddenData.mMaxEntriesVal);
        mJitterSettings = hiddenData.mJitterBufferSettingVal;
        mAudioPort = hiddenData.mAudioPortVal;
        mVideoPort = hiddenData.mVideoPortVal;
        mIsAVPFEnabled = hiddenData.mPrefAVF_AVPFVal;

        mPClientPublicUserIDPref = hiddenData.mPClientPublicUserIDPrefVal;
        mXcapRootUriPref = hiddenData.mXcapRootUriPrefVal;
        mAggProxyIpPref = hiddenData.mAggProxyIpPrefVal;
        mHttpUsernamePref = hiddenData.mHttpUsernamePrefVal;
        mHTTPPassPref = hiddenData.mHTTPPassPrefVal;
        mAuthProxyPortPref = hiddenData.mAuthProxyPortPrefVal;
        mXdmEnablePref = hiddenData.mXdmEnablePrefVal;
        mAPCSFetchEnabled = hiddenData.mEnableConfigServerAccess;


        mIMSAPNVal = hiddenData.mIMSAPNVal;
        mInternetAPNVal = hiddenData.mInternetAPNVal;
        mWiFiAPNVal = hiddenData.mWiFiAPNVal;
        mEmergencyAPNVal = hiddenData.mEmergencyAPNVal;
        mLogLevel  = hiddenData.mLogLevelVal;

        // A null set would make the loop below throw NullPointerException. An empty set leaves all
        // four holders unfilled.
        Set<IMultibearerData> specSet = hiddenData.mSpecData;

        // Each entry is routed by its spec type to the holder of the matching ISpecData type.
        // Entries of any other type are skipped. If two entries share a type, both are copied into
        // the same holder, and the one visited last wins; with a Set, that order is not fixed.
        for (IMultibearerData configData : specSet) {
            if (configData.getSpecType() == IMultibearerData.HiddenMenuSpecType.EPDN) {
                getPDNData(configData, mEmergencyMultibearerData);
                Log.d("VolteHiddenMenuConfig: mEmergencyMultibearerData.mSpecPublicUserName = ", mEmergencyMultibearerData.mSpecPublicUserName);

            } else if (configData.getSpecType() == IMultibearerData.HiddenMenuSpecType.WIFI) {
                getPDNData(configData, mWifiMultibearerData);
            } else if (configData.getSpecType() == IMultibearerData.HiddenMenuSpecType.IMS_PDN) {
                getPDNData(configData, mIMSMultibearerData);
            } else if (configData.getSpecType() == IMultibearerData.HiddenMenuSpecType.INTERNET_PDN) {
                getPDNData(configData, mInternetMultibearerData);
                Log.d("VolteHiddenMenuConfig: mInternetMultibearerData.mSpecPublicUserName = ", mInternetMultibearerData.mSpecPublicUserName);

            }
        }

        // This set is created fresh for each instance and holds the holder objects themselves, not
        // copies.
        mSpecData = new HashSet<ISpecData>();

        mSpecData.add(mIMSMultibearerData);
        mSpecData.add(mInternetMultibearerData);
        mSpecData.add(mWifiMultibearerData);
        mSpecData.add(mEmergencyMultibearerData);

    }

    /**
     * This copies one snapshot entry into one holder, field for field, with the same parameter
     * order at every call site. String values are stored as returned, and null is kept as null.
     * The last three numeric flags are parsed, so a non-numeric IPSec, TLS or emergency value
     * throws NumberFormatException. That leaves the holder partly filled and aborts the enclosing
     * constructor.
     */
    private void getPDNData(IMultibearerData configData, MultibearerData mulitbearerData) {
        mulitbearerData.mSpecPublicUserName = configData.getSpecPublicUserName();
        Log.d("VolteHiddenMenuConfig: multibearerData.mSpecPublicUserName = ", mulitbearerData.mSpecPublicUserName);
        mulitbearerData.mSpecPrivateUserName = configData.getSpecPrivateUserName();
        mulitbearerData.mSpecAuthName = configData.getSpecAuthName();
        mulitbearerData.mSpecIpAddrType = configData.getSpecIpAddrType();
        mulitbearerData.mSpecTransportType = configData.getSpecTransportType();

        mulitbearerData.mSpecPassword = configData.getSpecPassword();
        // The password itself is never written to the log
        Log.d("VolteHiddenMenuConfig: multibearerData.mSpecPassword = ", mulitbearerData.mSpecPassword == null ? "null" : "****");
        mulitbearerData.mSpecPrefCscfDomain = configData.getSpecPrefCscfDomain();
        mulitbearerData.mSpecPrefCscfIp = configData.getSpecPrefCscfIp();
        mulitbearerData.mSpecPrefCscfIp2 = configData.getSpecPrefCscfIp2();
        mulitbearerData.mSpecPrefCscfIp3 = configData.getSpecPrefCscfIp3();
        mulitbearerData.mSpecLocalUriType = configData.getSpecLocalUriType();
        mulitbearerData.mSpecRemoteUriType = configData.getSpecRemoteUriType();

        // The per-bearer timers stay strings, unlike the outer SIP timers, which the constructor
        // parses to ints.
        mulitbearerData.mSpecTimer1 = configData.getSpecTimer1();
        mulitbearerData.mSpecTimer2 = configData.getSpecTimer2();
        mulitbearerData.mSpecTimer4 = configData.getSpecTimer4();
        mulitbearerData.mSpecTimerA = configData.getSpecTimerA();
        mulitbearerData.mSpecTimerB = configData.getSpecTimerB();
        mulitbearerData.mSpecTimerC = configData.getSpecTimerC();
        mulitbearerData.mSpecTimerD = configData.getSpecTimerD();
        mulitbearerData.mSpecTimerE = configData.getSpecTimerE();
        mulitbearerData.mSpecTimerF = configData.getSpecTimerF();
        mulitbearerData.mSpecTimerG = configData.getSpecTimerG();
        mulitbearerData.mSpecTimerH = configData.getSpecTimerH();
        mulitbearerData.mSpecTimerI = configData.getSpecTimerI();
        mulitbearerData.mSpecTimerJ = configData.getSpecTimerJ();
        mulitbearerData.mSpecTimerK = configData.getSpecTimerK();
        mulitbearerData.mSpecRegDomain = configData.getSpecRegDomain();
        mulitbearerData.mSpecRealm = configData.getSpecRealm();
        mulitbearerData.mSpecIsFQDNEnabled = configData.getSpecIsFqdn();
        mulitbearerData.mSpecServerDNS = configData.getSpecServerDNS();
        mulitbearerData.mSpecServerPort = configData.getSpecServerPort();
        mulitbearerData.mSpecRegExpire = configData.getSpecRegExpire();

        Log.d("VolteHiddenMenuConfig: multibearerData.mSpecRegExpire = ", mulitbearerData.mSpecRegExpire);

        // This uses the same "0" rule as the outer read-from-SIM flag. Calling equals on the
        // constant means a null value yields false rather than an exception.
        if ("0".equals(configData.getSpecIMSSettingVal())) {
            mulitbearerData.mSpecIsReadFromSim = true;
        } else {
            mulitbearerData.mSpecIsReadFromSim = false;
        }
        // This is parsed after all string fields are copied, so those fields are already set if
        // parsing fails.
        mulitbearerData.mIsIPSecEnabled = Integer.parseInt(configData.isIPSecEnabledOnSpec());
        mulitbearerData.mIsTLSEnabled = Integer.parseInt(configData.isTLSEnabledOnSpec());
        mulitbearerData.mSpecSecureClientPortVal = configData.getSpecSecureClientPort();
        mulitbearerData.mSpecSecureServerPortVal = configData.getSpecSecureServerPort();
        mulitbearerData.mSpecEncryptionAlgorithmVal = configData.getSpecEncryptionAlgorithm();
        mulitbearerData.mSpecAuthAlgorithmVal = configData.getSpecAuthAlgorithm();
        mulitbearerData.mSpecEmergencySupport = Integer.parseInt(configData.isEmergencySupportEnabledOnSpec());

    }

    /**
     * The stored mode text is translated rather than returned. "bandwidth-efficient" gives "0",
     * and any other text, null included, gives "1". For example, "octet-aligned" maps to "1".
     */
    @Override
    public String getAudioCodecModeVal() {
        return "bandwidth-efficient".equals(mAudioCodecMode) ? "0" : "1";
    }

    @Override
    public String getAudioModeSetNB() {
        return mAudioBitRateValNB;
    }

    @Override
    public String getAudioModeSetWB() {
        return mAudioBitRateValWB;
    }

    @Override
    public String getLocalUriTypeVal() {
        return mLocalUriTypeVal;
    }

    @Override
    public boolean getIMSSettingVal() {
        return mIsReadFromSim;
    }

    @Override
    public String getCurrDispFormat() {
        return mCurrDispFormat;
    }

    @Override
    public int getFrameRate() {
        return mFrameRate;
    }

    @Override
    public int getAudioVideoTxVal() {
        return mAudioVideoTx;
    }

    @Override
    public int getAMRBundlingRate() {
        return mAMRBundlingRate;
    }

    @Override
    public int getDynamicBitRateVal() {
        return mDynamicBitRate;
    }

    @Override
    public String getAudioCodecVal() {
        return mAudioCodec;
    }

    @Override
    public String getVideoCodecVal() {
        return mVideoCodec;
    }

    @Override
    public int getSIPTimerT1() {
        return mSIPTimer1;
    }

    @Override
    public int getSIPTimerT2() {
        return mSIPTimer2;
    }

    @Override
    public int getSIPTimerA() {
        return mSIPTimerA;
    }

    @Override
    public int getSIPTimerB() {
        return mSIPTimerB;
    }

    @Override
    public int getSIPTimerC() {
        return mSIPTimerC;
    }

    @Override
    public int getSIPTimerD() {
        return mSIPTimerD;
    }

    @Override
    public int getSIPTimerE() {
        return mSIPTimerE;
    }

    @Override
    public int getSIPTimerF() {
        return mSIPTimerF;
    }

    @Override
    public int getSIPTimerG() {
        return mSIPTimerG;
    }

    @Override
    public int getSIPTimerH() {
        return mSIPTimerH;
    }

    @Override
    public int getSIPTimerI() {
        return mSIPTimerI;
    }

    @Override
    public int getSIPTimerJ() {
        return mSIPTimerJ;
    }

    @Override
    public int getSIPTimerK() {
        return mSIPTimerK;
    }

    @Override
    public int getRTPAudioPort() {
        return mRTPAudioPort;
    }

    @Override
    public int getRTPVideoPort() {
        return mRTPVideoPort;
    }

    /**
     * A new single-element list is built on each call, so callers can change the result without
     * touching this object. The element may be null if the snapshot had no public identity. Two
     * instances with equal public names, or both null, produce lists that List.equals reports as
     * equal.
     */
    @Override
    public List<String> getPulicUserIndentityList() {
        List<String> publicUserList = new ArrayList<String>();
        publicUserList.add(mPublicUserName);
        return publicUserList;
    }

    @Override
    public String getPrivateUserIdentity() {
        return mPrivateUserName;
    }

    @Override
    public String getHomeNetworkDomainName() {
        return mHomeNetworkDomainName;
    }

    @Override
    public String getPCSCFAddress() {
        return mPCSCFAddress;
    }

    @Override
    public String getPCSCFAddressType() {
        return mPCSCFAddressType;
    }

    @Override
    public String getRealm() {
        return mRealm;
    }

    @Override
    public String getRegDomain() {
        return mRegDomain;
    }

    @Override
    public String getPassword() {
        return mPassword;
    }

    @Override
    public int getPCSCFPort() {
        return mPCSCFPort;
    }

    @Override
    public int getRTPTimer() {
        return mRTPTimer;
    }

    @Override
    public int getRTCPTimer() {
        return mRTCPTimer;
    }

    @Override
    public int getEnableAudioonCPVal() {
        return mEnableAudioonCP;
    }

    @Override
    public int getRingBackTimer() {
        return mRingbackTimer;
    }

    @Override
    public int getRingingTimer() {
        return mRingingTimer;
    }

    @Override
    public int getSessionExpireVal() {
        return mSessionExpire;
    }

    @Override
    public int getPresenceListMaxEntries() {
        return mMaxSubscribeEntries;
    }

    @Override
    public boolean isVolteEnabled() {
        return isVolteEnabled;
    }

    @Override
    public int getSIPTimerT4() {
        return mSIPTimer4;
    }

    /**
     * This and the next two retry intervals are constants that do not depend on the snapshot.
     */
    @Override
    public int getSIPRegRetryInerval1() {
        return 20;
    }

    @Override
    public int getSIPRegRetryInerval2() {
        return 20;
    }

    @Override
    public int getSIPRegRetryInerval3() {
        return 20;
    }

    /**
     * The SBC address and address type below are fixed literals. They are never read from the
     * snapshot and are the same for every instance.
     */
    @Override
    public String getSBCAddress() {
        return "1.1.1.1";
    }

    @Override
    public String getSBCAddressType() {
        return "ipv4";
    }

    /**
     * This always reports the same authentication type, whatever the snapshot holds.
     */
    @Override
    public String getAuthenticationType() {
        return "Digest";
    }

    @Override
    public String getUserName() {
        return mUserName;
    }

    @Override
    public String getPClientPublicUserId() {
        return mPClientPublicUserIDPref;
    }

    @Override
    public String getXCapRootUri() {
        return mXcapRootUriPref;
    }

    @Override
    public String getAggProxyIp() {
        return mAggProxyIpPref;
    }

    @Override
    public String getHttpUsername() {
        return mHttpUsernamePref;
    }

    @Override
    public String getHttpPass() {
        return mHTTPPassPref;
    }

    @Override
    public String getAuthProxyPort() {
        return mAuthProxyPortPref;
    }

    @Override
    public String getXdmEnable() {
        return mXdmEnablePref;
    }

    /**
     * Two configurations are equal when the other object is also a VolteHiddenMenuConfig and every
     * listed field matches its counterpart. Each own field is compared with the other instance's
     * getter result. The && chain short-circuits, so the first mismatch stops the comparison. null
     * and non-VolteHiddenMenuConfig arguments return false before any field is read.
     */
    @Override
    public boolean equals(Object newObj) {
        boolean ret = false;

        if (this == newObj) {
            ret = true;
        } else if (newObj == null || !(newObj instanceof VolteHiddenMenuConfig)) {
            ret = false;
        } else {
            VolteHiddenMenuConfig newInstance = (VolteHiddenMenuConfig) newObj;

            // The String fields go through the null-aware overload, so two nulls count as equal.
            // The int fields use plain ==, and the public identity lists use List.equals. The
            // bearer sets are checked last, by compareTwoSets.
            if (compareTwoParameters(this.mPCSCFAddress, newInstance
                    .getPCSCFAddress())
                    && compareTwoParameters(this.getAudioCodecModeVal(), newInstance
                            .getAudioCodecModeVal())
                    && compareTwoParameters(this.mFrameRate, newInstance
                            .getFrameRate())
                    && compareTwoParameters(this.mCurrDispFormat, newInstance
                            .getCurrDispFormat())
                    && compareTwoParameters(this.mDynamicBitRate, newInstance
                            .getDynamicBitRateVal())
                    && compareTwoParameters(this.mAudioVideoTx, newInstance
                            .getAudioVideoTxVal())
                    && compareTwoParameters(this.mAMRBundlingRate, newInstance
                            .getAMRBundlingRate())
                    && compareTwoParameters(this.mAudioCodec, newInstance
                            .getAudioCodecVal())
                    && compareTwoParameters(this.mAudioCodecValue, newInstance
                                    .getAudioCodecCombinationValue())
                    && compareTwoParameters(this.mVideoCodec, newInstance
                            .getVideoCodecVal())
                    && compareTwoParameters(this.mPCSCFAddressType,
                            newInstance.getPCSCFAddressType())
                    && compareTwoParameters(this.mPCSCFPort, newInstance
                            .getPCSCFPort())
                    && compareTwoParameters(this.getPulicUserIndentityList(),
                            newInstance.getPulicUserIndentityList())
                    && compareTwoParameters(this.mUserName, newInstance
                            .getUserName())
                    && compareTwoParameters(this.mPrivateUserName,
                            newInstance.getPrivateUserIdentity())
                    && compareTwoParameters(this.mPassword, newInstance
                            .getPassword())
                    && compareTwoParameters(this.mHomeNetworkDomainName,
                            newInstance.getHomeNetworkDomainName())
                    && compareTwoParameters(this.mRealm, newInstance.getRealm())
                    && compareTwoParameters(this.mRTCPTimer, newInstance
                            .getRTCPTimer())
                    && compareTwoParameters(this.mSubscribeTimer, newInstance
                            .getSubscriberTimer())
                    && compareTwoParameters(this.mEnableSubscribe, newInstance
                            .isSubscribeEnabled())
                    && compareTwoParameters(this.mEnable3GPP, newInstance
                            .is3GPPEnabled())
                    && compareTwoParameters(this.mEnablePreCond, newInstance
                            .isPrecondEnabled())
                    && compareTwoParameters(this.mEnableAudioonCP, newInstance
                            .getEnableAudioonCPVal())
                    && compareTwoParameters(this.mRealm, newInstance
                            .getRealm())
                    && compareTwoParameters(this.mRTCPTimer, newInstance
                            .getRTCPTimer())
                    && compareTwoParameters(this.mSubscribeTimer, newInstance
                            .getSubscriberTimer())
                    && compareTwoParameters(this.mEnableSubscribe, newInstance
                            .isSubscribeEnabled())
                    && compareTwoParameters(this.mEnableAudioonCP, newInstance
                            .getEnableAudioonCPVal())
                    && compareTwoParameters(this.mRingbackTimer, newInstance
                            .getRingBackTimer())
                    && compareTwoParameters(this.mRingingTimer, newInstance
                            .getRingingTimer())
                    && compareTwoParameters(this.mSessionExpire, newInstance
                            .getSessionExpireVal())
                    && compareTwoParameters(this.mMaxSubscribeEntries,
                            newInstance.getPresenceListMaxEntries())
                    && compareTwoParameters(this.mJitterSettings, newInstance
                            .getJitterBufferSettings())
                    && compareTwoParameters(this.mAudioPort, newInstance
                            .getAudioPort())
                    && compareTwoParameters(this.mVideoPort, newInstance
                            .getVideoPort())
                    && compareTwoParameters(this.mIsAVPFEnabled, newInstance
                            .IsAVPFEnabled())
                    && compareTwoParameters(this.mSIPTimerA, newInstance
                            .getSIPTimerA())
                    && compareTwoParameters(this.mSIPTimerB, newInstance
                            .getSIPTimerB())
                    && compareTwoParameters(this.mSIPTimerC, newInstance
                            .getSIPTimerC())
                    && compareTwoParameters(this.mSIPTimerD, newInstance
                            .getSIPTimerD())
                    && compareTwoParameters(this.mSIPTimerE, newInstance
                            .getSIPTimerE())
                    && compareTwoParameters(this.mSIPTimerF, newInstance
                            .getSIPTimerF())
                    && compareTwoParameters(this.mSIPTimerG, newInstance
                            .getSIPTimerG())
                    && compareTwoParameters(this.mSIPTimerH, newInstance
                            .getSIPTimerH())
                    && compareTwoParameters(this.mSIPTimerI, newInstance
                            .getSIPTimerI())
                    && compareTwoParameters(this.mSIPTimerJ, newInstance
                            .getSIPTimerJ())
                    && compareTwoParameters(this.mSIPTimerK, newInstance
                            .getSIPTimerK())
                    && compareTwoParameters(this.mSIPTimer1, newInstance
                            .getSIPTimerT1())
                    && compareTwoParameters(this.mSIPTimer2, newInstance
                            .getSIPTimerT2())
                    && compareTwoParameters(this.mSIPTimer4, newInstance
                            .getSIPTimerT4())
                    && compareTwoParameters(this.mRTPAudioPort, newInstance
                            .getRTPAudioPort())
                    && compareTwoParameters(this.mRTPVideoPort, newInstance
                            .getRTPVideoPort())
                    && compareTwoParameters(this.mRemoteURIType, newInstance
                            .getRemoteUriType())
                    && compareTwoParameters(this.mIsEnableEmm, newInstance
                            .isEnableEMM())
                    && compareTwoParameters(this.mIsEnableSRTP, newInstance
                            .isEnableSRTP())
                    && compareTwoParameters(this.mUserAgent, newInstance
                                .getUserAgent())
                    && compareTwoParameters(this.mConfUri, newInstance
                            .getConfUri())
                    && mIsReadFromSim == newInstance.mIsReadFromSim
                    && isVolteEnabled == newInstance.isVolteEnabled
                    && mIsPopulateEpdnListEnabled == newInstance.mIsPopulateEpdnListEnabled
                    && compareTwoParameters(this.mRTPTimer, newInstance.mRTPTimer)
                    && compareTwoParameters(this.mRegDomain, newInstance.mRegDomain)
                    && compareTwoParameters(this.mAudioBitRateValNB, newInstance.mAudioBitRateValNB)
                    && compareTwoParameters(this.mAudioBitRateValWB, newInstance.mAudioBitRateValWB)
                    && compareTwoParameters(this.mPClientPublicUserIDPref, newInstance.mPClientPublicUserIDPref)
                    && compareTwoParameters(this.mXcapRootUriPref, newInstance.mXcapRootUriPref)
                    && compareTwoParameters(this.mAggProxyIpPref, newInstance.mAggProxyIpPref)
                    && compareTwoParameters(this.mHttpUsernamePref, newInstance.mHttpUsernamePref)
                    && compareTwoParameters(this.mHTTPPassPref, newInstance.mHTTPPassPref)
                    && compareTwoParameters(this.mAuthProxyPortPref, newInstance.mAuthProxyPortPref)
                    && compareTwoParameters(this.mXdmEnablePref, newInstance.mXdmEnablePref)
                    && compareTwoParameters(this.mAPCSFetchEnabled, newInstance.mAPCSFetchEnabled)
                    && compareTwoParameters(this.mIMSAPNVal, newInstance.mIMSAPNVal)
                    && compareTwoParameters(this.mInternetAPNVal, newInstance.mInternetAPNVal)
                    && compareTwoParameters(this.mWiFiAPNVal, newInstance.mWiFiAPNVal)
                    && compareTwoParameters(this.mEmergencyAPNVal, newInstance.mEmergencyAPNVal)
                    && compareTwoParameters(this.mLogLevel, newInstance.mLogLevel)
                    && compareTwoSets(mSpecData, newInstance.getSpecData())

            ) {

                ret = true;
            } else {
                ret = false;
            }
        }

        return ret;
    }

    /**
     * If both sets are null the result is true, and if only one is null it is false. Otherwise the
     * result is Set.equals, which compares the elements' own equals methods regardless of
     * iteration order.
     */
    private boolean compareTwoSets(Set<ISpecData> one, Set<ISpecData> two) {
        boolean ret = false;

        if (one == null) {
            if (two == null)
                ret = true;
        } else {
            if (two == null) {
                ret = false;
            } else if (one.equals(two)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Two nulls compare as true, one null against a non-null value compares as false, and
     * otherwise String.equals decides. The first test only passes when both are null, because one
     * == two with one null requires two to be null as well.
     */
    private boolean compareTwoParameters(String one, String two) {
        boolean ret = false;

        if (one == null && one == two) {
            ret = true;
        } else if (one != null && two != null) {
            if (one.equals(two)) {
                ret = true;
            }
        } else {
            ret = false;
        }

        return ret;
    }

    /**
     * This int overload lets equals treat numeric and text fields through the same call shape.
     */
    private boolean compareTwoParameters(int one, int two) {
        return one == two;
    }

    /**
     * Reference identity covers the case where both are the same list or both are null. If only
     * one is null the result is false; otherwise List.equals compares the elements in order.
     */
    private boolean compareTwoParameters(List<String> one, List<String> two) {
        boolean ret;
        if (one == two) {
            ret = true;
        } else if (one == null || two == null) {
            ret = false;
        } else {
            ret = one.equals(two);
        }

        return ret;
    }

    @Override
    public String getRemoteUriType() {
        return mRemoteURIType;
    }

    /**
     * This is always false, because every instance is built from a snapshot.
     */
    @Override
    public boolean isEmptyConfiguration() {
        return false;
    }

    /**
     * Only the exact string "1" yields true. "true", "0", "" and null all yield false.
     */
    @Override
    public boolean getVolteAPCSFetchEnabled() {

        return "1".equals(mAPCSFetchEnabled) ? true : false;
    }

    /**
     * The same set instance is returned on every call, so its contents are the four holders built
     * in the constructor.
     */
    @Override
    public Set<ISpecData> getSpecData() {
        return mSpecData;
    }

    @Override
    public String getIMSAPNVal() {
        return mIMSAPNVal;
    }

    @Override
    public String getInternetAPNVal() {
        return mInternetAPNVal;
    }

    @Override
    public String getWiFiAPNVal() {
        return mWiFiAPNVal;
    }

    @Override
    public String getEmergencyAPNVal() {
        return mEmergencyAPNVal;
    }


    @Override
    public int getSubscriberTimer() {
        return mSubscribeTimer;
    }

    @Override
    public int isSubscribeEnabled() {
        return mEnableSubscribe;
    }

    @Override
    public int is3GPPEnabled() {
        return mEnable3GPP;
    }

    @Override
    public boolean isPopulateEpdnListEnabled() {
        return mIsPopulateEpdnListEnabled;
    }

    @Override
    public int isPrecondEnabled() {
        return mEnablePreCond;
    }

    /**
     * This returns the raw codec combination text, which equals compares separately from
     * mAudioCodec.
     */
    @Override
    public String getAudioCodecCombinationValue() {
        return mAudioCodecValue;
    }

    @Override
    public String getJitterBufferSettings() {
        return mJitterSettings;
    }

    /**
     * The EMM and SRTP flags are handed out as the unparsed snapshot strings, not as booleans or
     * ints.
     */
    @Override
    public String isEnableEMM() {
        return mIsEnableEmm;
    }

    @Override
    public String isEnableSRTP() {
        return mIsEnableSRTP;
    }

    @Override
    public String getAudioPort() {
        return mAudioPort;
    }

    @Override
    public String getVideoPort() {
        return mVideoPort;
    }

    /**
     * This returns the stored snapshot text unchanged. Despite the name it is a String, not a
     * boolean.
     */
    @Override
    public String IsAVPFEnabled() {
        return mIsAVPFEnabled;
    }

    @Override
    public String getUserAgent() {
        return mUserAgent;
    }

    @Override
    public String getConfUri() {
        return mConfUri;
    }

    /**
     * The log level is returned as the raw snapshot string and is not part of the equals
     * comparison.
     */
    @Override
    public String getLogLevel() {
        return mLogLevel;
    }
}
