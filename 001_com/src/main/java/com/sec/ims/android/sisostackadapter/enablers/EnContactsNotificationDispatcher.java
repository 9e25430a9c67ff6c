/*
 * Receives raw contacts events from the stack through IEnContactsRawEventCallBack and reposts each
 * one to the business thread of the injected IBusinessExecutor, where every registered listener is
 * called. Two listener sets are kept: one for data events from onEabEvent and one for application
 * registration and deregistration results. Listeners are added and removed under the instance
 * lock, and the posted runnables read the same sets later. Because the class is a Guice singleton,
 * the stack callback and all registering components share one instance and one pair of sets.
 */
package com.sec.ims.android.sisostackadapter.enablers;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.samsung.rcs.enablers.EnContactsStackInterface.EnContactsAssocHandle;
import com.samsung.rcs.enablers.IEnContactsRawEventCallBack;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

@Singleton
public class EnContactsNotificationDispatcher implements IEnContactsRawEventCallBack {
    /**
     * Receives every onEabEvent with the same five arguments, in the same order, on the business
     * thread.
     */
    public interface IEnContactsListener {
        void onImsEvent(int funcId, int transId, int dataSize, int direction, Object data);
    }

    /**
     * Each method mirrors the raw callback of the same name and receives the stack's handle
     * unchanged.
     */
    public interface IEnContactsAppRegListener {
        void onEnContactsAppRegSucess(EnContactsAssocHandle appHandle);

        void onEnContactsAppRegFailure(EnContactsAssocHandle appHandle);

        void onEnContactsAppDeRegSuccess(EnContactsAssocHandle appHandle);

        void onEnContactsAppDeRegFailure(EnContactsAssocHandle appHandle);
    }

    /**
     * HashSet, so registering a listener twice delivers each event to it once, and the order in
     * which listeners are called is not defined.
     */
    private Set<IEnContactsListener> mEnContactsRegistrar;
    private Set<IEnContactsAppRegListener> mEnContactsAppRegistrar;
    private IBusinessExecutor mBusinessExecutor;

    @Inject
    public EnContactsNotificationDispatcher(IBusinessExecutor executor) {
        // Throws NullPointerException at construction if no executor is supplied, since every
        // callback posts through it.
        mBusinessExecutor = Preconditions.checkNotNull(executor);
        mEnContactsRegistrar = new HashSet<IEnContactsListener>();
        mEnContactsAppRegistrar = new CopyOnWriteArraySet<IEnContactsAppRegListener>();
    }

    public synchronized void addVolteIndicationListener(IEnContactsListener listener) {
        // Null is rejected on add and remove, so the dispatch loops never call a null listener.
        Preconditions.checkNotNull(listener);
        mEnContactsRegistrar.add(listener);
    }

    public synchronized void removeVolteIndicationListener(IEnContactsListener listener) {
        Preconditions.checkNotNull(listener);
        mEnContactsRegistrar.remove(listener);
    }

    public synchronized void addVolteAppListener(IEnContactsAppRegListener listener) {
        Preconditions.checkNotNull(listener);
        mEnContactsAppRegistrar.add(listener);
    }

    public synchronized void removeVolteAppListener(IEnContactsAppRegListener listener) {
        Preconditions.checkNotNull(listener);
        mEnContactsAppRegistrar.remove(listener);
    }

    @Override
    public void onEabEvent(final int funcId, final int transId, final int dataSize, final int direction,
            final Object data) {
        // Posting returns control to the stack's calling thread; the arguments are captured as
        // finals and read when the runnable runs.
        mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                Set<IEnContactsListener> listeners;
                synchronized (EnContactsNotificationDispatcher.this) {
                    listeners = new HashSet<IEnContactsListener>(mEnContactsRegistrar);
                }
                for (IEnContactsListener listener : listeners) {
                    // The same data reference is handed to every listener in turn.
                    listener.onImsEvent(funcId, transId, dataSize, direction, data);
                }
            }
        });
    }

    @Override
    public void onEnContactsAppRegSucess(final EnContactsAssocHandle appHandle) {
        // Registration outcomes go only to the app-registration set, never to the data-event
        // listeners.
        mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                for (IEnContactsAppRegListener listener : mEnContactsAppRegistrar) {
                    listener.onEnContactsAppRegSucess(appHandle);
                }

            }
        });
    }

    @Override
    public void onEnContactsAppRegFailure(final EnContactsAssocHandle appHandle) {
        // Same pattern as the success case: post, then call onEnContactsAppRegFailure on each app
        // listener with the handle.
        mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                for (IEnContactsAppRegListener listener : mEnContactsAppRegistrar) {
                    listener.onEnContactsAppRegFailure(appHandle);
                }

            }
        });
    }

    @Override
    public void onEnContactsAppDeRegSuccess(final EnContactsAssocHandle appHandle) {
        // Deregistration results use the same app listener set as registration results.
        mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                for (IEnContactsAppRegListener listener : mEnContactsAppRegistrar) {
                    listener.onEnContactsAppDeRegSuccess(appHandle);
                }

            }
        });
    }

    @Override
    public void onEnContactsAppDeRegFailure(final EnContactsAssocHandle appHandle) {
        mBusinessExecutor.executeInBusinessThread(new Runnable() {

            @Override
            public void run() {
                for (IEnContactsAppRegListener listener : mEnContactsAppRegistrar) {
                    listener.onEnContactsAppDeRegFailure(appHandle);
                }

            }
        });
    }
}
