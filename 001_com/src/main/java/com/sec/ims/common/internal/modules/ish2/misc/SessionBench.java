/*
 * Registry of outgoing sessions: each business ticket maps to a pair made of its engine session
 * and its persistence session. putSession adds a pair only when the ticket, the engine handle and
 * the db handle are all unused; closeSession removes a pair by ticket. Lookups run ticket to
 * engine session (throws when unknown), ticket to persistence session (null when unknown) and
 * engine session to ticket (null when unknown or not outgoing). The generic helpers take the map
 * as a parameter, and branching is often done through Functions.forMap lookups instead of if
 * statements.
 */
package com.sec.ims.common.internal.modules.ish2.misc;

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
import com.sec.ims.common.external.business.IIsh.IIshSessionTicket;
import com.sec.ims.common.external.engine.ish.IIshOutgoingSession;
import com.sec.ims.common.external.engine.ish.IIshSession;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISessionBench;
import com.sec.ims.common.internal.modules.ish2.store.IDbSession;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

@Singleton
public class SessionBench implements ISessionBench {
    public final static String LOG_TAG = SessionBench.class.getSimpleName();

    private static final String ILLEGAL_HANDLE_MSG = "illegal handle provided!";
    private static final String ILLEGAL_DBHANDLE_MSG = "illegal db handle provided!";
    private static final String ILLEGAL_TICKET_MSG = "illegal ticket provided!";

    private static final String NOT_NULL_HANDLE_MSG = "handle must not be NULL!";
    private static final String NOT_NULL_DBHANDLE_MSG = "db handle must not be NULL!";
    private static final String NOT_NULL_TICKET_MSG = "ticket must not be NULL!";

    /**
     * Only created in putSession, which never stores a null engine or persistence value.
     */
    private static class Pair<E, P> {
        public Pair(E handle, P persistor) {
            this.engine = handle;
            this.persistence = persistor;
        }

        public E engine;
        public P persistence;
    }
    /**
     * Package-private HashMap keyed by ticket; lookups rely on the ticket's equals and hashCode.
     */
    Map<IIshSessionTicket, Pair<IIshOutgoingSession, IDbSession>> mOutgoingSessions =
        Maps.newHashMapWithExpectedSize(1);

    @Inject
    public SessionBench() {}

    @Override
    public IIshOutgoingSession getEngineSession(IIshSessionTicket ticket) throws IllegalArgumentException, NullPointerException {
        return getEngineSession(mOutgoingSessions, ticket);
    }

    @Override
    public void putSession(IIshSessionTicket ticket, IIshOutgoingSession handle, IDbSession persistor) throws IllegalArgumentException, NullPointerException {
        putSession(mOutgoingSessions, ticket, handle, persistor);
    }

    @Override
    public void closeSession(IIshSessionTicket ticket) throws IllegalArgumentException, NullPointerException {
        closeSessionByTicket(mOutgoingSessions, ticket);
    }

    @Override
    public int getHesitantSessionsCount() {
        // Number of currently registered outgoing sessions, that is, put but not yet closed.
        return mOutgoingSessions.size();
    }

    @Override
    public List<IIshSessionTicket> getHesitantSessions() {
        // Returns a copy of the keys, so the caller can change the list without touching the
        // registry; the order is the HashMap's and is not defined.
        return Lists.newArrayList(mOutgoingSessions.keySet());
    }

    /*
     * internal
     */
    protected <B, E, P> B getNiceBusinessSession(Map<B, Pair<E, P>> sessions, final E handle) throws NullPointerException {
        // Scans every entry for one whose engine session equals the handle and returns its ticket,
        // or null. Because putSession keeps engine handles unique, at most one entry can match.
        Preconditions.checkNotNull(handle, NOT_NULL_HANDLE_MSG);

        Set<Entry<B,Pair<E,P>>> sessionEntrySet = sessions.entrySet();

        Predicate<Entry<B, Pair<E, P>>> getEqualEngineSession = new Predicate<Entry<B, Pair<E, P>>>() {
            @Override
            public boolean apply(Entry<B, Pair<E, P>> entry) {
                return entry.getValue().engine.equals(handle);
            }
        };
        Function<Entry<B, Pair<E, P>>, B> getEntryKey = new Function<Entry<B, Pair<E, P>>, B>() {
            @Override
            public B apply(Entry<B, Pair<E, P>> entry) {
                return entry.getKey();
            }
        };

        return Iterables.tryFind(sessionEntrySet, getEqualEngineSession).transform(getEntryKey).orNull();
    }

    protected <B, E, P> E getNiceEngineSession(Map<B, Pair<E, P>> sessions, B ticket) throws NullPointerException {
        Preconditions.checkNotNull(ticket, NOT_NULL_TICKET_MSG);

        Function<Pair<E, P>, E> pairToEngineSessionFunction = new Function<Pair<E, P>, E>() {
            @Override
            public E apply(Pair<E, P> rawSession) {
                return rawSession.engine;
            }
        };

        // A ticket that is not in the map gives an absent Optional, so this returns null instead
        // of throwing.
        return Optional.fromNullable(sessions.get(ticket)).transform(pairToEngineSessionFunction).orNull();
    }

    protected <B, E, P> E getEngineSession(Map<B, Pair<E, P>> sessions, B ticket) throws IllegalArgumentException, NullPointerException {
        // null from the lookup means the ticket is unknown, so the Optional is absent exactly in
        // that case.
        Optional<E> optionalHandle = Optional.fromNullable(getNiceEngineSession(sessions, ticket));

        Function<Optional<E>, E> missingArgumentExceptionThrower = new Function<Optional<E>, E>() {
            @Override
            public E apply(Optional <E> objects) {
                throw new IllegalArgumentException(ILLEGAL_TICKET_MSG);
            }
        };
        Function<Optional<E>, E> returnOrNullFunction = new Function<Optional<E>, E>() {
            @Override public E apply(Optional<E> e) { return e.get(); }
        };

        // picks the thrower for an absent handle, otherwise the unwrapping function
        Function<Optional<E>, Function<Optional<E>, E>> secondChancer = Functions.forMap(ImmutableMap.of(Optional.<E>absent(), missingArgumentExceptionThrower),
            returnOrNullFunction);

        // An absent Optional equals the absent key, so an unknown or already closed ticket selects
        // the thrower and raises IllegalArgumentException. A present Optional matches no key and
        // falls to the default, which unwraps the engine session.
        return secondChancer.apply(optionalHandle).apply(optionalHandle);
    }

    protected <B, E, P> P getNicePersistenceSession(Map<B, Pair<E, P>> sessions, B ticket) throws NullPointerException {
        Preconditions.checkNotNull(ticket, NOT_NULL_TICKET_MSG);

        Function<Pair<E, P>, P> pairToPersistenceSessionFunction = new Function<Pair<E, P>, P>() {
            @Override
            public P apply(Pair<E, P> rawSession) {
                return rawSession.persistence;
            }
        };

        // Returns null for an unknown ticket, unlike getEngineSession, which throws.
        return Optional.fromNullable(sessions.get(ticket)).transform(pairToPersistenceSessionFunction).orNull();
    }

    protected <B, E, P> void putSession(Map<B, Pair<E, P>> sessions, B ticket, E handle, P dbHandle) throws IllegalArgumentException, NullPointerException {
        Preconditions.checkNotNull(ticket, NOT_NULL_TICKET_MSG);
        Preconditions.checkNotNull(handle, NOT_NULL_HANDLE_MSG);
        Preconditions.checkNotNull(dbHandle, NOT_NULL_DBHANDLE_MSG);
        // All checks run before the put, so a rejected call leaves the map unchanged; registering
        // the same ticket twice throws IllegalArgumentException.
        Preconditions.checkArgument(!sessions.containsKey(ticket), ILLEGAL_TICKET_MSG);

        // A linear scan keeps engine and db handles one-to-one with tickets; for example, reusing
        // a registered engine handle under a new ticket fails with "illegal handle provided!".
        for(Pair<E, P> pair: sessions.values()) {
            Preconditions.checkArgument(!pair.engine.equals(handle), ILLEGAL_HANDLE_MSG);
            Preconditions.checkArgument(!pair.persistence.equals(dbHandle), ILLEGAL_DBHANDLE_MSG);
        }

        sessions.put(ticket, new Pair<E, P>(handle, dbHandle));
    }

    protected <B, E, P> void closeSessionByTicket(Map<B, Pair<E, P>> sessions, B ticket) throws IllegalArgumentException, NullPointerException {
        Preconditions.checkNotNull(ticket, NOT_NULL_TICKET_MSG);

        // remove returns null for a ticket that is not present, so closing the same ticket twice
        // throws IllegalArgumentException on the second call.
        Preconditions.checkArgument(sessions.remove(ticket) != null, ILLEGAL_TICKET_MSG);
    }

    private final Function<IIshSession, Optional<? extends IIshSessionTicket>> mGetBusinessSessionOutgoingFunction =
            new Function<IIshSession, Optional<? extends IIshSessionTicket>>() {

        // Holds the ticket found by the latest apply call; this single function instance carries
        // that state from one call to the next.
        private Optional<? extends IIshSessionTicket> mOptionalTicket;

        private final Function<IIshSession, Optional<? extends IIshSessionTicket>> mPresentFunction =
                new Function<IIshSession, Optional<? extends IIshSessionTicket>>() {
            @Override
            public Optional<? extends IIshSessionTicket> apply(IIshSession input) {
                return mOptionalTicket;
            }
        };

        private final Function<IIshSession, Optional<? extends IIshSessionTicket>> mAbsentFunction =
                new Function<IIshSession, Optional<? extends IIshSessionTicket>>() {
            @Override
            public Optional<? extends IIshSessionTicket> apply(IIshSession input) {
                return Optional.absent();
            }
        };

        protected final Function<Boolean, Function<IIshSession, Optional<? extends IIshSessionTicket>>> mSecondChancer =
                Functions.forMap(ImmutableMap.of(Boolean.TRUE, mPresentFunction), mAbsentFunction);

        @Override
        public Optional<? extends IIshSessionTicket> apply(IIshSession input) {
            // Only reached through getBusinessSession's dispatch, which sends only
            // IIshOutgoingSession inputs here, so the cast holds on that path.
            IIshOutgoingSession outgoningHandle =  (IIshOutgoingSession) input;

            mOptionalTicket =
                    Optional.<IIshSessionTicket>fromNullable(getNiceBusinessSession(mOutgoingSessions, outgoningHandle));

            // A present ticket selects mPresentFunction, which hands back the stored Optional; an
            // absent one selects mAbsentFunction. Either way the result is the lookup's own
            // outcome.
            mOptionalTicket = mSecondChancer.apply(Boolean.valueOf(mOptionalTicket.isPresent())).apply(input);

            return mOptionalTicket;
        }
    };

    private final Function<IIshSession, Optional<? extends IIshSessionTicket>> mGetBusinessSessionNotoutgoingFunction =
        new Function<IIshSession, Optional<? extends IIshSessionTicket>>() {
        // Non-outgoing sessions are never stored in the registry, so their lookup is always
        // absent.
        @Override
        public Optional<? extends IIshSessionTicket> apply(IIshSession input) {
            return Optional.absent();
        }
    };

    protected final Function<Boolean, Function<IIshSession, Optional<? extends IIshSessionTicket>>> mGetBusinessSessionEntryFunction =
            Functions.forMap(ImmutableMap.of(Boolean.TRUE, mGetBusinessSessionOutgoingFunction),
                             mGetBusinessSessionNotoutgoingFunction);

    @Override
    public IIshSessionTicket getBusinessSession(IIshSession handle) throws NullPointerException {
        // A null handle throws NullPointerException. An outgoing handle is searched in the map,
        // and any other session type returns null without a search.
        return mGetBusinessSessionEntryFunction.apply(
                        Boolean.valueOf(Preconditions.checkNotNull(handle)  instanceof IIshOutgoingSession)
                ).apply(handle).orNull();
    }

    @Override
    public IDbSession getPersistenceSession(IIshSessionTicket ticket) throws NullPointerException {

        return getNicePersistenceSession(mOutgoingSessions, ticket);
    }
}
