/*
 * The IMS application settings of the RCS configuration (application/0).
 */
package com.sec.ims.common.external.business.autoconfiguration.characteristics;

public interface IImsApplicationCharacteristic {

    /**
     * The E-UTRAN enum has four constants and the UTRAN enum below has three; converting between
     * them by name with valueOf throws for IMS_PS_VOICE_ONLY.
     */
    enum VoiceDomainPreferenceEUtran {
        CS_VOICE_ONLY, CS_VOICE_PREFERRED, IMS_PS_VOICE_PREFERRED, IMS_PS_VOICE_ONLY
    }

    enum VoiceDomainPreferenceUtran {
        CS_VOICE_ONLY, CS_VOICE_PREFERRED, IMS_PS_VOICE_PREFERRED
    }

    String getAppId();

    String getName();

    String getAppRef();

    Boolean getPdpContextOperPref();

    /**
     * The three timers are boxed Long and may come back null, so check before unboxing.
     */
    Long getTimerT1();

    Long getTimerT2();

    Long getTimerT4();

    String getPrivateUserIdentity();

    String getHomeNetworkDomainName();

    VoiceDomainPreferenceEUtran getVoiceDomainPreferenceEUtran();

    Boolean isSmsOverIpNetworksIndication();

    Boolean isKeepAliveEnabled();

    VoiceDomainPreferenceUtran getVoiceDomainPreferenceUtran();

    Boolean getMobilityManagementImsVoiceTermination();

    /**
     * The retry base and maximum times are boxed Integer; a null must be handled before arithmetic
     * on them.
     */
    Integer getRegRetryBaseTime();

    Integer getRegRetryMaxTime();
}
