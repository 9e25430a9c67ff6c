/*
 * Read-only view of one hidden menu configuration record. Every setting, including timers, ports,
 * counts and on/off switches, is exposed as a String getter, so callers parse or compare text
 * themselves. The constants hold named default values for the identity fields and the timer
 * getters, in the same String form the getters return.
 */
package com.sec.ims.android.translation.volte.hiddenmenuconfig;

/**
 * The interface for hidden menu config items
 */
public interface IHiddenMenuData {

    /**
     * Credential getters come first. Matching textual defaults of the same type are
     * DEFAULT_USER_NAME and DEFAULT_USER_PASSWORD below.
     */
    public String getUname();
    public String getPwd();
    public String getProductName();
    public String getBuildType();
    public String getBuildIncrmntal();
    public String getBuildRelVersion();
    public String getBuildSdk();
    public String getRegDomain();
    /**
     * The configuration-server settings include the access switch, which is also returned as text
     * rather than as a boolean.
     */
    public String getConfigServerUrl();
    public String getConfigServerServiceId();
    public String getEnableConfigServerAccess();
    public String getSessionExpireVal();
    public String getSubscriberTimerVal();
    public String getRegisterTimerVal();
    public String getCapCacheExpVal();
    public String getRingingTimerVal();
    public String getVadVal();
    public String getRingbackTimerVal();
    public String getNsVal();
    public String getAutoTestVal();
    public String getEabSettingVal();
    /**
     * These timers are identified by digit or letter. Each value is raw text and must be parsed
     * before it can be used as a number.
     */
    public String getTimer1();
    public String getTimer2();
    public String getTimer4();
    public String getTimerA();
    public String getTimerB();
    public String getTimerC();
    public String getTimerD();
    public String getTimerE();
    public String getTimerF();
    public String getTimerG();
    public String getTimerH();
    public String getTimerI();
    public String getTimerJ();
    public String getTimerK();
    public String getAudioPortVal();
    public String getVideoPortVal();
    public String getSmsFormatVal();
    public String getMaxEntriesVal();
    public String getIncomingCallTypeVal();
    public String getPublicUserIdentityVal();
    public String getPrivateUserIdentityVal();
    public String getUserAgentVal();
    public String getEnableIMSOnRoamingVal();
    public String getEnableQosVal();
    public String getSetSMSOverImsVal();
    public String getCommercialPcscfIPVal();
    public String getRTPTimerVal();
    public String getRTCPTimerVal();
    public String getAccessNwInfoVal();
    public String getAlwaysOnVal();
    public String getWiFiSettingVal();
    public String getQosAwareVal();
    public String getIpAddrTypeVal();
    public String getVoIPBetaSettingVal();
    public String getLVCBetaSettingVal();
    public String getJitterBufferSettingVal();
    /**
     * getSipTimerT1Val and getSipTimerT2Val are declared separately from getTimer1 and getTimer2
     * above. Nothing in this interface ties the two pairs together.
     */
    public String getSipTimerT1Val();
    public String getSipTimerT2Val();
    /**
     * The address count is text as well. The five address getters, getPrefCscfIpVal through
     * getPrefCscfIpVal5, are declared here in descending order with getsourcethrottlepublishVal
     * between them.
     */
    public String getPrefCscfIpCnt();
    public String getPrefCscfIpVal5();
    public String getPrefCscfIpVal4();
    public String getPrefCscfIpVal3();
    public String getPrefCscfIpVal2();
    public String getsourcethrottlepublishVal();
    public String getPrefCscfIpVal();
    public String getPrefCscfPortVal();
    public String getPrefCscfDnsVal();
    /**
     * Port and DNS settings come in separate variants for WiFi and LTE alongside the general ones.
     */
    public String getPrefCscfPortforWiFiVal();
    public String getPrefCscfDnsforWiFiVal();
    public String getPrefCscfPortforLTEVal();
    public String getPrefCscfDomainVal();
    public String getPrefXdmIpVal();
    public String getPrefXdmDnsVal();
    public String getPrefXdmIpforWiFiVal();
    public String getCodecBandwidthVal();
    public String getPrefVideoCodecVal();
    public String getPrefAudioCodecVal();
    public String getVideoProfileVal();
    public String getCurrDispFormatVal();
    public String getFrameRateVal();
    public String getBitRateVal();
    public String getAudioBitRateVal();
    public String getAudioFirstVal();
    public String getPcscfTypeVal();
    public String getLoopbackVal();
    public String getAudioVideoTxVal();
    public String getAecVal();
    public String getDynamicBitRateVal();
    public String getSipTimerFVal();
    public String getcapability_poll_intervalVal();
    public String getAvailCacheExpVal();
    public String getCapabilityoffSettingVal();
    public String getInterfaceNwkVal();
    public String getReadIMSSettingsVal();
    /**
     * getPasswordVal is declared in addition to getPwd, and the interface states no relation
     * between them.
     */
    public String getPasswordVal();
    public String getRealm();
    public String getLocalUriTypeVal();
    public String getRemoteUriTypeVal();
    public String getVTDebuggingVal();
    public String getSipPrefixVal();
    /**
     * mPrefNwTypeVal and mCurrLatchedNwVal are methods despite their prefix, and they return text
     * like every other getter.
     */
    public String mPrefNwTypeVal();
    public String getAudioCodecModeVal();
    public String getAMRBundlingRateVal();
    public String mCurrLatchedNwVal();

    /**
     * Interface fields are implicitly public, static and final. Implementers and callers can
     * therefore read these defaults without an instance.
     */
    public static final String DEFAULT_REALM = "domain";
    public static final String DEFAULT_USER_NAME = "uname";
    public static final String DEFAULT_USER_PASSWORD = "upwd";
    /**
     * This default includes the scheme's trailing colon.
     */
    public static final String DEFAULT_LOCAL_URI_TYPE = "sip:"; // default is SIP
    public static final String DOMAINNAME_SPEARATOR = "@";

    /**
     * The timer defaults are strings of decimal digits. An implementation can return them directly
     * from the String timer getters, and callers parse them as needed.
     */
    public static final String DEFAULT_TIMER1 = "2000";
    public static final String DEFAULT_TIMER2 = "16000";
    public static final String DEFAULT_TIMER4 = "17000";

    public static final String DEFAULT_TIMERA = "2000";
    public static final String DEFAULT_TIMERB = "44000";
    public static final String DEFAULT_TIMERC = "72000";

    public static final String DEFAULT_TIMERD = "32000";
    public static final String DEFAULT_TIMERE = "2000";
    public static final String DEFAULT_TIMERF = "44000";
    public static final String DEFAULT_TIMERG = "2000";
    public static final String DEFAULT_TIMERGJ = "32000";
    public static final String DEFAULT_TIMERH = "36000";
    public static final String DEFAULT_TIMERI = "17000";
    public static final String DEFAULT_TIMERK = "17000";
}
