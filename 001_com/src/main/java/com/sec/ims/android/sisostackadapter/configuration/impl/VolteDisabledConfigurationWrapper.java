/*
 * Wraps another IVolteConfiguration and forwards every query to it unchanged, except
 * isVolteEnabled, which always answers false. The result is a view of an existing configuration
 * with VoLTE off, while timers, addresses, codecs, APNs and the other flags still come from the
 * wrapped object. Each value is read on the call rather than copied at construction. For example,
 * wrapping a configuration whose isVolteEnabled is true and whose getSIPTimerT1 is 500 gives false
 * and 500. The wrapper keeps no state of its own beyond the reference it is given.
 */
package com.sec.ims.android.sisostackadapter.configuration.impl;

import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;
import com.sec.ims.common.external.platform.INetworkState;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class VolteDisabledConfigurationWrapper implements IVolteConfiguration {

    /**
     * Set once in the constructor and never replaced. Every method except isVolteEnabled reads
     * through it, so any later change in the wrapped object shows through at once.
     */
    private final IVolteConfiguration mWrapper;

    /**
     * The argument is stored without a null check. A null wrapper is accepted here, but every
     * forwarded call then throws NullPointerException, while isVolteEnabled still returns false.
     */
    public VolteDisabledConfigurationWrapper(IVolteConfiguration wrapper){
        mWrapper = wrapper;
    }

    /**
     * The one override that never consults the wrapped configuration. It returns false even when
     * mWrapper reports true.
     */
    @Override
    public boolean isVolteEnabled() {
        return false;
    }

    /**
     * Forwarded rather than forced, so a wrapped configuration with real values still reports
     * non-empty. Among all the methods, only isVolteEnabled tells this view apart from the
     * original.
     */
    @Override
    public boolean isEmptyConfiguration() {
        return mWrapper.isEmptyConfiguration();
    }

    @Override
    public String getAudioCodecVal() {
        return mWrapper.getAudioCodecVal();
    }

    @Override
    public String getVideoCodecVal() {
        return mWrapper.getVideoCodecVal();
    }

    @Override
    public int getDynamicBitRateVal() {
        return mWrapper.getDynamicBitRateVal();
    }

    @Override
    public int getAMRBundlingRate() {
        return mWrapper.getAMRBundlingRate();
    }

    @Override
    public String getAudioCodecModeVal() {
        return mWrapper.getAudioCodecModeVal();
    }

    @Override
    public String getAudioModeSetNB() {
        return mWrapper.getAudioModeSetNB();
    }

    @Override
    public String getAudioModeSetWB() {
        return mWrapper.getAudioModeSetWB();
    }

    @Override
    public String getCurrDispFormat() {
        return mWrapper.getCurrDispFormat();
    }

    @Override
    public int getFrameRate() {
        return mWrapper.getFrameRate();
    }

    @Override
    public int getAudioVideoTxVal() {
        return mWrapper.getAudioVideoTxVal();
    }

    @Override
    public String getMcc() {
        return mWrapper.getMcc();
    }

    @Override
    public String getMnc() {
        return mWrapper.getMnc();
    }

    /**
     * SIP timer values pass through exactly as the wrapped object returns them. No defaults,
     * floors or range checks are applied here.
     */
    @Override
    public int getSIPTimerT1() {
        return mWrapper.getSIPTimerT1();
    }

    @Override
    public int getSIPTimerT2() {
        return mWrapper.getSIPTimerT2();
    }

    @Override
    public int getSIPTimerT4() {
        return mWrapper.getSIPTimerT4();
    }

    @Override
    public int getSIPTimerA() {
        return mWrapper.getSIPTimerA();
    }

    @Override
    public int getSIPTimerB() {
        return mWrapper.getSIPTimerB();
    }

    @Override
    public int getSIPTimerC() {
        return mWrapper.getSIPTimerC();
    }

    @Override
    public int getSIPTimerD() {
        return mWrapper.getSIPTimerD();
    }

    @Override
    public int getSIPTimerE() {
        return mWrapper.getSIPTimerE();
    }

    @Override
    public int getSIPTimerF() {
        return mWrapper.getSIPTimerF();
    }

    @Override
    public int getSIPTimerG() {
        return mWrapper.getSIPTimerG();
    }

    @Override
    public int getSIPTimerH() {
        return mWrapper.getSIPTimerH();
    }

    @Override
    public int getSIPTimerI() {
        return mWrapper.getSIPTimerI();
    }

    @Override
    public int getSIPTimerJ() {
        return mWrapper.getSIPTimerJ();
    }

    @Override
    public int getSIPTimerK() {
        return mWrapper.getSIPTimerK();
    }

    @Override
    public int getRTPAudioPort() {
        return mWrapper.getRTPAudioPort();
    }

    @Override
    public int getRTPVideoPort() {
        return mWrapper.getRTPVideoPort();
    }

    @Override
    public int getSIPRegRetryInerval1() {
        return mWrapper.getSIPRegRetryInerval1();
    }

    @Override
    public int getSIPRegRetryInerval2() {
        return mWrapper.getSIPRegRetryInerval2();
    }

    @Override
    public int getSIPRegRetryInerval3() {
        return mWrapper.getSIPRegRetryInerval3();
    }

    /**
     * The returned reference is passed on as is, with no copy added by this wrapper. Whether a
     * caller may change the list therefore depends on the wrapped implementation.
     */
    @Override
    public List<URI> getPulicUserIndentityList() {
        return mWrapper.getPulicUserIndentityList();
    }

    @Override
    public String getPrivateUserIdentity() {
        return mWrapper.getPrivateUserIdentity();
    }

    @Override
    public String getHomeNetworkDomainName() {
        return mWrapper.getHomeNetworkDomainName();
    }

    @Override
    public String getPCSCFAddress() {
        return mWrapper.getPCSCFAddress();
    }

    @Override
    public int getPCSCFPort() {
        return mWrapper.getPCSCFPort();
    }

    @Override
    public Set<String> getPCSCFAddressType() {
        return mWrapper.getPCSCFAddressType();
    }

    @Override
    public String getSBCAddress() {
        return mWrapper.getSBCAddress();
    }

    @Override
    public String getSBCAddressType() {
        return mWrapper.getSBCAddressType();
    }

    @Override
    public String getAuthenticationType() {
        return mWrapper.getAuthenticationType();
    }

    @Override
    public String getRealm() {
        return mWrapper.getRealm();
    }

    @Override
    public String getRegDomain() {
        return mWrapper.getRegDomain();
    }

    @Override
    public String getUserName() {
        return mWrapper.getUserName();
    }

    @Override
    public String getPClientPublicUserId() {
        return mWrapper.getPClientPublicUserId();
    }

    @Override
    public String getXCapRootUri() {
        return mWrapper.getXCapRootUri();
    }

    @Override
    public String getAggProxyIp() {
        return mWrapper.getAggProxyIp();
    }

    @Override
    public String getHttpUsername() {
        return mWrapper.getHttpUsername();
    }

    @Override
    public String getHttpPass() {
        return mWrapper.getHttpPass();
    }

    @Override
    public String getAuthProxyPort() {
        return mWrapper.getAuthProxyPort();
    }

    @Override
    public String getXdmEnable() {
        return mWrapper.getXdmEnable();
    }

    /**
     * Credential values such as this one are forwarded unchanged, so wrapping does not withhold
     * them from callers of this interface.
     */
    @Override
    public String getPassword() {
        return mWrapper.getPassword();
    }

    @Override
    public int getRTPTimer() {
        return mWrapper.getRTPTimer();
    }

    @Override
    public int getRTCPTimer() {
        return mWrapper.getRTCPTimer();
    }

    @Override
    public int getRingBackTimer() {
        return mWrapper.getRingBackTimer();
    }

    @Override
    public int getRingingTimer() {
        return mWrapper.getRingingTimer();
    }

    @Override
    public int getPresenceListMaxEntries() {
        return mWrapper.getPresenceListMaxEntries();
    }

    @Override
    public String getRemoteUriType() {
        return mWrapper.getRemoteUriType();
    }

    @Override
    public int getSessionExpireVal() {
        return mWrapper.getSessionExpireVal();
    }

    @Override
    public int getEnableAudioonCPVal() {
        return mWrapper.getEnableAudioonCPVal();
    }

    /**
     * Passed through unchanged. When the wrapped object is a VolteDisabledConfiguration, this is
     * that instance's shared empty set.
     */
    @Override
    public Set<INetworkState.NetInterfaceType> getPreferredPDNConfiguration() {
        return mWrapper.getPreferredPDNConfiguration();
    }

    @Override
    public Map<IVolteConfiguration.ISpecData1.SpecType, IVolteConfiguration.ISpecData1> getSpecData() {
        return mWrapper.getSpecData();
    }

    @Override
    public String getIMSAPNVal() {
        return mWrapper.getIMSAPNVal();
    }

    @Override
    public String getInternetAPNVal() {
        return mWrapper.getInternetAPNVal();
    }

    @Override
    public String getWiFiAPNVal() {
        return mWrapper.getWiFiAPNVal();
    }

    @Override
    public String getEmergencyAPNVal() {
        return mWrapper.getEmergencyAPNVal();
    }

    @Override
    public String getUAVersion() {
        return mWrapper.getUAVersion();
    }

    @Override
    public long getValidity() {
        // The long value is returned as the wrapped object gives it, with no conversion.
        return mWrapper.getValidity();
    }

    @Override
    public boolean isPsVtEnabled() {
        return mWrapper.isPsVtEnabled();
    }

    /**
     * The interface type argument is handed to the wrapped object unchanged, null included, and
     * its answer comes back as is.
     */
    @Override
    public String getPCSCFAddressType(INetworkState.NetInterfaceType networkInterfaceIdentifier) {
        return mWrapper.getPCSCFAddressType(networkInterfaceIdentifier);
    }

    @Override
    public int getSubscriberTimer() {
        return mWrapper.getSubscriberTimer();
    }

    @Override
    public int isSubscribeEnabled() {
        return mWrapper.isSubscribeEnabled();
    }

    @Override
    public int is3GPPEnabled() {
        return mWrapper.is3GPPEnabled();
    }

    @Override
    public int isPrecondEnabled() {
        return mWrapper.isPrecondEnabled();
    }

    @Override
    public String getAudioCodecCombinationValue() {
        return mWrapper.getAudioCodecCombinationValue();
    }

    @Override
    public List<String> getLtePCOProperties(String pdnName) {
        // pdnName is forwarded untouched. Unlike VolteDisabledConfiguration, this wrapper makes no
        // promise of a non-null list; that depends on the wrapped object.
        return mWrapper.getLtePCOProperties(pdnName);
    }

    @Override
    public String getJitterBufferSettings() {
        return mWrapper.getJitterBufferSettings();
    }

    @Override
    public String isEnableEMM() {
        return mWrapper.isEnableEMM();
    }

    @Override
    public String isEnableSRTP() {
        return mWrapper.isEnableSRTP();
    }

    @Override
    public String getAudioPort() {
        return mWrapper.getAudioPort();
    }

    @Override
    public String getVideoPort() {
        return mWrapper.getVideoPort();
    }

    @Override
    public String getUserAgent() {
        return mWrapper.getUserAgent();
    }

    @Override
    public String getConfUri() {
        return mWrapper.getConfUri();
    }

    @Override
    public List<String> getEhrpdPCOProperties(String pdnName) {
        return mWrapper.getEhrpdPCOProperties(pdnName);
    }

    @Override
    public String IsAVPFEnabled() {
        // Forwarded with its String result, so it may be null or any text the wrapped object
        // supplies.
        return mWrapper.IsAVPFEnabled();
    }

    /**
     * Capability flags such as this one are forwarded, not cleared, so they may read true while
     * isVolteEnabled reads false.
     */
    @Override
    public boolean isSmsEnabled() {
        return mWrapper.isSmsEnabled();
    }

    @Override
    public boolean isSSConfigEnabled() {
        return mWrapper.isSSConfigEnabled();
    }

    @Override
    public boolean isEabEnabled() {
        return mWrapper.isEabEnabled();
    }

    /**
     * Forwarded like the rest. Every method here either delegates with its arguments unchanged or,
     * for isVolteEnabled alone, returns a constant.
     */
    @Override
    public String getLogLevel() {
        return mWrapper.getLogLevel();
    }
}
