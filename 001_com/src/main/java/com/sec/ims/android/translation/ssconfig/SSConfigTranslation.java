/*
 * Moves SSConfig requests from intents onto the business thread, and turns SSConfig module events
 * back into broadcasts. invokeService takes the intent's extras, has the factory build a command
 * and queues it on the business executor. onSSConfigEvent receives module events from the event
 * bus and broadcasts each one as a response intent. Both directions depend on init: it registers
 * this object on the bus, without which no events arrive, and sets mIsInitialized, without which
 * invokeService throws IllegalArgumentException.
 */
package com.sec.ims.android.translation.ssconfig;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.sec.ims.android.translation.ssconfig.interfaces.ISSConfigCommandFactory;
import com.sec.ims.android.translation.ssconfig.interfaces.ISSConfigTranslation;
import com.sec.ims.common.external.business.ssconfig.ISSConfigModule;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.concurrent.atomic.AtomicBoolean;

/**
   * Class to handle translation Functions Creates Inner classes for each service
   * request
   *
   */
public class SSConfigTranslation implements ISSConfigTranslation {
    public static final String LOG_TAG = SSConfigTranslation.class.getSimpleName();

    private final IBusinessExecutor mBusinessExecutor;
    private final Context mTranslationContext;
    private final IEventBus mEventBus;
    private final AtomicBoolean mIsInitialized;
    private final ISSConfigCommandFactory mSSConfigFactory;

	@Inject
    SSConfigTranslation(final Context context, final IBusinessExecutor businessExecutor
    										, final IEventBus eventBus, final ISSConfigCommandFactory factory) {
    	
    	Log.d(LOG_TAG, "SSConfigTranslation TranslationModule Constructor");
        this.mBusinessExecutor = Preconditions.checkNotNull(businessExecutor);
        this.mTranslationContext = Preconditions.checkNotNull(context);
        this.mEventBus = Preconditions.checkNotNull(eventBus);
        this.mSSConfigFactory = Preconditions.checkNotNull(factory);
        this.mIsInitialized = new AtomicBoolean(Boolean.FALSE);
    }
	
	@Override
    public void init() {
        Log.d(LOG_TAG, "SSConfigTranslation TranslationModule Init");
        Preconditions.checkNotNull(this.mEventBus).register(this);
        this.mIsInitialized.set(true);
    }
    
    //Interface call from Service layer
    @Override
	public void invokeService(Intent data) throws IllegalArgumentException {
    	Log.d(LOG_TAG, "Calling invokeService..");
        Preconditions.checkNotNull(data);
        // A null intent throws NullPointerException, and a call before init throws
        // IllegalArgumentException.
        Preconditions.checkArgument(this.mIsInitialized.get(), "Not initialized");
        Runnable command;
        Bundle mExtraData = data.getExtras();

        // An intent with no extras is logged and dropped, and the caller is not told.
        if(mExtraData == null){
			 Log.e(LOG_TAG, "Intent Passed without Extras");
		}
		else{
			command = this.mSSConfigFactory.invokeService(mExtraData);
			// The command is queued, not run, so the module call happens later on the business
			// thread. This method reports nothing about its outcome.
			this.mBusinessExecutor.executeInBusinessThread(command);
		}
	}
	
    @Subscribe
    public void onSSConfigEvent(final ISSConfigModule.SSConfigModuleEvent event) {
    	// A null event throws NullPointerException before any broadcast is built.
    	Preconditions.checkNotNull(event);
    	Log.d(LOG_TAG, "Handlig IMS event");
    	Log.d(LOG_TAG, "Handlig IMS event getEventType.." + event.getEventType());
    	Log.d(LOG_TAG, "Handlig IMS event getSubEventType.." + event.getSubEventType());
    	Log.d(LOG_TAG, "Handlig IMS event getSessionID.." + event.getSessionID());
    	Log.d(LOG_TAG, "Handlig IMS event getSSConfigData.." + event.getSSConfigData());
    	
      //Populate the data to be sent back as intent.
       final Intent intent = new Intent();
       intent.setAction("com.sec.android.ims.ssconfig.receivedResponse");
       
       
       intent.putExtra("eventType", event.getEventType());
       intent.putExtra("sessionId", event.getSessionID());
       intent.putExtra("subEventType", event.getSubEventType());
       
       // The payload is cast to String, so a non-String payload throws ClassCastException. A
       // String is sent as bytes in the platform default charset, UTF-8 on Android; for example,
       // "ok" becomes the two bytes 0x6F 0x6B.
       if(event.getSSConfigData() != null && ((String) event.getSSConfigData()).getBytes() != null) {
        intent.putExtra("ssconfigData", ((String) event.getSSConfigData()).getBytes());
        
        
        Log.d(LOG_TAG, "ssconfigData.."+ ((String) event.getSSConfigData()).getBytes());
        
        
       } else {
        // A null payload becomes an empty array, so in both branches receivers find a byte array,
        // never null, under ssconfigData.
        intent.putExtra("ssconfigData", new byte[0]);
       }
       Log.d(LOG_TAG, "onSSConfigEventRx eventType = " + event.getEventType());
       // No receiver permission is given, so any receiver registered for this action gets the
       // response.
       this.mTranslationContext.sendBroadcast(intent);
    }
}
