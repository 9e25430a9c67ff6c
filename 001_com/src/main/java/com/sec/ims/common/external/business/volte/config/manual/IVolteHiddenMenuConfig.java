/*
 * A read-only view of one manually entered VoLTE configuration, offered only as getters for
 * addresses, ports, timers, identities, credentials, codec and APN strings and feature switches.
 * Besides these top-level values, getSpecData returns ISpecData entries, each carrying its own
 * identity, server, timer and security settings and tagged with a SpecType. Types are mixed: some
 * switches are boolean, some int and some String, so each must be read as its declared type.
 * isEmptyConfiguration lets a consumer tell an empty result from a filled one.
 */
package com.sec.ims.common.external.business.volte.config.manual;

import java.util.List;
import java.util.Set;

public interface IVolteHiddenMenuConfig {

    public String getPCSCFAddressType();
    public String getPCSCFAddress();
    public int getPCSCFPort();
    public String getSBCAddress();
    public String getSBCAddressType();

    /**
     * Timer values are plain ints, and the interface fixes no unit, so the implementation and its
     * consumers must agree on one.
     */
    public int getRingBackTimer();
    public int getRingingTimer();
    public int getSubscriberTimer();
    public int getSIPTimerF();
    public int getSIPTimerB();
    public int getSIPTimerD();
    public int getSIPTimerH();
    public int getSIPTimerI();
    public int getSIPTimerJ();
    public int getSIPTimerK();
    public int getSIPTimerC();
    public int getSIPTimerA();
    public int getRTPTimer();
    public int getRTCPTimer();
    public int getSIPTimerT1();
    public int getSIPTimerT2();
    public int getSIPTimerT4();
    public int getSessionExpireVal();
    public int getRTPAudioPort();
    public int getRTPVideoPort();
    public int getDynamicBitRateVal();
    public int getAMRBundlingRate();
    public int getFrameRate();
    public int getAudioVideoTxVal();

    public String getLocalUriTypeVal();
    public String getJitterBufferSettings();
    public int getEnableAudioonCPVal();

    /**
     * Returned as a String, not a boolean, like IsAVPFEnabled and isEnableEMM; the text values it
     * accepts are left to the implementation.
     */
    public String isEnableSRTP();

    public String IsAVPFEnabled();

    public List<String> getPulicUserIndentityList();
    public String getPrivateUserIdentity();
    public String getRegDomain();
    public String getAuthenticationType();
    public String getPClientPublicUserId();
    public String getRealm();
    public String isEnableEMM();
    public String getUserName();
    public String getUserAgent();
    public String getPassword();
    public String getRemoteUriType();
    public String getVideoPort();
    public String getAudioPort();
    public String getLogLevel();
    public String getAggProxyIp();
    public String getAuthProxyPort();
    public String getConfUri();
    public int getSIPRegRetryInerval1();
    public int getSIPRegRetryInerval2();
    public int getSIPRegRetryInerval3();
    public int getSIPTimerE();
    public int getSIPTimerG();

    public int getPresenceListMaxEntries();
    public String getCurrDispFormat();
    public String getVideoCodecVal();
    public String getAudioCodecVal();
    public String getAudioCodecCombinationValue();
    public String getAudioModeSetWB();
    public String getAudioModeSetNB();
    public String getAudioCodecModeVal();

    public String getInternetAPNVal();
    public String getEmergencyAPNVal();
    public String getIMSAPNVal();
    public String getWiFiAPNVal();

    /**
     * A primitive boolean, so it can never be null, unlike the Boolean from
     * ISpecData.getSpecIMSSettingVal.
     */
    public boolean getIMSSettingVal();
    public String getHomeNetworkDomainName();
    /**
     * Returns an int rather than a boolean, as isSubscribeEnabled and isPrecondEnabled also do;
     * what each number means is left to the implementation.
     */
    public int is3GPPEnabled();
    public String getHttpUsername();
    public String getHttpPass();
    public String getXCapRootUri();
    public String getXdmEnable();
    public int isSubscribeEnabled();
    public int isPrecondEnabled();
    /**
     * Per-entry settings come back as a Set, so no order is promised, and callers should pick
     * entries by getSpecType.
     */
    public Set<ISpecData> getSpecData();

    public boolean isVolteEnabled();
    public boolean getVolteAPCSFetchEnabled();
    public boolean isPopulateEpdnListEnabled();

    /**
     * A true result marks a configuration with nothing to apply; IVolteHiddenMenuDeflator has a
     * separate onEmptyVolteConfigReceived callback for that case.
     */
    public boolean isEmptyConfiguration();

    /**
     * One entry of getSpecData, holding settings for a single SpecType; its timers are Strings,
     * unlike the int timers of the outer interface.
     */
    public static interface ISpecData {

        public enum SpecType {
            IMS_PDN,
            INTERNET_PDN,
            WIFI,
            EPDN
        }

        public String getSpecPublicUserName();
        public String getSpecPrivateUserName();
        public String getSpecRegDomain();
        public String getSpecAuthName();
        /**
         * Three preferred CSCF IP values and a domain, each returned as a String.
         */
        public String getSpecPrefCscfIp();
        public String getSpecPrefCscfIp2();
        public String getSpecPrefCscfIp3();
        public String getSpecPrefCscfDomain();
        public String getSpecLocalUriType();
        public String getSpecRemoteUriType();
        public String getSpecPassword();
        public String getSpecRealm();
        public SpecType getSpecType();

        public String getSpecTimerA();
        public String getSpecTimerB();
        public String getSpecTimerC();
        public String getSpecTimerD();
        public String getSpecTimerE();
        public String getSpecTimerF();
        public String getSpecTimerG();
        public String getSpecTimerH();
        public String getSpecTimerI();
        public String getSpecTimerJ();
        public String getSpecTimerK();
        public String getSpecTimer1();
        public String getSpecTimer2();
        public String getSpecTimer4();
        public String getRegExpire();

        /**
         * The IPSec and TLS switches are ints, while the FQDN switch is a String.
         */
        public int isIPSecEnabled();
        public int isTLSEnabled();
        public String isFQDNEnabled();
        public String getSpecAuthAlgorithm();
        public String getSpecEncryptionAlgorithm();
        public String getSpecSecureClientPort();
        public String getSpecSecureServerPort();
        public String getSpecTransportType();
        public int getSpecEmergencySupport();
        public String getSpecIpAddrType();
        public String getServerDNS();
        public String getServerPort();

        /**
         * A boxed Boolean, so the result may be null, and callers must check before unboxing.
         */
        public Boolean getSpecIMSSettingVal();

    }

}
