/*
 * Receives IMS registration callbacks and relays them to every registered listener on the business
 * thread instead of the calling thread. A callback hands in an ImsCoreEventHandler. A task queued
 * on IBusinessExecutor then copies the handler's getters into an IMSCoreEvent for each listener.
 * Listeners are added and removed under the instance lock, and the set keeps each one once.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.IIMSCoreNotificationEventCallback;
import com.samsung.rcs.enablers.ImsCoreEventHandler;
import com.sec.ims.common.external.engine.voltecore.events.IMSCoreEvent;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.HashSet;
import java.util.Set;

/**
 * IMS Core Notification Dispatcher.
 */
@Singleton
public class IMSCoreNotificationDispatcher implements IIMSCoreNotificationEventCallback {
    private static final String LOG_TAG = IMSCoreNotificationDispatcher.class.getSimpleName();

    /**
     * Implemented by components that want registration changes; every call receives an
     * IMSCoreEvent built for that listener alone.
     */
    public interface IIMSCoreListener {
        void onImsRegistrationEvent(IMSCoreEvent aIMSCoreEvent);
    }


    IBusinessExecutor mBusinessExecutor;
    /**
     * Because this is a HashSet, adding the same listener twice keeps one entry, so it is notified
     * once per event; removing a listener that was never added changes nothing.
     */
    private Set<IIMSCoreListener> mIMSEventListener;


    @Inject
    public IMSCoreNotificationDispatcher(final IBusinessExecutor iBusinessExecutor) {
        // Rejects a null executor at construction with NullPointerException, before any event
        // needs it.
        Preconditions.checkNotNull(iBusinessExecutor);
        mBusinessExecutor = iBusinessExecutor;
        mIMSEventListener = new HashSet<>();
    }

    /**
     * Add a Registration Change Listener to the Enablers for callback
     * notifications received asynchronously.
     */
    public synchronized void addRegistrationListener(IIMSCoreListener iIMSCoreListener) {
        Preconditions.checkNotNull(iIMSCoreListener);
        mIMSEventListener.add(iIMSCoreListener);
    }

    /**
     * Remove Registration Change Listener from the Enablers with no futher
     * callbacks.
     */
    public synchronized void removeRegistrationListener(IIMSCoreListener iIMSCoreListener) {
        Preconditions.checkNotNull(iIMSCoreListener);
        mIMSEventListener.remove(iIMSCoreListener);
    }

    /**
     * JNI should use this API to send Registration Status callback to Sisostackadapter
     */
    @Override
    public void onImsRegistrationEvent(final Object aHandler) {
        Log.d(LOG_TAG, "onImsRegistrationEvent  mHandler");
        // Any argument that is not an ImsCoreEventHandler makes this cast throw
        // ClassCastException; null passes the cast and reaches the else branch.
        final ImsCoreEventHandler handler = (ImsCoreEventHandler)aHandler;
        if(handler!=null){
            Log.d(LOG_TAG, "onImsRegistrationEvent " + handler.getSpecId() + " : "
                    + handler.getRegistrationStatus());
            // The getters inside the task run when the business thread executes it, not now, so
            // listeners get the handler's values at that later time.
            mBusinessExecutor.executeInBusinessThread(new Runnable() {

                @Override
                public void run() {
                    final Set<IIMSCoreListener> listeners;
                    synchronized (IMSCoreNotificationDispatcher.this) {
                        listeners = new HashSet<>(mIMSEventListener);
                    }
                    Log.d(LOG_TAG, "listener size = "+listeners.size());
                    for (IIMSCoreListener listener : listeners) {
                        // A separate IMSCoreEvent is built for each listener, with each field read
                        // again from the handler's getters.
                        listener.onImsRegistrationEvent(new IMSCoreEvent(handler.getSpecId(),
                                handler.getRegistrationStatus(),
                                handler.getErrorCode(),
                                handler.getErrorDescription(),
                                handler.getECMPStatus(),
                                handler.getVolteEnabledStatus(),
                                handler.getImsEventType()));
                    }
                }
            });
        }else{
            Log.d(LOG_TAG, "No Handler From JNI ");
        }
    }

    @Override
    public void sendREGStatus(){
        Log.d(LOG_TAG, "sendREGStatus");
    }
}
