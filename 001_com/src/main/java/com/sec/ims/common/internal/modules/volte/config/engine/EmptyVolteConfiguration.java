/*
 * Supplies a placeholder VoLTE configuration that carries only the MCC, MNC and preferred PDN set
 * given to its constructor. Every other getter returns a fixed default: zero for numbers, null for
 * strings, URI lists, sets and maps, false for feature flags, and empty lists for PCO properties.
 * isVolteEnabled still answers true, and isEmptyConfiguration answers true, which lets callers
 * tell this object from a real configuration. Its fields are final and set once, so the same
 * instance gives the same answers on every call.
 */
package com.sec.ims.common.internal.modules.volte.config.engine;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;
import com.sec.ims.common.external.platform.INetworkState;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmptyVolteConfiguration implements IVolteConfiguration {

    /**
     * MCC and MNC exactly as given and never null; they are the only identity this configuration
     * reports.
     */
    private final String mMcc;
    private final String mMnc;
    /**
     * The caller's set is kept by reference and handed back by getPreferredPDNConfiguration, so
     * later changes to that set show through this object.
     */
    private final Set<INetworkState.NetInterfaceType> mPreferredPDNConfiguration;

    /**
     * All three arguments must be non-null; a null throws NullPointerException from Preconditions,
     * with its own message in the case of the PDN set.
     */
    public EmptyVolteConfiguration(String mcc, String mnc, Set<INetworkState.NetInterfaceType> preferredPDNConfiguration) {
        mMcc = Preconditions.checkNotNull(mcc);
        mMnc = Preconditions.checkNotNull(mnc);
        mPreferredPDNConfiguration = Preconditions.checkNotNull(preferredPDNConfiguration, "Preferred PDN Configurationn cannot be null");
    }

    /**
     * Answers true even though no VoLTE parameters are present, so a caller that checks only this
     * flag goes on with zero timers and null addresses.
     */
    @Override
    public boolean isVolteEnabled() {
        return true;
    }

    @Override
    public int getAMRBundlingRate() {
        return 0;
    }

    @Override
    public int getDynamicBitRateVal() {
        return 0;
    }

    @Override
    public String getAudioCodecModeVal() {
        return null;
    }

    @Override
    public String getCurrDispFormat() {
        return null;
    }

    @Override
    public int getFrameRate() {
        return 0;
    }

    @Override
    public int getAudioVideoTxVal() {
        return 0;
    }

    @Override
    public String getAudioModeSetNB() {
        return null;
    }

    @Override
    public String getAudioModeSetWB() {
        return null;
    }

    @Override
    public String getAudioCodecVal() {
        return null;
    }

    @Override
    public String getVideoCodecVal() {
        return null;
    }

    @Override
    public String getMcc() {
        return mMcc;
    }

    @Override
    public String getMnc() {
        return mMnc;
    }

    /**
     * All SIP timer getters from T1 through K return 0; this class supplies no default timer
     * value.
     */
    @Override
    public int getSIPTimerT1() {
        return 0;
    }

    @Override
    public int getSIPTimerT2() {
        return 0;
    }

    @Override
    public int getSIPTimerT4() {
        return 0;
    }

    @Override
    public int getSIPTimerA() {
        return 0;
    }

    @Override
    public int getSIPTimerB() {
        return 0;
    }

    @Override
    public int getSIPTimerC() {
        return 0;
    }

    @Override
    public int getSIPTimerD() {
        return 0;
    }

    @Override
    public int getSIPTimerE() {
        return 0;
    }

    @Override
    public int getSIPTimerF() {
        return 0;
    }

    @Override
    public int getSIPTimerG() {
        return 0;
    }

    @Override
    public int getSIPTimerH() {
        return 0;
    }

    @Override
    public int getSIPTimerI() {
        return 0;
    }

    @Override
    public int getSIPTimerJ() {
        return 0;
    }

    @Override
    public int getSIPTimerK() {
        return 0;
    }

    @Override
    public int getRTPAudioPort() {
        return 0;
    }

    @Override
    public int getRTPVideoPort() {
        return 0;
    }

    @Override
    public int getSIPRegRetryInerval1() {
        return 0;
    }

    @Override
    public int getSIPRegRetryInerval2() {
        return 0;
    }

    @Override
    public int getSIPRegRetryInerval3() {
        return 0;
    }

    /**
     * Returns null, not an empty list, so callers iterating it must check for null first.
     */
    @Override
    public List<URI> getPulicUserIndentityList() {
        return null;
    }

    @Override
    public String getPrivateUserIdentity() {
        return null;
    }

    @Override
    public String getHomeNetworkDomainName() {
        return null;
    }

    @Override
    public String getPCSCFAddress() {
        return null;
    }

    @Override
    public int getPCSCFPort() {
        return 0;
    }

    /**
     * null like the other address fields; the overload that takes a network interface type also
     * returns null whatever interface is passed.
     */
    @Override
    public Set<String> getPCSCFAddressType() {
        return null;
    }

    @Override
    public String getSBCAddress() {
        return null;
    }

    @Override
    public String getSBCAddressType() {
        return null;
    }

    @Override
    public String getAuthenticationType() {
        return null;
    }

    @Override
    public String getRealm() {
        return null;
    }

    @Override
    public String getRegDomain() {
        return null;
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getPClientPublicUserId() {
        return null;
    }

    @Override
    public String getXCapRootUri() {
        return null;
    }

    @Override
    public String getAggProxyIp() {
        return null;
    }

    @Override
    public String getHttpUsername() {
        return null;
    }

    @Override
    public String getHttpPass() {
        return null;
    }

    @Override
    public String getAuthProxyPort() {
        return null;
    }

    @Override
    public String getXdmEnable() {
        return null;
    }

    @Override
    public String getPassword() {
        return null;
    }

    @Override
    public int getRTPTimer() {
        return 0;
    }

    @Override
    public int getRTCPTimer() {
        return 0;
    }

    @Override
    public int getRingBackTimer() {
        return 0;
    }

    @Override
    public int getRingingTimer() {
        return 0;
    }

    @Override
    public int getSessionExpireVal() {
        return 0;
    }

    @Override
    public int getPresenceListMaxEntries() {
        return 0;
    }

    @Override
    public String getRemoteUriType() {
        return null;
    }

    @Override
    public int getEnableAudioonCPVal() {
        return 0;
    }

    /**
     * @return true
     */
    @Override
    public boolean isEmptyConfiguration() {
        // This flag marks the object as a placeholder; it and isVolteEnabled are the only boolean
        // getters here that return true.
        return true;
    }

    /**
     * Returns the very set passed to the constructor, which is never null.
     */
    @Override
    public Set<INetworkState.NetInterfaceType> getPreferredPDNConfiguration() {
        return mPreferredPDNConfiguration;
    }

    /**
     * null rather than an empty map, so callers must check before any lookup.
     */
    @Override
    public Map<IVolteConfiguration.ISpecData1.SpecType, IVolteConfiguration.ISpecData1> getSpecData() {
        return null;
    }

    /**
     * All four APN getters return null, so no APN name comes from this configuration.
     */
    @Override
    public String getIMSAPNVal() { return null; }

    @Override
    public String getInternetAPNVal() { return null; }

    @Override
    public String getWiFiAPNVal() { return null; }

    @Override
    public String getEmergencyAPNVal() { return null; }

    @Override
    public String getPCSCFAddressType(INetworkState.NetInterfaceType networkInterfaceIdentifier) { return null; }

    @Override
    public int getSubscriberTimer() { return 0; }

    /**
     * The int-valued switches isSubscribeEnabled, is3GPPEnabled and isPrecondEnabled all return 0,
     * alongside a subscriber timer of 0.
     */
    @Override
    public int isSubscribeEnabled() { return 0; }

    @Override
    public int is3GPPEnabled() { return 0; }

    @Override
    public int isPrecondEnabled() { return 0; }

    @Override
    public String getAudioCodecCombinationValue() { return null; }

    /**
     * Get the LTE PCO properties configured
     *
     * @param pdnName PDN name
     * @return an empty list, as no PCO properties are configured
     */
    @Override
    public List<String> getLtePCOProperties(String pdnName) {
        // A new ArrayList on each call, so a caller may add to it without affecting later calls;
        // pdnName is ignored, so every PDN gets an empty list.
        return new ArrayList<>();
    }
    @Override
    public String getJitterBufferSettings() {
        return null;
    }

    @Override
    public String getUAVersion() {
        return null;
    }

    @Override
    public String isEnableEMM() {
        return null;
    }

    @Override
    public String isEnableSRTP() {
        return null;
    }

    @Override
    public String getAudioPort() {
        return null;
    }

    @Override
    public String getVideoPort() {
        return null;
    }

    @Override
    public String getUserAgent() {
        return null;
    }

    @Override
    public String getConfUri() {
        return null;
    }

    @Override
    public String IsAVPFEnabled() {
        return null;
    }

    @Override
    public long getValidity() {
        return 0;
    }

    /**
     * Same behaviour as getLtePCOProperties: a fresh empty list for any pdnName.
     */
    @Override
    public List<String> getEhrpdPCOProperties(String pdnName) {
        return new ArrayList<>();
    }

    /**
     * isSmsEnabled, isSSConfigEnabled, isEabEnabled and isPsVtEnabled all return false, in
     * contrast with isVolteEnabled.
     */
    @Override
    public boolean isSmsEnabled() {
        return false;
    }

    @Override
    public boolean isSSConfigEnabled() {
        return false;
    }

    @Override
    public boolean isEabEnabled() {
        return false;
    }

    @Override
    public boolean isPsVtEnabled() {
        return false;
    }

    @Override
    public String getLogLevel() {
        return null;
    }
}
