/*
 * Decorates another RCS configuration so that it reports RCS as disabled while every other value
 * still comes from the wrapped object. Each getter forwards one call to the wrapped instance when
 * it is called, with no copy or cache, so later changes in the wrapped object show through. Unlike
 * the constant disabled configuration, which returns null or zero for everything, this keeps real
 * values such as the LBO P-CSCF list available to code that reads them without first checking
 * isRcsEnabled.
 */
package com.sec.ims.android.sisostackadapter.configuration.impl;

import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration;

import java.net.URI;
import java.util.List;

import javax.annotation.Nullable;

/**
 * A {@link IRcsConfiguration} wrapper which always reports RCS state as disabled but
 * nevertheless provides getters for all {@link IRcsConfiguration} fields.
 */
class RcsDisabledConfigurationWrapper implements IRcsConfiguration {
    /**
     * This is the only state. It is set once in the constructor and never replaced, so the
     * wrapper's answers always track this one object.
     */
    private final IRcsConfiguration mWrapped;

    /**
     * Standard constructor with support for delegation of all but one {@link IRcsConfiguration} getter to wrapped
     * instance.
     *
     * @param wrapped Configuration state holder object which will be the object to which
     * getter methods will be delegated.
     */
    RcsDisabledConfigurationWrapper(final IRcsConfiguration wrapped) {
        // No null check is made. A null argument is stored as given, and every delegating getter
        // then throws NullPointerException on its first call, while isRcsEnabled still returns
        // false.
        mWrapped = wrapped;
    }

    /**
     * Returns true / false as result of configuration.
     *
     * @return False
     */
    @Override
    public boolean isRcsEnabled() {
        // The one getter that ignores the wrapped object: even when the wrapped configuration
        // reports true, callers see false. The IP type lookup therefore skips its RCS branch for
        // this wrapper.
        return false;
    }

    /**
     * Returns MCC.
     *
     * @return MCC value from wrapped object
     */
    @Override
    public String getMcc() {
        // MCC and MNC pass through unchanged, including a null from the wrapped object.
        return mWrapped.getMcc();
    }

    /**
     * Returns MNC.
     *
     * @return MNC value from wrapped object
     */
    @Override
    public String getMnc() {
        return mWrapped.getMnc();
    }

    /**
     * Returns URI for ACS.
     *
     * @return Configuration file address value from wrapped object
     */
    @Nullable
    @Override
    public URI getConfFctyUri() {
        // The ACS URI is forwarded as is and may be null, as the annotation allows.
        return mWrapped.getConfFctyUri();
    }

    /**
     * Returns maximum size of file.
     *
     * @return Maximum file size from wrapped object
     */
    @Override
    public long getMaxSizeFileTr() {
        // Primitive results are returned as the wrapped object gives them; nothing substitutes a
        // zero for the disabled state here.
        return mWrapped.getMaxSizeFileTr();
    }

    /**
     * Whether the terms and conditions is ON or OFF.
     *
     * @return Value of IM CAP Always ON from wrapped object
     */
    @Nullable
    @Override
    public Boolean isImCapAlwaysOn() {
        // Boxed results pass through unchanged, so a null from the wrapped object reaches the
        // caller, and unboxing it still throws NullPointerException.
        return mWrapped.isImCapAlwaysOn();
    }

    /**
     * Whether the terms and conditions warnSF is ON or OFF.
     *
     * @return Value of IMWARN from wrapped object
     */
    @Nullable
    @Override
    public Boolean isImWarnSf() {
        return mWrapped.isImWarnSf();
    }

    /**
     * Returns FT warn size.
     *
     * @return Value of FT warn size folder from wrapped object
     */
    @Override
    public long getFtWarnSize() {
        return mWrapped.getFtWarnSize();
    }

    /**
     * Returns max ad hoc group chat number.
     *
     * @return max ad hoc group chat parties from wrapped object
     */
    @Override
    public Integer getMaxAdHocGroupSize() {
        return mWrapped.getMaxAdHocGroupSize();
    }

    /**
     * Returns authentication type.
     *
     * @return Authentication type value from wrapped object
     */
    @Override
    public AuthType getAuthType() {
        // The enum values for authentication and transport come straight from the wrapped object,
        // not from a disabled default.
        return mWrapped.getAuthType();
    }

    /**
     * Returns TCP or UDP.
     *
     * @return Primary stack value from wrapped object
     */
    @Override
    public MediaProtocolType getPsMedia() {
        return mWrapped.getPsMedia();
    }

    /**
     * Returns UDP or TCP Signalling.
     *
     * @return Secondary stack value from wrapped object
     */
    @Override
    public TransportProtocolType getPsSignalling() {
        return mWrapped.getPsSignalling();
    }

    /**
     * Returns TCP or UDP Media.
     *
     * @return WiFi stack value from wrapped object
     */
    @Override
    public MediaProtocolType getWiFiMedia() {
        // The WiFi media and signalling values are forwarded separately from the packet-switched
        // pair above, so each can differ from its counterpart.
        return mWrapped.getWiFiMedia();
    }

    /**
     * Returns UDP or TCP Signalling.
     *
     * @return WiFi secondary stack value from wrapped object
     */
    @Override
    public TransportProtocolType getWiFiSignalling() {
        return mWrapped.getWiFiSignalling();
    }

    /**
     * Returns Home network domain name
     *
     * @return Home network domain name from wrapped object
     */
    @Override
    public String getHomeNetworkDomainName() {
        return mWrapped.getHomeNetworkDomainName();
    }

    /**
     * Returns IMPI
     *
     * @return IMPI from wrapped object
     */
    @Override
    public String getPrivateUserIdentity() {
        // Identity values such as the IMPI and the IMPU list can still be read while RCS reads as
        // disabled.
        return mWrapped.getPrivateUserIdentity();
    }

    /**
     * Returns IMPU list
     *
     * @return List of IMPUs from wrapped object
     */
    @Override
    public List<URI> getPuiList() {
        return mWrapped.getPuiList();
    }

    /**
     * Returns user name for HTTP digest
     *
     * @return Value of user name for HTTP digest from wrapped object
     */
    @Nullable
    @Override
    public String getUserName() {
        return mWrapped.getUserName();
    }

    /**
     * Returns password for HTTP digest
     *
     * @return Value of password for HTTP digest from wrapped object
     */
    @Nullable
    @Override
    public String getUserPwd() {
        // Credentials are returned exactly as the wrapped object holds them; this wrapper adds no
        // masking.
        return mWrapped.getUserPwd();
    }

    /**
     * Returns IMS realm
     *
     * @return Value of IMS realm from wrapped object
     */
    @Nullable
    @Override
    public URI getRealm() {
        return mWrapped.getRealm();
    }

    /**
     * Returns max sample time value
     *
     * @return Value of max sample time from wrapped object
     */
    @Override
    public Long getTimerT1() {
        // The T1, T2 and T4 timer values are forwarded unchanged as Long, null included.
        return mWrapped.getTimerT1();
    }

    /**
     * Returns retransmission cap value
     *
     * @return Value of retransmission cap from wrapped object
     */
    @Override
    public Long getTimerT2() {
        return mWrapped.getTimerT2();
    }

    /**
     * Returns NAT remberstrane value
     *
     * @return Value of NAT remberstrane from wrapped object
     */
    @Override
    public Long getTimerT4() {
        return mWrapped.getTimerT4();
    }

    /**
     * Returns polling frequency
     *
     * @return Value of polling frequency from wrapped object
     */
    @Override
    public int getPollingPeriod() {
        // The polling period is a primitive int taken from the wrapped object.
        return mWrapped.getPollingPeriod();
    }

    /**
     * Returns whether publication is discarded by capability polling
     *
     * @return Value of presence discarding capabilities from wrapped object
     */
    @Override
    public Boolean isPresenceDisc() {
        return mWrapped.isPresenceDisc();
    }

    /**
     * Returns max capabilities expiry value
     *
     * @return Value of max capabilities validity from wrapped object
     */
    @Nullable
    @Override
    public Integer getCapInfoExpiry() {
        // The capability expiry is forwarded as an Integer and may be null.
        return mWrapped.getCapInfoExpiry();
    }

    /**
     * Returns max size of image shared
     *
     * @return Maximum size of image that can be shared from wrapped object
     */
    @Override
    public Long getMaxSizeImageShare() {
        return mWrapped.getMaxSizeImageShare();
    }

    /**
     * Returns warning size of image shared
     *
     * @return Warning size of image that can be shared from wrapped object
     */
    @Nullable
    @Override
    public Long getWarnSizeImageShare() {
        return mWrapped.getWarnSizeImageShare();
    }

    /**
     * Returns max time of video share
     *
     * @return Maximum video share time from wrapped object
     */
    @Override
    public Integer getMaxTimeVideoShare() {
        return mWrapped.getMaxTimeVideoShare();
    }

    /**
     * Returns is this service presence supported
     *
     * @return True if this service presence supported from wrapped object
     */
    @Override
    public boolean isUsePresence() {
        // Presence support is forwarded rather than forced to false, so it can read true while
        // isRcsEnabled reads false. Callers that need both facts must check each one.
        return mWrapped.isUsePresence();
    }

    /**
     * Returns max note document size for presence
     *
     * @return Maximum size of note document in presence from wrapped object
     */
    @Override
    public Integer getNoteMaxSize() {
        return mWrapped.getNoteMaxSize();
    }

    /**
     * Returns URI of XCAP server
     *
     * @return URI of XCAP server from wrapped object
     */
    @Override
    public URI getXcapRootUri() {
        return mWrapped.getXcapRootUri();
    }

    /**
     * Returns content server uri
     *
     * @return URI of content server from wrapped object
     */
    @Nullable
    @Override
    public URI getContentServerUri() {
        // The content server URI and the XCAP root URI are separate getters, and both are
        // forwarded.
        return mWrapped.getContentServerUri();
    }

    /**
     * Returns device UUID
     *
     * @return UUID value from wrapped object
     */
    @Nullable
    @Override
    public String getUuidValue() {
        // The UUID and device ID are forwarded, so the identifiers of the wrapped configuration
        // remain available.
        return mWrapped.getUuidValue();
    }

    /**
     * Returns device ID
     *
     * @return Device ID value from wrapped object
     */
    @Nullable
    @Override
    public DeviceId getDeviceId() {
        return mWrapped.getDeviceId();
    }

    /**
     * Returns Q-value for IM capabilities
     *
     * @return Value of Q-value for IM capabilities from wrapped object
     */
    @Nullable
    @Override
    public String getQValue() {
        return mWrapped.getQValue();
    }

    /**
     * Returns deferred message functionality URI
     *
     * @return URI of deferred message functionality from wrapped object
     */
    @Nullable
    @Override
    public URI getDeferredMsgFuncUri() {
        return mWrapped.getDeferredMsgFuncUri();
    }

    /**
     * Returns exploder URI
     *
     * @return URI of exploder from wrapped object
     */
    @Nullable
    @Override
    public URI getExploderUri() {
        // The exploder URI is forwarded as is and is nullable like the other URI getters.
        return mWrapped.getExploderUri();
    }

    /**
     * Returns LBO PCSCF address pair list
     *
     * @return Value of LBO PCSCF address pair list from wrapped object
     */
    @Nullable
    @Override
    public List<LboPcscfAddressPair> getLboPcscfAddressPairList() {
        // Returns the wrapped object's list reference directly, where the constant disabled
        // configuration returns null. Whether it is empty or null depends entirely on the wrapped
        // object.
        return mWrapped.getLboPcscfAddressPairList();
    }

}
