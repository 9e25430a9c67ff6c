/*
 * Receives capability-exchange callbacks through CapExNotification, logs each on the calling
 * thread, and relays it to registered listeners on the business thread via the injected
 * IBusinessExecutor. Registration status goes to IOptionsRegistrationListener instances.
 * Remote-capability replies and capability indications are both funnelled into the single
 * IOptionsListener.imsCapExNotifyCaps callback and told apart by its final boolean. Each queued
 * Runnable takes the dispatcher's monitor before walking its set, so add and remove calls wait
 * until a dispatch loop finishes.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.CapExNotification;
import com.samsung.rcs.enablers.ClientIdentitySet;
import com.samsung.rcs.enablers.RcsCapEx;
import com.samsung.rcs.enablers.XanImsUri;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Dispatcher implementation of get Options notifications 
 * from the Enablers.
 * <p>
 * Implemented as a singleton.
 * 
 */
@Singleton
@SuppressWarnings("javadoc")
public class OptionsNotificationDispatcher implements CapExNotification {
    
    private static final String LOG_TAG = OptionsNotificationDispatcher.class.getSimpleName();
    
    private final IBusinessExecutor mBusinessExecutor;
    private final Set<IOptionsRegistrationListener> mRegistrationListeners;
    /**
     * Receives capability results from both the GetRmtCaps and the IndCaps path; being a HashSet,
     * it keeps one entry per equal listener.
     */
    private final Set<IOptionsListener> mCapexListeners;
    
    /**
     * Constructs an OptionsNotificationDispatcher 
     * callback object with the given business executor.
     */
    @Inject
    public OptionsNotificationDispatcher(IBusinessExecutor businessExecutor) {
        // A null executor is rejected here with IllegalArgumentException.
        Preconditions.checkArgument(businessExecutor != null, 
                "businessExecutor can't be null");
        
        mBusinessExecutor = businessExecutor;
        mRegistrationListeners = new HashSet<IOptionsRegistrationListener>();
        mCapexListeners = new HashSet<IOptionsListener>();
    }
    
    public synchronized void addRegistrationListener(final IOptionsRegistrationListener listener) {
        mRegistrationListeners.add(listener);
    }
    
    public synchronized void removeRegistrationListener(final IOptionsRegistrationListener listener) {
        mRegistrationListeners.remove(listener);
    }
    
    public synchronized void addOptionsListener(final IOptionsListener listener) {
        mCapexListeners.add(listener);
    }
    
    public synchronized void removeOptionsListener(final IOptionsListener listener) {
        mCapexListeners.remove(listener);
    }

    @Override
    public synchronized void imsCapExNotifyRegistrationStatus(
            final boolean success, final int hAppHndl, final int hEabSvcHndl) {
        // Logged before the hand-off, on the thread that delivered the event, so the log order
        // follows arrival order.
        Log.d(LOG_TAG, String.format("imsCapExNotifyRegistrationStatus(%b, %d, %d)", success, hAppHndl, hEabSvcHndl));
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                // Reacquires the dispatcher's monitor on the business thread, because the outer
                // synchronized only covered queuing. Holding it here keeps add and remove calls on
                // other threads from changing the set during the loop.
                synchronized (OptionsNotificationDispatcher.this) {
                    for (IOptionsRegistrationListener listener : mRegistrationListeners) {
                        listener.imsCapExNotifyRegistrationStatus(
                                success, hAppHndl, hEabSvcHndl);
                    }
                    
                }
            }
            
        });
    }

    /**
     * handle is only written to the log and never passed to listeners, which is why it alone need
     * not be final.
     */
    @Override
    public synchronized void imsCapExNotifyGetRmtCaps(int handle,
            final boolean success, final XanImsUri sRemoteUri,
            final RcsCapEx.ImsSvcEABPresServiceDescType[] caps,
            final ImsSvcEABUserState userState,
            final ClientIdentitySet identities) {
        // Arrays.toString renders a null caps array as "null"; userState and identities are left
        // out of the log.
        Log.d(LOG_TAG, String.format("imsCapExNotifyGetRmtCaps(%d, %b, %s, %s, ...)", handle, success, sRemoteUri, Arrays.toString(caps)));
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                synchronized (OptionsNotificationDispatcher.this) {
                    for (IOptionsListener listener : mCapexListeners) {
                        // false is what separates this path from imsCapExNotifyIndCaps, which
                        // forwards the same arguments with true.
                        listener.imsCapExNotifyCaps(
                                success, sRemoteUri, caps, userState, identities, false);
                    }
                }
            }
            
        });
    }

    /**
     * Same shape as imsCapExNotifyGetRmtCaps, minus the handle.
     */
    @Override
    public synchronized void imsCapExNotifyIndCaps(
            final boolean success, final XanImsUri sRemoteUri,
            final RcsCapEx.ImsSvcEABPresServiceDescType[] caps,
            final ImsSvcEABUserState userState,
            final ClientIdentitySet identities) {
        Log.d(LOG_TAG, String.format("imsCapExNotifyIndCaps(%b, %s, %s, ...)", success, sRemoteUri, Arrays.toString(caps)));

        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                synchronized (OptionsNotificationDispatcher.this) {
                    for (IOptionsListener listener : mCapexListeners) {
                        // true flags the capabilities as having come through
                        // imsCapExNotifyIndCaps.
                        listener.imsCapExNotifyCaps(
                                success, sRemoteUri, caps, userState, identities, true);
                    }
                }
            }
            
        });
    }
    
    /**
     * Provides callback methods when registration/deregistration
     * result is notified.
     * 
     */
    public static interface IOptionsRegistrationListener {
        /**
         * Called on the business thread while the dispatcher's monitor is held.
         */
        public void imsCapExNotifyRegistrationStatus(
                final boolean success, final int hAppHndl, final int hEabSvcHndl);
    }
    
    public static interface IOptionsListener {
        /**
         * indication is false for capabilities from imsCapExNotifyGetRmtCaps and true for those
         * from imsCapExNotifyIndCaps. Implementations run while the dispatcher iterates its set,
         * so adding or removing Options listeners from inside this call changes that set
         * mid-iteration.
         */
        public void imsCapExNotifyCaps(
                boolean success, final XanImsUri sRemoteUri,
                final RcsCapEx.ImsSvcEABPresServiceDescType[] caps,
                final CapExNotification.ImsSvcEABUserState userState,
                final ClientIdentitySet identities, boolean indication);
    }

}
