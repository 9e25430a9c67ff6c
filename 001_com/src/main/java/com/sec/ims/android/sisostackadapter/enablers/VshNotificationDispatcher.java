/*
 * Receives the VshNotification callbacks and relays each one to every listener registered with
 * this singleton, through the business executor supplied by IBusinessExecutor. Registration
 * outcomes (app registration and deregistration, success or failure) go only to the
 * IVshRegistrationListener set. Session, recording, service-status and general session events go
 * only to the IVshListener set. Every callback and every add/remove method is synchronized on the
 * instance, but the lock covers only handing the Runnable to the executor. The listener set is
 * read when the executor runs that task, not when the event arrives, so a listener receives an
 * event only if it is in the set at that moment.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.RcsVsh.VshAssocHandle;
import com.samsung.rcs.enablers.RcsVsh.VshErrorReason;
import com.samsung.rcs.enablers.RcsVsh.VshIncomingSessInfo;
import com.samsung.rcs.enablers.RcsVsh.VshServiceInfo;
import com.samsung.rcs.enablers.RcsVsh.VshVideoResolutionType;
import com.samsung.rcs.enablers.VshNotification;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.HashSet;
import java.util.Set;

@Singleton
public class VshNotificationDispatcher implements VshNotification {
    /**
     * Listeners for session, recording, service-status and general events. Being a HashSet, adding
     * the same listener twice keeps one entry, so it is notified once per event; the order in
     * which listeners are called is not defined.
     */
    private final Set<IVshListener>               mVshListeners;

    /**
     * Listeners for application registration and deregistration results only; because it is kept
     * apart from mVshListeners, a registration listener never receives session events and a
     * session listener never receives registration results.
     */
    private final Set<IVshRegistrationListener>   mVshRegistrationListeners;

    /**
     * Every callback hands its Runnable to this executor; listener methods are only ever called
     * from inside those Runnables, never from the callback method's own body.
     */
    private final IBusinessExecutor               mBusinessExecutor;

    /**
     * Callback contract for session-level events. Every method receives the registration handle
     * and, except vshNotificationServiceStatus, the session handle as well, letting a listener
     * match the event to its own session.
     */
    public interface IVshListener {

        void    vshNotificationSessReqFailed(final VshAssocHandle regHandle, final VshAssocHandle sessionHandle,
                                             final VshErrorReason error);
        void    vshNotificationRemoteRinging(final VshAssocHandle regHandle, final VshAssocHandle sessionHandle);
        void    vshNotificationSessTerminated(final VshAssocHandle regHandle, final VshAssocHandle sessionHandle,
                                              final VshErrorReason error);
        void    vshNotificationSessStopSuccess(final VshAssocHandle regHandle, final VshAssocHandle sessionHandle);
        void    vshNotificationSessStopFailure(final VshAssocHandle regHandle, final VshAssocHandle sessionHandle);
        void    vshNotificationSessEstablished(final VshAssocHandle regHandle,
                                               final VshAssocHandle sessionHandle,
                                               final VshVideoResolutionType videoConfig);
        void    vshNotificationSessCancelSuccess(final VshAssocHandle regHandle, final VshAssocHandle sessionHandle);
        void    vshNotificationSessCancelFailure(final VshAssocHandle regHandle, final VshAssocHandle sessionHandle);
        void    vshNotificationRecStartSuccess(final VshAssocHandle regHandle, final VshAssocHandle sessionHandle);
        void    vshNotificationRecStartFailure(final VshAssocHandle regHandle, final VshAssocHandle sessionHandle);
        void    vshNotificationRecStop(final VshAssocHandle regHandle, final VshAssocHandle sessionHandle);
        void    vshNotificationIncomingSessReq(final VshAssocHandle regHandle, final VshAssocHandle sessionHandle,
                                               final VshIncomingSessInfo incSessinfo);
        void    vshNotificationServiceStatus(final VshAssocHandle regHandle, final VshServiceInfo svcInfo);
        /**
         * eventType is passed through as a raw int; this dispatcher never inspects or maps it.
         */
        void    vshNotificationSessionGeneral(final VshAssocHandle regHandle,
                                              final VshAssocHandle sessionHandle,
                                              final int eventType);
    }

    /**
     * Callback contract for the four registration outcomes; only the two failure cases also carry
     * a VshErrorReason.
     */
    public interface IVshRegistrationListener {

        void vshNotificationAppRegSuccess(final VshAssocHandle regHandle);
        void vshNotificationAppRegFailure(final VshAssocHandle regHandle, final VshErrorReason error);
        void vshNotificationAppDeRegSuccess(final VshAssocHandle regHandle);
        void vshNotificationAppDeRegFailure(final VshAssocHandle regHandle, final VshErrorReason error);
    }

    /**
     * Guice supplies the executor. A null executor makes checkArgument throw
     * IllegalArgumentException at construction, before any listener set is created.
     */
    @Inject
    public VshNotificationDispatcher(final IBusinessExecutor businessExecutor){
        Preconditions.checkArgument(businessExecutor != null, "businessExecutor can't be null");
        mBusinessExecutor = businessExecutor;
        mVshListeners = new HashSet<IVshListener>();
        mVshRegistrationListeners = new HashSet<IVshRegistrationListener>();
    }

    /**
     * Adding a listener already present leaves the set unchanged. Synchronized together with the
     * callbacks, so an add never overlaps the step that queues a task.
     */
    public synchronized void addRegistrationListener(IVshRegistrationListener currectListener) {
        mVshRegistrationListeners.add(currectListener);
    }

    /**
     * Removing a listener that was never added does nothing. A removal also applies to events
     * already queued whose tasks have not yet run.
     */
    public synchronized void removeRegistrationListener(IVshRegistrationListener currectListener) {
        mVshRegistrationListeners.remove(currectListener);
    }

    public synchronized void addListener(IVshListener currectListener) {
        mVshListeners.add(currectListener);
    }

    /**
     * Same rules as removeRegistrationListener, applied to the session listener set.
     */
    public synchronized void removeListener(IVshListener currectListener) {
        mVshListeners.remove(currectListener);
    }

    private synchronized Set<IVshRegistrationListener> copyRegistrationListeners() {
        return new HashSet<IVshRegistrationListener>(mVshRegistrationListeners);
    }

    private synchronized Set<IVshListener> copyListeners() {
        return new HashSet<IVshListener>(mVshListeners);
    }

    /**
     * Queues one task that, when it runs, calls vshNotificationAppRegSuccess on every registration
     * listener present at that moment; with an empty set the task runs and notifies nobody.
     */
    @Override
    public synchronized void vshNotificationAppRegSuccess(final VshAssocHandle regHandle) {
        // regHandle is final, so the anonymous Runnable captures it and carries the reference to
        // the task's run.
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                // Walks a copy of the set taken when the task runs, not when the event arrived.
                for (final IVshRegistrationListener listener : copyRegistrationListeners()) {
                    listener.vshNotificationAppRegSuccess(regHandle);
                }
            }
        });
    }

    /**
     * Same pattern as the success case; the VshErrorReason is forwarded to each listener
     * unchanged.
     */
    @Override
    public synchronized void vshNotificationAppRegFailure(final VshAssocHandle regHandle, final VshErrorReason error) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (final IVshRegistrationListener listener : copyRegistrationListeners()) {
                    listener.vshNotificationAppRegFailure(regHandle, error);
                }
            }
        });
    }

    /**
     * Deregistration results follow the same path as registration results, to the same listener
     * set.
     */
    @Override
    public synchronized void vshNotificationAppDeRegSuccess(final VshAssocHandle regHandle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (final IVshRegistrationListener listener : copyRegistrationListeners()) {
                    listener.vshNotificationAppDeRegSuccess(regHandle);
                }
            }
        });
    }

    @Override
    public synchronized void vshNotificationAppDeRegFailure(final VshAssocHandle regHandle,
            final VshErrorReason error) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (final IVshRegistrationListener listener : copyRegistrationListeners()) {
                    listener.vshNotificationAppDeRegFailure(regHandle, error);
                }
            }
        });
    }

    /**
     * First of the session callbacks: from here on, events go to mVshListeners only, with
     * regHandle, sessionHandle and any extra argument forwarded unchanged.
     */
    @Override
    public synchronized void vshNotificationSessReqFailed(final VshAssocHandle regHandle,
            final VshAssocHandle sessionHandle, final VshErrorReason error) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (final IVshListener listener : copyListeners()) {
                    listener.vshNotificationSessReqFailed(regHandle, sessionHandle, error);
                }
            }
        });
    }

    @Override
    public synchronized void vshNotificationRemoteRinging(final VshAssocHandle regHandle,
            final VshAssocHandle sessionHandle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (final IVshListener listener : copyListeners()) {
                    listener.vshNotificationRemoteRinging(regHandle, sessionHandle);
                }
            }
        });
    }

    /**
     * Termination carries a VshErrorReason like a failed request does, and each listener receives
     * it unchanged.
     */
    @Override
    public synchronized void vshNotificationSessTerminated(final VshAssocHandle regHandle,
            final VshAssocHandle sessionHandle, final VshErrorReason error) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (final IVshListener listener : copyListeners()) {
                    listener.vshNotificationSessTerminated(regHandle, sessionHandle, error);
                }
            }
        });
    }

    /**
     * Stop success and stop failure are separate callbacks with identical arguments; listeners
     * tell them apart only by which method is called.
     */
    @Override
    public synchronized void vshNotificationSessStopSuccess(final VshAssocHandle regHandle,
            final VshAssocHandle sessionHandle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (final IVshListener listener : copyListeners()) {
                    listener.vshNotificationSessStopSuccess(regHandle, sessionHandle);
                }
            }
        });
    }

    @Override
    public synchronized void vshNotificationSessStopFailure(final VshAssocHandle regHandle,
            final VshAssocHandle sessionHandle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (final IVshListener listener : copyListeners()) {
                    listener.vshNotificationSessStopFailure(regHandle, sessionHandle);
                }
            }
        });
    }

    /**
     * Every listener receives the same VshVideoResolutionType reference that the caller passed in.
     */
    @Override
    public synchronized void vshNotificationSessEstablished(final VshAssocHandle regHandle,
            final VshAssocHandle sessionHandle, final VshVideoResolutionType videoConfig) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (final IVshListener listener : copyListeners()) {
                    listener.vshNotificationSessEstablished(regHandle, sessionHandle, videoConfig);
                }
            }
        });

    }

    /**
     * Cancel outcomes follow the same two-method split as the stop outcomes above.
     */
    @Override
    public synchronized void vshNotificationSessCancelSuccess(final VshAssocHandle regHandle,
            final VshAssocHandle sessionHandle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (final IVshListener listener : copyListeners()) {
                    listener.vshNotificationSessCancelSuccess(regHandle, sessionHandle);
                }
            }
        });
    }

    @Override
    public synchronized void vshNotificationSessCancelFailure(final VshAssocHandle regHandle,
            final VshAssocHandle sessionHandle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (final IVshListener listener : copyListeners()) {
                    listener.vshNotificationSessCancelFailure(regHandle, sessionHandle);
                }
            }
        });
    }

    /**
     * Recording start reports success and failure separately, while recording stop has a single
     * callback with no outcome flag.
     */
    @Override
    public synchronized void vshNotificationRecStartSuccess(final VshAssocHandle regHandle,
            final VshAssocHandle sessionHandle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (final IVshListener listener : copyListeners()) {
                    listener.vshNotificationRecStartSuccess(regHandle, sessionHandle);
                }
            }
        });
    }

    @Override
    public synchronized void vshNotificationRecStartFailure(final VshAssocHandle regHandle,
            final VshAssocHandle sessionHandle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (final IVshListener listener : copyListeners()) {
                    listener.vshNotificationRecStartFailure(regHandle, sessionHandle);
                }
            }
        });
    }

    @Override
    public synchronized void vshNotificationRecStop(final VshAssocHandle regHandle,
            final VshAssocHandle sessionHandle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (final IVshListener listener : copyListeners()) {
                    listener.vshNotificationRecStop(regHandle, sessionHandle);
                }
            }
        });
    }

    /**
     * Each listener receives the same incSessinfo reference, along with the handles assigned to
     * the incoming session.
     */
    @Override
    public synchronized void vshNotificationIncomingSessReq(final VshAssocHandle regHandle,
            final VshAssocHandle sessionHandle, final VshIncomingSessInfo incSessinfo) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (final IVshListener listener : copyListeners()) {
                    listener.vshNotificationIncomingSessReq(regHandle, sessionHandle, incSessinfo);
                }
            }
        });
    }

    /**
     * The only session-side event with no session handle; listeners get just regHandle and
     * svcInfo.
     */
    @Override
    public synchronized void vshNotificationServiceStatus(final VshAssocHandle regHandle,
            final VshServiceInfo svcInfo) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (final IVshListener listener : copyListeners()) {
                    listener.vshNotificationServiceStatus(regHandle, svcInfo);
                }
            }
        });
    }
    /**
     * Catch-all session event whose meaning is carried entirely by the int eventType, forwarded to
     * each listener as is.
     */
    @Override
    public synchronized void vshNotificationSessionGeneral(final VshAssocHandle regHandle,
            final VshAssocHandle sessionHandle,
            final int eventType) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (final IVshListener listener : copyListeners()) {
                    listener.vshNotificationSessionGeneral(regHandle, sessionHandle, eventType);
                }
            }
        });
    }
}
