/*
 * Receives Slick system status indications from the stack and relays the spec id and indication
 * type to every registered ISlickStatusListener. Each indication is handed to
 * IBusinessExecutor.executeInBusinessThread, so the logging and all listener calls run inside that
 * queued task. Listeners live in one HashSet that addSlickStatusListener fills and
 * removeSlickStatusListener empties.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.SlickStatusNotification;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.HashSet;
import java.util.Set;

/**
 *
 * This is a singleton object which is implementation of {@link SlickStatusNotification}.
 * It dispatches Slick system status events to registered listeners.
 *
 *
 */
@Singleton
public class SlickStatusNotificationDispatcher implements SlickStatusNotification {

    private static final String LOG_TAG = SlickStatusNotificationDispatcher.class.getSimpleName();

    /**
     * This is an interface to listen the events related to Slick.
     */
    public interface ISlickStatusListener {

        /**
         * This callback is informed whenever the registration status
         * is changed.
         *
         * @param specId
         *         A specialization Id
         * @param indType
         *         Updated status value
         */
        void onRegistartionStatusUpdate(int specId, XanImsSystemStatusIndType indType);
    }

    private final IBusinessExecutor mBusinessExecutor;
    private final Set<ISlickStatusListener> mListeners;

    /**
     * @param businessExecutor
     *         Executor that manages all callbacks in Slick business thread
     */
    @Inject
    public SlickStatusNotificationDispatcher(IBusinessExecutor businessExecutor) {
        // Unlike the other dispatchers, this one uses checkArgument, so a null executor fails with
        // IllegalArgumentException carrying the given message.
        Preconditions.checkArgument(null != businessExecutor, "businessExecutor can't be null");

        mBusinessExecutor = businessExecutor;
        mListeners = new HashSet<ISlickStatusListener>();
    }

    @Override
    public void slickSystemStatusIndCb(final XanImsSystemStatusInfo statusInfo) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                // The log line is written inside the task, so it appears when the indication is
                // delivered, not when the stack reported it.
                Log.d(LOG_TAG, String.format("specId=%d, ind=%s", statusInfo.specId, statusInfo.eIndType));

                for (ISlickStatusListener listener : mListeners) {
                    // Every listener gets the same specId and eIndType, read from statusInfo when
                    // the task runs.
                    listener.onRegistartionStatusUpdate(statusInfo.specId, statusInfo.eIndType);
                }
            }
        });

    }

    /**
     * Add a listener.
     *
     * @param listener
     *         Listener to add
     */
    public void addSlickStatusListener(ISlickStatusListener listener) {
        // Adding a listener that is already present has no effect, so it is still notified once
        // per indication.
        mListeners.add(listener);
    }

    /**
     * Removes a listener.
     *
     * @param listener
     *         Listener to remove
     */
    public void removeSlickStatusListener(ISlickStatusListener listener) {
        mListeners.remove(listener);
    }
}
