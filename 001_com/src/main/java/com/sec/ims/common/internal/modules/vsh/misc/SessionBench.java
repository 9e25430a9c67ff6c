/*
 * Keeps an in-memory registry of outgoing sessions that maps each business ticket to a Pair
 * holding its engine session and its database session. putSession adds entries after null and
 * uniqueness checks, and closeSession removes them. The getters look up by ticket or, in reverse,
 * by engine handle. Generic protected helpers take the map as an argument, and the public methods
 * bind them to mOutgoingSessions. Choices are made through Guava Functions.forMap tables keyed on
 * booleans or Optionals rather than if statements.
 */
package com.sec.ims.common.internal.modules.vsh.misc;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Optional;
import com.google.common.base.Predicate;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.engine.vsh.IVshOutgoingSession;
import com.sec.ims.common.external.engine.vsh.IVshSession;
import com.sec.ims.common.internal.modules.vsh.interfaces.ISessionBench;
import com.sec.ims.common.internal.modules.vsh.store.IDbSession;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Singleton
public class SessionBench implements ISessionBench {
    /**
     * These texts become the messages of the IllegalArgumentException or NullPointerException
     * thrown by the Preconditions checks.
     */
    private static final String ILLEGAL_DBHANDLE_MSG = "illegal db handle provided!";

    private static final String ILLEGAL_HANDLE_MSG = "illegal handle provided!";

    private static final String ILLEGAL_TICKET_MSG = "illegal ticket provided!";

    private static final String NOT_NULL_DBHANDLE_MSG = "db handle must not be NULL!";

    private static final String NOT_NULL_HANDLE_MSG = "handle must not be NULL!";

    private static final String NOT_NULL_TICKET_MSG = "ticket must not be NULL!";

    public static final String LOG_TAG = SessionBench.class.getSimpleName();

    /**
     * Reverse-lookup strategy for sessions that are not outgoing; it is always absent, so
     * getBusinessSession returns null for them.
     */
    private final Function<IVshSession, Optional<? extends IVsh.IVshSessionTicket>> mGetBusinessSessionNotoutgoingFunction =
            new Function<IVshSession, Optional<? extends IVsh.IVshSessionTicket>>() {
                @Override
                public Optional<? extends IVsh.IVshSessionTicket> apply(final IVshSession input) {
                    return Optional.absent();
                }
            };

    private final Function<IVshSession, Optional<? extends IVsh.IVshSessionTicket>> mGetBusinessSessionOutgoingFunction =
            new Function<IVshSession, Optional<? extends IVsh.IVshSessionTicket>>() {
                // Written by every apply call and read back by mPresentFunction, so it must be
                // assigned before mSecondChancer's chosen function runs; the value stays on this
                // single instance between calls.
                private Optional<? extends IVsh.IVshSessionTicket> mOptionalTicket;

                private final Function<IVshSession, Optional<? extends IVsh.IVshSessionTicket>> mPresentFunction =
                        new Function<IVshSession, Optional<? extends IVsh.IVshSessionTicket>>() {
                            @Override
                            public Optional<? extends IVsh.IVshSessionTicket> apply(
                                    final IVshSession input) {
                                return mOptionalTicket;
                            }
                        };

                private final Function<IVshSession, Optional<? extends IVsh.IVshSessionTicket>> mAbsentFunction =
                        new Function<IVshSession, Optional<? extends IVsh.IVshSessionTicket>>() {
                            @Override
                            public Optional<? extends IVsh.IVshSessionTicket> apply(
                                    final IVshSession input) {
                                return Optional.absent();
                            }
                        };

                // true maps to mPresentFunction, and false falls to the default mAbsentFunction.
                // Either way the outcome equals mOptionalTicket: a found ticket is returned
                // unchanged and a missing one stays absent.
                protected final Function<Boolean, Function<IVshSession, Optional<? extends IVsh.IVshSessionTicket>>> mSecondChancer =
                        Functions.forMap(ImmutableMap.of(true, mPresentFunction), mAbsentFunction);

                @Override
                public Optional<? extends IVsh.IVshSessionTicket> apply(final IVshSession input) {

                    // Reached only when getBusinessSession saw an IVshOutgoingSession; calling
                    // apply directly with another session type fails here with ClassCastException.
                    final IVshOutgoingSession outgoningHandle = (IVshOutgoingSession) input;

                    mOptionalTicket = Optional.fromNullable(
                            getNiceBusinessSession(mOutgoingSessions, outgoningHandle));

                    // Example: with {t1 → (e1, d1)}, input e1 yields present(t1), true selects
                    // mPresentFunction, and present(t1) is returned. Input e2 yields absent, false
                    // selects mAbsentFunction, and absent is returned.
                    mOptionalTicket =
                            mSecondChancer.apply(mOptionalTicket.isPresent()).apply(input);

                    return mOptionalTicket;
                }

            };

    protected final Function<Boolean, Function<IVshSession, Optional<? extends IVsh.IVshSessionTicket>>> mGetBusinessSessionEntryFunction =
            Functions.forMap(ImmutableMap.of(true, mGetBusinessSessionOutgoingFunction),
                    mGetBusinessSessionNotoutgoingFunction);

    /**
     * Ticket-keyed registry used by every public method. Lookups rely on the ticket's equals and
     * hashCode, and putSession keeps engine and database handles unique across entries.
     */
    Map<IVsh.IVshSessionTicket, Pair<IVshOutgoingSession, IDbSession>> mOutgoingSessions =
            Maps.newHashMapWithExpectedSize(1);

    @Inject
    public SessionBench() {
    }

    @Override
    public IVshOutgoingSession getEngineSession(
            final IVsh.IVshSessionTicket ticket) throws IllegalArgumentException,
            NullPointerException {
        return getEngineSession(mOutgoingSessions, ticket);
    }

    @Override
    public void putSession(final IVsh.IVshSessionTicket ticket,
            final IVshOutgoingSession handle,
            final IDbSession persistor) throws IllegalArgumentException,
            NullPointerException {
        putSession(mOutgoingSessions, ticket, handle, persistor);
    }

    /**
     * An unregistered ticket throws IllegalArgumentException, so closing the same ticket twice
     * fails on the second call.
     */
    @Override
    public void closeSession(
            final IVsh.IVshSessionTicket ticket) throws IllegalArgumentException,
            NullPointerException {
        closeSessionByTicket(mOutgoingSessions, ticket);
    }

    @Override
    public int getHesitantSessionsCount() {
        return mOutgoingSessions.size();
    }

    @Override
    public List<IVsh.IVshSessionTicket> getHesitantSessions() {
        // Copies the keys into a new list, so changes to it leave the registry alone; the order
        // follows HashMap iteration and is unspecified.
        return Lists.newArrayList(mOutgoingSessions.keySet());
    }

    /**
     * Scans every entry and returns the key of the first entry whose engine equals handle, or null
     * if none does. A null handle throws NullPointerException before the scan. Because engines are
     * unique, at most one entry can match.
     */
    protected <B, E, P> B getNiceBusinessSession(final Map<B, Pair<E, P>> sessions,
            final E handle) throws NullPointerException {
        checkNotNull(handle, NOT_NULL_HANDLE_MSG);
        Set<Map.Entry<B, Pair<E, P>>> entries = sessions.entrySet();
        return Iterables.tryFind(entries,
                new Predicate<Map.Entry<B, Pair<E, P>>>() {
                    @Override
                    public boolean apply(
                            final Map.Entry<B, Pair<E, P>> input) {
                        return input.getValue().engine.equals(handle);
                    }
                }).transform(
                new Function<Map.Entry<B, Pair<E, P>>, B>() {
                    @Override
                    public B apply(final Map.Entry<B, Pair<E, P>> input) {
                        return input.getKey();
                    }
                }).orNull();
    }

    /**
     * Returns the engine half of the ticket's Pair, or null for an unknown ticket; a null ticket
     * throws NullPointerException.
     */
    protected <B, E, P> E getNiceEngineSession(final Map<B, Pair<E, P>> sessions,
            final B ticket)
            throws NullPointerException {
        checkNotNull(ticket, NOT_NULL_TICKET_MSG);
        return Optional.fromNullable(sessions.get(ticket)).transform(
                new Function<Pair<E, P>, E>() {
                    @Override
                    public E apply(final Pair<E, P> input) {
                        return input.engine;
                    }
                }
        ).orNull();
    }

    /**
     * Strict variant of getNiceEngineSession: an unknown ticket throws IllegalArgumentException
     * instead of yielding null.
     */
    protected <B, E, P> E getEngineSession(final Map<B, Pair<E, P>> sessions,
            final B ticket) throws IllegalArgumentException,
            NullPointerException {
        Optional<E> optionalHandle = Optional.fromNullable(
                getNiceEngineSession(sessions, ticket));

        // The first apply picks a function by the Optional itself: absent hits the single map key
        // and selects the thrower, while a present handle falls to the default that unwraps it.
        // The second apply runs that function on the same Optional. Example: an unregistered t9
        // gives null, then absent, then the thrower, which raises ILLEGAL_TICKET_MSG.
        return Functions.forMap(ImmutableMap.of(
                        Optional.<E>absent(),
                        new Function<Optional<E>, E>() {
                            @Override
                            public E apply(final Optional<E> input) {
                                throw new IllegalArgumentException(
                                        ILLEGAL_TICKET_MSG);
                            }
                        }
                ),
                new Function<Optional<E>, E>() {
                    @Override
                    public E apply(final Optional<E> input) {
                        return input.get();
                    }
                }
        ).apply(optionalHandle).apply(optionalHandle);


    }

    /**
     * Returns the database half of the ticket's Pair. Unlike getEngineSession, an unknown ticket
     * gives null rather than an exception.
     */
    protected <B, E, P> P getNicePersistenceSession(final Map<B, Pair<E, P>> sessions,
            final B ticket)
            throws NullPointerException {
        checkNotNull(ticket, NOT_NULL_TICKET_MSG);
        return Optional.fromNullable(sessions.get(ticket)).transform(
                new Function<Pair<E, P>, P>() {
                    @Override
                    public P apply(final Pair<E, P> input) {
                        return input.persistence;
                    }
                }
        ).orNull();
    }

    /**
     * Every check runs before the write, so a failed check leaves the map unchanged. A ticket that
     * is already present is rejected first.
     */
    protected <B, E, P> void putSession(final Map<B, Pair<E, P>> sessions,
            final B ticket,
            final E handle,
            final P dbHandle) throws IllegalArgumentException,
            NullPointerException {
        checkNotNull(ticket, NOT_NULL_TICKET_MSG);
        checkNotNull(handle, NOT_NULL_HANDLE_MSG);
        checkNotNull(dbHandle, NOT_NULL_DBHANDLE_MSG);

        checkArgument(!sessions.containsKey(ticket), ILLEGAL_TICKET_MSG);

        final Collection<Pair<E, P>> values = sessions.values();

        // Compares each existing Pair with both new handles, so the cost is linear in the registry
        // size. Example: with {t1 → (e1, d1)}, putSession(t2, e1, d2) fails with
        // ILLEGAL_HANDLE_MSG, and putSession(t2, e2, d1) fails with ILLEGAL_DBHANDLE_MSG.
        for (Pair<E, P> value : values) {
            checkArgument(!value.engine.equals(handle), ILLEGAL_HANDLE_MSG);
            checkArgument(!value.persistence.equals(dbHandle), ILLEGAL_DBHANDLE_MSG);
        }

        sessions.put(ticket, new Pair<E, P>(handle, dbHandle));
    }

    protected <B, E, P> void closeSessionByTicket(final Map<B, Pair<E, P>> sessions,
            final B ticket) throws IllegalArgumentException,
            NullPointerException {
        checkNotNull(ticket, NOT_NULL_TICKET_MSG);
        // remove returns the previous Pair, so null means the ticket was never registered and
        // raises IllegalArgumentException; a registered ticket is removed by this same call.
        checkArgument(sessions.remove(ticket) != null, ILLEGAL_TICKET_MSG);
    }

    /**
     * checkNotNull rejects null and passes the handle through. The instanceof result selects the
     * strategy, and orNull turns absent into null. Only outgoing handles present in the registry
     * yield a ticket.
     */
    @Override
    public IVsh.IVshSessionTicket getBusinessSession(final IVshSession handle) throws NullPointerException {
        return mGetBusinessSessionEntryFunction.apply(
                checkNotNull(handle) instanceof IVshOutgoingSession).apply(handle).orNull();
    }

    @Override
    public IDbSession getPersistenceSession(final IVsh.IVshSessionTicket ticket) throws NullPointerException {
        return getNicePersistenceSession(mOutgoingSessions, ticket);
    }

    /**
     * Mutable holder for one ticket's two handles; the bench only ever compares its fields, never
     * the Pair itself.
     */
    private static class Pair<E, P> {
        public E engine;

        public P persistence;

        public Pair(E handle, P persistor) {
            this.engine = handle;

            this.persistence = persistor;
        }
    }
}
