/*
 * Relays the stack's bootup indication to registered IBootupIndicationListener objects on the
 * business thread. Listeners are added and removed under the instance lock, and the posted
 * runnable takes the same lock only long enough to copy the set, then calls listeners on that
 * copy. A listener may therefore add or remove listeners during its callback without disturbing
 * the loop in progress.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.GenControllerNotification;
import com.samsung.rcs.enablers.RcsGenericController;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.HashSet;
import java.util.Set;

@Singleton
public class GenericControllerNotificationDispatcher implements GenControllerNotification {
    private static final String LOG_TAG = GenericControllerNotificationDispatcher.class.getSimpleName();

    private final Set<IBootupIndicationListener> mListeners;

    private final IBusinessExecutor mBusinessExecutor;

    @Inject
    public GenericControllerNotificationDispatcher(IBusinessExecutor businessExecutor) {
        // checkArgument throws IllegalArgumentException here, where checkNotNull would throw
        // NullPointerException.
        Preconditions.checkArgument(businessExecutor != null, "businessExecutor can't be null");
        mBusinessExecutor = businessExecutor;

        mListeners = new HashSet<IBootupIndicationListener>();
    }

    public synchronized void addListener(IBootupIndicationListener listener) {
        mListeners.add(listener);
    }

    public synchronized void removeListener(IBootupIndicationListener listener) {
        mListeners.remove(listener);
    }


    @Override
    public void genIndicationBootup(final RcsGenericController.GenResultCode resCode, final int errorCode) {
        // Logged on the stack's thread before posting, so the log shows the indication even if no
        // listener is registered.
        Log.df(LOG_TAG, "genIndicationBootup(%s, %d)", resCode, errorCode);

        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                Set<IBootupIndicationListener> listeners;
                // Locks the outer instance, the same monitor the synchronized add and remove
                // methods use, not the runnable.
                synchronized (GenericControllerNotificationDispatcher.this) {
                    // A listener added after this copy misses this indication, and one removed
                    // after it still receives it.
                    listeners = new HashSet<IBootupIndicationListener>(mListeners);
                }
                for (IBootupIndicationListener listener : listeners) {
                    listener.onBootupIndication(resCode, errorCode);
                }
            }
        });
    }

    public interface IBootupIndicationListener {
        public void onBootupIndication(RcsGenericController.GenResultCode resCode, int errorCode);
    }
}
