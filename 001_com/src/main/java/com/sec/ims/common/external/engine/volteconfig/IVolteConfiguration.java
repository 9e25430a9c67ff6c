/*
 * Read-only view of a VoLTE/IMS configuration. Typed getters cover SIP timers, codecs, APN names,
 * P-CSCF addresses, identities and credentials. A map keyed by SpecType holds per-PDN ISpecData1
 * blocks. Flags come back in mixed shapes (boolean, int or String), so each caller has to
 * interpret a value by its declared type. The four PCO name constants line up by name with the
 * four SpecType values.
 */
package com.sec.ims.common.external.engine.volteconfig;

import com.sec.ims.common.external.platform.INetworkState;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Interface for reading config parameters
 */
public interface IVolteConfiguration {
    /**
     * PCO Helper property names
     */
    static final String PCO_PROP_INET_PDN_NAME = "HDR_INET";
    /**
     * PCO name for the IMS PDN, paired by name with SpecType.IMS_PDN.
     */
    static final String PCO_PROP_IMS_PDN_NAME = "HDR_IMS";
    static final String PCO_PROP_WIFI_PDN_NAME = "WIFI";
    /**
     * PCO name for the emergency PDN, paired by name with SpecType.EPDN.
     */
    static final String PCO_PROP_EMERGENCY_PDN_NAME = "HDR_EPDN";

    /**
     * Lets a caller check for an empty configuration before relying on the other getters.
     */
    boolean isEmptyConfiguration();
    boolean isSSConfigEnabled();
    long getValidity();
    String getAuthProxyPort();
    int getRingingTimer();
    int getRingBackTimer();
    int getRTCPTimer();
    String getCurrDispFormat();
    /**
     * These enable flags return int rather than boolean, so callers test them numerically, unlike
     * isVolteEnabled.
     */
    int isSubscribeEnabled();
    int is3GPPEnabled();
    int isPrecondEnabled();
    int getEnableAudioonCPVal();
    String getAudioCodecVal();
    String getVideoCodecVal();
    String getAudioModeSetNB();
    String getAudioModeSetWB();
    String getAudioCodecModeVal();
    String getAudioCodecCombinationValue();
    String getWiFiAPNVal();
    String getEmergencyAPNVal();
    String getIMSAPNVal();
    String getInternetAPNVal();
    String getUAVersion();
    String getXdmEnable();
    String getAggProxyIp();
    String getSBCAddress();
    String getAuthenticationType();
    /**
     * This overload returns address types as a set; the overload below returns the type for one
     * interface.
     */
    Set<String> getPCSCFAddressType();
    String getPCSCFAddressType(INetworkState.NetInterfaceType type);
    String getSBCAddressType();
    String getHomeNetworkDomainName();
    String getPrivateUserIdentity();
    int getSIPTimerA();
    int getSIPTimerB();
    int getSIPTimerC();
    int getSIPTimerD();
    int getSIPTimerE();
    int getSIPTimerF();
    int getSIPTimerG();
    int getSIPTimerI();
    int getSIPTimerH();
    int getSIPTimerJ();
    int getSIPTimerK();
    int getSIPTimerT1();
    int getSIPTimerT2();
    int getSIPTimerT4();
    String getPCSCFAddress();
    int getPCSCFPort();
    String getJitterBufferSettings();
    /**
     * Despite the is prefix, these two flags and IsAVPFEnabled return String, so callers must
     * parse or compare the text.
     */
    String isEnableEMM();
    String isEnableSRTP();
    int getSessionExpireVal();
    int getDynamicBitRateVal();
    int getSubscriberTimer();
    /**
     * Three separate registration retry intervals; the method names are kept exactly as spelled
     * here.
     */
    int getSIPRegRetryInerval1();
    int getSIPRegRetryInerval2();
    int getSIPRegRetryInerval3();
    /**
     * The set of network interface types to prefer for the PDN; ordering is not defined by a Set.
     */
    Set<INetworkState.NetInterfaceType> getPreferredPDNConfiguration();
    String getRegDomain();
    String getRemoteUriType();
    String getUserAgent();
    String IsAVPFEnabled();
    boolean isVolteEnabled();
    String getLogLevel();
    int getAudioVideoTxVal();
    int getFrameRate();
    int getRTPTimer();
    int getRTPAudioPort();
    int getRTPVideoPort();
    int getAMRBundlingRate();
    String getVideoPort();
    String getAudioPort();
    int getPresenceListMaxEntries();
    List<URI> getPulicUserIndentityList();
    String getPClientPublicUserId();
    String getRealm();
    String getUserName();
    String getPassword();
    boolean isPsVtEnabled();
    boolean isSmsEnabled();
    boolean isEabEnabled();
    String getXCapRootUri();
    String getHttpUsername();
    String getHttpPass();
    String getConfUri();
    String getMcc();
    String getMnc();
    /**
     * Maps each SpecType to its own ISpecData1, so settings can differ per PDN.
     */
    Map<ISpecData1.SpecType, ISpecData1> getSpecData();
    /**
     * Returns PCO properties for the named PDN; the eHRPD variant below has the same shape.
     */
    List<String> getLtePCOProperties(String pdn);
    List<String> getEhrpdPCOProperties(String pdn);

    /**
     * Per-PDN settings. Most values are returned as String, so ports, timers and expiry times must
     * be parsed by the caller.
     */
    public interface ISpecData1 {
        public enum SpecType {
            IMS_PDN,
            INTERNET_PDN,
            WIFI,
            EPDN
        };
        int getIPSecSetting();
        int getTLSSetting();
        String getSpecPassword();
        String getSpecPrefCscfIp();
        String getSpecPrefCscfIp2();
        String getSpecPrefCscfIp3();
        String getSpecPrefCscfDomain();
        String getSpecRealm();
        String getSpecAuthAlgorithm();
        String getSpecRegDomainName();
        String getSpecEncryptionAlgorithm();
        String getSpecPrivateUserName();
        String getSpecPublicUserName();
        String getSpecAuthName();
        String getSpecTimer1();
        String getSpecTimer2();
        String getSpecTimer4();
        String getServerPort();
        String getSpecSecureClientPort() ;
        String getSpecSecureServerPort();
        String getSpecRemoteUriType();
        String getSpecLocalUriType();
        String getRegExpire();
        String getSpecIpAddrType();
        String getSpecTransportType();
        int getSpecEmergencySupport();
        /**
         * Returns a boxed Boolean, so unboxing it directly fails if an implementation returns
         * null.
         */
        Boolean getSpecIMSSettingVal();
        String getServerDNS();

        boolean isFQDNEnabled();

        /**
         * Timers A to K come back as String, unlike the int getSIPTimer methods on the outer
         * interface.
         */
        String getSpecTimerA(); /*Initial value of the RETRANSMIT timer.*/
        String getSpecTimerB(); /*Initial value of the TIMEOUT timer.*/
        String getSpecTimerC(); /*Proxy INVITE transaction timeout*/
        String getSpecTimerD(); /*Wait time for response retransmissions of INVITE client transaction.*/
        String getSpecTimerE(); /*non-INVITE request retransmission interval, UAC.*/
        String getSpecTimerF(); /*non-INVITE transaction timeout timer*/
        String getSpecTimerG(); /*INVITE response retransmission interval, UAS*/
        String getSpecTimerH(); /*Wait time for ACK receipt*/
        String getSpecTimerI(); /*Wait time for ACK retransmissions*/
        String getSpecTimerJ(); /*non-INVITE response retransmission wait time, UAS*/
        String getSpecTimerK(); /*Wait time for response retransmissions*/
        /**
         * These setters are the only mutators in the configuration interfaces; the getters below
         * read back the lists they store.
         */
        void setLtePCOProperties(List<String> value);
        void setEhrpdPCOProperties(List<String> value);
        List<String> getLtePCOProperties();
        List<String> getEhrpdPCOProperties();
    }
}
