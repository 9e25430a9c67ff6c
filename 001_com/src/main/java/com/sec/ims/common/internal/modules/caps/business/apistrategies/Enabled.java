/*
 * Serves the capability discovery API while it is turned on by routing each request to an injected
 * request manager. URI listing goes to one of two IGetUrisRequestManager instances chosen by
 * binding annotation, and polling changes go to the polling manager. Last-known capabilities go to
 * the ALastInDb manager, and refreshes go to the conditional manager with a checker built from the
 * refresh type. Every per-URI request first asks IImsUris whether the URI is the device's own and,
 * if so, rejects it through the callback. All collaborators are fixed at construction and no other
 * state is kept.
 */
package com.sec.ims.common.internal.modules.caps.business.apistrategies;

import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.external.business.caps.CapabilityRefreshType;
import com.sec.ims.common.external.business.caps.FreshnessState;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;
import com.sec.ims.common.external.business.caps.RcsStandardService;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.internal.modules.caps.business.annotations.ALastInDb;
import com.sec.ims.common.internal.modules.caps.business.annotations.ARcsEnabled;
import com.sec.ims.common.internal.modules.caps.business.annotations.ARcsOnline;
import com.sec.ims.common.internal.modules.caps.business.managers.IGetCapsRequestManager2;
import com.sec.ims.common.internal.modules.caps.business.managers.IGetConditionalCapsRequestManager;
import com.sec.ims.common.internal.modules.caps.business.managers.IGetUrisRequestManager;
import com.sec.ims.common.internal.modules.caps.business.managers.IManagePollingRequestManager;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.modules.caps.utils.UpdateCheckerFactory;

import java.net.URI;

/** The strategy to use when API of CapabilityDiscovery is enabled. */
public class Enabled implements IBusinessApiStrategy {
	/** When caps are enabled then own caps are always RCS enabled. */
	public static final boolean OWN_CAPS_RCS_ENABLED_STATE = true;
	/** When caps are enabled then own caps are always fresh. */
	public static final FreshnessState OWN_CAPS_FRESHNESS = FreshnessState.FRESH;

	private final IManagePollingRequestManager mManagePollingRequestManager;
	private final IGetUrisRequestManager mGetRcsEnabledUrisRequestManager;
	private final IGetUrisRequestManager mGetRcsOnlineUrisRequestManager;
	private final IRcsCore.IImsUris mImsUrisUtils;
	private final IGetCapsRequestManager2 mGetLastCapsRequestManager2;
	private final IGetConditionalCapsRequestManager mGetConditionalRefreshCapsRequestManager;
	private final UpdateCheckerFactory mUpdateCheckFactory;

	@AssistedInject
	public Enabled(final IManagePollingRequestManager managePollingRequestManager,
			  	   final @ARcsEnabled IGetUrisRequestManager getRcsEnabledUrisRequestManager,
			  	   final @ARcsOnline IGetUrisRequestManager getRcsOnlineUrisRequestManager,
			  	   final IRcsCore.IImsUris imsUrisUtils,
			  	   final @ALastInDb IGetCapsRequestManager2 getCapsRequestManager2,
			  	   final IGetConditionalCapsRequestManager getConditionalRefreshCapsRequestManager,
			  	   final UpdateCheckerFactory updateCheckFactory) {
		// Each dependency is null-checked and assigned in one step, so a missing binding fails at
		// construction instead of on the first request.
		mManagePollingRequestManager = Preconditions.checkNotNull(managePollingRequestManager);
		mGetRcsEnabledUrisRequestManager = Preconditions.checkNotNull(getRcsEnabledUrisRequestManager);
		mGetRcsOnlineUrisRequestManager = Preconditions.checkNotNull(getRcsOnlineUrisRequestManager);
		mImsUrisUtils = Preconditions.checkNotNull(imsUrisUtils);
		mGetLastCapsRequestManager2 = Preconditions.checkNotNull(getCapsRequestManager2);
		mGetConditionalRefreshCapsRequestManager = Preconditions.checkNotNull(getConditionalRefreshCapsRequestManager);
		mUpdateCheckFactory = Preconditions.checkNotNull(updateCheckFactory);
	}

	@Override
	public void getRcsEnabledUris(final ICapabilityDiscovery.IGetUrisCallback singleCallback)
			throws NullPointerException {
		// Delegates as is; the callback is not wrapped, so results and errors come straight from
		// the manager.
		mGetRcsEnabledUrisRequestManager.getUrisBusinessCall(singleCallback);
	}

	@Override
	public void getRcsOnlineUris(final ICapabilityDiscovery.IGetUrisCallback singleCallback)
			throws NullPointerException {
		mGetRcsOnlineUrisRequestManager.getUrisBusinessCall(singleCallback);
	}

	@Override
	public CapabilityIndicator createCapabilityIndicator(final RcsStandardService service)
			throws NullPointerException {
		// Throws UnsupportedOperationException even in the enabled state, the same as Disabled.
		throw new UnsupportedOperationException();
	}

	@Override
	public CapabilityIndicator createCapabilityIndicator(final String mnc,
														 final String mcc,
														 final String serviceName,
														 final String version)
			throws NullPointerException, IllegalArgumentException {
		throw new UnsupportedOperationException();
	}

	@Override
	public void addToDiscovery(final URI uri, final ICapabilityDiscovery.IPolling.IPollingCallback callback)
			throws NullPointerException, IllegalArgumentException {
		// If isOwnUri throws OwnUriUnknownException, the request goes no further and that
		// exception is passed to the callback instead of propagating, so the caller learns the
		// outcome through onError either way.
		try {
			if(mImsUrisUtils.isOwnUri(uri)) {
				// Own-URI rejections are reported synchronously on the calling thread with a
				// PollingException, whereas Disabled posts its errors to the business thread.
				callback.onError(uri, new PollingException("Cannot add own URI to polling"));
			} else {
				mManagePollingRequestManager.addToDiscoveryBusinessCall(uri, callback);
			}
		} catch (IRcsCore.IImsUris.OwnUriUnknownException e) {
			callback.onError(uri, e);
		}
	}

	@Override
	public void removeFromDiscovery(final URI uri, final ICapabilityDiscovery.IPolling.IPollingCallback callback)
			throws NullPointerException, IllegalArgumentException {
		try {
			// Removal is guarded the same way, so the own URI never reaches the polling manager in
			// either direction.
			if(mImsUrisUtils.isOwnUri(uri)) {
				callback.onError(uri, new PollingException("Cannot remove own URI from polling"));
			} else {
				mManagePollingRequestManager.removeFromDiscoveryBusinessCall(uri, callback);
			}
		} catch (IRcsCore.IImsUris.OwnUriUnknownException e) {
			callback.onError(uri, e);
		}
	}

	@Override
	public void getLastCapabilitiesInfo(final URI uri, final ICapabilityDiscovery.IGetCapabilitiesInfoCallback singleCallback)
			throws NullPointerException, IllegalArgumentException {
		try{
			if(mImsUrisUtils.isOwnUri(uri)) {
				// Here the rejection is a plain Exception rather than PollingException, so a
				// caller can tell it from OwnUriUnknownException only by type.
				singleCallback.onError(uri, new Exception("Cannot get LastCapabilitiesInfo for own uri"));
			} else {
				// Served by the manager bound with @ALastInDb; no refresh condition is applied on
				// this path.
				mGetLastCapsRequestManager2.getCapsBusinessCall(uri, singleCallback);
			}
		} catch (IRcsCore.IImsUris.OwnUriUnknownException e) {
			singleCallback.onError(uri, e);
		}

	}

	@Override
	public void getRefreshedCapabilitiesInfo(final URI uri, final CapabilityRefreshType refreshType,
											 final ICapabilityDiscovery.IGetCapabilitiesInfoCallback singleCallback)
			throws NullPointerException, IllegalArgumentException {
		try{
			if(mImsUrisUtils.isOwnUri(uri)) {
				singleCallback.onError(uri,new Exception("Cannot get RefreshedCapabilitiesInfo for own uri"));
			} else {
				// A new checker is built from refreshType on every call and handed to the
				// conditional manager with the callback; this class does not itself interpret
				// refreshType.
				mGetConditionalRefreshCapsRequestManager.getCapsBusinessCall(uri,
						mUpdateCheckFactory.create(refreshType), singleCallback);
			}
		} catch (IRcsCore.IImsUris.OwnUriUnknownException e) {
			singleCallback.onError(uri, e);
		}
	}
}
