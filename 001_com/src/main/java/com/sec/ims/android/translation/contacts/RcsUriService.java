/*
 * Android service that hands clients the RCS URI binder, following the same lifecycle as
 * RcsUriProvider. onCreate installs an IdleBinderImpl. onStart injects dependencies and replaces
 * it with an ActiveBinderImpl, and onStop reverts to idle. onBind returns whichever binder is
 * current at bind time, so a client bound before onStart keeps its idle binder.
 */
package com.sec.ims.android.translation.contacts;

import android.content.Intent;
import android.os.IBinder;

import com.google.inject.Inject;
import com.sec.ims.android.translation.TranslationService;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;
import com.sec.ims.common.external.business.eab.IEnhancedAddressBook;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.external.platform.ISimCard;
import com.sec.ims.common.internal.utils.ISync;
import com.sec.ims.common.internal.utils.IUriGenerator;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

/**
 * IMS system service that interfaces client applications with
 * IMS system. This class exposes the RCS URI binder interface.
 */
public class RcsUriService extends TranslationService {
	private static final String LOG_TAG = RcsUriService.class.getSimpleName();
	/**
	 * Injected only in onStart; these fields are null before then and serve solely as constructor
	 * arguments for ActiveBinderImpl.
	 */
	@Inject
	private ISync.IFactory mFactory;

	@Inject
	private IBusinessExecutor mBusinessExecutor;

	@Inject
	private IUriGenerator mUriGenerator;

	@Inject
	private IEnhancedAddressBook mEab;

	@Inject
	private ISimCard mSimCard;

	@Inject
	private ICapabilityDiscovery mCapabilityDiscovery;

	private IRcsUriService.Stub mBinder;

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(LOG_TAG, "onBind()");
		return mBinder;
	}

	@Override
	public void onCreate(IInternalBinder binder) {
		mBinder = new IdleBinderImpl();
	}

	@Override
	public void onStart(IInjector injector) {
		// Injection must run first because ActiveBinderImpl receives these fields.
		injector.injectMembers(this);

		mBinder = new ActiveBinderImpl(mFactory, mBusinessExecutor, mCapabilityDiscovery, mEab, mSimCard, mUriGenerator);
	}

	@Override
	public void onStop() {
		mBinder = new IdleBinderImpl();
	}
}
