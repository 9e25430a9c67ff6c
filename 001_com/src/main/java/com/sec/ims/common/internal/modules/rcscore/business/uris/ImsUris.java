/*
 * Converts phone numbers and IMS URIs between two forms: a normalized form, built as a tel URI
 * with the current MCC, and a network form, built from configuration by a replaceable strategy.
 * Event-bus handlers registered by init keep the shared state current: the MCC from the SIM, the
 * URL formats and phone context from autoconfiguration, and the user's own URIs from the PUI list.
 * normalize reduces phone-number URIs to their number. isOwnUri compares against the normalized
 * PUIs. getNetworkUri asks the address book for a number first and falls back to the number inside
 * the normalized URI.
 */
package com.sec.ims.common.internal.modules.rcscore.business.uris;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IImsApplicationExtCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IImsApplicationExtCharacteristic.UrlFmt;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IPhoneContextListCharacteristic;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IPhoneContextListCharacteristic.PhoneContextListPair;
import com.sec.ims.common.external.business.autoconfiguration.characteristics.IPuiListCharacteristic;
import com.sec.ims.common.external.business.eab.IEnhancedAddressBook;
import com.sec.ims.common.external.business.rcscore.IRcsCore.IImsUris.IGetNetworkUriCallback;
import com.sec.ims.common.external.business.rcscore.IRcsCore.IImsUris.IGetNetworkUrisCallback;
import com.sec.ims.common.external.business.rcscore.IRcsCore.IImsUris.OwnUriUnknownException;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.external.platform.ISimCard.ISimChangeEvent;
import com.sec.ims.common.external.platform.ISimCard.SimAbsentException;
import com.sec.ims.common.external.platform.ISimCard.State;
import com.sec.ims.common.internal.modules.rcscore.business.IGenerateNetworkUriStrategy;
import com.sec.ims.common.internal.modules.rcscore.business.IImsUrisApi;
import com.sec.ims.common.internal.utils.IUriGenerator;
import com.sec.ims.common.internal.utils.IValidator;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.annotations.APhoneNumber;
import com.sec.ims.common.internal.utils.annotations.ImsUri;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.net.URI;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Singleton
public class ImsUris implements IImsUrisApi {

	private static final String LOG_TAG = ImsUris.class.getSimpleName();

	private final IUriGenerator mUriGenerator;
	private final ISimCard mSimCard;
	private final IEventBus mEventBus;
	private final IValidator<URI> mUriValidator;
	private final IEnhancedAddressBook mEab;
	private final IValidator<String> mPhoneNumberValidator;
	/**
	 * Holds the normalized forms of the user's own PUIs; it stays empty until a PUI list arrives,
	 * and while it is empty isOwnUri throws OwnUriUnknownException.
	 */
	private final Set<URI> mOwnNormalizedUris;

	/**
	 * This initial MCC is used until a READY SIM supplies one, and it is also kept when reading
	 * the MCC fails.
	 */
	private String mMcc = "214";

	/**
	 * Starts as the GsmaNetworkUriStrategy built in the constructor and can be replaced through
	 * setNetworkUriStrategy; every network URI is built by it.
	 */
	private IGenerateNetworkUriStrategy mNetworkUriStrategy;
	
	/**
	 * mIntFormat, mNatFormat and mPhoneContext stay null until autoconfiguration events arrive;
	 * the strategies shown fall back to the MCC-based tel URI when the format or context they use
	 * is null.
	 */
	private UrlFmt mIntFormat;
	
	private UrlFmt mNatFormat;
	
	private String mPhoneContext;
	

	@Inject
	public ImsUris(IEnhancedAddressBook eab, IEventBus eventBus, ISimCard simCard, IUriGenerator uriGenerator,
					  @ImsUri IValidator<URI> uriValidator, @APhoneNumber IValidator<String> phoneNumValidator) {
		Preconditions.checkArgument(eab != null, "eab can't be NULL");
		Preconditions.checkArgument(eventBus != null, "eventBus can't be NULL");
		Preconditions.checkArgument(simCard != null, "simCard can't be NULL");
		Preconditions.checkArgument(uriGenerator != null, "uriGenerator can't be NULL");
		Preconditions.checkArgument(uriValidator != null, "uriValidator can't be NULL");
        Preconditions.checkArgument(phoneNumValidator != null, "phoneNumberValidator can't be NULL");

		mEventBus = eventBus;
		mSimCard = simCard;
		mUriGenerator = uriGenerator;
		mUriValidator = uriValidator;
		mEab = eab;
        mPhoneNumberValidator = phoneNumValidator;
		mOwnNormalizedUris = new HashSet<URI>();

		mNetworkUriStrategy = new GsmaNetworkUriStrategy(mUriGenerator);
	}

	@Override
	public void init() {
		mEventBus.register(this);
		// Reads the MCC right away, because the SIM may already be ready before any change event;
		// the handler ignores its argument, so passing null is harmless.
		onSimStateChange(null);
	}

	@Override
	public void deinit() {
		mEventBus.unregister(this);
	}

	@Override
	public void setNetworkUriStrategy(IGenerateNetworkUriStrategy strategy) {
		mNetworkUriStrategy = Preconditions.checkNotNull(strategy, "strategy cannot be null");
	}

	@Override
	public URI generateNormalized(String phoneNumber) {
		Preconditions.checkArgument(phoneNumber != null, "phoneNumber can't be NULL!");

		return mUriGenerator.generateTelUri(phoneNumber, mMcc);
	}

	@Override
	public URI generateNetwork(String phoneNumber) throws IllegalArgumentException {
		// Reads the current formats, phone context and MCC at call time, so results change after
		// configuration or SIM events; the strategies shown reject a null number.
		return mNetworkUriStrategy.generate(phoneNumber, mNatFormat, mIntFormat, mPhoneContext, mMcc);
	}

	@Override
	public URI normalize(URI uri) throws IllegalArgumentException {
		Preconditions.checkArgument(uri != null, "uri can't be NULL!");
		Preconditions.checkArgument(mUriValidator.isValid(uri), "Invalid IMS URI: " + uri);

		URI normalizedUri;

		// Only phone-number URIs are rebuilt; for example "sip:+123@realm" becomes
		// generateTelUri("+123", mMcc), while "sip:alice@realm" is returned unchanged.
		if (isPhoneNumberUri(uri)) {
			String phoneNumber = extractPhoneNumber(uri);
			normalizedUri = generateNormalized(phoneNumber);
		} else {
			normalizedUri = uri;
		}
		return normalizedUri;
	}

	@Override
	public Set<URI> normalize(Set<URI> uris) throws IllegalArgumentException {
		Preconditions.checkArgument(uris != null, "uris can't be NULL!");

		Set<URI> normalizedUris = new HashSet<URI>();

		// Inputs that normalize to the same URI collapse into one entry, so the result can be
		// smaller than the input; a single invalid URI aborts the whole call with
		// IllegalArgumentException.
		for (URI uri : uris) {
			URI normalizedUri = normalize(uri);

			normalizedUris.add(normalizedUri);
		}
		return normalizedUris;
	}

	@Override
	public boolean isOwnUri(URI uri) throws OwnUriUnknownException {
		Preconditions.checkArgument(uri != null, "uri can't be NULL!");

		if (mOwnNormalizedUris.isEmpty()) {
			throw new OwnUriUnknownException();
		}
		URI normalizedUri = normalize(uri);
		return mOwnNormalizedUris.contains(normalizedUri);
	}

	@Override
	public void getNetworkUri(final URI normalizedUri, final IGetNetworkUriCallback callback)
			throws IllegalArgumentException {
		Preconditions.checkArgument(normalizedUri != null, "normalizedUri can't be NULL!");
		Preconditions.checkArgument(callback != null, "callback can't be NULL!");

		mEab.fetchPhoneNumber(normalizedUri, new IEnhancedAddressBook.IFetchPhoneNumberCallback() {
			@Override
			public void onSuccess(String phoneNumber) {
				URI networkUri;
				// A number from the address book that passes the validator is used; an invalid one
				// falls back to the number carried in the normalized URI.
				if (mPhoneNumberValidator.isValid(phoneNumber)) {
					networkUri = generateNetwork(phoneNumber);
				} else {
					networkUri = getNetworkUriFromNormalized(normalizedUri);
				}

				callback.uriFetched(networkUri);
			}

			@Override
			public void onFailure(Throwable throwable) {
				Log.d(LOG_TAG, "Failed to fetch phone number for: " + normalizedUri, throwable);

				// A failed lookup is logged and still answered through the callback, so success
				// and failure both lead to a uriFetched call.
				URI networkUri = getNetworkUriFromNormalized(normalizedUri);
				callback.uriFetched(networkUri);
			}
		});
	}

	@Override
	public void getNetworkUris(final Set<URI> normalizedUris, final IGetNetworkUrisCallback callback)
			throws IllegalArgumentException {
		Preconditions.checkArgument(normalizedUris != null, "normalizedUri can't be NULL!");
		// An empty set is rejected, because with no lookups urisFetched would never be called.
		Preconditions.checkArgument(!normalizedUris.isEmpty(), "normalizedUri can't be empty!");
		Preconditions.checkArgument(callback != null, "callback can't be NULL!");

		// The map is handed over once, when it holds one entry per input; each key of a Set
		// arrives once, so the size reaches uriCount only after every lookup has answered.
		// Example: three URIs give three uriFetched calls and one urisFetched with three entries.
		final int uriCount = normalizedUris.size();
		final Map<URI, URI> resultMap = new HashMap<URI, URI>();

		for (final URI normalizedUri : normalizedUris) {
			getNetworkUri(normalizedUri, new IGetNetworkUriCallback() {
				@Override
				public void uriFetched(URI networkUri) {
					resultMap.put(normalizedUri, networkUri);
					if (resultMap.size() == uriCount) {
						callback.urisFetched(resultMap);
					}
				}
			});
		}
	}

    @Subscribe
    public void onImsApplicationExtChange(IImsApplicationExtCharacteristic characteristic) {
        mIntFormat = characteristic.getIntUrlFmt();
        mNatFormat = characteristic.getNatUrlFmt();
    }

    @Subscribe
    public void onPhoneContextChange(IPhoneContextListCharacteristic characteristic) {

        if (characteristic.getPhoneContextListPairs() != null) {
            
            for (PhoneContextListPair phoneContextListPairs : characteristic.getPhoneContextListPairs())
            {
                // Each pair overwrites the previous value, so the last pair's phone context is
                // kept; a null or empty list leaves the earlier value in place.
                mPhoneContext = phoneContextListPairs.getPhoneContext();
            }

        }
    }

	@Subscribe
	public void onSimStateChange(ISimChangeEvent simChange) {
		// The MCC is read only for a READY SIM; in any other state the previous value stays.
		if (mSimCard.getState() == State.READY) {
			try {
				mMcc = mSimCard.getMcc();
			} catch (SimAbsentException e) {
				// keep the previous MCC
			}
		}
	}

	@Subscribe
	public void onPuiListReceived(IPuiListCharacteristic puiCharacteristic) {
		Set<URI> puis = new HashSet<URI>();
		List<URI> puiList = puiCharacteristic.getPuiList();
		if (puiList != null) {
			puis.addAll(puiList);
		}
		// The set is cleared before normalizing, so an invalid PUI leaves it empty and isOwnUri
		// then throws OwnUriUnknownException; a null list also empties it.
		mOwnNormalizedUris.clear();
		mOwnNormalizedUris.addAll(normalize(puis));
	}

	private static boolean isPhoneNumberUri(URI uri) {
		String uriString = uri.toString().toLowerCase();
		// && binds tighter than ||, so any tel: URI counts, and a sip: URI counts when it carries
		// ;user=phone.
		boolean ret = uriString.startsWith("tel:") || uriString.startsWith("sip:") && uriString.contains(";user=phone");

		if (!ret && uriString.startsWith("sip:")) {
			int idx_at = uriString.indexOf("@");
			int idx_semicolon = uriString.indexOf(";");
			int idx;

			// The user part ends at the first ';' if that comes before '@', otherwise at '@'; a
			// sip URI without '@' leaves idx at -1 and is never treated as a number here.
			if ((idx_semicolon != -1) && (idx_semicolon < idx_at)) {
				idx = idx_semicolon;
			} else {
				idx = idx_at;
			}

			if (idx != -1) {
				// sip:[+]phone-number[@realm];parameters
				String number = uriString.substring("sip:".length(), idx);
				// skip the [+] sign
				if (number.charAt(0) == '+') {
					number = number.substring(1);
				}
                ret = false;
                try {
                    // The user part counts as a number only if Long.parseLong accepts it after an
                    // optional '+' is removed; for example "sip:+123@realm" gives true and
                    // "sip:alice@realm" gives false.
                    Long.parseLong(number);
                    ret = true;
                } catch (NumberFormatException e) {
                    // not a numeric user part
                }
			}
		}
		return ret;
	}

    private static String extractPhoneNumber(URI uri) {
        // Works on the lower-cased scheme-specific part and cuts at ';phone-context' or '@',
        // whichever comes first; for example "tel:+123;phone-context=ctx" and
        // "sip:+123@realm;user=phone" both give "+123".
        String number = uri.getSchemeSpecificPart().toLowerCase();
        int idx_at = number.indexOf("@");
        int idx_semicolon = number.indexOf(";phone-context");
        int idx;

        if ((idx_semicolon != -1) && ((idx_semicolon < idx_at) || (idx_at == -1))) {
            idx = idx_semicolon;
        } else {
            idx = idx_at;
        }

        if (idx != -1) {
            number = number.substring(0, idx);
        }

        return number;
    }

	private URI getNetworkUriFromNormalized(URI normalizedUri) {
		URI uri;
		// A phone-number URI is rebuilt through the current strategy; any other URI is returned
		// unchanged as the network URI.
		if (isPhoneNumberUri(normalizedUri)) {
			String number = extractPhoneNumber(normalizedUri);
			uri = generateNetwork(number);
		} else {
			uri = normalizedUri;
		}
		return uri;
	}
}
