/*
 * Supplies an IVolteConfiguration in which every setting is absent. Flags read false, numbers read
 * 0 and most object values read null, while isEmptyConfiguration reports true. No method reads any
 * state except the one empty set, so calls can come in any order and always give the same answers.
 * Callers must be ready for null from strings, maps, lists and sets, except from the preferred-PDN
 * set and the two PCO property lists, which are never null.
 */
package com.sec.ims.android.sisostackadapter.configuration.impl;

import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;
import com.sec.ims.common.external.platform.INetworkState;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VolteDisabledConfiguration implements IVolteConfiguration {

    /**
     * Created empty once per instance and never filled here. getPreferredPDNConfiguration hands
     * out this same HashSet on every call, so anything a caller adds stays visible to later
     * callers of this instance.
     */
    private Set<INetworkState.NetInterfaceType> mPreferredPDNConfiguration = new HashSet<INetworkState.NetInterfaceType>();

    /**
     * Needs no setup because every answer is fixed, so a new instance is ready to use as soon as
     * it is built.
     */
    public VolteDisabledConfiguration(){

    }

    /**
     * Always false, whatever any other getter returns.
     */
    @Override
    public boolean isVolteEnabled() {
        return false;
    }

    /**
     * Numeric getters return 0 here and below. A caller can tell this 0 apart from a real
     * configured 0 only by checking isEmptyConfiguration.
     */
    @Override
    public int getAMRBundlingRate() {
        return 0;
    }

    @Override
    public int getDynamicBitRateVal() {
        return 0;
    }

    /**
     * String getters return null rather than an empty string, so callers must null-check before
     * parsing or comparing.
     */
    @Override
    public String getAudioCodecModeVal() {
        return null;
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
    public String getAudioCodecVal() {
        return null;
    }

    @Override
    public String getVideoCodecVal() {
        return null;
    }

    @Override
    public String getMcc() {
        return null;
    }

    @Override
    public String getMnc() {
        return null;
    }

    /**
     * The SIP timer getters T1 through K all return 0, like every other int getter in this class.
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
     * Returns null, not an empty list, unlike getLtePCOProperties and getEhrpdPCOProperties below.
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

    /**
     * Returns null, unlike getPreferredPDNConfiguration, which returns an empty set.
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
    public int getPCSCFPort() {
        return 0;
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
     * The only getter that returns true. Callers can use it to recognise this all-default
     * configuration without checking each value.
     */
    @Override
    public boolean isEmptyConfiguration() {
        return true;
    }

    /**
     * Returns the field itself, so every call yields the same set object and callers share it.
     */
    @Override
    public Set<INetworkState.NetInterfaceType> getPreferredPDNConfiguration() {
        return mPreferredPDNConfiguration;
    }

    @Override
    public String getUAVersion() {
        return null;
    }

    /**
     * The long getter also returns 0.
     */
    @Override
    public long getValidity() {
        return 0;
    }

    @Override
    public boolean isPsVtEnabled() {
        return false;
    }

    @Override
    public String getIMSAPNVal() {
        return null;
    }

    @Override
    public String getInternetAPNVal() {
        return null;
    }

    @Override
    public String getWiFiAPNVal() {
        return null;
    }

    @Override
    public String getEmergencyAPNVal() {
        return null;
    }

    /**
     * Ignores its argument and returns null for every interface type, null included.
     */
    @Override
    public String getPCSCFAddressType(INetworkState.NetInterfaceType networkInterfaceIdentifier) {
        return null;
    }

    /**
     * Returns null rather than an empty map, so callers iterating spec data must check first.
     */
    @Override
    public Map<IVolteConfiguration.ISpecData1.SpecType, IVolteConfiguration.ISpecData1> getSpecData() {
        return null;
    }

    @Override
    public String getAudioCodecCombinationValue() {
        return null;
    }

    /**
     * Builds a new empty ArrayList on each call, whatever pdnName is (null included). A caller may
     * add to it without affecting any other call.
     */
    @Override
    public List<String> getLtePCOProperties(String pdnName) {
        return new ArrayList<String>();
    }

    @Override
    public String getJitterBufferSettings() {
        return null;
    }

    /**
     * These is-named getters return String, so they yield null here, not false.
     */
    @Override
    public String isEnableEMM() {
        return null;
    }

    @Override
    public String isEnableSRTP() {
        return null;
    }

    @Override
    public int getSubscriberTimer() {
        return 0;
    }

    /**
     * These is-named getters return int and yield 0.
     */
    @Override
    public int isSubscribeEnabled() {
        return 0;
    }

    @Override
    public int is3GPPEnabled() {
        return 0;
    }

    @Override
    public int isPrecondEnabled() {
        return 0;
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
    public List<String> getEhrpdPCOProperties(String pdnName) {
        // Like getLtePCOProperties, this ignores pdnName and returns a new empty list each time.
        return new ArrayList<String>();
    }

    @Override
    public String IsAVPFEnabled() {
        return null;
    }

    /**
     * Boolean capability flags are all false, the same as isVolteEnabled.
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
    public String getLogLevel() {
        return null;
    }
}
