/*
 * Builds tel and sip URIs from phone numbers. generateTelUri translates an mcc into a dialling
 * prefix and normalizes the number to international form. generateCtxTelUri and generateCtxSipUri
 * clean the number and attach the given phone-context when it lacks a leading plus. Each public
 * method checks its arguments and then asks its own 256-entry cache, keyed by the pair of number
 * and second argument. On a miss, the cache's create step calls the matching private builder,
 * which parses the text through the injected IUriFactory. URI syntax errors are logged as warnings
 * and rethrown as RuntimeException.
 */
package com.sec.ims.common.internal.utils;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.utils.annotations.APhoneNumber;
import com.sec.ims.common.internal.utils.annotations.MccToPhonePrefixTranslator;
import com.sec.ims.common.internal.utils.enums.ITypeTranslator;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

@Singleton
public class UriGenerator implements IUriGenerator {
    private static final String TAG = UriGenerator.class.getSimpleName();

    private final ITypeTranslator<String, String> mMccToPrefixTranslator;
    private final IValidator<String> mPhoneNumberValidator;
    private final IUriFactory mUriFactory;

    private final Set<String> mPossiblePhoneNumberPrefixes;
    private final Set<String> mPossiblePhoneNumberPrefixesWithPlus;

    private static final String SIP_URI_PREFIX = "sip:";
    private static final String TEL_URI_PREFIX = "tel:";

    /**
     * Matches every character other than a digit, '#', '*' or '+', and every '+' that is not at
     * the very start. Replacing the matches with nothing leaves at most one leading plus; for
     * example, "+48 (12) 3+4#" becomes "+481234#".
     */
    private static final Pattern CLEANING_PATTERN = Pattern.compile("[^0-9\\#\\*\\+]|(?!^)\\+");
    private static final int CACHE_SIZE = 256;

    private final RawTelUriCache mRawTelUriCache;
    private final CtxTelUriCache mCtxTelUriCache;
    private final CtxSipUriCache mCtxSipUriCache;

    /**
     * These are inner classes, not static ones, so create can call this generator's private
     * builders. Each cache maps a pair of number and mcc or context to its URI, so repeated calls
     * with the same pair reuse the first result.
     */
    private class RawTelUriCache extends ThrowingLruCache<Pair<String, String>, URI, URISyntaxException> {
        public RawTelUriCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected URI create(Pair<String, String> pair) throws URISyntaxException {
            return createTelMccUri(pair.getFirst(), pair.getSecond());
        }
    }

    private class CtxTelUriCache extends ThrowingLruCache<Pair<String, String>, URI, URISyntaxException> {
        public CtxTelUriCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected URI create(Pair<String, String> pair) throws URISyntaxException {
            return createTelCtxUri(pair.getFirst(), pair.getSecond());
        }
    }

    private class CtxSipUriCache extends ThrowingLruCache<Pair<String, String>, URI, URISyntaxException> {
        public CtxSipUriCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected URI create(Pair<String, String> pair) throws URISyntaxException {
            return createSipCtxUri(pair.getFirst(), pair.getSecond());
        }
    }

    @Inject
    public UriGenerator(@MccToPhonePrefixTranslator ITypeTranslator<String, String> mccToPhonePrefixTranslator,
            @APhoneNumber IValidator<String> phoneNumberValidator, IUriFactory uriFactory) {
        Preconditions.checkArgument(mccToPhonePrefixTranslator != null, "mccToPhonePrefixTranslator can't be NULL");
        Preconditions.checkArgument(phoneNumberValidator != null, "phoneNumberValidator can't be NULL");
        Preconditions.checkArgument(uriFactory != null, "uriPool can't be NULL");
        mMccToPrefixTranslator = mccToPhonePrefixTranslator;
        mPhoneNumberValidator = phoneNumberValidator;
        mUriFactory = uriFactory;
        // These are the leading prefixes that normalize and cleanPhoneNumber strip. The loop below
        // derives the plus forms from them, so a prefix added here is covered in both forms.
        mPossiblePhoneNumberPrefixes = new HashSet<>();
        mPossiblePhoneNumberPrefixes.add("001");
        mPossiblePhoneNumberPrefixes.add("002");
        mPossiblePhoneNumberPrefixes.add("005");
        mPossiblePhoneNumberPrefixes.add("006");

        mPossiblePhoneNumberPrefixesWithPlus = new HashSet<>();
        for (String prefix : mPossiblePhoneNumberPrefixes) {
            mPossiblePhoneNumberPrefixesWithPlus.add("+"+prefix);
        }
        mRawTelUriCache = new RawTelUriCache(CACHE_SIZE);
        mCtxTelUriCache = new CtxTelUriCache(CACHE_SIZE);
        mCtxSipUriCache = new CtxSipUriCache(CACHE_SIZE);
    }

    /**
     * Callers must pass a non-empty string, because charAt(0) throws on an empty one.
     */
    private static boolean isInternationalFormat(String phoneNumber) {
        return phoneNumber.charAt(0) == '+';
    }

    /**
     * Reduces the number to digits and plus signs, cuts one leading dial prefix, and prepends
     * countryPrefix unless the result starts with a plus. It then removes a doubled country code.
     * Example with "0048 123 456 789" and "+48": cleaning gives "0048123456789", and the "00"
     * branch cuts it to "48123456789". Prepending gives "+4848123456789", which starts with
     * "+4848" and has 14 > 13 characters, so it becomes "+48123456789".
     */
    private String normalize(String phoneNumber, String countryPrefix) {
        Log.w(TAG, "Hardcoded normalization !");
        String s = phoneNumber.replaceAll("[^0-9\\+]", "");

        int charsToCut = 0;
        // The branches run longest first, so "+001..." loses its plus as well as the digits. Each
        // length guard stops a branch from cutting a string that is exactly its prefix, so a
        // non-empty s never becomes empty here; for example, "00" loses only one zero and becomes
        // "0".
        if (s.length() != 4 && startsWithAny(s, mPossiblePhoneNumberPrefixesWithPlus)) {
            charsToCut = 4;
        } else if (s.length() != 3 && startsWithAny(s, mPossiblePhoneNumberPrefixes)) {
            charsToCut = 3;
        } else if (s.length() != 2 && s.startsWith("00")) {
            charsToCut = 2;
        } else if (s.length() != 1 && s.startsWith("0")) {
            charsToCut = 1;
        }

        s = s.substring(charsToCut);

        if (!isInternationalFormat(s)) {
            s = countryPrefix.concat(s);
        }
        // Drops the prefix's first character, so "+48" gives "+4848". The later substring(3)
        // removes three characters, which for "+48" are the extra plus and code, and then the plus
        // is put back.
        String doubleCountryPrefixWithPlus = countryPrefix + countryPrefix.substring(1);
        if (s.startsWith(doubleCountryPrefixWithPlus) && s.length() > 13) {
            s = '+' + s.substring(3);
        }

        return s;
    }

    /**
     * Runs no phone number validator; only mcc is checked for null and empty, and a failed check
     * throws IllegalArgumentException. A URISyntaxException from the builder is logged and
     * rethrown as RuntimeException with the same message.
     */
    @Override
    public URI generateTelUri(String phoneNumber, String mcc) {
        Log.d(TAG, String.format("generateTelUri(%s, %s)", phoneNumber, mcc));
        Preconditions.checkArgument(mcc != null, "mcc can't be null");
        Preconditions.checkArgument(!mcc.isEmpty(), "mcc can't be empty");
        try {
            return mRawTelUriCache.get(Pair.create(phoneNumber, mcc));
        } catch (URISyntaxException e) {
            Log.w(TAG, e.getMessage());
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Linear scan, so HashSet iteration order does not matter: callers only need to know whether
     * any prefix matches.
     */
    private static boolean startsWithAny(String string, Set<String> prefixes) {
        for (String prefix : prefixes) {
            if (string.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public URI generateCtxTelUri(String phoneNumber, String phoneContext) {
        Log.d(TAG, String.format("generateCtxTelUri(%s, %s)", phoneNumber, phoneContext));
        // The number must pass the injected validator before the cache is consulted; otherwise
        // IllegalArgumentException is thrown and nothing is built or cached.
        Preconditions.checkArgument(mPhoneNumberValidator.isValid(phoneNumber), "Invalid phone number!");
        Preconditions.checkArgument(phoneContext != null, "phoneContext can't be null");
        Preconditions.checkArgument(!phoneContext.isEmpty(), "phoneContext can't be empty");
        try {
            return mCtxTelUriCache.get(Pair.create(phoneNumber, phoneContext));
        } catch (URISyntaxException e) {
            Log.w(TAG, e.getMessage());
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Same checks and error handling as generateCtxTelUri, but the cached value is a sip URI.
     */
    @Override
    public URI generateCtxSipUri(String phoneNumber, String phoneContext) {
        Log.d(TAG, String.format("generateCtxSipUri(%s, %s)", phoneNumber, phoneContext));
        Preconditions.checkArgument(mPhoneNumberValidator.isValid(phoneNumber), "Invalid phone number!");
        Preconditions.checkArgument(phoneContext != null, "phoneContext can't be null");
        Preconditions.checkArgument(!phoneContext.isEmpty(), "phoneContext can't be empty");
        try {
            return mCtxSipUriCache.get(Pair.create(phoneNumber, phoneContext));
        } catch (URISyntaxException e) {
            Log.w(TAG, e.getMessage());
            throw new RuntimeException(e.getMessage(), e);
        }
    }

    /**
     * Applies CLEANING_PATTERN, which keeps '#', '*' and a leading '+', and then cuts one leading
     * dial prefix in the same longest-first order as normalize. Here the length guards read the
     * raw phoneNumber rather than the cleaned string. Unlike normalize, no country prefix is
     * added.
     */
    private String cleanPhoneNumber(String phoneNumber) {
        String cleanPhoneNumber = CLEANING_PATTERN.matcher(phoneNumber).replaceAll("");
        int charsToCut = 0;
        if (phoneNumber.length() != 4 && startsWithAny(cleanPhoneNumber, mPossiblePhoneNumberPrefixesWithPlus)) {
            charsToCut = 4;
        } else if (phoneNumber.length() != 3 && startsWithAny(cleanPhoneNumber, mPossiblePhoneNumberPrefixes)) {
            charsToCut = 3;
        } else if (phoneNumber.length() != 2 && cleanPhoneNumber.startsWith("00")) {
            charsToCut = 2;
        } else if (phoneNumber.length() != 1 && cleanPhoneNumber.startsWith("0")) {
            charsToCut = 1;
        }
        cleanPhoneNumber = cleanPhoneNumber.substring(charsToCut);
        return cleanPhoneNumber;
    }

    /**
     * Example with "0123 456" and context C: cleaning gives "123456", and the result is
     * "sip:123456;phone-context=C@C;user=phone". For "+48123" the result is
     * "sip:+48123@C;user=phone", so the context is always the host part after '@'.
     */
    private URI createSipCtxUri(String phoneNumber, String context) throws URISyntaxException {
        String cleanPhoneNumber = cleanPhoneNumber(phoneNumber);
        StringBuilder sipUriBuilder = new StringBuilder();
        sipUriBuilder.append(SIP_URI_PREFIX);
        sipUriBuilder.append(cleanPhoneNumber);
        if (!isInternationalFormat(cleanPhoneNumber)) {
            sipUriBuilder.append(";phone-context=");
            sipUriBuilder.append(context);
        }
        sipUriBuilder.append('@');
        sipUriBuilder.append(context);
        sipUriBuilder.append(";user=phone");
        return mUriFactory.createUri(sipUriBuilder.toString());
    }

    /**
     * Uses the same cleaning as the sip form: "0123 456" with context C gives
     * "tel:123456;phone-context=C", while an international number gets no parameter.
     */
    private URI createTelCtxUri(String phoneNumber, String context) throws URISyntaxException {
        String cleanPhoneNumber = cleanPhoneNumber(phoneNumber);
        StringBuilder telUriBuilder = new StringBuilder();
        telUriBuilder.append(TEL_URI_PREFIX);
        telUriBuilder.append(cleanPhoneNumber);
        if (!isInternationalFormat(cleanPhoneNumber)) {
            telUriBuilder.append(";phone-context=");
            telUriBuilder.append(context);
        }
        return mUriFactory.createUri(telUriBuilder.toString());
    }

    /**
     * Runs translate and then normalize inside the cache's create step, so for a cached pair of
     * number and mcc neither runs again.
     */
    private URI createTelMccUri(String phoneNumber, String mcc) throws URISyntaxException {
        String prefix = mMccToPrefixTranslator.translate(mcc);
        String telUriString = (TEL_URI_PREFIX + normalize(phoneNumber, prefix)).replaceAll("\\s", "");
        return mUriFactory.createUri(telUriString);
    }
}
