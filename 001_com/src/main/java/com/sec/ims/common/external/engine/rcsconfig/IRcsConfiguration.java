/*
 * Read-only view of an RCS provisioning: authentication, user identities, server URIs, protocol
 * choices for packet-switched and Wi-Fi access, size and time limits, SIP timers and P-CSCF
 * addresses. Most getters are @Nullable, so callers must handle an absent value. The unannotated
 * long, boolean and int getters always yield a value, while getMcc and getMnc return String with
 * no annotation either way.
 */
package com.sec.ims.common.external.engine.rcsconfig;

import java.net.URI;
import java.util.List;

import javax.annotation.Nullable;

public interface IRcsConfiguration {
    public enum AuthType {
        EARLY_IMS, AKA, DIGEST;
    };

    public enum TransportProtocolType {
        SIPoUDP, SIPoTCP, SIPoTLS;
    };

    public enum MediaProtocolType {
        MSRP, MSRPoTLS;
    }

    public enum DeviceId {
        IMEI, HASHED_IMEI_OR_UUID;
    }

    /**
     * Pairs an address string with its type, which tells whether the string is an FQDN, an IPv4
     * address or an IPv6 address.
     */
    public interface LboPcscfAddressPair {
        public enum LboPcscfAddressType {
            FQDN, IPv4, IPv6;
        }

        LboPcscfAddressType getAddressType();

        String getAddress();
    }

    @Nullable
    AuthType getAuthType();

    @Nullable
    String getPrivateUserIdentity();

    @Nullable
    List<URI> getPuiList();

    @Nullable
    String getUserName();

    @Nullable
    String getUserPwd();

    @Nullable
    URI getRealm();

    @Nullable
    DeviceId getDeviceId();

    @Nullable
    String getUuidValue();

    /**
     * Boxed Integer, Long and Boolean return types let null stand apart from every real number or
     * flag, unlike the primitive getters such as getFtWarnSize.
     */
    @Nullable
    Integer getCapInfoExpiry();

    @Nullable
    URI getContentServerUri();

    @Nullable
    URI getConfFctyUri();

    @Nullable
    URI getExploderUri();

    long getFtWarnSize();

    /**
     * Signalling transport and media protocol are reported separately for packet-switched access
     * and for Wi-Fi access.
     */
    @Nullable
    TransportProtocolType getPsSignalling();

    @Nullable
    MediaProtocolType getPsMedia();

    @Nullable
    TransportProtocolType getWiFiSignalling();

    @Nullable
    MediaProtocolType getWiFiMedia();

    @Nullable
    URI getXcapRootUri();

    long getMaxSizeFileTr();

    @Nullable
    Integer getMaxAdHocGroupSize();

    @Nullable
    Long getMaxSizeImageShare();

    @Nullable
    Long getWarnSizeImageShare();

    @Nullable
    Integer getMaxTimeVideoShare();

    @Nullable
    Integer getNoteMaxSize();

    @Nullable
    Boolean isImCapAlwaysOn();

    @Nullable
    Boolean isImWarnSf();

    @Nullable
    Boolean isPresenceDisc();

    @Nullable
    Long getTimerT1();

    @Nullable
    Long getTimerT2();

    @Nullable
    Long getTimerT4();

    @Nullable
    String getQValue();

    @Nullable
    List<LboPcscfAddressPair> getLboPcscfAddressPairList();

    @Nullable
    String getHomeNetworkDomainName();

    String getMcc();

    String getMnc();

    boolean isRcsEnabled();

    @Nullable
    URI getDeferredMsgFuncUri();

    boolean isUsePresence();

    int getPollingPeriod();
}
