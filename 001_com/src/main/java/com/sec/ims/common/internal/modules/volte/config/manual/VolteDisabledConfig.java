/*
 * Provides an IVolteConfiguration whose methods return exactly the constants that
 * VolteConfigurationImpl returns, method for method, although a few members are declared in a
 * different order. Booleans are false, ints and the long are 0, Strings, Sets, Maps and the
 * identity list are null, and the two PCO lookups return a new empty ArrayList. The class holds no
 * instance state, so each getter is independent of the others and of when it is called. Any code
 * that receives this object must null-check every object-valued result and must not divide by the
 * numeric ones.
 */
package com.sec.ims.common.internal.modules.volte.config.manual;

import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;
import com.sec.ims.common.external.platform.INetworkState;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Only the implicit no-argument constructor exists, so instances need no setup before use.
 */
public class VolteDisabledConfig implements IVolteConfiguration {

    private static final String LOG_TAG = VolteDisabledConfig.class.getSimpleName();

    /**
     * Reports VoLTE as off on every call.
     */
    @Override
    public boolean isVolteEnabled() {
        return false;
    }

    /**
     * False even though every value below is empty, so checking this flag alone does not spare a
     * caller from null handling.
     */
    @Override
    public boolean isEmptyConfiguration() {
        return false;
    }

    /**
     * Both codec strings are null, and so are the audio mode sets and display format that follow.
     */
    @Override
    public String getAudioCodecVal() {
        return null;
    }

    @Override
    public String getVideoCodecVal() {
        return null;
    }

    /**
     * Bit rate, bundling rate, frame rate and the transmit value all return 0, so rates built from
     * them stay 0 and integer division by them throws ArithmeticException.
     */
    @Override
    public int getDynamicBitRateVal() {
        return 0;
    }

    @Override
    public int getAMRBundlingRate() {
        return 0;
    }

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
    public String getMcc() {
        return null;
    }

    @Override
    public String getMnc() {
        return null;
    }

    /**
     * The SIP timers T1, T2, T4 and A through K all return 0, so a value scaled from one, for
     * example 64 times T1, is still 0.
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

    /**
     * Each registration retry interval returns 0, with no difference between the first, second and
     * third.
     */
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
     * A null List, not an empty one, so a for-each over it throws NullPointerException.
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
     * A null Set here, whereas the overload taking a network interface returns a null String.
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

    /**
     * HTTP and account credentials are null rather than empty.
     */
    @Override
    public String getHttpPass() {
        return null;
    }

    /**
     * The port is a null String, so Integer.parseInt on it throws NumberFormatException.
     */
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
    public int getPresenceListMaxEntries() {
        return 0;
    }

    @Override
    public String getRemoteUriType() {
        return null;
    }

    @Override
    public int getSessionExpireVal() {
        return 0;
    }

    @Override
    public int getEnableAudioonCPVal() {
        return 0;
    }

     /**
      * Preferred interfaces come back as a null Set, so membership tests on it need a null check.
      */
     @Override
    public Set<INetworkState.NetInterfaceType> getPreferredPDNConfiguration() {
        return null;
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

    @Override
    public String getUAVersion() {
        return null;
    }

    @Override
    public long getValidity() {
        return 0;
    }

    @Override
    public boolean isPsVtEnabled() {
        return false;
    }

    /**
     * ISpecData1 is resolved through the implemented interface; the returned map is null.
     */
    @Override
    public Map<ISpecData1.SpecType, ISpecData1> getSpecData() {
        return null;
    }

    /**
     * The interface parameter is unused, so every network interface gets the same null.
     */
    @Override
    public String getPCSCFAddressType(INetworkState.NetInterfaceType networkInterfaceIdentifier) {
        return null;
    }

    @Override
    public int getSubscriberTimer() {
        return 0;
    }

    /**
     * The subscribe, precondition and 3GPP flags are ints and return 0.
     */
    @Override
    public int isSubscribeEnabled() {
        return 0;
    }

    @Override
    public String getAudioCodecCombinationValue() {
        return null;
    }

    /**
     * The PDN name is not consulted; a new mutable ArrayList is returned each time, so callers can
     * modify it freely, and it is never null.
     */
    @Override
    public List<String> getLtePCOProperties(String pdnName) {
        return new ArrayList<String>();
    }

    /**
     * EMM, SRTP and AVPF flags are Strings and return null: Boolean.parseBoolean yields false for
     * them, while equals called on them throws.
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
    public int isPrecondEnabled() {
        return 0;
    }

    @Override
    public int is3GPPEnabled() {
        return 0;
    }

    @Override
    public String getJitterBufferSettings() {
        return null;
    }

    /**
     * These port values are Strings and return null, unlike the int RTP ports, which return 0.
     */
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
        return new ArrayList<String>();
    }

    @Override
    public String IsAVPFEnabled() {
        return null;
    }

    /**
     * SMS, supplementary-service configuration and EAB are all reported as false.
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

    /**
     * Log level is null, so there is no level string to compare against.
     */
    @Override
    public String getLogLevel() {
                return null;
        }

}
