/*
 * Keeps the live ISH sessions in two maps, one for incoming and one for outgoing, each keyed by
 * the business ticket and holding a Pair of the engine session and its IDbSession. Lookups by
 * ticket are direct map gets, while lookups by engine handle scan every entry and compare with
 * equals. Each lookup has a lenient form that returns null and a strict form that throws
 * IllegalArgumentException; the typed public methods use the strict forms. The two untyped public
 * lookups pick a map by instanceof through chains of Guava Functions.forMap and return null on a
 * miss.
 */
package com.sec.ims.common.internal.modules.ish2.misc;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.external.business.IIsh.IIshIncomingSessionTicket;
import com.sec.ims.common.external.business.IIsh.IIshSessionTicket;
import com.sec.ims.common.external.engine.ish.IIshIncomingSession;
import com.sec.ims.common.external.engine.ish.IIshOutgoingSession;
import com.sec.ims.common.external.engine.ish.IIshSession;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISessionBunch;
import com.sec.ims.common.internal.modules.ish2.store.IDbSession;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

@Singleton
public class SessionBunch implements ISessionBunch {

    public static final String LOG_TAG = SessionBunch.class.getSimpleName();

    private final static String NOT_NULL_HANDLE_MSG = "handle must not be NULL!";
    private final static String NOT_NULL_TICKET_MSG = "ticket must not be NULL!";
    private final static String NOT_NULL_DBHANDLE_MSG = "db handle must not be NULL!";
    private final static String ILLEGAL_HANDLE_MSG = "illegal handle provided!";
    private final static String ILLEGAL_TICKET_MSG = "illegal ticket provided!";
    private final static String ILLEGAL_DBHANDLE_MSG = "illegal db handle provided!";

    /**
     * Resolves a handle already known to be an IIshOutgoingSession: it searches the outgoing map
     * first and, only on a miss, falls back to the incoming map when the same handle also
     * implements IIshIncomingSession.
     */
    private final Function<IIshSession, Optional<? extends IIshSessionTicket>> mGetBusinessSessionOutgoingFunction = new Function<IIshSession, Optional<? extends IIsh.IIshSessionTicket>>() {

        // Taken when the outgoing search hit; it ignores its input and returns mOptionalTicket, so
        // it only gives the right result right after apply has stored the search result there.
        private final Function<IIshSession, Optional<? extends IIsh.IIshSessionTicket>> mPresentFunction = new Function<IIshSession, Optional<? extends IIsh.IIshSessionTicket>>() {

            @Override
            public Optional<? extends IIshSessionTicket> apply(IIshSession input) {

                return mOptionalTicket;
            }
        };
        // Taken when the outgoing search missed: a handle that is also an IIshIncomingSession gets
        // a second search in the incoming map, any other handle gets absent.
        private final Function<IIshSession, Optional<? extends IIshSessionTicket>> mAbsentFunction = new Function<IIshSession, Optional<? extends IIshSessionTicket>>() {

            private final Function<IIshSession, Optional<? extends IIshSessionTicket>> mIncomingFunction = new Function<IIshSession, Optional<? extends IIsh.IIshSessionTicket>>() {

                @Override
                public Optional<? extends IIshSessionTicket> apply(IIshSession input) {

                    IIshIncomingSession incomingHandle = (IIshIncomingSession)input;
                    return Optional.fromNullable(getNiceBusinessSession(mIncomingSessions, incomingHandle));
                }
            };
            private final Function<IIshSession, Optional<? extends IIshSessionTicket>> mUnknownFunction = new Function<IIshSession, Optional<? extends IIsh.IIshSessionTicket>>() {

                @Override
                public Optional<? extends IIsh.IIshSessionTicket> apply(IIshSession input) {

                    return Optional.absent();
                }
            };
            // Functions.forMap returns the mapped function for Boolean.TRUE and the default for
            // any other key, so false selects mUnknownFunction; every mapper in this class uses
            // this true/false dispatch.
            protected final Function<Boolean, Function<IIshSession, Optional<? extends IIshSessionTicket>>> mMapper = Functions.forMap(ImmutableMap.of(Boolean.valueOf(true), mIncomingFunction), mUnknownFunction);

            @Override
            public Optional<? extends IIshSessionTicket> apply(IIshSession input) {

                return mMapper.apply(input instanceof IIshIncomingSession).apply(input);
            }
        };

        // True when the outgoing search found a ticket, giving mPresentFunction; false gives
        // mAbsentFunction.
        protected final Function<Boolean, Function<IIshSession, Optional<? extends IIshSessionTicket>>> mSecondChancer = Functions.forMap(ImmutableMap.of(Boolean.valueOf(true), mPresentFunction), mAbsentFunction);
        // Result of the latest outgoing search, overwritten by every apply call and shared by all
        // callers of this singleton.
        private Optional<? extends IIshSessionTicket> mOptionalTicket;

        @Override
        public Optional<? extends IIshSessionTicket> apply(IIshSession input) {

            IIshOutgoingSession outgoningHandle = (IIshOutgoingSession)input;
            mOptionalTicket = Optional.fromNullable(getNiceBusinessSession(mOutgoingSessions, outgoningHandle));
            // Example: an outgoing handle stored in mOutgoingSessions gives present, so the same
            // ticket comes back; a miss with a handle that is also an IIshIncomingSession returns
            // the incoming map's result; any other miss returns absent.
            mOptionalTicket = mSecondChancer.apply(mOptionalTicket.isPresent()).apply(input);
            return mOptionalTicket;
        }
    };

    /**
     * Resolves any handle that is not an IIshOutgoingSession: an IIshIncomingSession is searched
     * in the incoming map, every other type yields absent without touching a map.
     */
    private final Function<IIshSession, Optional<? extends IIshSessionTicket>> mGetBusinessSessionNotoutgoingFunction = new Function<IIshSession, Optional<? extends IIsh.IIshSessionTicket>>() {

        private final Function<IIshSession, Optional<? extends IIshSessionTicket>> mIncomingFunction = new Function<IIshSession, Optional<? extends IIsh.IIshSessionTicket>>() {

            @Override
            public Optional<? extends IIshSessionTicket> apply(IIshSession input) {

                IIshIncomingSession incomingHandle = (IIshIncomingSession)input;
                return Optional.fromNullable(getNiceBusinessSession(mIncomingSessions, incomingHandle));
            }
        };
        private final Function<IIshSession, Optional<? extends IIshSessionTicket>> mUnknownFunction = new Function<IIshSession, Optional<? extends IIsh.IIshSessionTicket>>() {

            @Override
            public Optional<? extends IIshSessionTicket> apply(IIshSession input) {

                return Optional.absent();
            }
        };
        protected final Function<Boolean, Function<IIshSession, Optional<? extends IIshSessionTicket>>> mMapper = Functions.forMap(ImmutableMap.of(Boolean.valueOf(true), mIncomingFunction), mUnknownFunction);

        @Override
        public Optional<? extends IIshSessionTicket> apply(IIshSession input) {

            return mMapper.apply(input instanceof IIshIncomingSession).apply(input);
        }
    };
    /**
     * Top-level dispatch for getBusinessSession(IIshSession): true from the outgoing instanceof
     * test selects the outgoing resolver, anything else the non-outgoing one.
     */
    protected final Function<Boolean, Function<IIshSession, Optional<? extends IIshSessionTicket>>> mGetBusinessSessionEntryFunction = Functions.forMap(ImmutableMap.of(Boolean.valueOf(true), mGetBusinessSessionOutgoingFunction), mGetBusinessSessionNotoutgoingFunction);

    private  final Function<IIshSessionTicket, Optional<IDbSession>> mGetPersistenceSessionIncomingFunction = new Function<IIshSessionTicket, Optional<IDbSession>>() {

        @Override
        public Optional<IDbSession> apply(IIshSessionTicket input) {

            IIshIncomingSessionTicket incomingTicket = (IIshIncomingSessionTicket)input;
            return Optional.fromNullable(getNicePersistenceSession(mIncomingSessions, incomingTicket));
        }
    };

    private final Function<IIshSessionTicket, Optional<IDbSession>> mGetPersistenceSessionNotincomingFunction = new Function<IIshSessionTicket, Optional<IDbSession>>() {

        @Override
        public Optional<IDbSession> apply(IIshSessionTicket input) {

            return Optional.fromNullable(getNicePersistenceSession(mOutgoingSessions, input));
        }
    };
    /**
     * Dispatch for getPersistenceSession(IIshSessionTicket): an incoming ticket is looked up only
     * in the incoming map, every other ticket only in the outgoing map.
     */
    protected final Function<Boolean, Function<IIshSessionTicket, Optional<IDbSession>>> mGetPersistenceSessionEntryFunction = Functions.forMap(ImmutableMap.of(Boolean.valueOf(true), mGetPersistenceSessionIncomingFunction), mGetPersistenceSessionNotincomingFunction);

    /**
     * Both maps start sized for one entry and grow as sessions are added; their sizes are the
     * active counts reported below. Within one map no two pairs share an engine handle or an
     * IDbSession, as putSession enforces.
     */
    Map<IIshIncomingSessionTicket, Pair<IIshIncomingSession, IDbSession>> mIncomingSessions = Maps.newHashMapWithExpectedSize(1);
    Map<IIshSessionTicket, Pair<IIshOutgoingSession, IDbSession>> mOutgoingSessions = Maps.newHashMapWithExpectedSize(1);

    @Inject
    public SessionBunch() {
    }

    /**
     * The typed accessors delegate to the strict helpers, so an unregistered handle or ticket
     * throws IllegalArgumentException and a null one throws NullPointerException.
     */
    @Override
    public IIshIncomingSessionTicket getBusinessIncomingSession(final IIshIncomingSession handle) throws IllegalArgumentException, NullPointerException {

        return getBusinessSession(mIncomingSessions, handle);
    }

    @Override
    public IIshIncomingSession getEngineIncomingSession(final IIshIncomingSessionTicket ticket) throws IllegalArgumentException, NullPointerException {

        return getEngineSession(mIncomingSessions, ticket);
    }

    @Override
    public IDbSession getPersistenceIncomingSession(final IIshIncomingSessionTicket ticket) throws IllegalArgumentException, NullPointerException {

        return getPersistenceSession(mIncomingSessions, ticket);
    }

    @Override
    public IIshSessionTicket getBusinessOutgoingSession(final IIshOutgoingSession handle) throws IllegalArgumentException, NullPointerException {

        return getBusinessSession(mOutgoingSessions, handle);
    }

    @Override
    public IIshOutgoingSession getEngineOutgoingSession(final IIshSessionTicket ticket) throws IllegalArgumentException, NullPointerException {

        return getEngineSession(mOutgoingSessions, ticket);
    }

    @Override
    public IDbSession getPersistenceOutgoingSession(final IIshSessionTicket ticket) throws IllegalArgumentException, NullPointerException {

        return getPersistenceSession(mOutgoingSessions, ticket);
    }

    @Override
    public void putSession(final IIshIncomingSessionTicket ticket, final IIshIncomingSession handle, final IDbSession persistor) throws IllegalArgumentException, NullPointerException {

        putSession(mIncomingSessions, ticket, handle, persistor);
    }

    @Override
    public void putSession(final IIshSessionTicket ticket, final IIshOutgoingSession handle, final IDbSession persistor) throws IllegalArgumentException, NullPointerException {

        putSession(mOutgoingSessions, ticket, handle, persistor);
    }

    /**
     * The overload is chosen by static type, so an incoming ticket passed as IIshSessionTicket is
     * looked up in the outgoing map; an unknown ticket throws IllegalArgumentException.
     */
    @Override
    public void closeSession(final IIshSessionTicket ticket) throws IllegalArgumentException, NullPointerException {

        closeSessionByTicket(mOutgoingSessions, ticket);
    }

    @Override
    public void closeSession(final IIshIncomingSessionTicket ticket) throws IllegalArgumentException, NullPointerException {

        closeSessionByTicket(mIncomingSessions, ticket);
    }

    @Override
    public void closeSession(final IIshOutgoingSession handle) throws IllegalArgumentException, NullPointerException {

        closeSessionByHandle(mOutgoingSessions, handle);
    }

    @Override
    public void closeSession(final IIshIncomingSession handle) throws IllegalArgumentException, NullPointerException {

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

    @Override
    public List<IIshIncomingSessionTicket> getActiveIncomingSessions() {

        return new ArrayList<IIshIncomingSessionTicket>(mIncomingSessions.keySet());
    }

    /**
     * Returns a new list, outgoing tickets first then incoming ones; with no sessions it is empty.
     */
    @Override
    public List<IIshSessionTicket> getActiveSessions() {
 
        ArrayList<IIsh.IIshSessionTicket> tickets = Lists.newArrayList(mOutgoingSessions.keySet());
        tickets.addAll(getActiveIncomingSessions());
        return tickets;
    }

    /**
     * Lenient reverse lookup: returns the ticket of the first pair whose engine equals handle, or
     * null; putSession keeps handles unique within a map, so at most one entry matches.
     */
    protected <B, E, P> B getNiceBusinessSession(final Map<B, Pair<E, P>> sessions, final E handle) throws NullPointerException {

        B retval = null;
        Preconditions.checkNotNull(handle, NOT_NULL_HANDLE_MSG);
        Set<Entry<B, Pair<E, P>>> entries = sessions.entrySet();

        for(Entry<B, Pair<E, P>> entry : entries) {

            if(entry.getValue().engine.equals(handle)) {

                retval = entry.getKey();
                break;
            }
        }

        return retval;
    }

    protected <B, E, P> B getBusinessSession(final Map<B, Pair<E, P>> sessions, final E handle) throws IllegalArgumentException, NullPointerException {

        B businessSession = getNiceBusinessSession(sessions, handle);
        if(businessSession == null) {

            throw new IllegalArgumentException(ILLEGAL_HANDLE_MSG);
        }
        return businessSession;
    }

    /**
     * An unknown ticket fails the first argument check; the second fails only for a pair with a
     * null engine, which putSession never stores.
     */
    protected <B, E, P> E getEngineSession(final Map<B, Pair<E, P>> sessions, final B ticket) throws IllegalArgumentException, NullPointerException {

        Preconditions.checkNotNull(ticket, NOT_NULL_TICKET_MSG);

        Pair<E, P> pair = sessions.get(ticket);
        Preconditions.checkArgument(pair != null, ILLEGAL_TICKET_MSG);

        E handle = sessions.get(ticket).engine;
        Preconditions.checkArgument(handle != null, ILLEGAL_TICKET_MSG);

        return handle;
    }

    protected <B, E, P> P getNicePersistenceSession(final Map<B, Pair<E, P>> sessions, final B ticket) throws NullPointerException {

        Preconditions.checkNotNull(ticket, NOT_NULL_TICKET_MSG);
        Pair<E, P> pair = sessions.get(ticket);
        return pair == null ? null : sessions.get(ticket).persistence;
    }

    /**
     * Strict form: an unknown ticket throws IllegalArgumentException rather than returning null.
     */
    protected <B, E, P> P getPersistenceSession(final Map<B, Pair<E, P>> sessions, final B ticket) throws IllegalArgumentException, NullPointerException {

        P persistor = getNicePersistenceSession(sessions, ticket);
        if(persistor == null) {

            throw new IllegalArgumentException(ILLEGAL_DBHANDLE_MSG);
        }

        return persistor;
    }

    /**
     * All checks run before the map changes, so a rejected call leaves it as it was. Example:
     * putting ticket T2 with an engine handle already stored under T1 fails the handle check and
     * T2 is not added.
     */
    protected <B, E, P> void putSession(final Map<B, Pair<E, P>> sessions, final B ticket, final E handle, final P dbHandle) throws IllegalArgumentException, NullPointerException {

        Preconditions.checkNotNull(ticket, NOT_NULL_TICKET_MSG);
        Preconditions.checkNotNull(handle, NOT_NULL_HANDLE_MSG);
        Preconditions.checkNotNull(dbHandle, NOT_NULL_DBHANDLE_MSG);

        // check illegals
        Preconditions.checkArgument(!sessions.containsKey(ticket), ILLEGAL_TICKET_MSG);
        // Duplicates are checked only within this map; the same handle or IDbSession may still be
        // registered in the other direction's map.
        Collection<Pair<E, P>> values = sessions.values();

        for(Pair<E, P> value : values) {

            Preconditions.checkArgument(!value.engine.equals(handle), ILLEGAL_HANDLE_MSG);
            Preconditions.checkArgument(!value.persistence.equals(dbHandle), ILLEGAL_DBHANDLE_MSG);
        }

        sessions.put(ticket, new Pair<E, P>(handle, dbHandle));
    }

    protected <B, E, P> void closeSessionByTicket(final Map<B, Pair<E, P>> sessions, final B ticket) throws IllegalArgumentException, NullPointerException {

        Preconditions.checkNotNull(ticket, NOT_NULL_TICKET_MSG);
        // remove both deletes the entry and reports whether the ticket was registered; null means
        // unknown.
        Preconditions.checkArgument(sessions.remove(ticket) != null, ILLEGAL_TICKET_MSG);
    }

    protected <B, E, P> void closeSessionByHandle(final Map<B, Pair<E, P>> sessions, final E handle) throws IllegalArgumentException, NullPointerException {

        Preconditions.checkNotNull(handle, NOT_NULL_HANDLE_MSG);

        // find the pair and remove from map
        Set<Entry<B, Pair<E, P>>> entries = sessions.entrySet();

        // The removal is followed at once by a return, so iteration never continues over the
        // modified entry set.
        for(Entry<B, Pair<E, P>> entry : entries) {

            if(entry.getValue().engine.equals(handle)) {

                Preconditions.checkArgument(sessions.remove(entry.getKey()) != null, ILLEGAL_HANDLE_MSG);
                return;
            }
        }

        throw new IllegalArgumentException(ILLEGAL_HANDLE_MSG);
    }

    /**
     * Unlike the typed getters, an unregistered handle yields null here; only a null handle
     * throws.
     */
    @Override
    public IIsh.IIshSessionTicket getBusinessSession(final IIshSession handle) throws NullPointerException {

        return mGetBusinessSessionEntryFunction.apply(Preconditions.checkNotNull(handle) instanceof IIshOutgoingSession).apply(handle).orNull();
    }

    /**
     * Returns null when the map chosen by the ticket's type has no entry for it.
     */
    @Override
    public IDbSession getPersistenceSession(IIshSessionTicket ticket) throws NullPointerException {

        return mGetPersistenceSessionEntryFunction.apply(Preconditions.checkNotNull(ticket) instanceof IIshIncomingSessionTicket).apply(ticket).orNull();
    }

    /**
     * Couples an engine session with its IDbSession; the maps hold these pairs directly and the
     * fields are public and mutable.
     */
    private static class Pair<E, P> {

        public Pair(final E handle, final P persistor) {

            engine = handle;
            persistence = persistor;
        }

        public E engine;
        public P persistence;
    }
}
