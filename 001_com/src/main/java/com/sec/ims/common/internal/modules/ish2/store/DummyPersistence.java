/*
 * Hands out sessions with rising ids without storing them. Every call throws
 * InitializationException until init switches from PanicDelegate to DedicatedDelegate, and init
 * may run only once. After that, create asks the entry factory for a session with the next id.
 * insert and update do nothing, and getAllSessions is always empty.
 */
package com.sec.ims.common.internal.modules.ish2.store;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Ordering;
import com.google.common.primitives.Longs;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.modules.ish2.interfaces.IDbEntryFactory;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.util.List;

@Singleton
public class DummyPersistence implements IPersistence {

	private long mIdCreator;
	private IDbEntryFactory mEntriesFactory;

	private final Ordering<IDbSession> mDbIdComparator = new Ordering<IDbSession>() {
		@Override
		public int compare(IDbSession left, IDbSession right) {
			return Longs.compare(left.getId(), right.getId());
		}
	};

	private final Function<List<IDbSession>, Long> mEmptyListFunction = new Function<List<IDbSession>, Long>() {
		@Override
		public Long apply(List<IDbSession> input) {
			return INVALID_ID;
		}
	};

	private final Function<List<IDbSession>, Long> mNonemptyListFunction = new Function<List<IDbSession>, Long>() {

		@Override
		public Long apply(List<IDbSession> input) {
			return mDbIdComparator.max(input).getId();
		}
	};

    /**
     * Chooses by list size: 0 gives INVALID_ID, and any other size uses the default, which returns
     * the largest id. This means Ordering.max never sees an empty list, where it would throw
     * NoSuchElementException. For ids 3, 7 and 5 the result is 7.
     */
    protected final Function<Integer, Function<List<IDbSession>, Long>> mInitEntryFunction = Functions
				.forMap(ImmutableMap.of(0, mEmptyListFunction),
						mNonemptyListFunction);

    /**
     * Pre-increment, so after a seed of 7 the next id is 8, and after INVALID_ID it is 1.
     */
    protected long getNewOne(){
    	return ++mIdCreator;
    }

    private final IDbDelegate mDedicatedDelegate = new DedicatedDelegate();

	private final IDbDelegate mPanicDelegate = new PanicDelegate();

	/**
	 * Declared after mPanicDelegate so that field is already set; a new instance rejects every
	 * call until init.
	 */
	private IDbDelegate mDelegate = mPanicDelegate;

	@Inject
	public DummyPersistence(IDbEntryFactory entriesFactory) {
		mEntriesFactory = Preconditions.checkNotNull(entriesFactory);
	}

	@Override
	public void init() throws InitializationException, PersistenceException {

		// Throws IllegalStateException on a second call, because the delegate is no longer the
		// panic one.
		Preconditions.checkState(mDelegate instanceof PanicDelegate);

		// Switched before the sessions are read, since the panic delegate would throw from
		// getAllSessions.
		mDelegate = mDedicatedDelegate;

		final List<IDbSession> allSessions = getAllSessions();

		// The dedicated list is empty, so the counter is seeded with INVALID_ID and the first
		// created session gets id 1.
		mIdCreator = mInitEntryFunction.apply(allSessions.size()).apply(
				allSessions);

	}

	@Override
	public IDbSession create() throws InitializationException {
		return mDelegate.create();
	}

	@Override
	public void insert(IDbSession obj) throws NullPointerException,
			InitializationException, PersistenceException {
		// Checked before delegating, so a null argument throws NullPointerException even before
		// init.
		Preconditions.checkNotNull(obj);
		mDelegate.insert(obj);
	}

	@Override
	public void update(IDbSession obj) throws NullPointerException,
			InitializationException, PersistenceException {
		Preconditions.checkNotNull(obj);
		mDelegate.update(obj);
	}

	@Override
	public List<IDbSession> getAllSessions() throws InitializationException, PersistenceException {
		return mDelegate.getAllSessions();
	}

	/**
	 * An inner class rather than a static one, so it can reach mEntriesFactory and getNewOne.
	 */
	private class DedicatedDelegate implements IDbDelegate {

		@Override
		public IDbSession create() throws InitializationException {
			return mEntriesFactory.create(getNewOne());
		}

		/**
		 * Drops the session, so nothing reaches getAllSessions.
		 */
		@Override
		public void insert(IDbSession obj) throws InitializationException,
				PersistenceException {
		}

		@Override
		public void update(IDbSession obj) throws InitializationException, PersistenceException {
		}

		@Override
		public List<IDbSession> getAllSessions() throws InitializationException, PersistenceException {
			return ImmutableList.of();
		}
	}

	private static class PanicDelegate implements IDbDelegate {

		@Override
		public IDbSession create() throws InitializationException {
			throw new InitializationException();
		}

		@Override
		public void insert(IDbSession obj) throws InitializationException,
				PersistenceException {
			throw new InitializationException();
		}

		@Override
		public void update(IDbSession obj) throws InitializationException,
				PersistenceException {
			throw new InitializationException();
		}

		@Override
		public List<IDbSession> getAllSessions() throws InitializationException, PersistenceException {
			throw new InitializationException();
		}
	}

	@InvokableIn(thread = ThreadType.RESOURCE)
	private interface IDbDelegate {

		IDbSession create() throws InitializationException;

		void insert(IDbSession obj) throws InitializationException, PersistenceException;

		void update(IDbSession obj) throws InitializationException, PersistenceException;

		List<IDbSession> getAllSessions() throws InitializationException, PersistenceException;
	}
}
