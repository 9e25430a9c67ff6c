/*
 * Tracks the device's own video-sharing capability as a small state machine and turns it into two
 * outputs: level calls on the session manager and an own-capabilities-changed message on the event
 * bus. A service status event goes through mUpdateWorker, which sends one-way statuses to
 * mUpdateUniFunction and bidirectional statuses to mUpdateBiFunction. Each of these looks up a
 * runner by (current scope, status), and that runner also swaps mRefreshFunction. When the scope
 * really changed, mOwnScope2SessionCallTranslator picks the zero, simplex or duplex call for the
 * new scope. Level signals then pass the incoming and outgoing flags through the current
 * mRefreshFunction to get mCanRequestSharing, and a message is posted only when that flag flips.
 */
package com.sec.ims.common.internal.modules.vsh.misc;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.engine.vsh.VshServiceStatus;
import com.sec.ims.common.external.engine.vsh.events.VshServiceStatusEvent;
import com.sec.ims.common.internal.modules.vsh.interfaces.ICapsController;
import com.sec.ims.common.internal.modules.vsh.interfaces.IMessageFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces3.ISessionManager;
import com.sec.ims.common.internal.modules.vsh.signals.LevelDelegateSignal;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.Pair;
import com.sec.ims.common.internal.utils.enums.MappingTranslator;
import com.sec.ims.common.internal.utils.event.IEventBus;

/**
 * Guice keeps one instance, so the scope and the sharing flag are shared by every holder of this
 * controller.
 */
@Singleton
public class SisoCapsController implements ICapsController, IVsh.IOwnCapability {

    private static final String LOG_TAG = SisoCapsController.class.getSimpleName();

    /**
     * Each constant pairs a one-way part (NOT or YES) with a bidirectional part (UND, NOT or YES);
     * the update tables below decide every move between them.
     */
    private enum OwnScope {
        ONE_NOT_BI_UND, ONE_YES_BI_UND,
        ONE_NOT_BI_NOT, ONE_YES_BI_NOT,
        ONE_NOT_BI_YES, ONE_YES_BI_YES;
    }

    /**
     * Starts at ONE_NOT_BI_UND and is replaced only by the scope the update functions return in
     * onServiceStatus.
     */
    private OwnScope    mCurrentOwnScope;
    /**
     * Result of the last level signal; onLevelChanged compares the new result with it to decide
     * whether to post a caps-changed message.
     */
    private boolean     mCanRequestSharing;
    /**
     * Refresh tables map (isAnyIncoming, isAnyOutgoing) to whether sharing can be requested; the
     * forMap default answers every pair not listed.
     */
    private final Function<Pair<Boolean, Boolean>, Boolean> mRefreshNotUndFunction;
    private final Function<Pair<Boolean, Boolean>, Boolean> mRefreshYesUndFunction;
    private final Function<Pair<Boolean, Boolean>, Boolean> mRefreshYesNotFunction;
    private final Function<Pair<Boolean, Boolean>, Boolean> mRefreshYesYesFunction;
    private Function<Pair<Boolean, Boolean>, Boolean> mRefreshFunction;
    private final IEventBus     mEventBus;
    private final IMessageFactory mMessageFactory;
    private final ISessionManager mSessionManager;

    /**
     * Field initializers declared below run before this body, so all runners and lookup maps
     * already exist here; the runners read the refresh tables and dependencies assigned here only
     * when they run, after construction.
     */
    @Inject
    public SisoCapsController(final IEventBus eventBus,
                              final IMessageFactory messageFactory,
                              final ISessionManager sessionManager) {

        this.mCurrentOwnScope = OwnScope.ONE_NOT_BI_UND;
        this.mCanRequestSharing = false;
        // Empty map with default false: while this table is installed, sharing can never be
        // requested, whatever the level signal says.
        this.mRefreshNotUndFunction = Functions.forMap(ImmutableMap.<Pair<Boolean, Boolean>, Boolean>of(), false);
        // Empty map with default true: sharing is always allowed, e.g. (true, true) gives true.
        this.mRefreshYesUndFunction = Functions.forMap(ImmutableMap.<Pair<Boolean, Boolean>, Boolean>of(), true);
        // True only when nothing is incoming: (false, false) and (false, true) give true, while
        // (true, false) and (true, true) fall to the default false.
        this.mRefreshYesNotFunction = Functions.forMap(ImmutableMap.<Pair<Boolean, Boolean>, Boolean>builder()
                .put(Pair.create(false, false), true)
                .put(Pair.create(false, true), true)
                .build(), false);
        this.mRefreshYesYesFunction = Functions.forMap(ImmutableMap.<Pair<Boolean, Boolean>, Boolean>of(), true);
        // Matches the initial scope ONE_NOT_BI_UND; every runner that changes the scope installs
        // the table for the new scope, so the two stay in step.
        this.mRefreshFunction = this.mRefreshNotUndFunction;
        // A null dependency fails here with NullPointerException instead of later inside a runner.
        this.mEventBus = Preconditions.checkNotNull(eventBus);
        this.mMessageFactory = Preconditions.checkNotNull(messageFactory);
        this.mSessionManager = Preconditions.checkNotNull(sessionManager);
    }

    @Subscribe
    public void onServiceStatus(final VshServiceStatusEvent event) {
        final VshServiceStatus engineSignal = event.state;
        Log.vf(LOG_TAG, "%s:: entry", engineSignal);

        // The status first picks the uni or bi update function and is then passed into it.
        // Example: in ONE_NOT_BI_UND, ONE_WAY_READY picks mUpdateUniFunction, runs
        // mNotUndReadyRunner and returns (ONE_YES_BI_UND, true), with the always-true table
        // installed.
        final Pair<OwnScope, Boolean> update = this.mUpdateWorker.apply(engineSignal).apply(engineSignal);
        this.mCurrentOwnScope = update.getFirst();
        final boolean isChanged = update.getSecond().booleanValue();
        // True runs the session call for the new scope (duplex in the example above); false picks
        // the function that only logs, so an unchanged scope never repeats a session call.
        this.mOwnScope2SessionCallMapper.apply(isChanged).apply(this.mCurrentOwnScope);
    }

    @Subscribe
    public void onLevelChanged(final LevelDelegateSignal signal) {
        final boolean isAnyIncoming = signal.isAnyIncoming;
        final boolean isAnyOutgoing = signal.isAnyOutgoing;

        // Uses the table installed by the last scope change; a scope change alone does not
        // recompute mCanRequestSharing, which waits for the next level signal.
        final boolean canRequestSharing = this.mRefreshFunction.apply(Pair.create(isAnyIncoming, isAnyOutgoing)).booleanValue();
        Log.vf(LOG_TAG, "onLevelChanged: %s %s %s %s", this.mCanRequestSharing, isAnyIncoming, isAnyOutgoing, canRequestSharing);
        // The runner is picked from (old, new) before the field is overwritten. Example in
        // ONE_YES_BI_NOT with the flag false: (false, true) gives true and posts; (true, true)
        // then gives false and posts again; a second (true, true) gives (false, false) and posts
        // nothing.
        final Runnable updateRunner = this.mNotifyProviderWorker.apply(Pair.create(this.mCanRequestSharing, canRequestSharing));
        // Stored before the runner runs, so anything reading canRequestSharing() during or after
        // the post sees the new value.
        this.mCanRequestSharing = canRequestSharing;
        updateRunner.run();
    }

    @Override
    public void register(final IEventBus eventBus) {
        Log.v(LOG_TAG, "register");
        eventBus.register(this);
    }

    @Override
    public void unregister(final IEventBus eventBus) {
        Log.v(LOG_TAG, "unregister");
        eventBus.unregister(this);
    }

    /**
     * False until the first level signal, since the initial table always answers false.
     */
    @Override
    public boolean canRequestSharing() {
        return this.mCanRequestSharing;
    }

    /**
     * These level callbacks only log; level changes reach the session manager through the runners
     * below instead.
     */
    @Override
    public void onLevelZero() {
        Log.v(LOG_TAG, "onLevelZero:: exit");
    }

    @Override
    public void onLevelSimplex() {
        Log.v(LOG_TAG, "onLevelSimplex:: exit");
    }

    @Override
    public void onLevelDuplex() {
        Log.v(LOG_TAG, "onLevelDuplex:: exit");
    }

    /**
     * Forwards a level to the session manager; one runner instance serves several scopes in the
     * translator.
     */
    private final Runnable mSessionZeroRunner = new Runnable() {
        private static final String LOG_TAG = "mSessionZeroRunner";
        @Override
        public void run() {
            Log.v(LOG_TAG, "run");
            mSessionManager.onLevelZero();
        }
    };

    private final Runnable mSessionSimplexRunner = new Runnable() {
        private static final String LOG_TAG = "mSessionSimplexRunner";
        @Override
        public void run() {
            Log.v(LOG_TAG, "run");
            mSessionManager.onLevelSimplex();
        }
    };

    private final Runnable mSessionDuplexRunner = new Runnable() {
        private static final String LOG_TAG = "mSessionDuplexRunner";
        @Override
        public void run() {
            Log.v(LOG_TAG, "run");
            mSessionManager.onLevelDuplex();
        }
    };

    /**
     * Chosen when the scope did not change; it ignores its input and makes no session call.
     */
    private final Function<OwnScope, Void> mOwnScopeFakeSessionFunction = new Function<OwnScope, Void>() {
        private static final String LOG_TAG = "mOwnScopeFakeSessionFunction";
        @Override
        public Void apply(final OwnScope input) {
            Log.v(LOG_TAG, ":: exit");
            return null;
        }
    };

    private final Function<OwnScope, Void> mOwnScopeValidSessionFunction = new Function<OwnScope, Void>() {
        private static final String LOG_TAG = "mOwnScopeValidSessionFunction";
        @Override
        public Void apply(final OwnScope input) {
            Log.vf(LOG_TAG, "run with:%s", input);
            // The translator is declared later, but it is read only here at call time, after
            // construction has built it.
            mOwnScope2SessionCallTranslator.translate(input).run();
            return null;
        }
    };

    /**
     * Every ONE_NOT scope maps to the zero level, ONE_YES_BI_NOT to simplex, and ONE_YES_BI_UND
     * and ONE_YES_BI_YES to duplex.
     */
    private final MappingTranslator<OwnScope, Runnable> mOwnScope2SessionCallTranslator =
        new MappingTranslator.Builder<OwnScope, Runnable>()
            .map(OwnScope.ONE_NOT_BI_UND, mSessionZeroRunner)
            .map(OwnScope.ONE_YES_BI_UND, mSessionDuplexRunner)
            .map(OwnScope.ONE_NOT_BI_NOT, mSessionZeroRunner)
            .map(OwnScope.ONE_YES_BI_NOT, mSessionSimplexRunner)
            .map(OwnScope.ONE_NOT_BI_YES, mSessionZeroRunner)
            .map(OwnScope.ONE_YES_BI_YES, mSessionDuplexRunner)
        .buildTranslator();

    /**
     * Declared after the two functions it holds; ImmutableMap rejects null values, so moving it
     * above them would make construction fail.
     */
    private final Function<Boolean, Function<OwnScope, Void>> mOwnScope2SessionCallMapper =
        Functions.forMap(ImmutableMap.<Boolean, Function<OwnScope, Void>>of(true, mOwnScopeValidSessionFunction,
                                                                            false, mOwnScopeFakeSessionFunction));

    /**
     * Handles the ONE_WAY statuses: the runner picked for (current scope, status) writes the two
     * result fields below, and apply returns them right away.
     */
    private final Function<VshServiceStatus, Pair<OwnScope, Boolean>> mUpdateUniFunction = new Function<VshServiceStatus, Pair<OwnScope, Boolean>>() {
        private final String LOG_TAG = "mUpdateUniFunction";
        // Every runner, the default included, writes both fields, so apply never returns a value
        // left from an earlier call.
        private OwnScope mUpdatedScope;
        private boolean mIsChanged;

        // One-way READY runners move to ONE_YES_BI_UND with the always-true table; one-way
        // NOT_READY runners move to ONE_NOT_BI_UND with the always-false table, dropping the
        // bidirectional part.
        private final Runnable mNotUndReadyRunner = new Runnable() {
            @Override
            public void run() {
                Log.v(LOG_TAG, "mNotUndReadyRunner");
                mUpdatedScope = OwnScope.ONE_YES_BI_UND;
                mIsChanged = true;
                mRefreshFunction = mRefreshYesUndFunction;
            }
        };

        private final Runnable mYesUndNotReadyRunner = new Runnable() {
            @Override
            public void run() {
                Log.v(LOG_TAG, "mYesUndNotReadyRunner");
                mUpdatedScope = OwnScope.ONE_NOT_BI_UND;
                mIsChanged = true;
                mRefreshFunction = mRefreshNotUndFunction;
            }
        };

        private final Runnable mNotNotReadyRunner = new Runnable() {
            @Override
            public void run() {
                Log.v(LOG_TAG, "mNotNotReadyRunner");
                mUpdatedScope = OwnScope.ONE_YES_BI_UND;
                mIsChanged = true;
                mRefreshFunction = mRefreshYesUndFunction;
            }
        };

        private final Runnable mYesNotNotReadyRunner = new Runnable() {
            @Override
            public void run() {
                Log.v(LOG_TAG, "mYesNotNotReadyRunner");
                mUpdatedScope = OwnScope.ONE_NOT_BI_UND;
                mIsChanged = true;
                mRefreshFunction = mRefreshNotUndFunction;
            }
        };

        private final Runnable mNotYesNotReadyRunner = new Runnable() {
            @Override
            public void run() {
                Log.v(LOG_TAG, "mNotYesNotReadyRunner");
                mUpdatedScope = OwnScope.ONE_NOT_BI_UND;
                mIsChanged = true;
                mRefreshFunction = mRefreshNotUndFunction;
            }
        };

        private final Runnable mNotYesReadyRunner = new Runnable() {
            @Override
            public void run() {
                Log.v(LOG_TAG, "mNotYesReadyRunner");
                mUpdatedScope = OwnScope.ONE_YES_BI_UND;
                mIsChanged = true;
                mRefreshFunction = mRefreshYesUndFunction;
            }
        };

        private final Runnable mYesYesNotReadyRunner = new Runnable() {
            @Override
            public void run() {
                Log.v(LOG_TAG, "mYesYesNotReadyRunner");
                mUpdatedScope = OwnScope.ONE_NOT_BI_UND;
                mIsChanged = true;
                mRefreshFunction = mRefreshNotUndFunction;
            }
        };

        // Any pair not listed, e.g. ONE_YES_BI_UND with ONE_WAY_READY again, keeps the current
        // scope, reports no change and leaves mRefreshFunction as it is.
        private final Runnable mUniDefaultRunner = new Runnable() {
            @Override
            public void run() {
                Log.v(LOG_TAG, "mUniDefaultRunner:: exit");
                mUpdatedScope = mCurrentOwnScope;
                mIsChanged = false;
            }
        };

        // Keys pair the current scope with the incoming status; a pair missing here, such as
        // ONE_NOT_BI_UND with ONE_WAY_NOT_READY, falls to mUniDefaultRunner.
        private final Function<Pair<OwnScope, VshServiceStatus>, Runnable> mMapper =Functions.forMap(
                ImmutableMap.<Pair<OwnScope, VshServiceStatus>, Runnable>builder()
                        .put(Pair.create(OwnScope.ONE_NOT_BI_UND, VshServiceStatus.ONE_WAY_READY), mNotUndReadyRunner)
                        .put(Pair.create(OwnScope.ONE_YES_BI_UND, VshServiceStatus.ONE_WAY_NOT_READY), mYesUndNotReadyRunner)

                        .put(Pair.create(OwnScope.ONE_NOT_BI_NOT, VshServiceStatus.ONE_WAY_READY), mNotNotReadyRunner)
                        .put(Pair.create(OwnScope.ONE_YES_BI_NOT, VshServiceStatus.ONE_WAY_NOT_READY), mYesNotNotReadyRunner)
                        .put(Pair.create(OwnScope.ONE_NOT_BI_YES, VshServiceStatus.ONE_WAY_NOT_READY), mNotYesNotReadyRunner)
                        .put(Pair.create(OwnScope.ONE_NOT_BI_YES, VshServiceStatus.ONE_WAY_READY), mNotYesReadyRunner)
                        .put(Pair.create(OwnScope.ONE_YES_BI_YES, VshServiceStatus.ONE_WAY_NOT_READY), mYesYesNotReadyRunner)
                    .build(), mUniDefaultRunner);

        @Override
        public Pair<OwnScope, Boolean> apply(final VshServiceStatus input) {
            Log.vf(LOG_TAG, "%s -> %s", mCurrentOwnScope, input);
            final Runnable runner = mMapper.apply(Pair.create(mCurrentOwnScope, input));
            runner.run();
            return Pair.create(mUpdatedScope, mIsChanged);
        }
    };

    /**
     * Handles the BIDIRECTIONAL statuses, with entries only for scopes whose one-way part is YES;
     * in a ONE_NOT scope a bidirectional status hits the default, e.g. ONE_NOT_BI_UND with
     * BIDIRECTIONAL_READY stays put and makes no session call.
     */
    private final Function<VshServiceStatus, Pair<OwnScope, Boolean>> mUpdateBiFunction = new Function<VshServiceStatus, Pair<OwnScope, Boolean>>() {
        private static final String LOG_TAG = "mUpdateBiFunction";
        private OwnScope mUpdatedScope;
        private boolean mIsChanged;

        // These runners keep the one-way part at YES: NOT_READY moves to ONE_YES_BI_NOT with the
        // no-incoming table, READY moves to ONE_YES_BI_YES with the always-true table.
        private final Runnable mYesUndNotReadyRunner = new Runnable() {
            @Override
            public void run() {
                Log.v(LOG_TAG, "mYesUndNotReadyRunner");
                mUpdatedScope = OwnScope.ONE_YES_BI_NOT;
                mIsChanged = true;
                mRefreshFunction = mRefreshYesNotFunction;
            }
        };

        private final Runnable mYesUndReadyRunner = new Runnable() {
            @Override
            public void run() {
                Log.v(LOG_TAG, "mYesUndReadyRunner");
                mUpdatedScope = OwnScope.ONE_YES_BI_YES;
                mIsChanged = true;
                mRefreshFunction = mRefreshYesYesFunction;
            }
        };

        private final Runnable mYesNotReadyRunner = new Runnable() {
            @Override
            public void run() {
                Log.v(LOG_TAG, "mYesNotReadyRunner");
                mUpdatedScope = OwnScope.ONE_YES_BI_YES;
                mIsChanged = true;
                mRefreshFunction = mRefreshYesYesFunction;
            }
        };

        private final Runnable mYesYesNotReadyRunner = new Runnable() {
            @Override
            public void run() {
                Log.v(LOG_TAG, "mYesYesNotReadyRunner");
                mUpdatedScope = OwnScope.ONE_YES_BI_NOT;
                mIsChanged = true;
                mRefreshFunction = mRefreshYesNotFunction;
            }
        };

        // Any pair not listed keeps the current scope, reports no change and leaves
        // mRefreshFunction untouched.
        private final Runnable mBiDefaultRunner = new Runnable() {
            @Override
            public void run() {
                Log.v(LOG_TAG, "mBiDefaultRunner:: exit");
                mUpdatedScope = mCurrentOwnScope;
                mIsChanged = false;
            }
        };

        private final Function<Pair<OwnScope, VshServiceStatus>, Runnable> mMapper =Functions.forMap(
                ImmutableMap.<Pair<OwnScope, VshServiceStatus>, Runnable>builder()
                        .put(Pair.create(OwnScope.ONE_YES_BI_UND, VshServiceStatus.BIDIRECTIONAL_NOT_READY), mYesUndNotReadyRunner)
                        .put(Pair.create(OwnScope.ONE_YES_BI_UND, VshServiceStatus.BIDIRECTIONAL_READY), mYesUndReadyRunner)

                        .put(Pair.create(OwnScope.ONE_YES_BI_NOT, VshServiceStatus.BIDIRECTIONAL_READY), mYesNotReadyRunner)
                        .put(Pair.create(OwnScope.ONE_YES_BI_YES, VshServiceStatus.BIDIRECTIONAL_NOT_READY), mYesYesNotReadyRunner)
                        .build(), mBiDefaultRunner);

        @Override
        public Pair<OwnScope, Boolean> apply(final VshServiceStatus input) {
            Log.vf(SisoCapsController.LOG_TAG, "%s -> %s", mCurrentOwnScope, input);
            final Runnable runner = mMapper.apply(Pair.create(mCurrentOwnScope, input));
            runner.run();
            return Pair.create(mUpdatedScope, mIsChanged);
        }
    };

    /**
     * No default: a status other than these four makes forMap throw IllegalArgumentException.
     * Declared after both update functions for the same null-value reason as the session call
     * mapper.
     */
    protected final Function<VshServiceStatus, Function<VshServiceStatus, Pair<OwnScope, Boolean>>> mUpdateWorker =
            Functions.forMap(ImmutableMap.<VshServiceStatus, Function<VshServiceStatus, Pair<OwnScope, Boolean>>>
            of(VshServiceStatus.ONE_WAY_NOT_READY, mUpdateUniFunction,
                    VshServiceStatus.ONE_WAY_READY, mUpdateUniFunction,
                    VshServiceStatus.BIDIRECTIONAL_NOT_READY, mUpdateBiFunction,
                    VshServiceStatus.BIDIRECTIONAL_READY, mUpdateBiFunction));

    /**
     * Posts a freshly created own-caps-changed message on the injected bus.
     */
    private final Runnable mNotifyProviderRunner = new Runnable() {
        @Override
        public void run() {
            Log.v(LOG_TAG, "mNotifyProviderRunner");
            mEventBus.post(mMessageFactory.createOwnCapsChanged());
        }
    };

    private final Runnable mDontNotifyProviderRunner = new Runnable() {
        @Override
        public void run() {
            Log.v(LOG_TAG, "mDontNotifyProviderRunner:: exit");
        }
    };

    /**
     * Only a flip of the flag posts a message; (false, false) and (true, true) fall to the runner
     * that only logs.
     */
    protected final Function<Pair<Boolean, Boolean>, Runnable> mNotifyProviderWorker =
        Functions.forMap(ImmutableMap.<Pair<Boolean, Boolean>, Runnable>builder()
                .put(Pair.create(false, true), mNotifyProviderRunner)
                .put(Pair.create(true, false), mNotifyProviderRunner)
                .build(), mDontNotifyProviderRunner);
}
