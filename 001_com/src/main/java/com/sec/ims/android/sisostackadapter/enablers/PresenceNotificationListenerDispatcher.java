/*
 * Receives presence callbacks as the PresNotification implementation and fans each one out to
 * every registered IPresenceListener. Each callback only queues a Runnable on the business thread
 * through IBusinessExecutor and then returns, so listeners run later on that thread, not on the
 * caller's. Listeners are kept in a HashSet, so adding the same one twice has no effect, and the
 * notification order is not the registration order. Adding and removing listeners synchronizes on
 * this object.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.PresNotification;
import com.samsung.rcs.enablers.XanImsUri;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.HashSet;
import java.util.Set;

@Singleton
public class PresenceNotificationListenerDispatcher implements PresNotification {

    /**
     * Mirrors the PresNotification callbacks. Each method receives exactly the arguments the
     * dispatcher was called with.
     */
    public interface IPresenceListener {

        void presIndicationPresenceInfo(int hAppHndl, int hEabSvcHndl, XanImsUri[] presInfo);

        void presIndicationWatcherInfo(int hAppHndl, int hEabSvcHndl, XanImsUri[] watcherInfo);

        void presResponsePublish(int hAppHndl, int hEabSvcHndl, boolean success);

        void presResponseWatchListener(int hAppHndl, int hEabSvcHndl, boolean success);

        void presResponseWatchUser(int hAppHndl, int hEabSvcHndl, boolean success, String presentityUri);

        void presResponseFetchPresIcon(String presentityUri, boolean success, byte[] iconData);
    }


    /**
     * Changed only under this object's monitor by add and remove. The queued runnables read it on
     * the business thread.
     */
    private final Set<IPresenceListener> mPresenceListeners = new HashSet<IPresenceListener>();
    private final IBusinessExecutor mBusinessExecutor;

    @Inject
    public PresenceNotificationListenerDispatcher(IBusinessExecutor businessExecutor) {
        mBusinessExecutor = businessExecutor;
    }

    /**
     * Duplicates, judged by equals and hashCode, are ignored by the HashSet.
     */
    public synchronized void addPresenceListener(IPresenceListener presenceListener) {
        mPresenceListeners.add(presenceListener);
    }

    /**
     * Removing a listener that was never added does nothing.
     */
    public synchronized void removePresenceListener(IPresenceListener presenceListener) {
        mPresenceListeners.remove(presenceListener);
    }

    private synchronized IPresenceListener[] snapshotListeners() {
        return mPresenceListeners.toArray(new IPresenceListener[mPresenceListeners.size()]);
    }

    /**
     * The parameters are final so the anonymous Runnable can capture them. The same presInfo array
     * instance goes to every listener, so a listener that changes it affects the listeners after
     * it.
     */
    @Override
    public void presIndicationPresenceInfo(final int hAppHndl, final int hEabSvcHndl, final XanImsUri[] presInfo) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IPresenceListener listener : snapshotListeners()) {
                    listener.presIndicationPresenceInfo(hAppHndl, hEabSvcHndl, presInfo);
                }
            }
        });
    }

    @Override
    public void presIndicationWatcherInfo(final int hAppHndl, final int hEabSvcHndl, final XanImsUri[] watcherInfo) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IPresenceListener listener : snapshotListeners()) {
                    listener.presIndicationWatcherInfo(hAppHndl, hEabSvcHndl, watcherInfo);
                }
            }
        });
    }

    @Override
    public void presResponsePublish(final int hAppHndl, final int hEabSvcHndl, final boolean success) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IPresenceListener listener : snapshotListeners()) {
                    listener.presResponsePublish(hAppHndl, hEabSvcHndl, success);
                }
            }
        });
    }

    @Override
    public void presResponseWatchListener(final int hAppHndl, final int hEabSvcHndl, final boolean success) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IPresenceListener listener : snapshotListeners()) {
                    listener.presResponseWatchListener(hAppHndl, hEabSvcHndl, success);
                }
            }
        });
    }

    @Override
    public void presResponseWatchUser(final int hAppHndl, final int hEabSvcHndl, final boolean success, final String presentityUri) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IPresenceListener listener : snapshotListeners()) {
                    listener.presResponseWatchUser(hAppHndl, hEabSvcHndl, success, presentityUri);
                }
            }
        });
    }

    /**
     * iconData is likewise shared across all listeners, not copied per listener.
     */
    @Override
    public void presResponseFetchPresIcon(final String presentityUri, final boolean success, final byte[] iconData) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                for (IPresenceListener listener : snapshotListeners()) {
                    listener.presResponseFetchPresIcon(presentityUri, success, iconData);
                }
            }
        });
    }
}
