/*
 * Tracks file-transfer sessions and answers lookups from sessions already active in memory or from
 * stored records. Stored records are loaded by tasks on an executor and turned into session
 * objects by the factory, so most lookups answer through listener callbacks rather than return
 * values. Insert, update and delete events from the event bus are passed on to registered store
 * observers. The constructor registers with the bus and cleanUp unregisters from it. Only outgoing
 * transfers can enter the shared queue.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft;

import com.google.common.base.Preconditions;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.ft.IAsyncDataLoad;
import com.sec.ims.common.external.business.ft.IFtDataProvider;
import com.sec.ims.common.external.business.ft.IFtInfo;
import com.sec.ims.common.external.business.ft.IFtSessionHandleProvider;
import com.sec.ims.common.external.business.ft.IStoreObserver;
import com.sec.ims.common.external.engine.ft.IFtEngine;
import com.sec.ims.common.internal.modules.multimediatransfer.ISessionAssembler;
import com.sec.ims.common.internal.modules.multimediatransfer.ITaskManager;
import com.sec.ims.common.internal.modules.multimediatransfer.SessionManager;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.events.data.FtDeletedEvent;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.events.data.FtInsertedEvent;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.events.data.FtUpdatedEvent;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtSession;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.IFtStore;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.store.LoadChatTransfers;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.tasks.LoadFtCountWithinChat;
import com.sec.ims.common.internal.modules.multimediatransfer.tasks.LoadActiveSessions;
import com.sec.ims.common.internal.modules.multimediatransfer.tasks.LoadSessions;
import com.sec.ims.common.internal.modules.multimediatransfer.tasks.Task;
import com.sec.ims.common.internal.modules.multimediatransfer.utils.TransferNotFoundException;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Bound as a Guice singleton, so one instance holds the observer set and the event-bus
 * registration for the whole injector.
 */
@Singleton
public class FtSessionManager extends SessionManager<IFtBase, IFtSession, com.sec.ims.common.external.engine.ft.IFtSession, IFtEngine> implements IFtDataProvider {

    private static final String TAG = FtSessionManager.class.getSimpleName();

    /**
     * Observers told about store changes. The set is created lazily by getObservers, so always
     * read it through that method.
     */
    private Set<IStoreObserver<IFtInfo>> mStoreObservers;
    private IEventBus mEventBus;
    /**
     * Runs the store-loading tasks, so every lookup that reaches the store finishes on this
     * executor and reports back through a callback.
     */
    private IBusinessExecutor mOfflineTaskExecutor;

    @Inject
    public FtSessionManager(ISessionAssembler<IFtBase, IFtSession, com.sec.ims.common.external.engine.ft.IFtSession> factory,
            IFtStore store, IBusinessExecutor executor,
            ITaskManager<IFtBase> taskManager, IEventBus ebus) {
        super(factory, store, taskManager);

        mEventBus = Preconditions.checkNotNull(ebus);
        // Registered at once so the @Subscribe handlers below get insert, update and delete
        // events; cleanUp undoes this.
        mEventBus.register(this);

        mOfflineTaskExecutor = Preconditions.checkNotNull(executor);
    }

    @Override
    public void register(IStoreObserver<IFtInfo> observer) throws IllegalArgumentException {
        // A null observer is rejected with IllegalArgumentException. Observers live in a set, so
        // adding an equal observer twice still notifies it only once.
        Preconditions.checkArgument(observer != null);
        getObservers().add(observer);
    }

    @Override
    public void cleanUp() {
        // Unregistering first means no more store events reach the observers once teardown has
        // started.
        mEventBus.unregister(this);
        super.cleanUp();
    }

    @Override
    public void queue(IFtBase session) {
        // Only outgoing transfers may be queued. Anything else, null included, fails with
        // IllegalArgumentException, and that is what lets getNextOutgoingFromQueueu cast without
        // checking.
        Preconditions.checkArgument(session instanceof IOutgoingFt);
        super.queue(session);
    }

    public IOutgoingFt getNextOutgoingFromQueueu() {
        return (IOutgoingFt) super.getNextFromQueueu();
    }

    @Override
    public IFtInfo getSession(final Long id) throws TransferNotFoundException {
        Log.i(TAG, "getSession() for " + id);
        // Reads only from sessions held in memory through getOrThrow; this overload never loads
        // from the store.
        return (IFtInfo) getOrThrow(id);
    }
    
    @Override
    public void getSession(final Long id, final IAsyncDataLoad<IFtInfo> listener) throws IllegalArgumentException {
        Log.i(TAG, "getSession for " + id);
        // Hands a one-element list to the id-collection overload and forwards only the first
        // session's business handle, wrapped in a list.
        getSessions(Arrays.asList(id), new IFtSessionHandleProvider.ArbitraryDataLoad<Collection<? extends IFtBase>>() {
            @Override
            public void onDataReady(Collection<? extends IFtBase> data) {
                // An id that the store no longer holds (a deleted transfer) is not found.
                if (data.isEmpty()) {
                    onFailure();
                    return;
                }
                listener.onDataReady(Lists.newArrayList(data.iterator().next().getBusinessHandle()));
            }
            
            @Override
            public void onFailure() {
                // The failure message names the id that was requested.
                listener.onDataLoadFailure("session not found with id " + id);
            }
        });
    }

    public void getSessions(final Collection<Long> ids,
            final IFtSessionHandleProvider.ArbitraryDataLoad<Collection<? extends IFtBase>> listener)
            throws IllegalArgumentException {
        Log.i(TAG, "getSession for " + ids);

        // loadedSessions gathers the answer. temp starts as a copy of ids, so removing active ids
        // never changes the caller's collection.
        final List<IFtBase> loadedSessions = Lists.newArrayList();
        final List<Long> temp = Lists.newArrayList(ids);
        for (int i = 0; i < temp.size(); i++) {
            if (isActive(temp.get(i))) {
                loadedSessions.add(getOrThrow(temp.get(i)));
                // After index i is removed, the next id moves down into i, so i-- makes the loop
                // check it. For ids [5, 7, 9] with only 7 active: at i=1, 7 is taken and temp
                // becomes [5, 9]; i drops to 0 and the increment brings it back to 1, so 9 is
                // checked next.
                temp.remove(i);
                i--;
            }
        }

        // If every id was active, the listener fires at once on the caller's thread; otherwise it
        // fires later from the executor callback. In-memory sessions come first in the result and
        // loaded ones after them, so the order can differ from ids.
        if (temp.size() == 0) {
            listener.onDataReady(loadedSessions);
        } else {
            loadSessionFromPersister(temp, new IFtSessionHandleProvider.ArbitraryDataLoad<Collection<? extends IFtSession>>() {
                @Override
                public void onDataReady(Collection<? extends IFtSession> sessions) {
                    Log.i(TAG, "getSession.onDataReady() for " + ids);

                    Iterator<? extends IFtSession> iterator = sessions.iterator();
                    // The store may hold none of the ids (a deleted transfer): then nothing is
                    // assembled and an empty collection is delivered.
                    while (iterator.hasNext()) {
                        try {
                            // Each stored record is assembled into a new session object by the
                            // factory.
                            loadedSessions.add(mFactory.assemble(iterator.next()));
                        } catch (InstantiationException e) {
                            e.printStackTrace();
                            Log.w(TAG, "getSession.onDataReady() instantiation failed");
                            // One failed assembly fails the whole request, and the sessions
                            // gathered so far are not delivered.
                            listener.onFailure();
                            return;
                        }
                    }
                    listener.onDataReady(loadedSessions);
                }

                @Override
                public void onFailure() {
                    Log.w(TAG, "getSession.onFailure() ");
                    listener.onFailure();
                }
            });
        }
    }
    
    public void getSessions(String chatId, Long offset, Long limit,
            final IFtSessionHandleProvider.ArbitraryDataLoad<Collection<? extends IFtBase>> listener) throws IllegalArgumentException {
        Log.i(TAG, "getSessions for chat id " + chatId);

        // Unlike the id lookup, this always reads the chat's records from the store. It then uses
        // the live in-memory session for any record whose id is still active.
        loadSessionsFromPersister(chatId, offset, limit, new IFtSessionHandleProvider.ArbitraryDataLoad<Collection<? extends IFtSession>>() {
            @Override
            public void onDataReady(Collection<? extends IFtSession> sessions) {
                Log.df(TAG, "getSessionsOfChat.onAccomplished() for %s", sessions);
                Collection<IFtBase> result = Lists.newArrayList();
                for (IFtSession ftSession : sessions) {
                    try {
                        // An active id gives back the in-memory session instead of a second object
                        // assembled from its stored record.
                        if (isActive(ftSession.getId())) {
                            result.add(getOrThrow(ftSession.getId()));
                            continue;
                        }
                        result.add(mFactory.assemble(ftSession));
                    } catch (InstantiationException e) {
                        // A record that fails to assemble is skipped, not treated as a failure, so
                        // the result can hold fewer items than the store returned.
                        Log.w(TAG, "instantation failed for " + ftSession.getId());
                        e.printStackTrace();
                    }
                }
                listener.onDataReady(result);
            }

            @Override
            public void onFailure() {
                Log.w(TAG, "getSessions.onFailure() ");
                listener.onFailure();
            }
        });
    }
    
    @Override
    public void getSessionsOfChat(String chatId, Long offset, Long limit,
            final IAsyncDataLoad<IFtInfo> listener) throws IllegalArgumentException {
        Log.i(TAG, "getSessionsOfChat for " + chatId);
        // Turns each session into its business handle for outside callers. A failure is passed on
        // with an empty message.
        getSessions(chatId, offset, limit, new IFtSessionHandleProvider.ArbitraryDataLoad<Collection<? extends IFtBase>>() {
            @Override
            public void onDataReady(Collection<? extends IFtBase> sessions) {
                Collection<IFtInfo> result = Lists.newArrayList();
                for (IFtBase ft : sessions) {
                    result.add(ft.getBusinessHandle());
                }
                listener.onDataReady(result);
            }

            @Override
            public void onFailure() {
                listener.onDataLoadFailure("");
            }
        });
    }

    private void loadSessionFromPersister(final Collection<Long> ids,
            final IFtSessionHandleProvider.ArbitraryDataLoad<Collection<? extends IFtSession>> listener)
            throws IllegalArgumentException {
        // Loads by id on the offline executor. The result is copied into a new list before it
        // reaches the listener.
        mOfflineTaskExecutor.execute(new LoadSessions(ids, getStore(),
                new Task.IAsyncTaskCallback<Collection<Long>, Collection<? extends IFtSession>>() {
                    @Override
                    public void onAccomplished(Collection<? extends IFtSession> sessions) {
                        Log.df(TAG, "getSession.onAccomplished() for %s", sessions);
                        listener.onDataReady(Lists.newArrayList(sessions));
                    }

                    @Override
                    public void onFailed(Collection<Long> entry, String reason) {
                        Log.w(TAG,
                                String.format("getSession.onFailed() for %s reason %s ", ids, reason));
                        listener.onFailure();
                    }
                }));
    }

    private void loadSessionsFromPersister(final String chatId, Long offset, Long limit,
            final IFtSessionHandleProvider.ArbitraryDataLoad<Collection<? extends IFtSession>> listener)
            throws IllegalArgumentException {
        // Same pattern, keyed by chat; offset and limit go unchanged to LoadChatTransfers.
        mOfflineTaskExecutor.execute(new LoadChatTransfers(chatId, offset, limit, getStore(),
                new Task.IAsyncTaskCallback<String, Collection<? extends IFtSession>>() {
                    @Override
                    public void onAccomplished(Collection<? extends IFtSession> sessions) {
                        Log.df(TAG, "getSessionsOfChat.onAccomplished() for %s", sessions);
                        listener.onDataReady(Lists.newArrayList(sessions));
                    }

                    @Override
                    public void onFailed(String entry, String reason) {
                        Log.w(TAG, String.format("getSessionsOfChat.onFailed() for %s reason %s ",
                                entry, reason));
                        listener.onFailure();
                    }
                }));
    }
    
    @Override
    public void getCountOfChatSessions(final String chatId, final IFtSessionHandleProvider.ArbitraryDataLoad<Long> listener)
            throws IllegalArgumentException {
        // Checked up front because the listener is only used later, inside the executor callback,
        // where a null would fail far from the caller.
        Preconditions.checkNotNull(listener);
        Log.i(TAG, "getCountOfChatSessions for " + chatId);
        mOfflineTaskExecutor.execute(new LoadFtCountWithinChat(chatId, getStore(),
                new Task.IAsyncTaskCallback<String, Long>() {

                    @Override
                    public void onFailed(String entry, String reason) {
                        Log.w(TAG, "LoadFtCountWithinChat failed for " + chatId);
                        listener.onFailure();
                    }

                    @Override
                    public void onAccomplished(Long result) {
                        listener.onDataReady(result);
                    }
                }));
    }

    public void getHangingSessions(final IFtSessionHandleProvider.ArbitraryDataLoad<Collection<? extends IFtSession>> listener) {
        // Passes the records from LoadActiveSessions on as they are: not assembled, not matched
        // against the in-memory active sessions, and not copied.
        mOfflineTaskExecutor.execute(new LoadActiveSessions(getStore(),
                new Task.IAsyncTaskCallback<Object, Collection<? extends IFtSession>>() {
                    @Override
                    public void onAccomplished(Collection<? extends IFtSession> result) {
                        Log.df(TAG, "getHangingSessions.onAccomplished() for %s", result);
                        listener.onDataReady(result);
                    }

                    @Override
                    public void onFailed(Object entry, String reason) {
                        Log.w(TAG, String.format("getHangingSessions.onFailed() reason %s ", reason));
                        listener.onFailure();
                    }
                }));
    }

    private Collection<IStoreObserver<IFtInfo>> getObservers() {
        // The set is created on first use, whether that use comes from register or from an event
        // handler.
        if (mStoreObservers == null) {
            mStoreObservers = Sets.newHashSet();
        }
        return mStoreObservers;
    }

    private IFtStore getStore() {
        // Casts the inherited mDBase to IFtStore, the store type the constructor gives the
        // superclass, so the store-backed tasks can use it.
        return (IFtStore) mDBase;
    }

    /**
     * The event bus calls this for each FtInsertedEvent; the event's transfer info goes to every
     * observer in the set's iteration order.
     */
    @Subscribe
    public void onItemNew(FtInsertedEvent event) {
        for (IStoreObserver<IFtInfo> observer : getObservers()) {
            Log.d(TAG, String.format("onItemNew: event %s for observer %s", event, observer));
            observer.onItemNew(event.getFtInfo());
        }
    }

    @Subscribe
    public void onItemUpdate(FtUpdatedEvent event) {
        // getFtInfo() is dereferenced here before the loop, so an update event needs transfer info
        // even when no observers are registered.
        Log.d(TAG, "onItemUpdate " + event.getFtInfo().getTransferedBytes());
        for (IStoreObserver<IFtInfo> observer : getObservers()) {
            Log.d(TAG, String.format("onItemUpdate: event %s for observer %s", event, observer));
            observer.onItemUpdate(event.getFtInfo());
        }
    }

    @Subscribe
    public void onItemDelete(FtDeletedEvent event) {
        // Delete events fan out to observers the same way as inserts and updates.
        for (IStoreObserver<IFtInfo> observer : getObservers()) {
            Log.d(TAG, String.format("onItemDelete: event %s for observer %s", event, observer));
            observer.onItemDelete(event.getFtInfo());
        }
    }
}
