/*
 * Handles capability indicators for operator extensions, whose feature tag and service ID embed
 * the same MNC, MCC and service name. createCapabilityIndicator validates the parts and formats
 * both forms from them. The complement methods parse one form back into its parts and format the
 * other. isValid checks whichever halves are present. Parsing relies on the injected validators
 * having accepted the expected shape first, so the format strings and the validators must agree.
 */
package com.sec.ims.common.internal.modules.caps.utils;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.annotations.MobileCountryCode;
import com.sec.ims.common.internal.utils.annotations.MobileNetworkCode;

/**
 * Used to create CapabilityIndicator that does not match the default ones
 */
@Singleton
public class CapsIndicatorsFutureExtensions implements ICapsIndicatorsFutureExtensions {
    /**
     * The slots take MNC, MCC and service name in that order, and %% emits a single percent sign,
     * so the output matches the escaped form that FutureExtFeatureTagValidator expects.
     */
    private static String FEATURE_TAG_FORMAT =
            "+g.3gpp.iari-ref=\"urn%%3Aurn-7%%3A3gpp-application.ims.iari.rcs.mnc%s.mcc%s.%s\"";
    /**
     * Uses the same three slots without the quoting, so mnc 01, mcc 262 and name chat give
     * ...rcs.mnc01.mcc262.chat.
     */
    private static String SERVICE_ID_FORMAT =
            "org.3gpp.urn:urn-7:3gpp-application.ims.iari.rcs.mnc%s.mcc%s.%s";

    // markers used to extract MNC and MCC when complementing
    private static String MNC = "mnc";
    private static String MCC = "mcc";

    // version used for service tuples complemented from a feature tag
    private static String VERSION_ID_FOR_COMPLEMENT_FROM_FEATURE_TAG = "";

    private final IValidator<String> mFutureExtFeatureTagValidator;
    private final IValidator<String> mFutureExtServiceIdValidator;
    private final IValidator<String> mFutureExtServiceNameValidator;
    private final IValidator<String> mMccValidator;
    private final IValidator<String> mMncValidator;

    @Inject
    public CapsIndicatorsFutureExtensions(@AFutureExtFeatureTag IValidator<String> futureExtFeatureTagValidator,
                                          @AFutureExtServiceId IValidator<String> futureExtServiceIdValidator,
                                          @AFutureExtServiceName IValidator<String> futureExtServiceNameValidator,
                                          @MobileCountryCode IValidator<String> mccValidator,
                                          @MobileNetworkCode IValidator<String> mncValidator) {
        mFutureExtFeatureTagValidator = Preconditions.checkNotNull(futureExtFeatureTagValidator);
        mFutureExtServiceIdValidator = Preconditions.checkNotNull(futureExtServiceIdValidator);
        mFutureExtServiceNameValidator = Preconditions.checkNotNull(futureExtServiceNameValidator);
        mMccValidator = Preconditions.checkNotNull(mccValidator);
        mMncValidator = Preconditions.checkNotNull(mncValidator);
    }
    /**
     * Creates CapabilityIndicator based on MNC, MCC, service name and version
     * CapabilityIndicator will contain both feature tag and service tuple
     *
     * @param mnc - MNC network operator code
     * @param mcc - MCC country code
     * @param serviceName - service name
     * @param version - service version
     * @return - capability indicator that contains feature tag and service tuple
     * @throws NullPointerException - if any parameter is null
     * @throws IllegalArgumentException - if any parameter is not valid
     */
    @Override
    public CapabilityIndicator createCapabilityIndicator(String mnc, String mcc, String serviceName, String version)
            throws NullPointerException, IllegalArgumentException {

        // Each argument is null-checked before its validator sees it, so a null gives
        // NullPointerException and a rejected value gives IllegalArgumentException; the order mnc,
        // mcc, name decides which message is reported first.
        Preconditions.checkNotNull(mnc);
        Preconditions.checkArgument(mMncValidator.isValid(mnc), "Invalid MNC");

        Preconditions.checkNotNull(mcc);
        Preconditions.checkArgument(mMccValidator.isValid(mcc), "Invalid MCC");

        Preconditions.checkNotNull(serviceName);
        Preconditions.checkArgument(mFutureExtServiceNameValidator.isValid(serviceName), "Invalid service_name");

        // The version is only null-checked, and any non-null string is stored unchanged.
        Preconditions.checkNotNull(version);

        // For mnc 01, mcc 262 and name chat this gives
        // +g.3gpp.iari-ref="urn%3Aurn-7%3A3gpp-application.ims.iari.rcs.mnc01.mcc262.chat".
        String featureTag = String.format(FEATURE_TAG_FORMAT, mnc, mcc, serviceName);
        String serviceId = String.format(SERVICE_ID_FORMAT, mnc, mcc, serviceName);

        // The tuple starts with an empty, mutable set of media capabilities.
        return new CapabilityIndicator(new FeatureTag(featureTag),
                new ServiceTuple(serviceId, version, Sets.newHashSet()));
    }

    @Override
    public boolean isValid(CapabilityIndicator value) {
        Preconditions.checkNotNull(value);

        Optional<FeatureTag> featureTagOptional = value.getFeatureTag();
        Optional<ServiceTuple> serviceTupleOptional = value.getServiceTuple();

        // A missing half counts as valid, so only present halves can fail, and an indicator with
        // neither half returns true.
        boolean isValidFeatureTag = true;
        boolean isValidServiceTuple = true;
        if (featureTagOptional.isPresent())
            isValidFeatureTag = mFutureExtFeatureTagValidator.isValid(featureTagOptional.get().asString());
        if (serviceTupleOptional.isPresent()) {
            ServiceTuple tuple = serviceTupleOptional.get();
            // Only the service ID is matched against a pattern; version and media capabilities
            // just need to be non-null, and the tag and ID need not carry the same parts.
            boolean validServiceId = mFutureExtServiceIdValidator.isValid(tuple.getServiceId());
            boolean validVersion = tuple.getVersion() != null;
            boolean validMediaCapabilities = tuple.getMediaCapabilities() != null;
            isValidServiceTuple = validServiceId && validVersion && validMediaCapabilities;
        }

        return isValidFeatureTag && isValidServiceTuple;
    }

    @Override
    public CapabilityIndicator complement(String tag) throws IllegalArgumentException {
        Preconditions.checkNotNull(tag);
        // The parsing below depends on the shape this check enforces, because both markers and a
        // dot after each must exist for indexOf and substring.
        Preconditions.checkArgument(mFutureExtFeatureTagValidator.isValid(tag), "Invalid feature tag");

        // indexOf returns the first occurrence, and the fixed prefix before rcs. holds neither
        // marker, so a service name that contains mnc or mcc cannot move them.
        int mncIndex = tag.indexOf(MNC);
        int mccIndex = tag.indexOf(MCC);

        // skip the "mnc"/"mcc" prefixes, the formats add them again
        String mnc = tag.substring(mncIndex + MNC.length(), tag.indexOf('.', mncIndex));
        // Tracing ...rcs.mnc01.mcc262.chat" gives mnc 01 and mcc 262, and the name below becomes
        // chat.
        String mcc = tag.substring(mccIndex + MCC.length(), tag.indexOf('.', mccIndex));

        // drop the closing quote of the feature tag
        String serviceName = tag.substring(tag.indexOf('.', mccIndex) + 1, tag.length() - 1);

        String serviceId = String.format(SERVICE_ID_FORMAT, mnc, mcc, serviceName);

        // The given tag string is kept as the feature tag, and the tuple gets the fixed complement
        // version and an empty media set.
        return new CapabilityIndicator(new FeatureTag(tag),
                new ServiceTuple(serviceId, VERSION_ID_FOR_COMPLEMENT_FROM_FEATURE_TAG, Sets.newHashSet()));
    }

    @Override
    public CapabilityIndicator complement(ServiceTuple tuple) throws IllegalArgumentException {
        Preconditions.checkNotNull(tuple);
        // Null version or media capabilities are reported as IllegalArgumentException, not
        // NullPointerException.
        Preconditions.checkArgument(mFutureExtServiceIdValidator.isValid(tuple.getServiceId()), "Invalid serviceId");
        Preconditions.checkArgument(tuple.getVersion() != null, "Invalid version");
        Preconditions.checkArgument(tuple.getMediaCapabilities() != null, "Invalid media capabilities");

        String serviceId = tuple.getServiceId();

        int mncIndex = serviceId.indexOf(MNC);
        int mccIndex = serviceId.indexOf(MCC);

        // skip the "mnc"/"mcc" prefixes, the formats add them again
        String mnc = serviceId.substring(mncIndex + MNC.length(), serviceId.indexOf('.', mncIndex));
        String mcc = serviceId.substring(mccIndex + MCC.length(), serviceId.indexOf('.', mccIndex));

        // Unlike the tag, the service ID has no closing quote, so the name runs to the end of the
        // string.
        String serviceName = serviceId.substring(serviceId.indexOf('.', mccIndex) + 1);

        String tag = String.format(FEATURE_TAG_FORMAT, mnc, mcc, serviceName);

        // Returns the caller's tuple itself, paired with a tag formatted from the same parts, so
        // ID ...mnc01.mcc262.chat yields a tag ending mnc01.mcc262.chat".
        return new CapabilityIndicator(new FeatureTag(tag), tuple);
    }
}
