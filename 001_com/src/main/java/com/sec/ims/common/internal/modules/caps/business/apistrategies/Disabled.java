/*
 * Answers the capability discovery API while it is turned off. Each asynchronous request posts a
 * task to the business executor, and that task reports a FrameworkLifecycleException to the
 * caller's callback, so failures arrive on the business thread after the call has returned. The
 * two indicator factories throw instead of answering. The executor given at construction is the
 * only state, and it is shared by every method.
 */
package com.sec.ims.common.internal.modules.caps.business.apistrategies;

import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.external.business.caps.CapabilityRefreshType;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;
import com.sec.ims.common.external.business.caps.RcsStandardService;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.utils.FrameworkLifecycleException;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;

/** The strategy to use when API of CapabilityDiscovery is disabled. */
public class Disabled implements IBusinessApiStrategy {
	private final IBusinessExecutor mBusinessExecutor;

	@AssistedInject
	public Disabled(final IBusinessExecutor businessExecutor) {
		// Rejects a null executor at construction rather than when the first request tries to post
		// a task.
		Preconditions.checkNotNull(businessExecutor);
		mBusinessExecutor = businessExecutor;
	}

	@Override
	public void getRcsEnabledUris(final ICapabilityDiscovery.IGetUrisCallback singleCallback)
			throws NullPointerException {
		// The callback is not invoked here; it runs later on the business thread, so onError fires
		// only after getRcsEnabledUris returns.
		mBusinessExecutor.executeInBusinessThread(new Runnable(){
			@Override
			public void run() {
				singleCallback.onError(new FrameworkLifecycleException("Caps business API disabled!"));
			}
		});
	}

	/**
	 * Same deferred error as getRcsEnabledUris; the online query gets no separate handling while
	 * disabled.
	 */
	@Override
	public void getRcsOnlineUris(final ICapabilityDiscovery.IGetUrisCallback singleCallback)
			throws NullPointerException {
		mBusinessExecutor.executeInBusinessThread(new Runnable(){
			@Override
			public void run() {
				singleCallback.onError(new FrameworkLifecycleException("Caps business API disabled!"));
			}
		});
	}

	@Override
	public CapabilityIndicator createCapabilityIndicator(final RcsStandardService service)
			throws NullPointerException {
		// Throws UnsupportedOperationException for any service; Enabled does the same, so this
		// does not depend on the disabled state.
		throw new UnsupportedOperationException();
	}

	@Override
	public CapabilityIndicator createCapabilityIndicator(final String mnc,
														 final String mcc,
														 final String serviceName,
														 final String version)
			throws NullPointerException, IllegalArgumentException {
		// Arguments are never inspected, so every call ends in UnsupportedOperationException
		// whatever mnc, mcc, serviceName or version hold.
		throw new UnsupportedOperationException();
	}

	@Override
	public void addToDiscovery(final URI uri, final ICapabilityDiscovery.IPolling.IPollingCallback callback)
			throws NullPointerException, IllegalArgumentException {
		// The URI is handed back unchanged to onError so the caller can match the failure to its
		// request; no own-URI check is made here, unlike Enabled.
		mBusinessExecutor.executeInBusinessThread(new Runnable(){
			@Override
			public void run() {
				callback.onError(uri, new FrameworkLifecycleException("Caps business API disabled!"));
			}
		});
	}

	@Override
	public void removeFromDiscovery(final URI uri, final ICapabilityDiscovery.IPolling.IPollingCallback callback)
			throws NullPointerException, IllegalArgumentException {
		// Removal fails the same way as addition, so polling state is never touched while
		// disabled.
		mBusinessExecutor.executeInBusinessThread(new Runnable(){
			@Override
			public void run() {
				callback.onError(uri, new FrameworkLifecycleException("Caps business API disabled!"));
			}
		});
	}

	@Override
	public void getLastCapabilitiesInfo(final URI uri, final ICapabilityDiscovery.IGetCapabilitiesInfoCallback callback)
			throws NullPointerException, IllegalArgumentException {
		// No lookup of any kind is made; the callback gets the same lifecycle error keyed by the
		// URI.
		mBusinessExecutor.executeInBusinessThread(new Runnable(){
			@Override
			public void run() {
				callback.onError(uri, new FrameworkLifecycleException("Caps business API disabled!"));
			}
		});
	}

	@Override
	public void getRefreshedCapabilitiesInfo(final URI uri, final CapabilityRefreshType refreshType,
											 final ICapabilityDiscovery.IGetCapabilitiesInfoCallback callback)
			throws NullPointerException, IllegalArgumentException {
		// refreshType is ignored entirely; every refresh kind yields the same deferred error.
		mBusinessExecutor.executeInBusinessThread(new Runnable(){
			@Override
			public void run() {
				callback.onError(uri, new FrameworkLifecycleException("Caps business API disabled!"));
			}
		});
	}
}
