/*
 * Checks a configuration tree against fixed RCS presence rules and collects one error per unmet
 * rule. validate runs a series of independent checks on the same root, each adding to a shared
 * set. Some paths are always required: the SIP proxy list, the identity list, credentials, IM
 * session start, both APN settings and both file-transfer sizes. Others become required only when
 * a gating value is set: usepresence "1" needs XDM, discovery and profile nodes; a readable
 * conference factory URI needs imcapalwayson, and its "1" needs imwarnsf; a positive pollingperiod
 * needs capinfoexpiry.
 */
package com.sec.ims.common.internal.modules.autoconfiguration2.validator.parts;

import com.google.common.base.Preconditions;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.ILboPcscfAddressCharacteristic;
import com.sec.ims.common.external.business.configurationmanager.IValidationError;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.MoNodeValueReader;
import com.sec.ims.common.internal.modules.autoconfiguration2.motree.structure.IMoNode;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Validator with rules which verified during validation of pushed configuration
 * compatibility with minimal requirements of RCS.
 */
public class RcsRulesValidatorPart implements IValidatorPart {

    /**
     * Paths are relative to the root given to validate and are looked up with getNode. Reports
     * prepend "/", so this one is reported as "/application/0/lbo_p-cscf_address".
     */
    private static final String SIP_PROXY_PATH                      = "application/0/lbo_p-cscf_address";
    private static final String USE_PRESENCE_PATH                   = "application/1/presence/usepresence";
    private static final String XDM_SERVER_PATH                     = "application/1/xdms/xcaprooturi";
    private static final String PRESENCE_DISCOVERY_PATH             = "application/1/capdiscovery/presencedisc";
    private static final String PRESENCE_PROFILE_PATH               = "application/1/presence/presenceprfl";
    private static final String SIP_TEL_URI_LIST_PATH               = "application/0/public_user_identity_list";
    private static final String SIP_USER_PATH                       = "application/0/appauth/username";
    private static final String SIP_PASSWORD_PATH                   = "application/0/appauth/userpwd";
    private static final String IM_CONFERENCE_FACTORY_URI_PATH      = "application/1/im/conf-fcty-uri";
    private static final String IM_CAP_ALWAYS_ON_PATH               = "application/1/im/imcapalwayson";
    private static final String IM_WARN_SF_PATH                     = "application/1/im/imwarnsf";
    private static final String IM_SESSION_START_PATH               = "application/1/im/imsessionstart";
    private static final String POLLING_PERIOD_PATH                 = "application/1/capdiscovery/pollingperiod";
    private static final String CAPABILITY_INFO_EXPIRY_PATH         = "application/1/capdiscovery/capinfoexpiry";
    private static final String ENABLE_RCS_E_SWITCH_PATH            = "application/1/apn/enablercseswitch";
    private static final String RCS_E_ONLY_APN_PATH                 = "application/1/apn/rcseonlyapn";
    private static final String FT_WARN_SIZE_PATH                   = "application/1/im/ftwarnsize";
    private static final String FT_MAX_SIZE_PATH                    = "application/1/im/maxsizefiletr";

    /**
     * These child names are looked up under each entry of the SIP proxy list, not from the root.
     */
    private static final String ADDRESS_NAME = "address";
    private static final String ADDRESS_TYPE_NAME = "addresstype";

    /**
     * The class holds no state, so one instance can validate any number of trees.
     */
    public RcsRulesValidatorPart() {}

    @Override
    public Set<IValidationError> validate(final IMoNode configurationRoot)
            throws NullPointerException {
        Preconditions.checkNotNull(configurationRoot, "configurationRoot");
        // Every check runs and adds to this set, and none stops the others, so one call can report
        // many errors. Call order does not change the outcome because the set is unordered.
        final Set<IValidationError> errors = new HashSet<IValidationError>();
        checkSipProxy(configurationRoot, errors);
        checkUsePresenceAndItsDependencies(configurationRoot, errors);
        checkSipTelUriList(configurationRoot, errors);
        checkSipUser(configurationRoot, errors);
        checkSipPassword(configurationRoot, errors);
        checkImConferenceFactoryUriAndItsDependencies(configurationRoot, errors);
        checkImSessionStart(configurationRoot, errors);
        checkPollingPeriodAndItsDependencies(configurationRoot, errors);
        checkEnableRcseSwitch(configurationRoot, errors);
        checkRcseOnlyApn(configurationRoot, errors);
        checkFtMaxSize(configurationRoot, errors);
        checkFtWarnSize(configurationRoot, errors);
        return errors;
    }

    /**
     * Checks if SIP proxy node presence and the valid address is exist.
     *
     * @param configurationRoot The configuration tree.
     * @param errors The errors.
     */
    private void checkSipProxy(final IMoNode configurationRoot, final Set<IValidationError> errors) {
        boolean sipProxyFound = false;
        // The node is read as a list whose entries each carry an address and an address type.
        IMoNode sipProxyNode = configurationRoot.getNode(SIP_PROXY_PATH);
        if (MoNodeValueReader.listCanBeRead(sipProxyNode)) { // non-empty LIST
            // Every entry is inspected, and the proxy counts as found if at least one entry has
            // both a readable address and a recognised type. Entries that fail do not produce
            // errors of their own.
            for (IMoNode parent : sipProxyNode) {
                IMoNode addressNode = parent.getNode(ADDRESS_NAME);
                IMoNode addressTypeNode = parent.getNode(ADDRESS_TYPE_NAME);
                String addressAsString = null;
                if (MoNodeValueReader.canBeRead(addressNode)) {
                    addressAsString = addressNode.getValue();
                }
                ILboPcscfAddressCharacteristic.LboPcscfAddressType addressType = null;
                if (MoNodeValueReader.canBeRead(addressTypeNode)) {
                    String addressTypeAsString = addressTypeNode.getValue();
                    // Matching ignores case, so "FQDN", "IPv4" and "IPV6" are recognised. Any
                    // other text, such as "ipv5", leaves the type null and the entry does not
                    // count.
                    if (addressTypeAsString.equalsIgnoreCase("fqdn")) {
                        addressType = ILboPcscfAddressCharacteristic.LboPcscfAddressType.FQDN;
                    } else if (addressTypeAsString.equalsIgnoreCase("ipv4")) {
                        addressType = ILboPcscfAddressCharacteristic.LboPcscfAddressType.IPv4;
                    } else if (addressTypeAsString.equalsIgnoreCase("ipv6")) {
                        addressType = ILboPcscfAddressCharacteristic.LboPcscfAddressType.IPv6;
                    }
                }
                // The address text itself is not checked for format; any readable value counts
                // once its type is recognised.
                if (addressAsString != null && addressType != null) {
                    sipProxyFound = true;
                }
            }
            // This message differs from the one below, so a report tells a list with no usable
            // entry apart from an unreadable or empty list.
            if (!sipProxyFound) {
                // Errors from this class never carry a parameter value, only the path with a
                // leading "/" and a template.
                errors.add(new ValidationErrorImpl("/" + SIP_PROXY_PATH, null,
                        "List %s does not contain any SIP proxy value: %s or value(s) is(are) invalid"));
            }
        } else {
            errors.add(new ValidationErrorImpl("/" + SIP_PROXY_PATH, null,
                    "List %s does not contain any SIP proxy value: %s"));
        }
    }

    /**
     * Checks if use_presence node and its dependencies is exist.
     *
     * @param configurationRoot The configuration tree.
     * @param errors The errors.
     */
    private void checkUsePresenceAndItsDependencies(final IMoNode configurationRoot, final Set<IValidationError> errors) {
        IMoNode usePresenceNode = configurationRoot.getNode(USE_PRESENCE_PATH);
        // usepresence itself is required, and a missing value is reported even though its
        // dependencies are then not checked.
        if (MoNodeValueReader.canBeRead(usePresenceNode)) {
            // Exact string comparison: only "1" enables the dependent checks. "0", "true" or " 1"
            // skip them silently.
            if (usePresenceNode.getValue().equals("1")) {
                checkXdmServer(configurationRoot, errors);
                checkPresenceDiscovery(configurationRoot, errors);
                checkPresenceProfile(configurationRoot, errors);
            }
        } else {
            errors.add(new ValidationErrorImpl("/" + USE_PRESENCE_PATH, null,
                    "Path %s not found: %s"));
        }
    }

    /**
     * Checks if XDM server node is exist.
     *
     * @param configurationRoot The configuration tree.
     * @param errors The errors.
     */
    private void checkXdmServer(final IMoNode configurationRoot, final Set<IValidationError> errors) {
        // Reached only when usepresence is "1".
        IMoNode xdmServerNode = configurationRoot.getNode(XDM_SERVER_PATH);
        if (!MoNodeValueReader.canBeRead(xdmServerNode)) {
            errors.add(new ValidationErrorImpl("/" + XDM_SERVER_PATH, null,
                    "Path %s not found: %s"));
        }
    }

    /**
     * Checks if presence discovery node is exist.
     *
     * @param configurationRoot The configuration tree.
     * @param errors The errors.
     */
    private void checkPresenceDiscovery(final IMoNode configurationRoot, final Set<IValidationError> errors) {
        // Reached only when usepresence is "1"; the discovery value itself is not inspected.
        IMoNode presenceDiscoveryNode = configurationRoot.getNode(PRESENCE_DISCOVERY_PATH);
        if (!MoNodeValueReader.canBeRead(presenceDiscoveryNode)) {
            errors.add(new ValidationErrorImpl("/" + PRESENCE_DISCOVERY_PATH, null,
                    "Path %s not found: %s"));
        }
    }

    /**
     * Checks if presence profile node is exist.
     *
     * @param configurationRoot The configuration tree.
     * @param errors The errors.
     */
    private void checkPresenceProfile(final IMoNode configurationRoot, final Set<IValidationError> errors) {
        // Reached only when usepresence is "1"; any readable profile value passes.
        IMoNode presenceProfileNode = configurationRoot.getNode(PRESENCE_PROFILE_PATH);
        if (!MoNodeValueReader.canBeRead(presenceProfileNode)) {
            errors.add(new ValidationErrorImpl("/" + PRESENCE_PROFILE_PATH, null,
                    "Path %s not found: %s"));
        }
    }

    /**
     * Checks if SIP tel/uri list is exist.
     *
     * @param configurationRoot The configuration tree.
     * @param errors The errors.
     */
    private void checkSipTelUriList(final IMoNode configurationRoot, final Set<IValidationError> errors) {
        boolean sipUriFound = false;
        IMoNode currentNode = configurationRoot.getNode(SIP_TEL_URI_LIST_PATH);
        // A single entry is enough to pass, so the loop only sets the flag and never reports per
        // entry.
        if (MoNodeValueReader.listCanBeRead(currentNode)) { // non-empty LIST
            for (IMoNode puis : currentNode) {
                IMoNode puiNode = puis.getNode("public_user_identity");
                if (MoNodeValueReader.canBeRead(puiNode)) {
                    String sipTelUri = puiNode.getValue();
                    // The prefix test is case-sensitive. "sip:..." and "sips:..." pass, while
                    // "tel:..." or "SIP:..." do not count.
                    if (sipTelUri.startsWith("sip")) {
                        sipUriFound = true;
                    }
                }
            }
            // The same message is used whether the list is unusable or absent, so the two cases
            // are not distinguished in reports.
            if (!sipUriFound) {
                errors.add(new ValidationErrorImpl("/" + SIP_TEL_URI_LIST_PATH, null,
                        "List %s does not contain any SIP URI: %s"));
            }
        } else {
            errors.add(new ValidationErrorImpl("/" + SIP_TEL_URI_LIST_PATH, null,
                    "List %s does not contain any SIP URI: %s"));
        }
    }

    /**
     * Checks if SIP user node is exist.
     *
     * @param configurationRoot The configuration tree.
     * @param errors The errors.
     */
    private void checkSipUser(final IMoNode configurationRoot, final Set<IValidationError> errors) {
        // Required unconditionally; only readability is checked, not content.
        IMoNode sipUserNode = configurationRoot.getNode(SIP_USER_PATH);
        if (!MoNodeValueReader.canBeRead(sipUserNode)) {
            errors.add(new ValidationErrorImpl("/" + SIP_USER_PATH, null,
                    "Path %s not found: %s"));
        }
    }

    /**
     * Checks if SIP password node is exist.
     *
     * @param configurationRoot The configuration tree.
     * @param errors The errors.
     */
    private void checkSipPassword(final IMoNode configurationRoot, final Set<IValidationError> errors) {
        // Required unconditionally, like the user name; an unreadable value counts as missing.
        IMoNode sipPasswordNode = configurationRoot.getNode(SIP_PASSWORD_PATH);
        if (!MoNodeValueReader.canBeRead(sipPasswordNode)) {
            errors.add(new ValidationErrorImpl("/" + SIP_PASSWORD_PATH, null,
                    "Path %s not found: %s"));
        }
    }

    /**
     * Checks if IM conference factory uri node is exist and its dependencies.
     *
     * @param configurationRoot The configuration tree.
     * @param errors The errors.
     */
    private void checkImConferenceFactoryUriAndItsDependencies(final IMoNode configurationRoot, final Set<IValidationError> errors) {
        IMoNode imConferenceFactoryUriNode = configurationRoot.getNode(IM_CONFERENCE_FACTORY_URI_PATH);
        // The conference factory URI is optional. Only when it is readable does imcapalwayson
        // become required, and so an absent URI adds no errors at all.
        if (MoNodeValueReader.canBeRead(imConferenceFactoryUriNode)) {
            checkImCapAlwaysOn(configurationRoot, errors);
        }
    }

    /**
     * Checks if IM cap always node is exist and its dependencies.
     *
     * @param configurationRoot The configuration tree.
     * @param errors The errors.
     */
    private void checkImCapAlwaysOn(final IMoNode configurationRoot, final Set<IValidationError> errors) {
        IMoNode imCapAlwaysOnNode = configurationRoot.getNode(IM_CAP_ALWAYS_ON_PATH);
        if (MoNodeValueReader.canBeRead(imCapAlwaysOnNode)) {
            // Exact comparison again: only "1" makes imwarnsf required. A missing imcapalwayson is
            // itself an error, as reported below.
            if (imCapAlwaysOnNode.getValue().equals("1")) {
                checkImWarnSf(configurationRoot, errors);
            }
        } else {
            errors.add(new ValidationErrorImpl("/" + IM_CAP_ALWAYS_ON_PATH, null,
                    "Path %s not found: %s"));
        }
    }

    /**
     * Checks if IM warn SF node is exist.
     *
     * @param configurationRoot The configuration tree.
     * @param errors The errors.
     */
    private void checkImWarnSf(final IMoNode configurationRoot, final Set<IValidationError> errors) {
        // Reached only through a readable conference factory URI and an imcapalwayson of "1".
        IMoNode imWarnSfNode = configurationRoot.getNode(IM_WARN_SF_PATH);
        if (!MoNodeValueReader.canBeRead(imWarnSfNode)) {
            errors.add(new ValidationErrorImpl("/" + IM_WARN_SF_PATH, null,
                    "Path %s not found: %s"));
        }
    }

    /**
     * Checks if IM session start node is exist.
     *
     * @param configurationRoot The configuration tree.
     * @param errors The errors.
     */
    private void checkImSessionStart(final IMoNode configurationRoot, final Set<IValidationError> errors) {
        IMoNode imSessionStartNode = configurationRoot.getNode(IM_SESSION_START_PATH);
        // Required unconditionally, independent of the conference factory URI chain.
        if (!MoNodeValueReader.canBeRead(imSessionStartNode)) {
            errors.add(new ValidationErrorImpl("/" + IM_SESSION_START_PATH, null,
                    "Path %s not found: %s"));
        }
    }

    /**
     * Checks if polling period node is exist and its dependencies.
     *
     * @param configurationRoot The configuration tree.
     * @param errors The errors.
     */
    private void checkPollingPeriodAndItsDependencies(final IMoNode configurationRoot, final Set<IValidationError> errors) {
        IMoNode pollingPeriodNode = configurationRoot.getNode(POLLING_PERIOD_PATH);
        if (MoNodeValueReader.canBeRead(pollingPeriodNode)) {
            // The value is compared as a number. "60" triggers the capinfoexpiry check, while "0"
            // or "-5" skip it. Non-numeric text is treated like "0" and skips it as well.
            int pollingPeriod;
            try {
                pollingPeriod = Integer.parseInt(pollingPeriodNode.getValue());
            } catch (NumberFormatException e) {
                pollingPeriod = 0;
            }
            if (pollingPeriod > 0) {
                checkCapabilityInfoExpiry(configurationRoot, errors);
            }
        } else {
            // pollingperiod itself is required, so its absence is reported while capinfoexpiry
            // goes unchecked.
            errors.add(new ValidationErrorImpl("/" + POLLING_PERIOD_PATH, null,
                    "Path %s not found: %s"));
        }
    }

    /**
     * Checks if capability info expiry is exist.
     *
     * @param configurationRoot The configuration tree.
     * @param errors The errors.
     */
    private void checkCapabilityInfoExpiry(final IMoNode configurationRoot, final Set<IValidationError> errors) {
        // Reached only when pollingperiod parses to a value greater than zero.
        IMoNode capabilityInfoExpiryNode = configurationRoot.getNode(CAPABILITY_INFO_EXPIRY_PATH);
        if (!MoNodeValueReader.canBeRead(capabilityInfoExpiryNode)) {
            errors.add(new ValidationErrorImpl("/" + CAPABILITY_INFO_EXPIRY_PATH, null,
                    "Path %s not found: %s"));
        }
    }

    /**
     * Checks if RCS-E switch is exist.
     *
     * @param configurationRoot The configuration tree.
     * @param errors The errors.
     */
    private void checkEnableRcseSwitch(final IMoNode configurationRoot, final Set<IValidationError> errors) {
        IMoNode enableRcseSwitchNode = configurationRoot.getNode(ENABLE_RCS_E_SWITCH_PATH);
        // Required unconditionally; the switch value is not interpreted.
        if (!MoNodeValueReader.canBeRead(enableRcseSwitchNode)) {
            errors.add(new ValidationErrorImpl("/" + ENABLE_RCS_E_SWITCH_PATH, null,
                    "Path %s not found: %s"));
        }
    }

    /**
     * Checks if RCS-E only apns is exist.
     *
     * @param configurationRoot The configuration tree.
     * @param errors The errors.
     */
    private void checkRcseOnlyApn(final IMoNode configurationRoot, final Set<IValidationError> errors) {
        IMoNode rcseOnlyApnNode = configurationRoot.getNode(RCS_E_ONLY_APN_PATH);
        // Required unconditionally, regardless of the RCS-E switch value.
        if (!MoNodeValueReader.canBeRead(rcseOnlyApnNode)) {
            errors.add(new ValidationErrorImpl("/" + RCS_E_ONLY_APN_PATH, null,
                    "Path %s not found: %s"));
        }
    }

    /**
     * Checks if ft warn size is exist.
     *
     * @param configurationRoot The configuration tree.
     * @param errors The errors.
     */
    private void checkFtWarnSize(final IMoNode configurationRoot, final Set<IValidationError> errors) {
        IMoNode ftWarnSizeNode = configurationRoot.getNode(FT_WARN_SIZE_PATH);
        // Required unconditionally; the warning size is not compared with the maximum size.
        if (!MoNodeValueReader.canBeRead(ftWarnSizeNode)) {
            errors.add(new ValidationErrorImpl("/" + FT_WARN_SIZE_PATH, null,
                    "Path %s not found: %s"));
        }
    }

    /**
     * Checks if ft max size is exist.
     *
     * @param configurationRoot The configuration tree.
     * @param errors The errors.
     */
    private void checkFtMaxSize(final IMoNode configurationRoot, final Set<IValidationError> errors) {
        IMoNode ftMaxSizeNode = configurationRoot.getNode(FT_MAX_SIZE_PATH);
        // Required unconditionally; the size text is not parsed.
        if (!MoNodeValueReader.canBeRead(ftMaxSizeNode)) {
            errors.add(new ValidationErrorImpl("/" + FT_MAX_SIZE_PATH, null,
                    "Path %s not found: %s"));
        }
    }

    /**
     * An immutable error record. It does not override equals, so each instance is a distinct set
     * entry even when two share a path.
     */
    private static class ValidationErrorImpl implements IValidationError {

        private final String mParamPath;
        private final String mParamValue;
        private final String mErrorMessageTemplate;

        public ValidationErrorImpl(final String paramPath, @Nullable String paramValue,
                                   final String errorMessageTemplate) {
            // The path and template must be non-null, while the value may be null; every error
            // built in this class passes null for it.
            mParamPath = Preconditions.checkNotNull(paramPath, "paramPath");
            mParamValue = paramValue;
            mErrorMessageTemplate = Preconditions.checkNotNull(errorMessageTemplate, "errorMessageTemplate");
        }

        @Override
        public String getParamPath() {
            return mParamPath;
        }

        @Override
        @Nullable public String getParamValue() {
            return mParamValue;
        }

        @Override
        public String getErrorMessageTemplate() {
            return mErrorMessageTemplate;
        }

        @Override
        public ErrorType getErrorType() {
            // Every error reports MISSING, including a list that exists but holds no usable entry.
            return ErrorType.MISSING;
        }

    }

}
