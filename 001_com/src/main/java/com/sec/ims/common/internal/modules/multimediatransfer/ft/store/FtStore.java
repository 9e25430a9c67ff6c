/*
 * Singleton front for file-transfer persistence: every read and write is forwarded to a swappable
 * persister, and inserts, updates and deletes then announce the change on the event bus. Until
 * setPersister supplies a persister, and again after cleanUp, every call goes to one that throws
 * PersisterUnavailableException. Writes persist first and post the event second, so a failed write
 * raises its exception and posts nothing. Events are handed to the executor to be posted on the
 * business thread rather than posted inline.
 */
package com.sec.ims.common.internal.modules.multimediatransfer.ft.store;

import com.google.common.base.Preconditions;
import com.google.common.reflect.Reflection;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.modules.common.IFtImPersistence;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.common.PersisterUnavailableException;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.events.data.FtDeletedEvent;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.events.data.FtInsertedEvent;
import com.sec.ims.common.internal.modules.multimediatransfer.ft.events.data.FtUpdatedEvent;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

@Singleton
public class FtStore implements IFtPersistence, IFtStore {

    public static final String TAG = FtStore.class.getSimpleName();

    /**
     * Not final, because setPersister and cleanUp replace it. Each operation calls get() anew, so
     * a swap applies from the next call on.
     */
    private Lazy<IFtPersistence> mPersister;
    private final IEventBus mEventBus;
    private final IBusinessExecutor mExecutor;

    @Inject
    public FtStore(final IEventBus eventBus, final IBusinessExecutor executor) {
        Log.d(TAG, "FtStore constrcuted with default unavailable persister");
        // Starting with a persister that is unavailable lets the singleton be built before any
        // storage exists, and calls then fail with a clear exception instead of a null pointer.
        mPersister = createUnavailableLazy();
        mEventBus = Preconditions.checkNotNull(eventBus);
        mExecutor = Preconditions.checkNotNull(executor);
    }

    @Override
    public void cleanUp() {
        // Drops the current persister, so later calls throw PersisterUnavailableException until
        // setPersister is called again.
        mPersister = createUnavailableLazy();
    }

    @Override
    public void setPersister(Lazy<IFtPersistence> persister) {
        Log.d(TAG, "FtStore set to persister: " + persister);
        mPersister = persister;
    }

    // persister whose every call fails until a real one is set
    private Lazy<IFtPersistence> createUnavailableLazy() {
        return Lazy.createLoader(new Lazy.ILoader<IFtPersistence>() {
            @Override
            public IFtPersistence load() {
                // The proxy is built only when the Lazy is loaded, and it answers every method,
                // including toString, by throwing.
                return Reflection.newProxy(IFtImPersistence.class, new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        throw new PersisterUnavailableException();
                    }
                });
            }
        });
    }

    @Override
    public void insert(IFtSession session) throws PersistenceException {
        // %h logs the session's hash code in hex, which tells instances apart in the log.
        Log.d(TAG, String.format("insert %h with filepath %s", session, session.getFilePath()));
		mPersister.get().insert(session);
        // The event wraps the live session, so listeners read its values when they handle the
        // event, not as they were at insert.
        postEvent(new FtInsertedEvent(new FtInfo(session)));
    }

    @Override
    public void update(IFtSession session) throws PersistenceException {
        Log.d(TAG, String.format("update %h with filepath %s", session, session.getFilePath()));
		mPersister.get().update(session);
        postEvent(new FtUpdatedEvent(new FtInfo(session)));
    }

    @Override
    public void delete(IFtSession session) throws PersistenceException {
        Log.d(TAG, String.format("delete %h with filepath %s", session, session.getFilePath()));
		mPersister.get().delete(session);
        postEvent(new FtDeletedEvent(new FtInfo(session)));
    }

    @Override
    public List<? extends IFtSession> deleteFtSessionsById(Collection<Long> ids) throws PersistenceException {
        Log.d(TAG, "deleteFtSessions of " + ids);
        // One deleted event is posted for each session in the returned list, not for each
        // requested id.
        List<? extends IFtSession> ret = mPersister.get().deleteFtSessionsById(ids);
        for (Iterator<? extends IFtSession> it = ret.iterator(); it.hasNext(); ) {
            postEvent(new FtDeletedEvent(new FtInfo(it.next())));
        }
        return ret;
    }

    @Override
    public List<? extends IFtSession> getFtSessions(Collection<Long> ids) throws PersistenceException {
    	// Alias of getSessions; both reach the persister's getFtSessions.
    	return getSessions(ids);
    }

    @Override
    public IFtSession getFtSession(Long id) throws PersistenceException {
        // Alias of getSession, which calls the persister's getFtSession.
        return getSession(id);
    }

    @Override
    public IFtSession getSession(Long id) throws PersistenceException {
        Log.d(TAG, "getSession of " + id);
        return mPersister.get().getFtSession(id);
    }

    @Override
    public List<? extends IFtSession> getActiveFtSessions() throws PersistenceException {
        Log.d(TAG, "getActiveFtSessions");
		return mPersister.get().getActiveFtSessions();
    }

    @Override
    public Collection<? extends IFtSession> getActiveSessions() throws PersistenceException {
    	// Alias of getActiveFtSessions, widened to Collection.
    	return getActiveFtSessions();
    }

    @Override
    public List<? extends IFtSession> getFtSessionsFor(String chatId) throws PersistenceException {
        Log.d(TAG, "getChatFtSessions for chatId " + chatId);
		return mPersister.get().getFtSessionsFor(chatId);
    }

    @Override
    public List<? extends IFtSession> getSessions(Collection<Long> ids) throws PersistenceException {
        Log.d(TAG, "getSessions of " + ids);
		return mPersister.get().getFtSessions(ids);
    }

    @Override
    public List<? extends IFtSession> getFtSessionsFor(String chatId, Long offset, Long limit) throws PersistenceException {
        Log.d(TAG, String.format("getChatFtSessions for chatId %s begin %d limit %d ", chatId, offset, limit));
		return mPersister.get().getFtSessionsFor(chatId, offset, limit);
    }

    @Override
    public long getFtSessionsCountFor(String chatId) throws PersistenceException {
        Log.d(TAG, "getChatFtSessionsCount for chatId " + chatId);
		return mPersister.get().getFtSessionsCountFor(chatId);
    }

    private void postEvent(final Object event) {
        // Only the posting is handed to the business thread; the persistence call before it has
        // already finished on the caller's thread.
        mExecutor.executeInBusinessThread(new Runnable() {
            @Override
            public void run() {
                mEventBus.post(event);
            }
        });
    }

    @Override
    public void update(IFtPreference preference) throws PersistenceException {
        // Preference updates post no event, unlike session writes; the '?' only fills the log
        // format.
        Log.d(TAG, String.format("update %s with filepath %s", preference, "?"));
        mPersister.get().update(preference);
    }

    @Override
    public IFtPreference getPreference(IFtPreference.FtSetting setting) throws PersistenceException {
        Log.d(TAG, "getPreference");
        return mPersister.get().getPreference(setting);
    }

    @Override
    public List<? extends IFtSession> getFtSessionsWithEmptyChatId() throws PersistenceException {
        return mPersister.get().getFtSessionsWithEmptyChatId();
    }
}
