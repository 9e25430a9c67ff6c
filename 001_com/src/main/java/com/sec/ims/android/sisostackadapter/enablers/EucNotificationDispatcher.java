/*
 * Forwards end-user-confirmation callbacks from the stack to application listeners on the business
 * thread. Connection create and remove results go to IEucRegistrationListener instances;
 * send-response results and the persistent, volatile, acknowledgement and notification message
 * indications go to IEucListener instances. Each stack callback is synchronized on the instance,
 * logs the event, then posts a runnable, so the stack's thread waits only for the lock, the log
 * and the post, not for listener work. The add and remove methods hold the same instance lock.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.samsung.rcs.enablers.EndUserConfirmationInterface;
import com.samsung.rcs.enablers.RcsEuc.ImsSvcEUCAppConnHndl;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Receive events coming from the stack and dispatch them to application registered listeners in the business thread
 */
public class EucNotificationDispatcher implements EndUserConfirmationInterface {
    private static final String TAG = EucNotificationDispatcher.class.getSimpleName();

    /**
     * Sets: adding the same listener twice stores it once, and delivery order among listeners
     * is undefined. Both are copy-on-write sets so that posted runnables can iterate them while
     * listeners are added or removed.
     */
    private final Set<IEucRegistrationListener> mRegistrationListeners = new CopyOnWriteArraySet<IEucRegistrationListener>();
    private final Set<IEucListener> mEucListeners = new CopyOnWriteArraySet<IEucListener>();

    /**
     * Final and checked non-null in the constructor, so every callback can post without testing
     * it.
     */
    private final IBusinessExecutor mBusinessExecutor;

    @Inject
    public EucNotificationDispatcher(IBusinessExecutor businessExecutor) {
        mBusinessExecutor = Preconditions.checkNotNull(businessExecutor, "businessExecutor can't be null");
    }

    /**
     * Synchronized on the instance, the same lock every stack callback holds while it logs and
     * posts.
     */
    public synchronized void addRegistrationListener(IEucRegistrationListener listener) {
        mRegistrationListeners.add(listener);
    }

    public synchronized void removeRegistrationListener(IEucRegistrationListener listener) {
        mRegistrationListeners.remove(listener);
    }

    /**
     * Response and message listeners are kept apart from registration listeners; a class must
     * implement and register both interfaces to get both kinds of event.
     */
    public synchronized void addEucListener(IEucListener listener) {
        mEucListeners.add(listener);
    }

    public synchronized void removeEucListener(IEucListener listener) {
        mEucListeners.remove(listener);
    }

    @Override
    public synchronized void IMS_SVC_EUC_RSP_APPCONN_CREATE_SUCCESS(final ImsSvcEUCAppConnHndl handle) {
        // The message is formatted on the stack's thread before posting; the handle appears
        // through its toString.
        Log.d(TAG, String.format("IMS_SVC_EUC_RSP_APPCONN_CREATE_SUCCESS(%s)", handle));
        mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                // Runs on the business thread; the handle captured as final is passed to each
                // registration listener unchanged.
                for (IEucRegistrationListener listener : mRegistrationListeners) {
                    listener.IMS_SVC_EUC_RSP_APPCONN_CREATE_SUCCESS(handle);
                }
            }
        });
    }

    @Override
    public synchronized void IMS_SVC_EUC_RSP_APPCONN_CREATE_FAIL(final ImsSvcEUCAppConnHndl handle) {
        Log.d(TAG, String.format("IMS_SVC_EUC_RSP_APPCONN_CREATE_FAIL(%s)", handle));
        // Failure results follow the success path exactly, differing only in the listener method
        // called.
        mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                for (IEucRegistrationListener listener : mRegistrationListeners) {
                    listener.IMS_SVC_EUC_RSP_APPCONN_CREATE_FAIL(handle);
                }
            }
        });
    }

    @Override
    public synchronized void IMS_SVC_EUC_RSP_APPCONN_REMOVE_SUCCESS(final ImsSvcEUCAppConnHndl handle) {
        Log.d(TAG, String.format("IMS_SVC_EUC_RSP_APPCONN_REMOVE_SUCCESS(%s)", handle));
        // Removal outcomes also go to the registration listeners, not to the message listeners.
        mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                for (IEucRegistrationListener listener : mRegistrationListeners) {
                    listener.IMS_SVC_EUC_RSP_APPCONN_REMOVE_SUCCESS(handle);
                }
            }
        });
    }

    @Override
    public synchronized void IMS_SVC_EUC_RSP_APPCONN_REMOVE_FAIL(final ImsSvcEUCAppConnHndl handle) {
        Log.d(TAG, String.format("IMS_SVC_EUC_RSP_APPCONN_REMOVE_FAIL(%s)", handle));
        mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                for (IEucRegistrationListener listener : mRegistrationListeners) {
                    listener.IMS_SVC_EUC_RSP_APPCONN_REMOVE_FAIL(handle);
                }
            }
        });
    }

    @Override
    public synchronized void IMS_SVC_EUC_RSP_SEND_RESPONSE_SUCCESS(final ImsSvcEUCAppConnHndl handle, final int msgId) {
        // msgId is logged with %d and forwarded unchanged alongside the handle.
        Log.d(TAG, String.format("IMS_SVC_EUC_RSP_SEND_RESPONSE_SUCCESS(%s, %d)", handle, msgId));
        mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                // Send-response results are the first events routed to mEucListeners rather than
                // mRegistrationListeners.
                for (IEucListener listener : mEucListeners) {
                    listener.IMS_SVC_EUC_RSP_SEND_RESPONSE_SUCCESS(handle, msgId);
                }
            }
        });
    }

    @Override
    public synchronized void IMS_SVC_EUC_RSP_SEND_RESPONSE_FAILED(final ImsSvcEUCAppConnHndl handle, final int msgId) {
        Log.d(TAG, String.format("IMS_SVC_EUC_RSP_SEND_RESPONSE_FAILED(%s, %d)", handle, msgId));
        mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                for (IEucListener listener : mEucListeners) {
                    listener.IMS_SVC_EUC_RSP_SEND_RESPONSE_FAILED(handle, msgId);
                }
            }
        });
    }

    @Override
    public synchronized void IMS_SVC_EUC_IND_PERSISTENT_MESSAGE(final ImsSvcEUCAppConnHndl handle,
            final PersistentMessage eucMsg) {
        Log.d(TAG, String.format("IMS_SVC_EUC_IND_PERSISTENT_MESSAGE(%s, %s)", handle, eucMsg));
        // The four message indications differ only in message type; each hands the same message
        // reference to every IEucListener in turn.
        mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                for (IEucListener listener : mEucListeners) {
                    listener.IMS_SVC_EUC_IND_PERSISTENT_MESSAGE(handle, eucMsg);
                }
            }
        });
    }

    @Override
    public synchronized void IMS_SVC_EUC_IND_VOLATILE_MESSAGE(final ImsSvcEUCAppConnHndl handle,
            final VolatileMessage eucMsg) {
        Log.d(TAG, String.format("IMS_SVC_EUC_IND_VOLATILE_MESSAGE(%s, %s)", handle, eucMsg));
        // Volatile messages use the same single post and loop as persistent ones.
        mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                for (IEucListener listener : mEucListeners) {
                    listener.IMS_SVC_EUC_IND_VOLATILE_MESSAGE(handle, eucMsg);
                }
            }
        });
    }

    @Override
    public synchronized void IMS_SVC_EUC_IND_ACKNOWLEDGEMENT_MESSAGE(final ImsSvcEUCAppConnHndl handle,
            final AcknowledgementMessage eucMsg) {
        Log.d(TAG, String.format("IMS_SVC_EUC_IND_ACKNOWLEDGEMENT_MESSAGE(%s, %s)", handle, eucMsg));
        mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                for (IEucListener listener : mEucListeners) {
                    listener.IMS_SVC_EUC_IND_ACKNOWLEDGEMENT_MESSAGE(handle, eucMsg);
                }
            }
        });
    }

    @Override
    public synchronized void IMS_SVC_EUC_IND_NOTIFICATION_MESSAGE(final ImsSvcEUCAppConnHndl handle,
            final NotificationMessage eucMsg) {
        Log.d(TAG, String.format("IMS_SVC_EUC_IND_NOTIFICATION_MESSAGE(%s, %s)", handle, eucMsg));
        mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                for (IEucListener listener : mEucListeners) {
                    listener.IMS_SVC_EUC_IND_NOTIFICATION_MESSAGE(handle, eucMsg);
                }
            }
        });
    }

    /**
     * Callbacks for the outcome of creating or removing an application connection; each receives
     * the stack's handle unchanged on the business thread.
     */
    public interface IEucRegistrationListener {
        public void IMS_SVC_EUC_RSP_APPCONN_CREATE_SUCCESS(ImsSvcEUCAppConnHndl handle);

        public void IMS_SVC_EUC_RSP_APPCONN_CREATE_FAIL(ImsSvcEUCAppConnHndl handle);

        public void IMS_SVC_EUC_RSP_APPCONN_REMOVE_SUCCESS(ImsSvcEUCAppConnHndl handle);

        public void IMS_SVC_EUC_RSP_APPCONN_REMOVE_FAIL(ImsSvcEUCAppConnHndl handle);
    }

    /**
     * Callbacks for response results and incoming messages on an existing connection, all called
     * on the business thread after the stack callback has posted them.
     */
    public interface IEucListener {
        public void IMS_SVC_EUC_RSP_SEND_RESPONSE_SUCCESS(ImsSvcEUCAppConnHndl handle, int msgId);

        public void IMS_SVC_EUC_RSP_SEND_RESPONSE_FAILED(ImsSvcEUCAppConnHndl handle, int msgId);

        public void IMS_SVC_EUC_IND_PERSISTENT_MESSAGE(ImsSvcEUCAppConnHndl handle, PersistentMessage eucMsg);

        public void IMS_SVC_EUC_IND_VOLATILE_MESSAGE(ImsSvcEUCAppConnHndl handle, VolatileMessage eucMsg);

        public void IMS_SVC_EUC_IND_ACKNOWLEDGEMENT_MESSAGE(ImsSvcEUCAppConnHndl handle, AcknowledgementMessage eucMsg);

        public void IMS_SVC_EUC_IND_NOTIFICATION_MESSAGE(ImsSvcEUCAppConnHndl handle, NotificationMessage eucMsg);
    }
}
