/*
 * Receives ISH event callbacks through the IshNotification interface and relays each one,
 * unchanged, to every listener registered for that kind of event. Registration and deregistration
 * outcomes go to the IIshRegistrationListener set, while session, delivery, service-status and
 * transfer events go to the IIshListener set. Each callback only hands a Runnable to the injected
 * IBusinessExecutor, so listener code runs on the business thread rather than on the thread that
 * delivered the event. A listener receives an event if it is in the set when the queued Runnable
 * runs, not when the event arrived. One shared instance is supplied through dependency injection.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.IshNotification;
import com.samsung.rcs.enablers.RcsIsh;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Dispatcher implementation of get ish notifications 
 * from the Enablers.
 * <p>
 * Implemented as a singleton.
 * 
 */
@Singleton
@SuppressWarnings("javadoc")
public class IshNotificationDispatcher implements IshNotification {
    
    /**
     * Runs every fan-out loop; it is set once in the constructor and never replaced.
     */
    private final IBusinessExecutor mBusinessExecutor;
    /**
     * Receives only the four app registration and deregistration outcomes. Because this is a
     * set, adding an equal listener twice keeps one entry, so it is called once per event, and
     * the order in which listeners are called is not defined.
     */
    private final Set<IIshRegistrationListener> mRegistrationListeners;
    /**
     * Receives every other notification: ringing, session setup, cancel, reject, abort, delivery,
     * termination, incoming requests, service status and transfer status. The same rules on
     * duplicates and order apply as for the registration set.
     */
    private final Set<IIshListener> mListeners;
    
    /**
     * Constructs an IshNotificationDispatcher 
     * callback object with the given business executor.
     */
    @Inject
    public IshNotificationDispatcher(final IBusinessExecutor businessExecutor) {
        // Fails at construction with IllegalArgumentException, rather than storing a null executor
        // that would only surface as a NullPointerException on the first notification.
        Preconditions.checkArgument(businessExecutor != null, 
                "businessExecutor can't be null");
        mBusinessExecutor = businessExecutor;
        // Both sets start empty, so an event whose Runnable runs before any listener is added
        // reaches nobody and is not kept for later.
        mRegistrationListeners = new CopyOnWriteArraySet<IIshRegistrationListener>();
        mListeners = new CopyOnWriteArraySet<IIshListener>();
    }
    
    /**
     * Synchronized on the dispatcher so that concurrent add and remove calls do not interleave on
     * the set; re-adding a listener already present has no effect.
     */
    public synchronized void addRegistrationListener(final IIshRegistrationListener listener) {
        mRegistrationListeners.add(listener);
    }
    
    /**
     * Removing a listener that was never added is a no-op. A listener removed after an event was
     * queued, but before that Runnable starts its loop, does not receive that event.
     */
    public synchronized void removeRegistrationListener(final IIshRegistrationListener listener) {
        mRegistrationListeners.remove(listener);
    }
    
    /**
     * Same locking and duplicate rules as addRegistrationListener, applied to the session-event
     * set.
     */
    public synchronized void addListener(final IIshListener listener) {
        mListeners.add(listener);
    }
    
    /**
     * Removal applies to any queued Runnable that has not yet started its loop.
     */
    public synchronized void removeListener(final IIshListener listener) {
        mListeners.remove(listener);
    }
    
    
    /**
     * Every notification method follows this pattern: the lock is held only while the Runnable is
     * handed to the executor, and the loop over listeners runs inside run() on the business
     * thread. Parameters are final so the anonymous Runnable can capture them.
     */
    public synchronized void ishNotificationRemoteRinging(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            public void run() {
                // The set is read when run() executes, so it reflects adds and removes made after
                // the event arrived but before this task started.
                for (IIshListener listener : mListeners) {
                    // Implementations are called one after another in this loop; an exception
                    // thrown by one leaves the loop, so the listeners after it are not called for
                    // that event.
                    listener.ishNotificationRemoteRinging(regHandle, sessionHandle);
                }
            }
        });
    }
    
    /**
     * Registration outcomes go to mRegistrationListeners only; IIshListener instances never see
     * them.
     */
    public synchronized void ishNotificationAppRegSuccess(final RcsIsh.IshAssocHandle regHandle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            public void run() {
                for (IIshRegistrationListener listener : mRegistrationListeners) {
                    listener.ishNotificationAppRegSuccess(regHandle);
                }
            }
        });
    }

    /**
     * The reason is forwarded by reference, so every registration listener sees the same
     * IshErrorReason instance.
     */
    public synchronized void ishNotificationAppRegFailure(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshErrorReason reason) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            public void run() {
                for (IIshRegistrationListener listener : mRegistrationListeners) {
                    listener.ishNotificationAppRegFailure(regHandle, reason);
                }
            }
        });
    }

    /**
     * Deregistration success travels the same path as registration success, keyed only by
     * regHandle.
     */
    public synchronized void ishNotificationAppDeRegSuccess(final RcsIsh.IshAssocHandle regHandle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            public void run() {
                for (IIshRegistrationListener listener : mRegistrationListeners) {
                    listener.ishNotificationAppDeRegSuccess(regHandle);
                }
            }
        });
    }

    /**
     * As with registration failure, the same reason reference reaches each registration listener.
     */
    public synchronized void ishNotificationAppDeRegFailure(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshErrorReason reason) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            public void run() {
                for (IIshRegistrationListener listener : mRegistrationListeners) {
                    listener.ishNotificationAppDeRegFailure(regHandle, reason);
                }
            }
        });
    }

    /**
     * From here on, session events carry both the registration handle and the per-session handle,
     * and are forwarded to mListeners with the arguments in the same order.
     */
    public synchronized void ishNotificationSessEstablished(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            public void run() {
                for (IIshListener listener : mListeners) {
                    listener.ishNotificationSessEstablished(regHandle, sessionHandle);
                }
            }
        });
    }

    /**
     * One of the session events that also carries an IshErrorReason; each listener gets the
     * identical references.
     */
    public synchronized void ishNotificationSessReqFailed(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle, final RcsIsh.IshErrorReason reason) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            public void run() {
                for (IIshListener listener : mListeners) {
                    listener.ishNotificationSessReqFailed(regHandle, sessionHandle, reason);
                }
            }
        });
    }

    /**
     * Cancel, reject and abort each arrive as a success and a failure callback; all six are
     * forwarded the same way and differ only in which IIshListener method is invoked.
     */
    public synchronized void ishNotificationSessCancelSuccess(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            public void run() {
                for (IIshListener listener : mListeners) {
                    listener.ishNotificationSessCancelSuccess(regHandle, sessionHandle);
                }
            }
        });
    }

    public synchronized void ishNotificationSessCancelFailure(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            public void run() {
                for (IIshListener listener : mListeners) {
                    listener.ishNotificationSessCancelFailure(regHandle, sessionHandle);
                }
            }
        });
    }

    public synchronized void ishNotificationSessRejectSuccess(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            public void run() {
                for (IIshListener listener : mListeners) {
                    listener.ishNotificationSessRejectSuccess(regHandle, sessionHandle);
                }
            }
        });
    }

    public synchronized void ishNotificationSessRejectFailure(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            public void run() {
                for (IIshListener listener : mListeners) {
                    listener.ishNotificationSessRejectFailure(regHandle, sessionHandle);
                }
            }
        });
    }

    public synchronized void ishNotificationSessAbortSuccess(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            public void run() {
                for (IIshListener listener : mListeners) {
                    listener.ishNotificationSessAbortSuccess(regHandle, sessionHandle);
                }
            }
        });
    }

    public synchronized void ishNotificationSessAbortFailure(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            public void run() {
                for (IIshListener listener : mListeners) {
                    listener.ishNotificationSessAbortFailure(regHandle, sessionHandle);
                }
            }
        });
    }

    /**
     * Delivery outcomes use the same two-handle form as the session events above.
     */
    public synchronized void ishNotificationDeliverySuccess(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            public void run() {
                for (IIshListener listener : mListeners) {
                    listener.ishNotificationDeliverySuccess(regHandle, sessionHandle);
                }
            }
        });
    }

    public synchronized void ishNotificationDeliveryFailure(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            public void run() {
                for (IIshListener listener : mListeners) {
                    listener.ishNotificationDeliveryFailure(regHandle, sessionHandle);
                }
            }
        });
    }

    /**
     * Termination carries a reason alongside both handles; the reason is forwarded as received.
     */
    public synchronized void ishNotificationSessTerminated(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle, final RcsIsh.IshErrorReason reason) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            public void run() {
                for (IIshListener listener : mListeners) {
                    listener.ishNotificationSessTerminated(regHandle, sessionHandle, reason);
                }
            }
        });
    }

    /**
     * The incoming session details in IshInComingSessInfo are passed on without being inspected.
     */
    public synchronized void ishNotificationIncomingSessReq(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle, final RcsIsh.IshInComingSessInfo incSessinfo) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            public void run() {
                for (IIshListener listener : mListeners) {
                    listener.ishNotificationIncomingSessReq(regHandle, sessionHandle, incSessinfo);
                }
            }
        });
    }

    /**
     * Service status is the only IIshListener event without a session handle, yet it is still
     * routed to mListeners, not to the registration set.
     */
    public synchronized void ishNotificationServiceStatus(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshServiceStatusInfo svcInfo) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            public void run() {
                for (IIshListener listener : mListeners) {
                    listener.ishNotificationServiceStatus(regHandle, svcInfo);
                }
            }
        });
    }

    /**
     * Transfer status is forwarded per session, with the IshFileTransStatus object passed by
     * reference.
     */
    public synchronized void ishNotificationTransferStatus(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle, final RcsIsh.IshFileTransStatus fileTransinfo) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            public void run() {
                for (IIshListener listener : mListeners) {
                    listener.ishNotificationTransferStatus(regHandle, sessionHandle, fileTransinfo);
                }
            }
        });
    }
    
    /**
     * Provides callback methods when registration/deregistration
     * result is notified.
     * 
     */
    public static interface IIshRegistrationListener {
        /**
         * Called on the business thread, inside the dispatcher's loop over mRegistrationListeners.
         */
        public void ishNotificationAppRegSuccess(final RcsIsh.IshAssocHandle regHandle);
        public void ishNotificationAppRegFailure(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshErrorReason reason);
        public void ishNotificationAppDeRegSuccess(final RcsIsh.IshAssocHandle regHandle);
        public void ishNotificationAppDeRegFailure(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshErrorReason reason);
    }
    
    /**
     * Receives every ISH event other than the registration outcomes; instances are added through
     * addListener and called on the business thread.
     */
    public static interface IIshListener {
        public void ishNotificationRemoteRinging(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle);
        public void ishNotificationSessEstablished(final RcsIsh.IshAssocHandle regHandle, final  RcsIsh.IshAssocHandle sessionHandle);
        public void ishNotificationSessReqFailed(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle, final RcsIsh.IshErrorReason reason);
        public void ishNotificationSessCancelSuccess(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle);
        public void ishNotificationSessCancelFailure(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle);
        public void ishNotificationSessRejectSuccess(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle);
        public void ishNotificationSessRejectFailure(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle);
        public void ishNotificationSessAbortSuccess(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle);
        public void ishNotificationSessAbortFailure(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle);
        public void ishNotificationDeliverySuccess(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle);
        public void ishNotificationDeliveryFailure(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle);
    
        /**
         * These four calls carry payload objects beyond the handles; the dispatcher hands each
         * listener the same references it received.
         */
        public void ishNotificationSessTerminated(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle, final RcsIsh.IshErrorReason reason);
        public void ishNotificationIncomingSessReq(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle, final RcsIsh.IshInComingSessInfo incSessinfo);
        public void ishNotificationServiceStatus(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshServiceStatusInfo svcInfo);
        public void ishNotificationTransferStatus(final RcsIsh.IshAssocHandle regHandle, final RcsIsh.IshAssocHandle sessionHandle, final RcsIsh.IshFileTransStatus fileTransinfo);
    }
    
}
