/*
 * In-memory session storage that keeps nothing: every call goes to a delegate that starts as a
 * panic delegate throwing InitializationException, and init swaps in one that works. After init,
 * create builds records through the injected factory with ids from a counter, insert and update do
 * nothing, and getAllSessions always returns an empty list. init seeds the counter from the
 * highest stored id, which here stays 0, so the first created id is 1.
 */
package com.sec.ims.common.internal.modules.vsh.store;

import com.google.common.base.Preconditions;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.vsh.interfaces.IDbEntryFactory;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.ArrayList;
import java.util.List;

@Singleton
public class VshDummyPersistence implements IVshPersistence {
    /**
     * Swapped exactly once, in init; its type is also the flag that init has not run yet.
     */
    private IDbDelegate mDelegate;
    /**
     * Last id handed out; it is 0 until create is first called.
     */
    private long mIdCreator;
    private IDbEntryFactory mEntriesFactory;

    @Inject
    public VshDummyPersistence(IDbEntryFactory entriesFactory) {
        this.mDelegate = new PanicDelegate();
        this.mIdCreator = 0;
        this.mEntriesFactory = Preconditions.checkNotNull(entriesFactory, "entriesFactory must not be NULL!");
    }

    /**
     * Pre-increment, so with the counter at 0 the first id is 1 and the next is 2.
     */
    protected long getNewOne() {
        return ++mIdCreator;
    }

    @Override
    public void init() throws IllegalStateException, PersistenceException {
        // A second call fails with IllegalStateException because the delegate is no longer the
        // panic one.
        Preconditions.checkState(mDelegate instanceof PanicDelegate);
        // Must be swapped before the getAllSessions call below, which would otherwise throw
        // InitializationException.
        mDelegate = new DedicatedDelegate();
        List<IDbSession> sessions = getAllSessions();
        long max = 0;
        for (IDbSession session : sessions) {
            if (session.getId() > max) {
                max = session.getId();
            }
        }
        // Resumes after the largest stored id so new ids don't collide; with no stored sessions
        // this is 0.
        mIdCreator = max;
    }

    @Override
    public IDbSession create() throws InitializationException {
        return mDelegate.create();
    }

    @Override
    public void insert(IDbSession session) throws NullPointerException
                                                , InitializationException
                                                , PersistenceException {
        // Null is rejected here, before the delegate, so a null session gives NullPointerException
        // even before init.
        Preconditions.checkNotNull(session, "session must not be NULL!");
        mDelegate.insert(session);
    }

    @Override
    public void update(IDbSession session) throws NullPointerException
                                                , InitializationException
                                                , PersistenceException {
        Preconditions.checkNotNull(session, "session must not be NULL!");
        mDelegate.update(session);
    }

    @Override
    public List<IDbSession> getAllSessions() throws InitializationException, PersistenceException {
        return mDelegate.getAllSessions();
    }

    @InvokableIn(thread=ThreadType.RESOURCE)
    private static interface IDbDelegate {
        IDbSession create() throws InitializationException;

        void insert(IDbSession session) throws InitializationException, PersistenceException;

        void update(IDbSession session) throws InitializationException, PersistenceException;

        List<IDbSession> getAllSessions() throws InitializationException, PersistenceException;
    }

    private class DedicatedDelegate implements IDbDelegate {
        @Override
        public IDbSession create() throws InitializationException {
            // Each call advances the shared counter, so ids are unique within this singleton.
            return mEntriesFactory.create(getNewOne());
        }

        @Override
        public void insert(IDbSession session) throws InitializationException
                                                    , PersistenceException {
            /*NOP on dummy*/
        }

        @Override
        public void update(IDbSession session) throws InitializationException
                                                    , PersistenceException {
            /*NOP on dummy*/
        }

        @Override
        public List<IDbSession> getAllSessions() throws InitializationException
                                                      , PersistenceException {
            return new ArrayList<>();
        }
    }

    /**
     * Static because it needs no outer state; every method throws, so any use before init fails
     * fast.
     */
    private static class PanicDelegate implements IDbDelegate {
        @Override
        public IDbSession create() throws InitializationException {
            throw new InitializationException();
        }

        @Override
        public void insert(IDbSession session) throws InitializationException
                                                    , PersistenceException {
            throw new InitializationException();
        }

        @Override
        public void update(IDbSession session) throws InitializationException
                                                    , PersistenceException {
            throw new InitializationException();
        }

        @Override
        public List<IDbSession> getAllSessions() throws InitializationException
                                                      , PersistenceException {
            throw new InitializationException();
        }
    }
}
