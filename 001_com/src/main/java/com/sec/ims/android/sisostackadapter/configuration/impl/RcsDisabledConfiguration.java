/*
 * Implements the RCS configuration as a constant that reports RCS as off and carries no values:
 * every getter returns a fixed null, zero or false. It holds no state, so any two instances behave
 * the same and need no setup. Code that checks isRcsEnabled before reading other fields, as the IP
 * type lookup does, never reaches the null results.
 */
package com.sec.ims.android.sisostackadapter.configuration.impl;

import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration;

import java.net.URI;
import java.util.List;

import javax.annotation.Nullable;

/**
 * A {@link IRcsConfiguration} implementation representing RCS disabled state
 *
 */
public class RcsDisabledConfiguration implements IRcsConfiguration {

    /**
     * Default Constructor
     */
    public RcsDisabledConfiguration() {
    }

    /**
     * Returns true / false as result of configuration.
     *
     * @return False if RCS disabled
     */
    @Override
    public boolean isRcsEnabled() {
        // The IP type lookup skips its RCS branch when this is false, which keeps it from reading
        // element 0 of the null pair list returned further down.
        return false;
    }

    /**
     * Returns MCC.
     *
     * @return Always null since RCS is disabled
     */
    @Override
    public String getMcc() {
        // MCC and MNC are null rather than empty, so a caller that parses or compares them must
        // guard for null.
        return null;
    }

    /**
     * Returns MNC.
     *
     * @return Always null since RCS is disabled
     */
    @Override
    public String getMnc() {
        return null;
    }

    /**
     * Returns URI for ACS.
     *
     * @return Always null since RCS is disabled
     */
    @Nullable
    @Override
    public URI getConfFctyUri() {
        // Gives no ACS address, so there is nothing to fetch a configuration from; callers receive
        // null, as the annotation declares.
        return null;
    }

    /**
     * Returns SIP Digest user name.
     *
     * @return Always null since RCS is disabled
     */
    @Nullable
    @Override
    public String getUserName() {
        return null;
    }

    /**
     * Returns SIP Digest user password.
     *
     * @return Always null since RCS is disabled
     */
    @Nullable
    @Override
    public String getUserPwd() {
        return null;
    }

    /**
     * Returns maximum size of file.
     *
     * @return Always 0 since RCS is disabled
     */
    @Override
    public long getMaxSizeFileTr() {
        // Primitive getters cannot return null, so they return 0 instead; this 0 is a constant,
        // not a configured limit.
        return 0;
    }

    /**
     * Whether the terms and conditions is ON or OFF.
     *
     * @return Always null since RCS is disabled
     */
    @Nullable
    @Override
    public Boolean isImCapAlwaysOn() {
        // The return type is Boolean, not boolean, so assigning this null to a primitive boolean
        // unboxes it and throws NullPointerException; callers must check for null first.
        return null;
    }

    /**
     * Whether the terms and conditions warnSF is ON or OFF.
     *
     * @return Always null since RCS is disabled
     */
    @Nullable
    @Override
    public Boolean isImWarnSf() {
        return null;
    }

    /**
     * Returns FT warn size.
     *
     * @return Always 0 since RCS is disabled
     */
    @Override
    public long getFtWarnSize() {
        return 0;
    }

    /**
     * Returns max group chat.
     *
     * @return Always null since RCS is disabled
     */
    @Override
    public Integer getMaxAdHocGroupSize() {
        // The same unboxing rule holds for Integer: reading this into an int throws
        // NullPointerException.
        return null;
    }

    /**
     * Returns authentication type.
     *
     * @return Always null since RCS is disabled
     */
    @Override
    public AuthType getAuthType() {
        // The enum-typed getters for authentication, media and signalling all return null, so a
        // switch on any of their results throws NullPointerException.
        return null;
    }

    /**
     * Returns TCP or UDP.
     *
     * @return Always null since RCS is disabled
     */
    @Override
    public MediaProtocolType getPsMedia() {
        return null;
    }

    /**
     * Returns UDP or TCP Signalling.
     *
     * @return Always null since RCS is disabled
     */
    @Override
    public TransportProtocolType getPsSignalling() {
        return null;
    }

    /**
     * Returns TCP or UDP Media.
     *
     * @return Always null since RCS is disabled
     */
    @Override
    public MediaProtocolType getWiFiMedia() {
        return null;
    }

    /**
     * Returns UDP or TCP Signalling.
     *
     * @return Always null since RCS is disabled
     */
    @Override
    public TransportProtocolType getWiFiSignalling() {
        return null;
    }

    /**
     * Returns URL of home IMS domain where HTTP digest authentication file is present.
     *
     * @return Always null since RCS is disabled
     */
    @Override
    public String getHomeNetworkDomainName() {
        return null;
    }

    /**
     * Returns IMPI.
     *
     * @return Always null since RCS is disabled
     */
    @Override
    public String getPrivateUserIdentity() {
        return null;
    }

    /**
     * Returns List of IMPU.
     *
     * @return Always null since RCS is disabled
     */
    @Override
    public List<URI> getPuiList() {
        // Returns null, not an empty list, so iterating the result without a check throws
        // NullPointerException.
        return null;
    }

    /**
     * Returns Polling period.
     *
     * @return Always 0 since RCS is disabled
     */
    @Override
    public int getPollingPeriod() {
        // The polling period is a primitive int, so it reads as 0 rather than null.
        return 0;
    }

    /**
     * Returns whether publication discarded by capability polling.
     *
     * @return Always null since RCS is disabled
     */
    @Override
    public Boolean isPresenceDisc() {
        return null;
    }

    /**
     * Returns capability information expiry.
     *
     * @return Always null since RCS is disabled
     */
    @Nullable
    @Override
    public Integer getCapInfoExpiry() {
        return null;
    }

    /**
     * Returns LBO PCSCF address pair list.
     *
     * @return Always null since RCS is disabled
     */
    @Nullable
    @Override
    public List<LboPcscfAddressPair> getLboPcscfAddressPairList() {
        // Returns null rather than an empty list, so reading element 0 of it throws
        // NullPointerException. The IP type lookup avoids that only because isRcsEnabled returns
        // false first.
        return null;
    }

    /**
     * Returns IMS realm.
     *
     * @return Always null since RCS is disabled
     */
    @Nullable
    @Override
    public URI getRealm() {
        return null;
    }

    /**
     * Returns 'max sample time' value used for watchdog.
     *
     * @return Always null since RCS is disabled
     */
    @Override
    public Long getTimerT1() {
        // The three timer getters return Long and share the unboxing rule: a caller must check for
        // null before using the value as a long.
        return null;
    }

    /**
     * Returns 'retransmission cap' value used for watchdog.
     *
     * @return Always null since RCS is disabled
     */
    @Override
    public Long getTimerT2() {
        return null;
    }

    /**
     * Returns 'nat rembstrane' value used for watchdog.
     *
     * @return Always null since RCS is disabled
     */
    @Override
    public Long getTimerT4() {
        return null;
    }

    /**
     * Returns maximum size of image that can to be shared.
     *
     * @return Always null since RCS is disabled
     */
    @Override
    public Long getMaxSizeImageShare() {
        return null;
    }

    /**
     * Returns warn size of image that can be shared.
     *
     * @return Always null since RCS is disabled
     */
    @Nullable
    @Override
    public Long getWarnSizeImageShare() {
        return null;
    }

    /**
     * Returns max time of video that can be shared.
     *
     * @return Always null since RCS is disabled
     */
    @Override
    public Integer getMaxTimeVideoShare() {
        return null;
    }

    /**
     * Whether presence service is supported or not.
     *
     * @return False if RCS is disabled
     */
    @Override
    public boolean isUsePresence() {
        // This is a primitive, so it reads false rather than null, consistent with isRcsEnabled.
        return false;
    }

    /**
     * Returns maximum size of note document
     *
     * @return Always null since RCS is disabled
     */
    @Override
    public Integer getNoteMaxSize() {
        return null;
    }

    /**
     * Returns URI of XCAP server
     *
     * @return Always null since RCS is disabled
     */
    @Override
    public URI getXcapRootUri() {
        // The URIs for XCAP, content server, deferred messaging and exploder are all null, so a
        // caller building a request from any of them must check first.
        return null;
    }

    /**
     * Returns URI of XCAP server for content sharing
     *
     * @return Always null since RCS is disabled
     */
    @Nullable
    @Override
    public URI getContentServerUri() {
        return null;
    }

    /**
     * Returns UUID if present
     *
     * @return Always null since RCS is disabled
     */
    @Nullable
    @Override
    public String getUuidValue() {
        return null;
    }

    /**
     * Returns Device ID if present
     *
     * @return Always null since RCS is disabled
     */
    @Nullable
    @Override
    public DeviceId getDeviceId() {
        // Returns null like the UUID getter above, so neither identifier is available from this
        // configuration.
        return null;
    }

    /**
     * Returns IM capability Q value
     *
     * @return Always null since RCS is disabled
     */
    @Nullable
    @Override
    public String getQValue() {
        return null;
    }

    /**
     * Returns deferred message function URI
     *
     * @return Always null since RCS is disabled
     */
    @Nullable
    @Override
    public URI getDeferredMsgFuncUri() {
        return null;
    }

    /**
     * Returns exploder URI
     *
     * @return Always null since RCS is disabled
     */
    @Nullable
    @Override
    public URI getExploderUri() {
        // None of the getters has side effects, so the order in which they are called does not
        // matter.
        return null;
    }
}
