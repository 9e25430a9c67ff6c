/*
 * Flattens an RCS configuration and a VoLTE configuration into one map of string keys to string
 * values. merge fills that map through ParamMapBuilder in a fixed order: first RCS values, when
 * the RCS configuration has at least one P-CSCF pair; then VoLTE values, when that configuration
 * is not empty; and last the per-network spec data carried by the VoLTE configuration. Every put
 * replaces an earlier value for the same key and only logs a warning, so a later stage wins on any
 * key it shares with an earlier one. PublicUserIdentityChooser picks the tel or sip identity that
 * supplies user names and URI types. Injected translators turn protocol enums and MCC values into
 * strings.
 */
package com.sec.ims.android.sisostackadapter.configuration.impl;

import static com.google.common.base.Preconditions.checkArgument;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.sisostackadapter.configuration.ISipInstanceIdGenerator;
import com.sec.ims.android.sisostackadapter.configuration.ISisoConfigurationMerger;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration.AuthType;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration.LboPcscfAddressPair;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration.LboPcscfAddressPair.LboPcscfAddressType;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration.MediaProtocolType;
import com.sec.ims.common.external.engine.rcsconfig.IRcsConfiguration.TransportProtocolType;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration.ISpecData1;
import com.sec.ims.common.external.engine.volteconfig.IVolteConfiguration.ISpecData1.SpecType;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.annotations.MccToPhonePrefixTranslator;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Guice keeps one instance. Each merge call creates its own ParamMapBuilder, so calls share no map
 * state, but construction also sets the static sentinel URI below.
 */
@Singleton
public class SisoConfigurationMergerImpl implements ISisoConfigurationMerger {
    /**
     * Tag for all log output, including the overwrite warnings from the nested builder.
     */
    private static final String LOG_TAG = SisoConfigurationMergerImpl.class
            .getSimpleName();

    /**
     * Sentinel URI that the RCS configuration may return in place of a real deferred-messaging or
     * exploder URI. It is static but assigned in the constructor, so it is always set before any
     * instance can call merge.
     */
    private static URI DEFAULT_INVALID_URI;

    private static final String IM_DEFERRED_PAID_PREFIX = "sip:rcse-standfw@";

    private final ITypeTranslator<AuthType, String> mAuthTypeTranslator;

    /**
     * Turns the PS and WiFi signalling protocol enums into the transport-type strings written for
     * each interface.
     */
    private final ITypeTranslator<TransportProtocolType, String> mTransportTypeTranslator;

    /**
     * Produces the sip_instance_id value. merge passes it whichever configuration is being
     * processed, so when both blocks run the VoLTE result replaces the RCS one.
     */
    private final ISipInstanceIdGenerator mSipInstanceIdGenerator;

    /**
     * Maps an MCC string to the prefix written under country-code. It is bound through the
     * MccToPhonePrefixTranslator qualifier so Guice can tell it apart from other String-to-String
     * translators.
     */
    private final ITypeTranslator<String, String> mMccToPhonePrefixTranslator;

    /**
     * Created here rather than injected. The chooser keeps no state of its own, so one instance
     * serves every merge call.
     */
    private final PublicUserIdentityChooser mPuiChooser;

    /**
     * Rejects any null collaborator with IllegalArgumentException from checkArgument before
     * assigning fields, so merge can use them without further null checks.
     */
    @Inject
    public SisoConfigurationMergerImpl(
            ISipInstanceIdGenerator sipInstanceIdGenerator,
            ITypeTranslator<AuthType, String> authTypeTranslator,
            ITypeTranslator<TransportProtocolType, String> transportTypeTranslator,
            @MccToPhonePrefixTranslator ITypeTranslator<String, String> mccToPhonePrefixTranslator) throws URISyntaxException {
        checkArgument(null != sipInstanceIdGenerator,
                "sipInstanceIdGenerator can't be NULL");
        checkArgument(null != authTypeTranslator,
                "authTypeTranslator can't be NULL");
        checkArgument(null != transportTypeTranslator,
                "transportTypeTranslator can't be NULL");
        checkArgument(null != mccToPhonePrefixTranslator,
                "mccToPhonePrefixTranslator can't be NULL");
        mSipInstanceIdGenerator = sipInstanceIdGenerator;
        mAuthTypeTranslator = authTypeTranslator;
        mTransportTypeTranslator = transportTypeTranslator;
        mMccToPhonePrefixTranslator = mccToPhonePrefixTranslator;
        mPuiChooser = new PublicUserIdentityChooser();
        // Reassigns the static sentinel on every construction. URI equality is by value, so
        // repeated construction leaves an equal sentinel in place. This constructor declares
        // URISyntaxException because of this call.
        DEFAULT_INVALID_URI = new URI("sip:foo@bar");
    }

    /**
     * Builds the parameter map in three passes: RCS values, VoLTE values, then spec data. Each
     * pass overwrites keys set by the one before. If neither configuration qualifies, the result
     * is an empty map.
     */
    @Override
    public Map<String, String> merge(
            IRcsConfiguration rcsConfiguration,
            IVolteConfiguration volteConfiguration) {
        // Both inputs are required even though either block may be skipped. A null argument fails
        // here with IllegalArgumentException, before anything is written.
        checkArgument(null != rcsConfiguration,
                "rcsConfiguration can't be NULL");
        checkArgument(null != volteConfiguration,
                "volteConfiguration can't be NULL");

        // One builder per call. Its map is returned directly, so every key written below ends up
        // in the result.
        ParamMapBuilder builder = new ParamMapBuilder();

        // The RCS block is entered only when this list is non-null and non-empty, because the
        // block reads element 0 as the P-CSCF for all four interfaces.
        List<LboPcscfAddressPair> rcsPcscfList = rcsConfiguration.getLboPcscfAddressPairList();
        // if RCS configuration is available
        if(rcsPcscfList != null && !rcsPcscfList.isEmpty()) {
            Log.d(LOG_TAG, "RCSConfig");
            // RCS Configuration Data.

            builder.put("conf-uri", rcsConfiguration.getConfFctyUri());
            String defDeferredVal = "sip:rcse-standfw@" + rcsConfiguration
                    .getHomeNetworkDomainName();
            URI deferredMsgFuncUri = rcsConfiguration.getDeferredMsgFuncUri();
            // A URI equal to the sentinel is treated as missing, so it falls back to
            // defDeferredVal instead of being written out. URI.equals returns false for null, so a
            // null getter result skips this step and reaches the same fallback through the
            // builder.
            if (DEFAULT_INVALID_URI.equals(deferredMsgFuncUri)) {
                deferredMsgFuncUri = null;
            }
            URI exploderUri = rcsConfiguration.getExploderUri();
            // Same sentinel handling as the deferred-messaging URI, and both share the same
            // fallback value.
            if (DEFAULT_INVALID_URI.equals(exploderUri)) {
                exploderUri = null;
            }
            // The three-argument URI overload stores the URI text, or defDeferredVal when the URI
            // is null.
            builder.put("deferred-msg-func-uri", deferredMsgFuncUri,
                    defDeferredVal);
            builder.put("exploder-uri", exploderUri, defDeferredVal);

            // The 1024L operand makes the product a long, so a large configured size cannot
            // overflow int. For example, 5000 becomes 5120000, which is stored as text through the
            // Long overload.
            builder.put("MaxSizeFileTr",
                    1024L * rcsConfiguration.getMaxSizeFileTr());
            builder.put("Snf", rcsConfiguration.isImCapAlwaysOn());

            // Booleans go through the Boolean overload and are stored as 1 or 0.
            builder.put("WarnSF", rcsConfiguration.isImWarnSf());

            // Scaled by 1024 in long arithmetic, the same as MaxSizeFileTr.
            builder.put("WarnSizeFileTr",
                    1024L * rcsConfiguration.getFtWarnSize());
            builder.put("Max_conf_grp_size",
                    rcsConfiguration.getMaxAdHocGroupSize());

            // Only the first pair is used. The same pair feeds the address keys of the internet,
            // ims, wifi and emergency interfaces below.
            LboPcscfAddressPair pcscfPair = rcsPcscfList.get(0);

            // The same identity list feeds every interface. choosePreferredPui needs it non-null
            // and non-empty, because it reads element 0 as its fallback.
            List<URI> puiList = rcsConfiguration.getPuiList();
            // public_id is the first identity whose text starts with tel, or the first list
            // element when none does. It supplies the uname keys and the three-letter URI types of
            // all four interfaces.
            String public_id = mPuiChooser.choosePreferredPui(puiList,
                    PublicUserIdentityChooser.TEL).toString();
            // getPui returns null when no identity starts with tel, and the URI overload then
            // stores 0 instead.
            builder.put("tel-uri", mPuiChooser.getPui(puiList,
                    PublicUserIdentityChooser.TEL), "0");
            // The VoLTE block writes country-code again when it runs, replacing this value.
            builder.put("country-code",
                    mMccToPhonePrefixTranslator.translate(rcsConfiguration.getMcc()));

            // The ims, internet and emergency transports all come from the PS signalling protocol;
            // only wlan uses the WiFi signalling protocol.
            builder.put("ims-transport-type",
                    mTransportTypeTranslator.translate(rcsConfiguration
                            .getPsSignalling()));
            builder.put("internet-transport-type",
                    mTransportTypeTranslator.translate(rcsConfiguration
                            .getPsSignalling()));
            builder.put("emergency-transport-type",
                    mTransportTypeTranslator.translate(rcsConfiguration
                            .getPsSignalling()));
            builder.put("wlan-transport-type",
                    mTransportTypeTranslator.translate(rcsConfiguration
                            .getWiFiSignalling()));

            // Each TLS flag is the int 1 when the matching protocol is the TLS variant and 0
            // otherwise, stored as text through the Integer overload. The three SIP flags for ims,
            // internet and emergency share the same PS signalling check.
            builder.put("enable-tls-sip-ims",
                    (rcsConfiguration.getPsSignalling() == IRcsConfiguration
                            .TransportProtocolType.SIPoTLS ? 1 : 0));
            builder.put("enable-tls-sip-internet",
                    (rcsConfiguration.getPsSignalling() == IRcsConfiguration
                            .TransportProtocolType.SIPoTLS ? 1 : 0));
            builder.put("enable-tls-sip-emergency",
                    (rcsConfiguration.getPsSignalling() == IRcsConfiguration
                            .TransportProtocolType.SIPoTLS ? 1 : 0));
            // The MSRP TLS flags test the media protocol rather than the signalling protocol.
            builder.put("enable-tls-msrp-ps", (rcsConfiguration.getPsMedia() == MediaProtocolType.MSRPoTLS ? 1 : 0));
            builder.put("enable-tls-sip-wlan",
                    (rcsConfiguration.getWiFiSignalling() == IRcsConfiguration
                            .TransportProtocolType.SIPoTLS ? 1 : 0));
            builder.put("enable-tls-msrp-wlan",
                    (rcsConfiguration.getWiFiMedia() == MediaProtocolType.MSRPoTLS ? 1 : 0));

            // For Internet Interface values
            builder.put("internet-uname", public_id);
            // The pref-id keys prefer a sip identity while the uname keys prefer tel; both fall
            // back to the first list entry. The chosen URI is stored as its text.
            builder.put("internet-pref-id", mPuiChooser.choosePreferredPui(
                    puiList, PublicUserIdentityChooser.SIP));
            builder.put("internet-local-uri-type",
                    public_id.substring(0, 3));
            // The remote URI type is fixed to tel, whichever identity was chosen.
            builder.put("internet-remote-uri-type", "tel");
            builder.put("internet-uri-type",
                    public_id.substring(0, 3));
            builder.put("internet-password", rcsConfiguration.getUserPwd());
            builder.put("internet-auth-name", rcsConfiguration.getUserName());

            builder.put("internet-private-id",
                    rcsConfiguration.getPrivateUserIdentity());
            // The home domain serves as both the P-CSCF domain and the registration domain. The
            // private id and realm are copied unchanged.
            builder.put("internet-pcsf-domain",
                    rcsConfiguration.getHomeNetworkDomainName());
            builder.put("internet-reg-domain",
                    rcsConfiguration.getHomeNetworkDomainName());
            builder.put("internet-realm", rcsConfiguration.getRealm());

            // Fixed port. When INTERNET_PDN spec data is present, its server port replaces this
            // value.
            builder.put("internet-pcsf-port", 5060);

            // For an FQDN pair, the address goes in the fqdn key and the literal text null goes in
            // the addr and addr-type keys. Any other type puts the address in the addr key,
            // labelled IPv6 only for the IPv6 type and IPv4 for everything else. These null
            // entries are the string null, not a Java null.
            if (pcscfPair.getAddressType() == LboPcscfAddressType.FQDN) {
                builder.put("internet-pcsf-addr", "null");
                builder.put("internet-pcsf-fqdn", pcscfPair.getAddress());
                builder.put("internet-pcsf-addr-type", "null");
                // is-fqdn goes through the Boolean overload, so it becomes 1 or 0, the same text
                // the spec-data fill writes directly.
                builder.put("internet-is-fqdn", true);
            } else {
                builder.put("internet-pcsf-addr", pcscfPair.getAddress());
                builder.put("internet-pcsf-fqdn", "null");
                builder.put("internet-pcsf-addr-type", (pcscfPair
                        .getAddressType() == LboPcscfAddressType.IPv6 ? "IPv6"
                        : "IPv4"));
                builder.put("internet-is-fqdn", false);
            }

            // T1, T2 and T4 come from the RCS configuration, while timers A to K below are all
            // written as 0.
            builder.put("internet-Timer1", rcsConfiguration.getTimerT1());
            builder.put("internet-Timer2", rcsConfiguration.getTimerT2());
            builder.put("internet-Timer4", rcsConfiguration.getTimerT4());

            builder.put("internet-TimerA", 0);
            builder.put("internet-TimerB", 0);
            builder.put("internet-TimerC", 0);
            builder.put("internet-TimerD", 0);
            builder.put("internet-TimerE", 0);
            builder.put("internet-TimerF", 0);
            builder.put("internet-TimerG", 0);
            builder.put("internet-TimerH", 0);
            builder.put("internet-TimerI", 0);
            builder.put("internet-TimerJ", 0);
            builder.put("internet-TimerK", 0);

            // Fixed security and registration values for this interface. The spec-data fill
            // replaces them when the VoLTE configuration carries INTERNET_PDN data.
            builder.put("internet-ip_sec_setting", 0);
            builder.put("internet-secure_client_port", 5000);
            builder.put("internet-secure_server_port", 6000);
            builder.put("internet-encryption_algo", "aes-cbc");
            builder.put("internet-auth_algo", "hmac-md5-96");
            builder.put("internet-reg-expire", "3600");

            // For IMS Interface values
            builder.put("ims-uname", public_id);
            // The ims, wifi and emergency sections repeat the internet section key for key, with
            // only the prefix changed. A change to one section usually needs the same change in
            // all four.
            builder.put(
                    "ims-pref-id",
                    mPuiChooser.choosePreferredPui(puiList,
                            PublicUserIdentityChooser.SIP));
            // Same three-character slice of public_id as the internet section, so both URI-type
            // keys hold tel or sip.
            builder.put("ims-local-uri-type", public_id.substring(0, 3));
            builder.put("ims-remote-uri-type", "tel");
            builder.put("ims-uri-type", public_id.substring(0, 3));

            builder.put("ims-password", rcsConfiguration.getUserPwd());
            builder.put("ims-auth-name", rcsConfiguration.getUserName());

            builder.put("ims-private-id",
                    rcsConfiguration.getPrivateUserIdentity());
            builder.put("ims-pcsf-domain",
                    rcsConfiguration.getHomeNetworkDomainName());
            builder.put("ims-reg-domain",
                    rcsConfiguration.getHomeNetworkDomainName());
            builder.put("ims-realm", rcsConfiguration.getRealm());

            builder.put("ims-pcsf-port", 5060);

            // Same address-type split as the internet interface, taken from the same first pair.
            if (pcscfPair.getAddressType() == LboPcscfAddressType.FQDN) {
                builder.put("ims-pcsf-addr", "null");
                builder.put("ims-pcsf-fqdn", pcscfPair.getAddress());
                builder.put("ims-pcsf-addr-type", "null");
                builder.put("ims-is-fqdn", true);
            } else {
                builder.put("ims-pcsf-addr", pcscfPair.getAddress());
                builder.put("ims-pcsf-fqdn", "null");
                builder.put("ims-pcsf-addr-type", (pcscfPair.getAddressType() == LboPcscfAddressType.IPv6 ? "IPv6"
                        : "IPv4"));
                builder.put("ims-is-fqdn", false);
            }

            builder.put("ims-Timer1", rcsConfiguration.getTimerT1());
            builder.put("ims-Timer2", rcsConfiguration.getTimerT2());
            builder.put("ims-Timer4", rcsConfiguration.getTimerT4());

            builder.put("ims-TimerA", 0);
            builder.put("ims-TimerB", 0);
            builder.put("ims-TimerC", 0);
            builder.put("ims-TimerD", 0);
            builder.put("ims-TimerE", 0);
            builder.put("ims-TimerF", 0);
            builder.put("ims-TimerG", 0);
            builder.put("ims-TimerH", 0);
            builder.put("ims-TimerI", 0);
            builder.put("ims-TimerJ", 0);
            builder.put("ims-TimerK", 0);

            // Fixed defaults. fillIMSPDNSpecData overwrites them when IMS_PDN spec data is
            // present.
            builder.put("ims-ip_sec_setting", 0);
            builder.put("ims-secure_client_port", 5000);
            builder.put("ims-secure_server_port", 6000);
            builder.put("ims-encryption_algo", "aes-cbc");
            builder.put("ims-auth_algo", "hmac-md5-96");
            builder.put("ims-reg-expire", "3600");

            // For wifi Interface values
            builder.put("wifi-uname", public_id);
            // The wifi keys mirror the ims keys. wlan-transport-type was written earlier from WiFi
            // signalling, not in this section.
            builder.put("wifi-pref-id", mPuiChooser.choosePreferredPui(puiList,
                    PublicUserIdentityChooser.SIP));
            builder.put("wifi-local-uri-type",
                    public_id.substring(0, 3));
            builder.put("wifi-remote-uri-type", "tel");
            builder.put("wifi-uri-type",
                    public_id.substring(0, 3));

            builder.put("wifi-password", rcsConfiguration.getUserPwd());
            builder.put("wifi-auth-name", rcsConfiguration.getUserName());
            builder.put("wifi-private-id",
                    rcsConfiguration.getPrivateUserIdentity());
            builder.put("wifi-pcsf-domain",
                    rcsConfiguration.getHomeNetworkDomainName());
            builder.put("wifi-reg-domain",
                    rcsConfiguration.getHomeNetworkDomainName());
            builder.put("wifi-realm", rcsConfiguration.getRealm());

            builder.put("wifi-pcsf-port", 5060);

            // Same FQDN or address split, using the same first pair as the other interfaces.
            if (pcscfPair.getAddressType() == LboPcscfAddressType.FQDN) {
                builder.put("wifi-pcsf-addr", "null");
                builder.put("wifi-pcsf-fqdn", pcscfPair.getAddress());
                builder.put("wifi-pcsf-addr-type", "null");
                builder.put("wifi-is-fqdn", true);
            } else {
                builder.put("wifi-pcsf-addr", pcscfPair.getAddress());
                builder.put("wifi-pcsf-fqdn", "null");
                builder.put("wifi-pcsf-addr-type", (pcscfPair
                        .getAddressType() == LboPcscfAddressType.IPv6 ? "IPv6"
                        : "IPv4"));
                builder.put("wifi-is-fqdn", false);
            }

            builder.put("wifi-Timer1", rcsConfiguration.getTimerT1());
            builder.put("wifi-Timer2", rcsConfiguration.getTimerT2());
            builder.put("wifi-Timer4", rcsConfiguration.getTimerT4());

            builder.put("wifi-TimerA", 0);
            builder.put("wifi-TimerB", 0);
            builder.put("wifi-TimerC", 0);
            builder.put("wifi-TimerD", 0);
            builder.put("wifi-TimerE", 0);
            builder.put("wifi-TimerF", 0);
            builder.put("wifi-TimerG", 0);
            builder.put("wifi-TimerH", 0);
            builder.put("wifi-TimerI", 0);
            builder.put("wifi-TimerJ", 0);
            builder.put("wifi-TimerK", 0);

            // fillWifiPDNSpecData replaces these when WIFI spec data exists.
            builder.put("wifi-ip_sec_setting", 0);
            builder.put("wifi-secure_client_port", 5000);
            builder.put("wifi-secure_server_port", 6000);
            builder.put("wifi-encryption_algo", "aes-cbc");
            builder.put("wifi-auth_algo", "hmac-md5-96");
            builder.put("wifi-reg-expire", "3600");

            // For emergency Interface values
            builder.put("emergency-uname", public_id);
            // The emergency keys mirror the other three interfaces. emergency-support further down
            // is a key that only this interface writes in the RCS pass.
            builder.put("emergency-pref-id", mPuiChooser.choosePreferredPui(
                    puiList, PublicUserIdentityChooser.SIP));
            builder.put("emergency-local-uri-type", public_id.substring(0, 3));
            builder.put("emergency-remote-uri-type", "tel");
            builder.put("emergency-uri-type", public_id.substring(0, 3));

            builder.put("emergency-password", rcsConfiguration.getUserPwd());
            builder.put("emergency-auth-name", rcsConfiguration.getUserName());

            builder.put("emergency-private-id",
                    rcsConfiguration.getPrivateUserIdentity());
            builder.put("emergency-pcsf-domain",
                    rcsConfiguration.getHomeNetworkDomainName());
            builder.put("emergency-reg-domain",
                    rcsConfiguration.getHomeNetworkDomainName());
            builder.put("emergency-realm", rcsConfiguration.getRealm());

            builder.put("emergency-pcsf-port", 5060);

            if (pcscfPair.getAddressType() == LboPcscfAddressType.FQDN) {
                builder.put("emergency-pcsf-addr", "null");
                builder.put("emergency-pcsf-fqdn", pcscfPair.getAddress());
                builder.put("emergency-pcsf-addr-type", "null");
                builder.put("emergency-is-fqdn", true);
            } else {
                builder.put("emergency-pcsf-addr", pcscfPair.getAddress());
                builder.put("emergency-pcsf-fqdn", "null");
                builder.put("emergency-pcsf-addr-type", (pcscfPair
                        .getAddressType() == LboPcscfAddressType.IPv6 ? "IPv6"
                        : "IPv4"));
                builder.put("emergency-is-fqdn", false);
            }

            builder.put("emergency-Timer1", rcsConfiguration.getTimerT1());
            builder.put("emergency-Timer2", rcsConfiguration.getTimerT2());
            builder.put("emergency-Timer4", rcsConfiguration.getTimerT4());

            builder.put("emergency-TimerA", 0);
            builder.put("emergency-TimerB", 0);
            builder.put("emergency-TimerC", 0);
            builder.put("emergency-TimerD", 0);
            builder.put("emergency-TimerE", 0);
            builder.put("emergency-TimerF", 0);
            builder.put("emergency-TimerG", 0);
            builder.put("emergency-TimerH", 0);
            builder.put("emergency-TimerI", 0);
            builder.put("emergency-TimerJ", 0);
            builder.put("emergency-TimerK", 0);

            builder.put("emergency-ip_sec_setting", 0);
            builder.put("emergency-secure_client_port", 5000);
            builder.put("emergency-secure_server_port", 6000);
            builder.put("emergency-encryption_algo", "aes-cbc");
            builder.put("emergency-auth_algo", "hmac-md5-96");
            // Written as 0 here. fillEPDNSpecData replaces it with the spec value when EPDN data
            // exists.
            builder.put("emergency-support", 0);
            builder.put("emergency-reg-expire", "3600");

            // Literal text null. The VoLTE block replaces operator-name whenever it runs.
            builder.put("operator-name", "null");
            builder.put("audio-port", "10030");
            builder.put("video-port", "15000");
            builder.put("jitter-buffer-settings", "0");

            // The top-level T1, T2 and T4 duplicate the per-interface values. The VoLTE block
            // replaces them with its own SIP timers.
            builder.put("Timer_T1", rcsConfiguration.getTimerT1());
            builder.put("Timer_T2", rcsConfiguration.getTimerT2());
            builder.put("Timer_T4", rcsConfiguration.getTimerT4());
            builder.put("user-agent", "Samsung RCS 3.1");

            // The generator receives the RCS configuration here and the VoLTE configuration later,
            // so when both are present the VoLTE id wins.
            builder.put("sip_instance_id",
                    mSipInstanceIdGenerator.generateSipInstanceId(rcsConfiguration));
            // Falls back to 1.0 when the RCS configuration returns no q-value.
            builder.put("contact_pref_param", rcsConfiguration.getQValue(), "1.0");

            // Fixed session and timer settings for the RCS-only case. Most have a VoLTE
            // counterpart that replaces them when the VoLTE block runs.
            builder.put("session-expire", 3600);
            builder.put("ringing-timer", 120);
            builder.put("rtp-timer", 10);
            builder.put("ringback-timer", 0);
            builder.put("subscribe-timer", 1800);
            builder.put("subscribe-reg-info", 0);
            builder.put("enable_3gpp", 0);
            builder.put("enable_precond", 0);
            builder.put("transport-in-contact", 1);
            // route-host is 0 and transport-in-contact is 1 here. The VoLTE block sets them to 1
            // and 0.
            builder.put("route-host", "0");

            // Capability and image or video sharing limits pass through unchanged, unlike the
            // file-transfer sizes above, which are scaled.
            builder.put("ImCapAlwaysOn", rcsConfiguration.isImCapAlwaysOn());
            builder.put("PollingPeriod", rcsConfiguration.getPollingPeriod());
            builder.put("DiscoveryMechanism", rcsConfiguration.isPresenceDisc());
            builder.put("CapabilityInfoExpiry", rcsConfiguration.getCapInfoExpiry());
            builder.put("MaxSizeISH", rcsConfiguration.getMaxSizeImageShare());
            builder.put("WarnSizeISH", rcsConfiguration.getWarnSizeImageShare());
            builder.put("MaxVSHTime", rcsConfiguration.getMaxTimeVideoShare());
            builder.put("max-entries-list", 500);
            builder.put("pcsf-addr", "IP");
            builder.put("xdm_enable", 1);

            // Codec and media defaults. The VoLTE block also writes every one of these keys, so
            // they last only when VoLTE is empty.
            builder.put("frame-rate", 10);
            builder.put("current-display-format", "QCIF");
            builder.put("audio-codec-mode", 1);
            builder.put("audio-modeset-nb", 7);
            builder.put("audio-codec", "AMR-WB,AMR-NB,DTMF");
            builder.put("video-codec", "H264");
            builder.put("AMR-bundling-rate", 12);
            builder.put("audio-video-TX", 0);
            builder.put("rtcp-timer", 20);
            builder.put("audio-cp", 1);
            builder.put("dynamic-bit-rate", 0);
            builder.put("audio-modeset-wb", 2);

            // enable-srtp, enable-avpf and enable-emm are all written again by the VoLTE block.
            builder.put("enable-srtp", 0);
            builder.put("enable-avpf", 1);
            builder.put("enable-emm", 0);

            // Fixed log level. The VoLTE block writes log-level from its own configuration.
            builder.put("log-level", 255);
        }

        // Runs after the RCS block, so any key both blocks write ends with the VoLTE value, and
        // each such overwrite logs a warning.
        if (!volteConfiguration.isEmptyConfiguration()) {
            Log.d(LOG_TAG, "VolteConfig");
            // As in the RCS block, this identity list must be non-null and non-empty for the
            // chooser.
            List<URI> puiList = volteConfiguration
                    .getPulicUserIndentityList();
            // Chosen the same way as the RCS public_id: the first tel identity, else the first
            // entry.
            String public_id = mPuiChooser.choosePreferredPui(puiList,
                    PublicUserIdentityChooser.TEL).toString();
            Log.d(LOG_TAG,"VolteConfig Public User id is " + public_id);
            // Every occurrence of +82 is replaced with 0; for example, tel:+82123 becomes
            // tel:0123. Identities without that text pass through unchanged.
            builder.put("uname", public_id.replace("+82", "0"));
            // pref-id prefers a sip identity and gets the same replacement once converted to text.
            builder.put("pref-id", mPuiChooser.choosePreferredPui(puiList,
                    PublicUserIdentityChooser.SIP).toString().replace("+82", "0"));
            // Overwrites the RCS tel-uri, and stores 0 when the VoLTE list has no tel identity.
            builder.put("tel-uri", mPuiChooser.getPui(puiList,
                    PublicUserIdentityChooser.TEL), "0");
            // Taken from the unmodified public_id, so the replacement above does not affect the
            // three-letter type.
            builder.put("uri-type", public_id.substring(0, 3));
            builder.put("remote-uri-type",
                    volteConfiguration.getRemoteUriType());
            builder.put("auth-user", volteConfiguration.getUserName());
            builder.put("auth-passwd", volteConfiguration.getPassword());
            builder.put("auth-name", volteConfiguration.getUserName());
            builder.put("private-id",
                    volteConfiguration.getPrivateUserIdentity());
            builder.put("domain",
                    volteConfiguration.getHomeNetworkDomainName());
            builder.put("country-code",
                    mMccToPhonePrefixTranslator.translate(volteConfiguration
                        .getMcc()));

            // Calls equals on the MCC and MNC values, so both must be non-null. Only the exact
            // pair 450 and 05 selects the first branch; every other pair gets USA.
            if (volteConfiguration.getMcc().equals("450") && volteConfiguration.getMnc().equals("05")) {
                // Special case for SKT
                builder.put("operator-name", "skt");
            } else {
                builder.put("operator-name", "USA");
            }

            // Replaces the conference factory URI written by the RCS block.
            builder.put("conf-uri", volteConfiguration.getConfUri());

            // SIP timers
            builder.put("Timer_T1", volteConfiguration.getSIPTimerT1());
            builder.put("Timer_T2", volteConfiguration.getSIPTimerT2());
            builder.put("Timer_T4", volteConfiguration.getSIPTimerT4());
            // Unlike the RCS pass, timers A to K get configured values here, but only at top
            // level. The per-interface Timer keys are left to the spec-data fill.
            builder.put("Timer_A", volteConfiguration.getSIPTimerA());
            builder.put("Timer_B", volteConfiguration.getSIPTimerB());
            builder.put("Timer_C", volteConfiguration.getSIPTimerC());
            builder.put("Timer_D", volteConfiguration.getSIPTimerD());
            builder.put("Timer_E", volteConfiguration.getSIPTimerE());
            builder.put("Timer_F", volteConfiguration.getSIPTimerF());
            builder.put("Timer_G", volteConfiguration.getSIPTimerG());
            builder.put("Timer_H", volteConfiguration.getSIPTimerH());
            builder.put("Timer_I", volteConfiguration.getSIPTimerI());
            builder.put("Timer_J", volteConfiguration.getSIPTimerJ());
            builder.put("Timer_K", volteConfiguration.getSIPTimerK());

            builder.put("route-host", "1");

            builder.put("transport-in-contact", 0);
            // Replaces the fixed RCS user-agent. ua-version below stays a fixed text.
            builder.put("user-agent", volteConfiguration.getUserAgent());
            builder.put("pclient-public-id",
                    volteConfiguration.getPClientPublicUserId());
            builder.put("xcap_root_uri",
                    volteConfiguration.getXCapRootUri());
            builder.put("xdm-ip",
                    volteConfiguration.getAggProxyIp());
            builder.put("http-username", volteConfiguration.getHttpUsername());
            builder.put("http-password", volteConfiguration.getHttpPass());
            builder.put("xdm_auth_proxy_port",
                    volteConfiguration.getAuthProxyPort());
            builder.put("xdm_enable", volteConfiguration.getXdmEnable());
            // Replaces the RCS instance id when both blocks run.
            builder.put("sip_instance_id",
                    mSipInstanceIdGenerator.generateSipInstanceId(volteConfiguration));
            // Each media and session setting from here on overwrites the fixed RCS default for the
            // same key.
            builder.put("rtp-timer", volteConfiguration.getRTPTimer());
            builder.put("rtcp-timer", volteConfiguration.getRTCPTimer());
            builder.put("subscribe-timer", volteConfiguration.getSubscriberTimer());
            builder.put("subscribe-reg-info", volteConfiguration.isSubscribeEnabled());
            builder.put("enable_3gpp", volteConfiguration.is3GPPEnabled());
            builder.put("enable_precond", volteConfiguration.isPrecondEnabled());
            builder.put("audio-cp", volteConfiguration.getEnableAudioonCPVal());
            builder.put("AMR-bundling-rate", volteConfiguration.getAMRBundlingRate());
            builder.put("dynamic-bit-rate", volteConfiguration.getDynamicBitRateVal());
            builder.put("audio-video-TX", volteConfiguration.getAudioVideoTxVal());
            builder.put("audio-codec-mode", volteConfiguration.getAudioCodecModeVal());
            builder.put("audio-modeset-nb", volteConfiguration.getAudioModeSetNB());
            builder.put("audio-modeset-wb", volteConfiguration.getAudioModeSetWB());
            builder.put("frame-rate", volteConfiguration.getFrameRate());
            builder.put("current-display-format", volteConfiguration.getCurrDispFormat());
            builder.put("audio-codec", volteConfiguration.getAudioCodecCombinationValue());
            builder.put("jitter-buffer-settings", volteConfiguration.getJitterBufferSettings());
            builder.put("audio-port", volteConfiguration.getAudioPort());
            builder.put("video-port", volteConfiguration.getVideoPort());
            Log.d(LOG_TAG, "audio-codec = " + volteConfiguration.getAudioCodecCombinationValue());
            builder.put("video-codec", volteConfiguration.getVideoCodecVal());
            builder.put("ringback-timer",
                    volteConfiguration.getRingBackTimer());
            builder.put("ringing-timer", volteConfiguration.getRingingTimer());
            builder.put("session-expire",
                    volteConfiguration.getSessionExpireVal());
            builder.put("max-entries-list",
                    volteConfiguration.getPresenceListMaxEntries());
            builder.put("enable-emm", volteConfiguration.isEnableEMM());
            builder.put("enable-avpf", volteConfiguration.IsAVPFEnabled());
            builder.put("enable-srtp", volteConfiguration.isEnableSRTP());

            // wlan-transport-type and sip-transport are fixed to udp. WIFI spec data is filled
            // after this and can replace wlan-transport-type.
            builder.put("wlan-transport-type", "udp");
            builder.put("sip-transport", "udp");
            builder.put("ua-version", "Samsung RCS 3.1");
            // The APN names for each network pass through unchanged.
            builder.put("ims_apn", volteConfiguration.getIMSAPNVal());
            builder.put("internet_apn", volteConfiguration.getInternetAPNVal());
            builder.put("wifi_apn", volteConfiguration.getWiFiAPNVal());
            builder.put("emergency_apn", volteConfiguration.getEmergencyAPNVal());

            // Not present in VOLTE.
            builder.put("enable-tls-sip-ps", 0);
            // These zero flags override the TLS flags the RCS pass derived. The spec-data fill can
            // set enable-tls-sip-wlan again from WIFI data. enable-tls-sip-ps is a key the RCS
            // pass never writes.
            builder.put("enable-tls-msrp-ps", 0);
            builder.put("enable-tls-sip-wlan", 0);
            builder.put("enable-tls-msrp-wlan", 0);

            builder.put("pcsf-addr", "IP");
            // log-level follows the VoLTE configuration. The spec fill that comes next runs last
            // of all, so its per-interface values override both the RCS defaults and this block.
            builder.put("log-level", volteConfiguration.getLogLevel());
            // Fill Spec Information
            fillSpecInformation(volteConfiguration, builder);
        }
        // Returns the builder's own map rather than a copy. It holds every key written above,
        // including literal null strings and real null values.
        return builder.toParamMap();
    }

    /**
     * Dispatches each entry of the spec map to the fill method for its type. A null map writes
     * nothing, and types other than the four listed are ignored. Each fill method writes keys with
     * its own prefix, so the map's iteration order does not change the result.
     */
    private void fillSpecInformation(IVolteConfiguration volteConfiguration,
            ParamMapBuilder builder) {
        Map<SpecType, ISpecData1> specSet = volteConfiguration.getSpecData();
        if (specSet != null) {
            for (final SpecType pdnType : specSet.keySet()) {
                // Each entry's value must be non-null, because the fill methods call getters on it
                // directly.
                final ISpecData1 specType = specSet.get(pdnType);
                if (pdnType == SpecType.EPDN) {
                    fillEPDNSpecData(specType, builder);
                } else if (pdnType == SpecType.WIFI) {
                    fillWifiPDNSpecData(specType, builder);
                } else if (pdnType == SpecType.IMS_PDN) {
                    fillIMSPDNSpecData(specType, builder);
                } else if (pdnType == SpecType.INTERNET_PDN) {
                    fillInternetPDNSpecData(specType, builder);
                }
            }
        }
    }

    /**
     * Overwrites the internet keys from the RCS pass with spec values, and adds the second and
     * third P-CSCF addresses, which only the spec fills write. uname keeps the public name as
     * given, while pref-id replaces +82 with 0.
     */
    private void fillInternetPDNSpecData(final ISpecData1 data,
            ParamMapBuilder builder) {
        builder.put("internet-uname", data.getSpecPublicUserName());
        builder.put("internet-pref-id", data.getSpecPublicUserName().replace("+82", "0"));
        builder.put("internet-private-id", data.getSpecPrivateUserName());
        builder.put("internet-pcsf-addr2", data.getSpecPrefCscfIp2());
        builder.put("internet-pcsf-addr3", data.getSpecPrefCscfIp3());
        builder.put("internet-pcsf-domain", data.getSpecPrefCscfDomain());
        builder.put("internet-password", data.getSpecPassword());
        builder.put("internet-auth-name", data.getSpecAuthName());
        // Written before the FQDN branch. When FQDN is enabled, the branch overwrites it with the
        // text null and logs an overwrite warning.
        builder.put("internet-pcsf-addr-type", data.getSpecIpAddrType());
        builder.put("internet-local-uri-type", data.getSpecLocalUriType());
        builder.put("internet-remote-uri-type", data.getSpecRemoteUriType());
        builder.put("internet-Timer1", data.getSpecTimer1());
        builder.put("internet-Timer2", data.getSpecTimer2());
        builder.put("internet-Timer4", data.getSpecTimer4());
        builder.put("internet-TimerA", data.getSpecTimerA());
        builder.put("internet-TimerB", data.getSpecTimerB());
        builder.put("internet-TimerC", data.getSpecTimerC());
        builder.put("internet-TimerD", data.getSpecTimerD());
        builder.put("internet-TimerE", data.getSpecTimerE());
        builder.put("internet-TimerF", data.getSpecTimerF());
        builder.put("internet-TimerG", data.getSpecTimerG());
        builder.put("internet-TimerH", data.getSpecTimerH());
        builder.put("internet-TimerI", data.getSpecTimerI());
        builder.put("internet-TimerJ", data.getSpecTimerJ());
        builder.put("internet-TimerK", data.getSpecTimerK());
        // The server port and registration expiry replace the fixed RCS values.
        builder.put("internet-pcsf-port", data.getServerPort());
        builder.put("internet-reg-expire",
                data.getRegExpire());
        builder.put("internet-reg-domain", data.getSpecRegDomainName());
        builder.put("internet-realm", data.getSpecRealm());
        // The transport and TLS setting replace the values the RCS pass derived from PS
        // signalling, for the internet interface only.
        builder.put("internet-transport-type", data.getSpecTransportType());
        builder.put("enable-tls-sip-internet", data.getTLSSetting());
        // The same pref CSCF value goes to the fqdn key or the addr key depending on
        // isFQDNEnabled. is-fqdn is written as the text 1 or 0, matching what the Boolean overload
        // produces.
        if (data.isFQDNEnabled()) {
            builder.put("internet-pcsf-addr", "null");
            builder.put("internet-pcsf-fqdn", data.getSpecPrefCscfIp());
            builder.put("internet-pcsf-addr-type", "null");
            builder.put("internet-is-fqdn", "1");
        } else {
            builder.put("internet-pcsf-addr", data.getSpecPrefCscfIp());
            builder.put("internet-pcsf-fqdn", "null");
            builder.put("internet-pcsf-addr-type", data.getSpecIpAddrType());
            builder.put("internet-is-fqdn", "0");
        }
        // The IPsec setting, ports and algorithms replace the fixed RCS defaults.
        builder.put("internet-ip_sec_setting", data.getIPSecSetting());
        builder.put("internet-secure_client_port",
                data.getSpecSecureClientPort());
        builder.put("internet-secure_server_port",
                data.getSpecSecureServerPort());
        builder.put("internet-encryption_algo",
                data.getSpecEncryptionAlgorithm());
        builder.put("internet-auth_algo", data.getSpecAuthAlgorithm());
    }

    /**
     * Same layout as the internet fill under the ims prefix, except that ims-uname also gets the
     * +82 replacement.
     */
    private void fillIMSPDNSpecData(final ISpecData1 data,
            ParamMapBuilder builder) {
        builder.put("ims-uname", data.getSpecPublicUserName().replace("+82", "0"));
        builder.put("ims-pref-id", data.getSpecPublicUserName().replace("+82", "0"));
        builder.put("ims-private-id", data.getSpecPrivateUserName());
        builder.put("ims-pcsf-addr2", data.getSpecPrefCscfIp2());
        builder.put("ims-pcsf-addr3", data.getSpecPrefCscfIp3());
        builder.put("ims-pcsf-domain", data.getSpecPrefCscfDomain());
        builder.put("ims-password", data.getSpecPassword());
        builder.put("ims-auth-name", data.getSpecAuthName());
        builder.put("ims-pcsf-addr-type", data.getSpecIpAddrType());
        builder.put("ims-local-uri-type", data.getSpecLocalUriType());
        builder.put("ims-remote-uri-type", data.getSpecRemoteUriType());
        builder.put("ims-Timer1", data.getSpecTimer1());
        builder.put("ims-Timer2", data.getSpecTimer2());
        builder.put("ims-Timer4", data.getSpecTimer4());
        builder.put("ims-TimerA", data.getSpecTimerA());
        builder.put("ims-TimerB", data.getSpecTimerB());
        builder.put("ims-TimerC", data.getSpecTimerC());
        builder.put("ims-TimerD", data.getSpecTimerD());
        builder.put("ims-TimerE", data.getSpecTimerE());
        builder.put("ims-TimerF", data.getSpecTimerF());
        builder.put("ims-TimerG", data.getSpecTimerG());
        builder.put("ims-TimerH", data.getSpecTimerH());
        builder.put("ims-TimerI", data.getSpecTimerI());
        builder.put("ims-TimerJ", data.getSpecTimerJ());
        builder.put("ims-TimerK", data.getSpecTimerK());
        builder.put("ims-pcsf-port", data.getServerPort());
        builder.put("ims-reg-expire",
                data.getRegExpire());
        builder.put("ims-reg-domain", data.getSpecRegDomainName());
        builder.put("ims-realm", data.getSpecRealm());
        // Replaces the ims-transport-type and enable-tls-sip-ims values that the RCS pass took
        // from PS signalling.
        builder.put("ims-transport-type", data.getSpecTransportType());
        builder.put("enable-tls-sip-ims", data.getTLSSetting());
        // Same FQDN split as the internet fill, with is-fqdn as the text 1 or 0.
        if (data.isFQDNEnabled()) {
            builder.put("ims-pcsf-addr", "null");
            builder.put("ims-pcsf-fqdn", data.getSpecPrefCscfIp());
            builder.put("ims-pcsf-addr-type", "null");
            builder.put("ims-is-fqdn", "1");
        } else {
            builder.put("ims-pcsf-addr", data.getSpecPrefCscfIp());
            builder.put("ims-pcsf-fqdn", "null");
            builder.put("ims-pcsf-addr-type", data.getSpecIpAddrType());
            builder.put("ims-is-fqdn", "0");
        }
        builder.put("ims-ip_sec_setting", data.getIPSecSetting());
        builder.put("ims-secure_client_port",
                data.getSpecSecureClientPort());
        builder.put("ims-secure_server_port",
                data.getSpecSecureServerPort());
        builder.put("ims-encryption_algo",
                data.getSpecEncryptionAlgorithm());
        builder.put("ims-auth_algo", data.getSpecAuthAlgorithm());
    }

    /**
     * Wifi counterpart of the internet fill, in a different key order. It writes no addr-type
     * before the FQDN branch, so the type appears only in the non-FQDN case, and it adds
     * wifi-emergency-support.
     */
    private void fillWifiPDNSpecData(final ISpecData1 data,
            ParamMapBuilder builder) {
        builder.put("wifi-uname", data.getSpecPublicUserName());
        builder.put("wifi-pref-id", data.getSpecPublicUserName().replace("+82", "0"));
        builder.put("wifi-private-id", data.getSpecPrivateUserName());
        builder.put("wifi-pcsf-addr2", data.getSpecPrefCscfIp2());
        builder.put("wifi-pcsf-addr3", data.getSpecPrefCscfIp3());
        builder.put("wifi-pcsf-domain", data.getSpecPrefCscfDomain());
        builder.put("wifi-password", data.getSpecPassword());
        builder.put("wifi-auth-name", data.getSpecAuthName());
        // Registration domain and realm come before the address keys here, unlike the other fills;
        // since each key is written once, the order has no effect.
        builder.put("wifi-reg-domain", data.getSpecRegDomainName());
        builder.put("wifi-realm", data.getSpecRealm());
        // The key is wlan-transport-type, not a wifi-prefixed one. It replaces both the RCS WiFi
        // signalling value and the fixed udp from the VoLTE block.
        builder.put("wlan-transport-type", data.getSpecTransportType());
        builder.put("enable-tls-sip-wlan", data.getTLSSetting());
        // Same FQDN split as the other fills, and the only place wifi-pcsf-addr-type is set from
        // spec data.
        if (data.isFQDNEnabled()) {
            builder.put("wifi-pcsf-addr", "null");
            builder.put("wifi-pcsf-fqdn", data.getSpecPrefCscfIp());
            builder.put("wifi-pcsf-addr-type", "null");
            builder.put("wifi-is-fqdn", "1");
        } else {
            builder.put("wifi-pcsf-addr", data.getSpecPrefCscfIp());
            builder.put("wifi-pcsf-fqdn", "null");
            builder.put("wifi-pcsf-addr-type", data.getSpecIpAddrType());
            builder.put("wifi-is-fqdn", "0");
        }
        builder.put("wifi-local-uri-type", data.getSpecLocalUriType());
        builder.put("wifi-remote-uri-type", data.getSpecRemoteUriType());
        builder.put("wifi-Timer1", data.getSpecTimer1());
        builder.put("wifi-Timer2", data.getSpecTimer2());
        builder.put("wifi-Timer4", data.getSpecTimer4());
        builder.put("wifi-TimerA", data.getSpecTimerA());
        builder.put("wifi-TimerB", data.getSpecTimerB());
        builder.put("wifi-TimerC", data.getSpecTimerC());
        builder.put("wifi-TimerD", data.getSpecTimerD());
        builder.put("wifi-TimerE", data.getSpecTimerE());
        builder.put("wifi-TimerF", data.getSpecTimerF());
        builder.put("wifi-TimerG", data.getSpecTimerG());
        builder.put("wifi-TimerH", data.getSpecTimerH());
        builder.put("wifi-TimerI", data.getSpecTimerI());
        builder.put("wifi-TimerJ", data.getSpecTimerJ());
        builder.put("wifi-TimerK", data.getSpecTimerK());
        builder.put("wifi-pcsf-port", data.getServerPort());
        builder.put("wifi-reg-expire",
                data.getRegExpire());
        builder.put("wifi-ip_sec_setting", data.getIPSecSetting());
        builder.put("wifi-secure_client_port",
                data.getSpecSecureClientPort());
        builder.put("wifi-secure_server_port",
                data.getSpecSecureServerPort());
        builder.put("wifi-encryption_algo",
                data.getSpecEncryptionAlgorithm());
        builder.put("wifi-auth_algo", data.getSpecAuthAlgorithm());
        // Only the wifi and emergency fills write an emergency-support value, and they use
        // different keys.
        builder.put("wifi-emergency-support", data.getSpecEmergencySupport());
    }

    /**
     * Emergency counterpart of the IMS fill. It applies the +82 replacement to both uname and
     * pref-id, and emergency-support replaces the 0 from the RCS pass.
     */
    private void fillEPDNSpecData(final ISpecData1 data,
            ParamMapBuilder builder) {
        builder.put("emergency-uname", data.getSpecPublicUserName().replace("+82", "0"));
        builder.put("emergency-pref-id", data.getSpecPublicUserName().replace("+82", "0"));
        builder.put("emergency-private-id", data.getSpecPrivateUserName());
        builder.put("emergency-pcsf-addr2", data.getSpecPrefCscfIp2());
        builder.put("emergency-pcsf-addr3", data.getSpecPrefCscfIp3());
        builder.put("emergency-pcsf-domain", data.getSpecPrefCscfDomain());
        builder.put("emergency-password", data.getSpecPassword());
        builder.put("emergency-auth-name", data.getSpecAuthName());
        builder.put("emergency-pcsf-addr-type", data.getSpecIpAddrType());
        builder.put("emergency-local-uri-type", data.getSpecLocalUriType());
        builder.put("emergency-remote-uri-type", data.getSpecRemoteUriType());
        builder.put("emergency-Timer1", data.getSpecTimer1());
        builder.put("emergency-Timer2", data.getSpecTimer2());
        builder.put("emergency-Timer4", data.getSpecTimer4());
        builder.put("emergency-TimerA", data.getSpecTimerA());
        builder.put("emergency-TimerB", data.getSpecTimerB());
        builder.put("emergency-TimerC", data.getSpecTimerC());
        builder.put("emergency-TimerD", data.getSpecTimerD());
        builder.put("emergency-TimerE", data.getSpecTimerE());
        builder.put("emergency-TimerF", data.getSpecTimerF());
        builder.put("emergency-TimerG", data.getSpecTimerG());
        builder.put("emergency-TimerH", data.getSpecTimerH());
        builder.put("emergency-TimerI", data.getSpecTimerI());
        builder.put("emergency-TimerJ", data.getSpecTimerJ());
        builder.put("emergency-TimerK", data.getSpecTimerK());
        builder.put("emergency-pcsf-port", data.getServerPort());
        builder.put("emergency-reg-expire",
                data.getRegExpire());
        builder.put("emergency-reg-domain", data.getSpecRegDomainName());
        builder.put("emergency-realm", data.getSpecRealm());
        // Replaces the emergency transport and TLS flag that the RCS pass took from PS signalling.
        builder.put("emergency-transport-type", data.getSpecTransportType());
        builder.put("enable-tls-sip-emergency", data.getTLSSetting());
        if (data.isFQDNEnabled()) {
            builder.put("emergency-pcsf-addr", "null");
            builder.put("emergency-pcsf-fqdn", data.getSpecPrefCscfIp());
            builder.put("emergency-pcsf-addr-type", "null");
            builder.put("emergency-is-fqdn", "1");
        } else {
            builder.put("emergency-pcsf-addr", data.getSpecPrefCscfIp());
            builder.put("emergency-pcsf-fqdn", "null");
            builder.put("emergency-pcsf-addr-type", data.getSpecIpAddrType());
            builder.put("emergency-is-fqdn", "0");
        }
        builder.put("emergency-ip_sec_setting", data.getIPSecSetting());
        builder.put("emergency-secure_client_port",
                data.getSpecSecureClientPort());
        builder.put("emergency-secure_server_port",
                data.getSpecSecureServerPort());
        builder.put("emergency-encryption_algo",
                data.getSpecEncryptionAlgorithm());
        builder.put("emergency-auth_algo", data.getSpecAuthAlgorithm());
        builder.put("emergency-support", data.getSpecEmergencySupport());
    }

    /*
     * Simple helper class to prepare parameters Map.
     */
    public static class ParamMapBuilder {
        /**
         * Backing map. HashMap accepts null values, which the put overloads store when no default
         * applies.
         */
        private final Map<String, String> mMap = new HashMap<>();

        /**
         * Saves the key-value into the underlying map. If NULL is passed as
         * value, NULL is stored for the key.
         */
        public void put(String key, String value) {
            put(key, value, (String) null);

        }

        /**
         * Saves the key-value into the underlying map.
         *
         * @param defaultValue
         *            : If value is NULL, the defaultValue is stored
         */
        public void put(String key, String value, String defaultValue) {
            // Every overwrite is logged by key only but still performed, so a later put
            // always wins. The value is not logged, since it may hold a password.
            if (mMap.containsKey(key)) {
                Log.w(LOG_TAG,
                        String.format(
                                "Overwriting parameter %s", key));
            }
            // With a null value and a null default, a real null is stored under the key, so
            // containsKey is true afterward and a later put still logs a warning.
            if (null == value) {
                mMap.put(key, defaultValue);
            } else {
                mMap.put(key, value);
            }
        }

        /**
         * The URI overloads store the URI text. The two-argument form stores null for a null URI;
         * the three-argument form stores the given default.
         */
        public void put(String key, URI value) {
            if (null == value) {
                // The cast selects the String overload. An untyped null would be ambiguous among
                // the reference-typed overloads.
                put(key, (String) null);
            } else {
                put(key, value.toString());
            }
        }

        public void put(String key, URI value, String defaultValue) {
            if (null == value) {
                put(key, defaultValue);
            } else {
                put(key, value.toString());
            }
        }

        /**
         * Long and Integer values are stored in decimal through toString; for example, 5120000
         * stays 5120000. Primitive arguments reach these overloads by autoboxing.
         */
        public void put(String key, Long value) {
            if (null == value) {
                put(key, (String) null);
            } else {
                put(key, value.toString());
            }
        }

        public void put(String key, Integer value) {
            if (null == value) {
                put(key, (String) null);
            } else {
                put(key, value.toString());
            }
        }

        public void put(String key, Boolean value) {
            if (null == value) {
                put(key, (String) null);
            } else {
                // true becomes 1 and false becomes 0, the same text the spec fills write for
                // is-fqdn.
                put(key, value ? "1" : "0");
            }
        }

        /**
         * Enum values are stored by constant name, not by ordinal.
         */
        public <E extends Enum<E>> void put(String key, E value) {
            if (null == value) {
                put(key, (String) null);
            } else {
                put(key, value.name());
            }
        }

        /**
         * Returns the live map, so any put made after this call still changes what the caller
         * holds.
         */
        public Map<String, String> toParamMap() {
            return mMap;
        }
    }

    /**
     * Chooses a public user identity (a SIP or tel URI) from a list of
     * public user identities.
     */
    public static class PublicUserIdentityChooser {
        /**
         * Compared with startsWith against the whole URI text. These prefixes carry no colon, so
         * any text beginning with these letters matches, and the match is case-sensitive.
         */
        public static final String TEL = "tel";
        public static final String SIP = "sip";

        /**
         * Select the preferred Public-user-identity from the list of
         * public-user-identities.
         *
         * <pre>
         * FOR each puid in puiList
         *   IF the puid starts with firstChoicePrefix
         *     RETURN the puid.
         *   END IF
         *
         * RETURN the first element of the puiList.
         * </pre>
         *
         * @param puiList
         *            List of public-user-identities.
         * @param firstChoicePrefix
         *            The first prefix that we check its presence in the
         *            list of public-user-identities.
         */
        public URI choosePreferredPui(List<URI> puiList,
                String firstChoicePrefix) {
            checkArgument(puiList != null, "puiList can't be NULL!");

            // The fallback puiList.get(0) is evaluated before the scan, so the list must be
            // non-empty; an empty list throws IndexOutOfBoundsException.
            return choosePuiImpl(puiList, firstChoicePrefix, puiList.get(0));
        }

        /**
         * Get the Public-user-identity with the given prefix, from the list of
         * public-user-identities.
         *
         * @param puiList
         *            List of public-user-identities.
         * @return the PUI with the given prefix. If not found, NULL is
         *         returned.
         */
        public URI getPui(List<URI> puiList,
                String requiredPrefix) {
            // A null list fails with IllegalArgumentException, while an empty list returns null
            // rather than throwing.
            checkArgument(puiList != null, "puiList can't be NULL!");

            // The null default makes a missed prefix return null, which merge stores as 0 for
            // tel-uri.
            return choosePuiImpl(puiList, requiredPrefix, null);
        }

        /**
         * Returns the first match in list order, so when several identities share the prefix the
         * earliest wins. For example, [sip:a@x, tel:+1, tel:+2] with prefix tel gives tel:+1.
         */
        private URI choosePuiImpl(List<URI> puiList,
                String prefix, URI defaultValue) {

            for (URI uri : puiList) {
                // Elements must be non-null, because toString is called on each one until a match
                // is found.
                if (uri.toString().startsWith(prefix)) return uri;
            }
            return defaultValue;
        }
    }
}
