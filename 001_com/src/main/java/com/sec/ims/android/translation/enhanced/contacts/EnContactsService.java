/*
 * Translation service that forwards its start and stop lifecycle calls to the process-wide
 * EnContactsServiceStub singleton, which is also the binder handed to clients.
 */
package com.sec.ims.android.translation.enhanced.contacts;

import android.content.Intent;
import android.os.IBinder;

import com.sec.ims.android.translation.TranslationService;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.utils.Log;

public class EnContactsService extends TranslationService {

	private EnContactsServiceStub mVzwEabStub;

	public EnContactsService() {
		// Every service instance shares the same stub, so its listeners and injected modules
		// outlive any single service object.
		mVzwEabStub = EnContactsServiceStub.getInstance();
	}
	
	@Override
	public void onCreate(IInternalBinder internalBinder) {
		log("onCreate");
	}
	
	@Override
	public void onStart(IInjector injector) {
		log("onStart");
		// The stub receives its module, bus and executor only here, so this must run before
		// clients use the binder.
		mVzwEabStub.onStart(injector);
	}
	
	@Override
	public void onStop() {
		log("onStop");
		mVzwEabStub.onStop();
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		log("onBind");
		return mVzwEabStub;
	}	
	
    private void log(String msg){
    	Log.d(getClass().getSimpleName(), msg);
    }

}
