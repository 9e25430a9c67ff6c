/*
 * Binder implementation of IIMSEabService that relays client requests to the enhanced contacts
 * module and pushes module events back to registered remote listeners. One instance exists per
 * process, obtained through getInstance. onStart fills in its dependencies from the injector and
 * subscribes it to the event bus, and onStop unsubscribes it. Incoming requests are queued on the
 * business executor so the binder call returns at once. Events posted on the bus are fanned out to
 * every listener in the RemoteCallbackList.
 */
package com.sec.ims.android.translation.enhanced.contacts;

import android.os.Bundle;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.sec.ims.android.internal.IIMSEabEventListener;
import com.sec.ims.android.internal.IIMSEabService;
import com.sec.ims.common.external.business.enhanced.contacts.IEnContactsModule;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EnContactsServiceStub extends IIMSEabService.Stub {

    private final static String TAG = EnContactsServiceStub.class.getSimpleName();

    /** Singleton reference */
    private static EnContactsServiceStub sMe;

    /** Enhance Operator's contact module */
    private IEnContactsModule mEnContactsModule;

    /** Event bus to subscribe to events in order to send them to the RCSe client */
    private IEventBus mEventBus;

    /**
     * Set in onStart. Every request method below queues its work here, so onStart must come first.
     */
    private IBusinessExecutor mBusinessExecutor;

    /** Listeners on the events with regards to the contacts module */
    private RemoteCallbackList<IIMSEabEventListener> mEabEventListener = new RemoteCallbackList<IIMSEabEventListener>();

    /** EnCont- Enhance Operator's Contacts
     */
    private EnContactsServiceStub() {
    }

    /**
     * Get a singleton instance of Enhance Contacts Service Stub used on the RCSe client side
     * @return singleton instance of Enhance Contacts Service Stub
     */
    public static synchronized EnContactsServiceStub getInstance() {
        // Creation is lazy and guarded by the class lock of this synchronized method, so
        // concurrent first calls still produce a single instance.
        if (sMe == null) {
            sMe = new EnContactsServiceStub();
        }

        return sMe;
    }

    public void onStart(IInjector injector) {
        // All three dependencies come from the injector passed in. Bus registration happens last,
        // after the fields are set.
        mEnContactsModule = injector.getInstance(IEnContactsModule.class);
        mEventBus = injector.getInstance(IEventBus.class);
        mBusinessExecutor = injector.getInstance(IBusinessExecutor.class);
        mEventBus.register(this);
    }

    public void onStop() {
        // Only the bus subscription is dropped. The module, executor and registered listeners stay
        // as they were, so a later onStart replaces the dependencies and registers again.
        mEventBus.unregister(this);
    }

    @Override
    public boolean registerEabEventListener(IIMSEabEventListener listener) throws RemoteException {
        Preconditions.checkNotNull(listener);
        Log.d(TAG, "registerEabEventListener");
        // RemoteCallbackList tracks the listener by its binder and drops it if the client process
        // dies. Its boolean result is returned to the client unchanged.
        return mEabEventListener.register(listener);
    }

    @Override
    public boolean unRegisterEabEventListener(IIMSEabEventListener listener) throws RemoteException {
        Preconditions.checkNotNull(listener);
        return mEabEventListener.unregister(listener);
    }

    @Override
    public void getRemoteCapabilitiesAndAvailability(final List<String> uriList, final String serviceId) throws RemoteException {
        // The call returns as soon as the work is queued, and the module's result is not returned
        // to the client here.
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mEnContactsModule.getRemoteCapabilitiesAndAvailability(uriList, serviceId);
            }
        });

    }

    @Override
    public void publishCapabilitiesAndAvailability(final String serviceId, final Bundle keyValuePairs) throws RemoteException {
        // Checked on the binder thread, so a null Bundle fails the client's call rather than the
        // queued work.
        Preconditions.checkNotNull(keyValuePairs);
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                // Only the audio, video and status keys are copied. An absent key is stored with a
                // null value, since Bundle.getString returns null, and any other key in the Bundle
                // is dropped.
                Map<String, String> extraData = new HashMap<String, String>();
                extraData.put("audio", keyValuePairs.getString("audio"));
                extraData.put("video", keyValuePairs.getString("video"));
                extraData.put("status", keyValuePairs.getString("status"));
                mEnContactsModule.publishCapabilitiesAndAvailability(serviceId, extraData);
            }
        });
    }

    @Override
    public void unpublishCapabilitiesAndAvailability() throws RemoteException {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mEnContactsModule.unpublishCapabilitiesAndAvailability();
            }
        });
    }

    @Override
    public void registerServiceCapabilityAvailabilityTemplate(final String serviceId, final String pidfTemplate) throws RemoteException {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mEnContactsModule.registerServiceCapabilityAvailabilityTemplate(serviceId, pidfTemplate);
            }
        });
    }

    /**
     *
     * @param event the event of type EnContactsModuleEvent posted on the event bus by the module
     */
    @Subscribe
    public void onVzwEabEvent(IEnContactsModule.EnContactsModuleEvent event) {
        Preconditions.checkNotNull(event);

        Log.d(TAG, "handleEvent: AppType-" + event.getAppType() +
                   "EventType-" + event.getEventType());

        // RemoteCallbackList allows only one broadcast at a time, so this lock keeps two bus
        // events from overlapping between beginBroadcast and finishBroadcast.
        synchronized (mEabEventListener) {
            int N = mEabEventListener.beginBroadcast();
            for (int i = 0; i < N; i++) {
                IIMSEabEventListener entry = mEabEventListener.getBroadcastItem(i);
                try {
                    // The event's EAB data is cast to String and sent as bytes in the platform
                    // default charset. The last argument is always null.
                    entry.handleEabEvent(event.getAppType(), event.getEventType(),
                            event.getSessionID(), event.getSubEventType(), ((String)event.getEabData()).getBytes(), null);
                } catch (RemoteException e) {
                    // A RemoteException from one listener is printed, and the loop continues with
                    // the remaining listeners.
                    e.printStackTrace();
                }
            }
            // Pairs with beginBroadcast above and ends the broadcast, so the next event can start
            // one.
            mEabEventListener.finishBroadcast();
        }

    }

    @Override
    public void contactSvcCallFunction(int funcId, int sessionId, int data, String tel) throws RemoteException {
        // Accepts the call and only logs it. None of the arguments are used.
        Log.d(TAG, "contactSvcCallFunction not implemented!!");
    }

}
