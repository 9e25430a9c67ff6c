/*
 * Supplies an IVolteConfiguration in which every answer is a fixed constant: flags report false,
 * numeric settings report 0, object-valued settings report null, and the two PCO-property lookups
 * report a new empty list. No method reads or writes any field, so results never change between
 * calls, do not depend on call order, and any two instances behave the same. Callers that read
 * codecs, identities, addresses or APNs from it must be ready for null. Anything they compute from
 * its timers or ports starts from 0.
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
 * It has only the implicit no-argument constructor, so it can be created directly wherever an
 * IVolteConfiguration is expected.
 */
public class VolteConfigurationImpl implements IVolteConfiguration {

    private static final String LOG_TAG = VolteConfigurationImpl.class.getSimpleName();

    /**
     * Always false, whatever the other getters report.
     */
    @Override
    public boolean isVolteEnabled() {
        return false;
    }

    /**
     * Returns false regardless of content, so a caller that gates on this flag will go on to read
     * the getters below and receive their nulls and zeros.
     */
    @Override
    public boolean isEmptyConfiguration() {
        return false;
    }

    /**
     * Codec strings come back null, so calling split, equals or similar methods on the result
     * throws NullPointerException.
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
     * Numeric media values are all 0; integer division by any of them throws ArithmeticException,
     * and products with them stay 0.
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
     * Every SIP timer from T1 through K returns 0, so a timer derived from another, such as 64
     * times T1, is also 0.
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

    /**
     * The RTP ports are 0 as ints, while getAudioPort and getVideoPort further down return null
     * Strings, so neither form carries a port.
     */
    @Override
    public int getRTPAudioPort() {
        return 0;
    }

    @Override
    public int getRTPVideoPort() {
        return 0;
    }

    /**
     * All three registration retry intervals return 0, whatever attempt the caller is on.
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
     * Returns null rather than an empty list, so iterating the result without a check throws
     * NullPointerException.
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
     * This no-argument overload returns a null Set; the per-interface overload further down
     * returns a null String instead.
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
     * Credentials, including the HTTP password and getPassword, are null, never empty strings.
     */
    @Override
    public String getHttpPass() {
        return null;
    }

    /**
     * The proxy port is typed as a String and is null here, so Integer.parseInt on it throws
     * NumberFormatException.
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
      * A null Set rather than an empty one, so preferred interfaces cannot be iterated without a
      * null check.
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
     * The spec-data map is null, so any lookup by SpecType needs a null check first.
     */
    @Override
    public Map<IVolteConfiguration.ISpecData1.SpecType, IVolteConfiguration.ISpecData1> getSpecData() {
        return null;
    }

    /**
     * The interface argument is never read; every interface maps to null.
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
     * These enable flags are ints rather than booleans, and all are 0.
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
    public String getAudioCodecCombinationValue() {
        return null;
    }

    /**
     * pdnName is ignored, and a fresh ArrayList is built on each call, so a caller may add to it
     * without affecting later calls; unlike most getters here, the result is never null.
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
     * These flags are Strings and come back null: Boolean.parseBoolean on them yields false, while
     * calling equals on them throws.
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
     * The SMS, supplementary-service and EAB flags all return false.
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
