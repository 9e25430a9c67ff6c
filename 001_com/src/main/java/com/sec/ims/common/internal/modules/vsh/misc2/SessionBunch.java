/*
 * Keeps a registry of sessions that links each business ticket to its engine session handle and
 * its database session, with separate maps for incoming and outgoing sessions. putSession rejects
 * null parts and any ticket, handle or db handle already present in the same map, so a lookup in
 * either direction finds at most one match. Lookups from a ticket are direct hash lookups, while
 * lookups from a handle and closing by handle scan the map's entries. The typed public methods
 * throw IllegalArgumentException for unknown keys. The untyped getBusinessSession,
 * getEngineSession and getPersistenceSession overloads pick a map from the argument's runtime type
 * and return null instead. Branching is done with Functions.forMap over a one-entry ImmutableMap,
 * whose default function acts as the else branch.
 */
package com.sec.ims.common.internal.modules.vsh.misc2;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.business.IVsh.IVshIncomingSessionTicket;
import com.sec.ims.common.external.business.IVsh.IVshSessionTicket;
import com.sec.ims.common.external.engine.vsh.IVshIncomingSession;
import com.sec.ims.common.external.engine.vsh.IVshOutgoingSession;
import com.sec.ims.common.external.engine.vsh.IVshSession;
import com.sec.ims.common.internal.modules.vsh.interfaces2.ISessionBunch;
import com.sec.ims.common.internal.modules.vsh.store.IDbSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Guice keeps one instance per injector, so every injected caller shares the two session maps
 * declared at the end of the class.
 */
@Singleton
public class SessionBunch implements ISessionBunch {
	public static final String LOG_TAG = SessionBunch.class.getSimpleName();

	/**
	 * Used only as the expected-size hint for the outgoing HashMap; putSession never caps how many
	 * sessions are stored.
	 */
	private static final int OUTGOING_COUNT = 1;

	/**
	 * Sizing hint for the incoming map only, not a limit.
	 */
	private static final int INCOMING_COUNT = 1;

	private static final String NOT_NULL_TICKET_MSG = "ticket must not be NULL!";

	private static final String NOT_NULL_HANDLE_MSG = "handle must not be NULL!";

	private static final String NOT_NULL_DBHANDLE_MSG = "db handle must not be NULL!";

	private static final String ILLEGAL_TICKET_MSG = "illegal ticket provided!";

	private static final String ILLEGAL_HANDLE_MSG = "illegal handle provided!";

	private static final String ILLEGAL_DBHANDLE_MSG ="illegal db handle provided!";

	@Inject
	public SessionBunch() {
	}

	/**
	 * Reverse lookup that scans the incoming entries for an equal engine handle. A null handle
	 * throws NullPointerException and an unregistered one throws IllegalArgumentException.
	 */
	@Override
	public IVshIncomingSessionTicket getBusinessIncomingSession(
			IVshIncomingSession handle) throws IllegalArgumentException, NullPointerException {
		return getBusinessSession(mIncomingSessions, handle);
	}

	@Override
	public IVshIncomingSession getEngineIncomingSession(
			IVshIncomingSessionTicket ticket) throws IllegalArgumentException, NullPointerException {
		return getEngineSession(mIncomingSessions, ticket);
	}

	/**
	 * Direct lookup by ticket; an unknown ticket throws IllegalArgumentException rather than
	 * returning null.
	 */
	@Override
	public IDbSession getPersistenceIncomingSession(IVshIncomingSessionTicket ticket)
			throws IllegalArgumentException, NullPointerException {
		return getPersistenceSession(mIncomingSessions, ticket);
	}

	@Override
	public IVshSessionTicket getBusinessOutgoingSession(
			IVshOutgoingSession handle) throws IllegalArgumentException, NullPointerException {
		return getBusinessSession(mOutgoingSessions, handle);
	}

	@Override
	public IVshOutgoingSession getEngineOutgoingSession(IVshSessionTicket ticket)
			throws IllegalArgumentException, NullPointerException {
		return getEngineSession(mOutgoingSessions, ticket);
	}

	@Override
	public IDbSession getPersistenceOutgoingSession(IVshSessionTicket ticket)
			throws IllegalArgumentException, NullPointerException {
		return getPersistenceSession(mOutgoingSessions, ticket);
	}

	/**
	 * Duplicate checks cover only the incoming map, so the same db session could also be
	 * registered once under an outgoing ticket.
	 */
	@Override
	public void putSession(IVshIncomingSessionTicket ticket,
			IVshIncomingSession handle, IDbSession persistor)
			throws IllegalArgumentException, NullPointerException {
		putSession(mIncomingSessions, ticket, handle, persistor);
	}

	@Override
	public void putSession(IVshSessionTicket ticket, IVshOutgoingSession handle,
			IDbSession persistor) throws IllegalArgumentException, NullPointerException {
		putSession(mOutgoingSessions, ticket, handle, persistor);
	}

	/**
	 * Removes by key and leaves the map untouched if the ticket is unknown, in which case it
	 * throws.
	 */
	@Override
	public void closeSession(IVshSessionTicket ticket)
			throws IllegalArgumentException, NullPointerException {
		closeSessionByTicket(mOutgoingSessions, ticket);
	}

	@Override
	public void closeSession(IVshIncomingSessionTicket ticket)
			throws IllegalArgumentException, NullPointerException {
		closeSessionByTicket(mIncomingSessions, ticket);
	}

	/**
	 * Finds the ticket whose pair holds this handle and removes the whole entry, so the ticket and
	 * db session stop resolving as well.
	 */
	@Override
	public void closeSession(IVshOutgoingSession handle)
			throws IllegalArgumentException, NullPointerException {
		closeSessionByHandle(mOutgoingSessions, handle);
	}

	@Override
	public void closeSession(IVshIncomingSession handle)
			throws IllegalArgumentException, NullPointerException {
		closeSessionByHandle(mIncomingSessions, handle);
	}

	@Override
	public int getActiveOutgoingSessionsCount() {
		return mOutgoingSessions.size();
	}

	@Override
	public int getActiveIncomingSessionsCount() {
		return mIncomingSessions.size();
	}

	/**
	 * Returns a fresh copy of the keys, so callers may close or add sessions while iterating it;
	 * the order is the HashMap's and is unspecified.
	 */
	@Override
	public List<IVshIncomingSessionTicket> getActiveIncomingSessions() {
		return Lists.newArrayList(mIncomingSessions.keySet());
	}

	@Override
	public List<IVshSessionTicket> getActiveOutgoingSessions() {
		return Lists.newArrayList(mOutgoingSessions.keySet());
	}

	/**
	 * Outgoing tickets come first, then incoming ones; the incoming list fits because
	 * IVshIncomingSessionTicket is a subtype of IVshSessionTicket.
	 */
	@Override
	public List<IVshSessionTicket> getActiveSessions() {
		ArrayList<IVshSessionTicket> tickets = Lists.newArrayList();
		tickets.addAll(getActiveOutgoingSessions());
		tickets.addAll(getActiveIncomingSessions());
		return tickets;
	}

	/**
	 * Lenient reverse lookup: tryFind walks the entries in order and returns the key of the first
	 * pair whose engine equals the handle, or null when none does. Calling equals on the stored
	 * engine cannot hit null because putSession never stores one. Handle uniqueness within a map
	 * means at most one entry can match.
	 */
	protected <B, E ,P> B getNiceBusinessSession(
			Map<B, Pair<E, P>> sessions,
			final E handle) throws NullPointerException {

		Preconditions.checkNotNull(handle, NOT_NULL_HANDLE_MSG);

		Set<Map.Entry<B, Pair<E, P>>> entries = sessions.entrySet();

		return Iterables.tryFind(entries, new Predicate<Map.Entry<B, Pair<E, P>>>() {
			@Override
			public boolean apply(Map.Entry<B, Pair<E, P>> input) {
				return input.getValue().engine.equals(handle);
			}
		})
		.transform(new Function<Map.Entry<B, Pair<E, P>>, B>() {
			@Override
			public B apply(Map.Entry<B, Pair<E, P>> input) {
				return input.getKey();
			}
		})
		.orNull();
	}

	/**
	 * Wraps the lenient lookup. forMap sends Optional.absent() to the throwing function, because
	 * any absent Optional equals the key. Every present Optional falls to the default, which
	 * unwraps it. The first apply selects the branch and the second runs it. Example: an
	 * unregistered handle gives null, then absent, which throws ILLEGAL_HANDLE_MSG.
	 */
	protected <B, E, P> B getBusinessSession(Map<B, Pair<E, P>> sessions, final E handle)
			throws IllegalArgumentException, NullPointerException {

		Optional<B> optionalTicket = Optional.fromNullable(getNiceBusinessSession(sessions, handle));

		// picks the throwing function for an absent ticket, then applies it
		return Functions.forMap(
			ImmutableMap.of(
				Optional.<B>absent(),
				new Function<Optional<B>, B>() {

					@Override
					public B apply(Optional<B> input) {
						throw new IllegalArgumentException(ILLEGAL_HANDLE_MSG);
					}
				}
			),
			new Function<Optional<B>, B>() {
				@Override public B apply(Optional<B> input) {return input.get();}
			}
		).apply(optionalTicket).apply(optionalTicket);
	}

	/**
	 * Hash lookup by ticket. A missing key yields null through Optional.orNull instead of
	 * throwing.
	 */
	protected <B, E, P> E getNiceEngineSession(
			Map<B, Pair<E, P>> sessions, B ticket)
	throws NullPointerException {
		Preconditions.checkNotNull(ticket, NOT_NULL_TICKET_MSG);
		return Optional.fromNullable(sessions.get(ticket))
			.transform(new Function<Pair<E, P>, E>() {
				@Override public E apply(Pair<E, P> input) {return input.engine;}
			})
			.orNull();
	}

	/**
	 * Same two-step dispatch as getBusinessSession, but an unknown ticket is reported with
	 * ILLEGAL_TICKET_MSG.
	 */
	protected <B, E, P> E getEngineSession(Map<B, Pair<E, P>> sessions, B ticket)
			throws IllegalArgumentException, NullPointerException {

		Optional<E> optionalHandle = Optional.fromNullable(getNiceEngineSession(sessions, ticket));

		return Functions.forMap(
			ImmutableMap.of(
				Optional.<E>absent(),
				new Function<Optional<E>, E>() {

					@Override
					public E apply(Optional<E> input) {
						throw new IllegalArgumentException(ILLEGAL_TICKET_MSG);
					}
				}
			),
			new Function<Optional<E>, E>() {
				@Override public E apply(Optional<E> input) {return input.get();}
			}
		).apply(optionalHandle).apply(optionalHandle);
	}

	/**
	 * Like getNiceEngineSession, but returns the db session of the stored pair, or null for an
	 * unknown ticket.
	 */
	protected <B, E, P> P getNicePersistenceSession(
			Map<B, Pair<E, P>> sessions, B ticket)
	throws NullPointerException {
		Preconditions.checkNotNull(ticket, NOT_NULL_TICKET_MSG);
		return Optional.fromNullable(sessions.get(ticket))
			.transform(new Function<Pair<E, P>, P>() {
				@Override public P apply(Pair<E, P> input) {return input.persistence;}
			})
			.orNull();
	}

	/**
	 * Throwing counterpart of getNicePersistenceSession, using the same absent-to-exception
	 * dispatch.
	 */
	protected <B, E, P> P getPersistenceSession(Map<B, Pair<E, P>> sessions, B ticket)
			throws IllegalArgumentException, NullPointerException {

		Optional<P> optionalHandle = Optional.fromNullable(getNicePersistenceSession(sessions, ticket));

		return Functions.forMap(
			ImmutableMap.of(
				Optional.<P>absent(),
				new Function<Optional<P>, P>() {

					@Override
					public P apply(Optional<P> input) {
						throw new IllegalArgumentException(ILLEGAL_TICKET_MSG);
					}
				}
			),
			new Function<Optional<P>, P>() {
				@Override public P apply(Optional<P> input) {return input.get();}
			}
		).apply(optionalHandle).apply(optionalHandle);
	}

	/**
	 * Checks run in a fixed order: nulls first (NullPointerException), then a duplicate ticket,
	 * then a scan rejecting a handle or db handle already paired in this map. The pair is stored
	 * only after every check passes, so a failed call leaves the map unchanged. Example: after
	 * put(t1, h1, d1), put(t2, h1, d2) fails the handle check and put(t2, h2, d1) fails the db
	 * handle check.
	 */
	protected <B, E, P> void putSession(Map<B, Pair<E, P>> sessions, B ticket, E handle, P dbHandle)
			throws IllegalArgumentException, NullPointerException {

		Preconditions.checkNotNull(ticket, NOT_NULL_TICKET_MSG);
		Preconditions.checkNotNull(handle, NOT_NULL_HANDLE_MSG);
		Preconditions.checkNotNull(dbHandle, NOT_NULL_DBHANDLE_MSG);

		Preconditions.checkArgument(!sessions.containsKey(ticket),
			ILLEGAL_TICKET_MSG);

		Collection<Pair<E, P>> values = sessions.values();

		for (Pair<E, P> value : values) {

			Preconditions.checkArgument(!value.engine.equals(handle),
				ILLEGAL_HANDLE_MSG);

			Preconditions.checkArgument(!value.persistence.equals(dbHandle),
				ILLEGAL_DBHANDLE_MSG);
		}

		sessions.put(ticket, new Pair<E, P>(handle, dbHandle));
	}

	/**
	 * The removal doubles as the existence test. Stored pairs are never null, so a null return
	 * from remove means the ticket was unknown, and checkArgument turns that into
	 * IllegalArgumentException.
	 */
	protected <B, E, P> void closeSessionByTicket(Map<B, Pair<E, P>> sessions, final B ticket)
			throws IllegalArgumentException, NullPointerException {
		Preconditions.checkNotNull(ticket, NOT_NULL_TICKET_MSG);
		Preconditions.checkArgument(sessions.remove(ticket) != null,
			ILLEGAL_TICKET_MSG);
	}

	/**
	 * The entry is located first and removed only inside the present branch, after tryFind has
	 * finished iterating, so the entry set is not changed during the scan. A handle that is in no
	 * pair reaches the throwing branch with ILLEGAL_HANDLE_MSG.
	 */
	protected <B, E, P> void closeSessionByHandle(
			final Map<B, Pair<E, P>> sessions, final E handle)
			throws IllegalArgumentException, NullPointerException {
		Preconditions.checkNotNull(handle, NOT_NULL_HANDLE_MSG);

		Set<Map.Entry<B, Pair<E, P>>> entries = sessions.entrySet();

		Optional<Map.Entry<B, Pair<E, P>>> optionalEntry = Iterables.tryFind(entries, new Predicate<Map.Entry<B, Pair<E, P>>>() {

			@Override
			public boolean apply(Map.Entry<B, Pair<E, P>> input) {
				return input.getValue().engine.equals(handle);
			}
		});

		Functions.forMap(
			ImmutableMap.of(
				Optional.<Map.Entry<B, Pair<E, P>>>absent(),
				new Function<Optional<Map.Entry<B, Pair<E, P>>>, Void>() {

					@Override
					public Void apply(Optional<Map.Entry<B, Pair<E, P>>> input) {
						throw new IllegalArgumentException(ILLEGAL_HANDLE_MSG);
					}
				}
			),
			new Function<Optional<Map.Entry<B, Pair<E, P>>>, Void>() {

				@Override
				public Void apply(Optional<Map.Entry<B, Pair<E, P>>> input) {
					Preconditions.checkArgument((sessions.remove(input.get().getKey()) != null),
						ILLEGAL_HANDLE_MSG);
					return null;
				}
			}
		).apply(optionalEntry).apply(optionalEntry);
	}

	/**
	 * Resolves a handle known to be an IVshOutgoingSession. It first scans the outgoing map. If
	 * that finds nothing, it retries in the incoming map when the same object also implements
	 * IVshIncomingSession, and otherwise yields absent.
	 */
	private final Function<IVshSession, Optional<? extends IVshSessionTicket>> mGetBusinessSessionOutgoingFunction = new Function<IVshSession, Optional<? extends IVshSessionTicket>>() {
		// Shared between apply and mPresentFunction. apply writes the outgoing result here before
		// dispatching, so mPresentFunction can return it without scanning again; the write must
		// come before mSecondChancer is applied.
		private Optional<? extends IVshSessionTicket> mOptionalTicket;

		private final Function<IVshSession, Optional<? extends IVshSessionTicket>> mPresentFunction = new Function<IVshSession, Optional<? extends IVsh.IVshSessionTicket>>() {
			@Override
			public Optional<? extends IVsh.IVshSessionTicket> apply(IVshSession input) {
				return mOptionalTicket;
			}
		};

		// Runs when the outgoing scan found nothing, and falls back to the incoming map only for
		// handles that are also incoming sessions.
		private final Function<IVshSession, Optional<? extends IVsh.IVshSessionTicket>> mAbsentFunction = new Function<IVshSession, Optional<? extends IVsh.IVshSessionTicket>>() {
			private final Function<IVshSession, Optional<? extends IVsh.IVshSessionTicket>> mIncomingFunction = new Function<IVshSession, Optional<? extends IVsh.IVshSessionTicket>>() {
				@Override
				public Optional<? extends IVsh.IVshSessionTicket> apply(IVshSession input) {
					IVshIncomingSession incomingHandle = (IVshIncomingSession) input;
					return Optional.fromNullable(getNiceBusinessSession(mIncomingSessions, incomingHandle));
				}
			};

			private final Function<IVshSession, Optional<? extends IVsh.IVshSessionTicket>> mUnknownFunction = new Function<IVshSession, Optional<? extends IVsh.IVshSessionTicket>>() {
				@Override
				public Optional<? extends IVsh.IVshSessionTicket> apply(IVshSession input) {
					return Optional.absent();
				}
			};

			// true, meaning the handle also implements IVshIncomingSession, selects the incoming
			// scan. false falls to the default, which yields absent.
			protected final Function<Boolean, Function<IVshSession, Optional<? extends IVsh.IVshSessionTicket>>> mMapper = Functions.forMap(
				ImmutableMap.of(
					true, mIncomingFunction
				), mUnknownFunction);

			@Override
			public Optional<? extends IVsh.IVshSessionTicket> apply(IVshSession input) {
				return mMapper.apply(input instanceof IVshIncomingSession).apply(input);
			}
		};

		// falls back to the incoming sessions when no outgoing ticket is found
		protected final Function<Boolean, Function<IVshSession, Optional<? extends IVsh.IVshSessionTicket>>> mSecondChancer = Functions.forMap(
			ImmutableMap.of(
				true, mPresentFunction
			), mAbsentFunction);

		// Example: an object implementing both session interfaces but registered only as incoming
		// gets absent from the outgoing scan. false then selects mAbsentFunction, whose incoming
		// scan returns the ticket. The cast is valid because the entry dispatcher sends only
		// outgoing handles here.
		@Override
		public Optional<? extends IVsh.IVshSessionTicket> apply(IVshSession input) {
			IVshOutgoingSession outgoningHandle = (IVshOutgoingSession) input;
			mOptionalTicket = Optional.fromNullable(getNiceBusinessSession(mOutgoingSessions, outgoningHandle));
			mOptionalTicket = mSecondChancer.apply(mOptionalTicket.isPresent()).apply(input);
			return mOptionalTicket;
		}
	};

	/**
	 * Handles everything that is not an IVshOutgoingSession. Incoming handles are looked up in the
	 * incoming map, and any other IVshSession type yields absent.
	 */
	private final Function<IVshSession, Optional<? extends IVshSessionTicket>> mGetBusinessSessionNotoutgoingFunction = new Function<IVshSession, Optional<? extends IVshSessionTicket>>() {
		private final Function<IVshSession, Optional<? extends IVshSessionTicket>> mIncomingFunction = new Function<IVshSession, Optional<? extends IVsh.IVshSessionTicket>>() {
			@Override
			public Optional<? extends IVshSessionTicket> apply(IVshSession input) {
				IVshIncomingSession incomingHandle = (IVshIncomingSession) input;
				return Optional.fromNullable(getNiceBusinessSession(mIncomingSessions, incomingHandle));
			}
		};

		private final Function<IVshSession, Optional<? extends IVshSessionTicket>> mUnknownFunction = new Function<IVshSession, Optional<? extends IVsh.IVshSessionTicket>>() {
			@Override
			public Optional<? extends IVshSessionTicket> apply(IVshSession input) {
				return Optional.absent();
			}
		};

		protected final Function<Boolean, Function<IVshSession, Optional<? extends IVshSessionTicket>>> mMapper = Functions.forMap(
			ImmutableMap.of(
				true, mIncomingFunction
			), mUnknownFunction);

			@Override
			public Optional<? extends IVsh.IVshSessionTicket> apply(IVshSession input) {
				return mMapper.apply(input instanceof IVshIncomingSession).apply(input);
			}
	};

	/**
	 * Top-level dispatch on whether the handle is an IVshOutgoingSession: true goes to the
	 * outgoing-then-incoming resolver and false goes to the default.
	 */
	protected final Function<Boolean, Function<IVshSession, Optional<? extends IVsh.IVshSessionTicket>>> mGetBusinessSessionEntryFunction =
		Functions.forMap(
			ImmutableMap.of(true, mGetBusinessSessionOutgoingFunction),
			mGetBusinessSessionNotoutgoingFunction);

	/**
	 * Unlike the typed lookups, an unregistered or unrecognised handle returns null; only a null
	 * handle throws, through checkNotNull.
	 */
	@Override
	public IVsh.IVshSessionTicket getBusinessSession(IVshSession handle) throws NullPointerException {
		return mGetBusinessSessionEntryFunction.apply(Preconditions.checkNotNull(handle) instanceof IVshOutgoingSession).apply(handle).orNull();
	}

	/**
	 * Reached only for IVshIncomingSessionTicket instances, so the cast holds; an unknown ticket
	 * gives absent.
	 */
	private final Function<IVshSessionTicket, Optional<IDbSession>> mGetPersistenceSessionIncomingFunction = new Function<IVsh.IVshSessionTicket, Optional<IDbSession>>() {
		@Override
		public Optional<IDbSession> apply(IVshSessionTicket input) {
			IVshIncomingSessionTicket incomingTicket = (IVshIncomingSessionTicket) input;
			return Optional.fromNullable(getNicePersistenceSession(mIncomingSessions, incomingTicket));
		}
	};

	/**
	 * Every ticket that is not an IVshIncomingSessionTicket is looked up in the outgoing map,
	 * whose key type is the base ticket type.
	 */
	private final Function<IVsh.IVshSessionTicket, Optional<IDbSession>> mGetPersistenceSessionNotincomingFunction = new Function<IVshSessionTicket, Optional<IDbSession>>() {
		@Override
		public Optional<IDbSession> apply(IVshSessionTicket input) {
			return Optional.fromNullable(getNicePersistenceSession(mOutgoingSessions, input));
		}
	};

	protected final Function<Boolean, Function<IVshSessionTicket, Optional<IDbSession>>> mGetPersistenceSessionEntryFunction =
		Functions.forMap(
			ImmutableMap.of(true, mGetPersistenceSessionIncomingFunction),
			mGetPersistenceSessionNotincomingFunction);

	/**
	 * The incoming test has to come first, because an incoming ticket is also an IVshSessionTicket
	 * and would otherwise be looked up in the outgoing map. An unknown ticket returns null.
	 */
	@Override
	public IDbSession getPersistenceSession(IVshSessionTicket ticket) throws NullPointerException {
		return mGetPersistenceSessionEntryFunction.apply(Preconditions.checkNotNull(ticket) instanceof IVshIncomingSessionTicket).apply(ticket).orNull();
	}

	/**
	 * Casts safely because the dispatcher sends only incoming tickets here, and returns null for
	 * an unknown ticket.
	 */
	private final Function<IVshSessionTicket, IVshSession> mGetEngineSessionIncomingFunction = new Function<IVshSessionTicket, IVshSession>(){

		@Override
		public IVshSession apply(IVshSessionTicket input) {
			IVshIncomingSessionTicket incomingTicket = (IVshIncomingSessionTicket) input;
			return getNiceEngineSession(mIncomingSessions, incomingTicket);
		}
	};

	/**
	 * Outgoing branch; the stored IVshOutgoingSession is returned as its IVshSession supertype.
	 */
	private final Function<IVshSessionTicket, IVshSession> mGetEngineSessionNotincomingFunction = new Function<IVshSessionTicket, IVshSession>(){

		@Override
		public IVshSession apply(IVshSessionTicket input) {
			return getNiceEngineSession(mOutgoingSessions, input);
		}
	};

	/**
	 * true, meaning an IVshIncomingSessionTicket, selects the incoming map; all other tickets use
	 * the outgoing map.
	 */
	protected final Function<Boolean, Function<IVshSessionTicket, IVshSession>> mGetEngineSessionEntryFunction =
		Functions.forMap(
			ImmutableMap.of(true, mGetEngineSessionIncomingFunction),
			mGetEngineSessionNotincomingFunction);

	/**
	 * Returns null for an unknown ticket, because getNiceEngineSession already yields null and no
	 * Optional unwrapping happens here.
	 */
	@Override
	public IVshSession getEngineSession(IVshSessionTicket ticket) throws NullPointerException {
		return mGetEngineSessionEntryFunction.apply(Preconditions.checkNotNull(ticket) instanceof IVshIncomingSessionTicket).apply(ticket);
	}

	/**
	 * Holds one session's engine handle and db session. The fields are public but set only in the
	 * constructor here, and putSession ensures neither is null.
	 */
	private static class Pair<E, P> {
		public E engine;
		public P persistence;

		public Pair(E handle, P persistor) {
			this.engine = handle;
			this.persistence = persistor;
		}
	}

	/**
	 * Declared after the function fields that use them. This works because the anonymous functions
	 * read the maps only when applied, and that happens after construction has finished.
	 */
	private Map<IVshIncomingSessionTicket, Pair<IVshIncomingSession, IDbSession>> mIncomingSessions = Maps.newHashMapWithExpectedSize(INCOMING_COUNT);
	/**
	 * Keyed by the base ticket type, which is why the untyped lookups can pass any non-incoming
	 * ticket straight in.
	 */
	private Map<IVshSessionTicket, Pair<IVshOutgoingSession, IDbSession>> mOutgoingSessions = Maps.newHashMapWithExpectedSize(OUTGOING_COUNT);
}
