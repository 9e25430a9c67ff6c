/*
 * Forwards video share service-status calls to an injected delegate. Three delegates of growing
 * scope are offered. The first ignores every call. The second counts video share sessions and,
 * while one runs and the screen is on, pushes each device orientation change to the session
 * manager. The third also advertises the duplex capability and posts call-ended messages when a
 * call goes on hold or disconnects. The tracking delegates act only while they are registered on
 * the event bus. updateServiceStatus registers them and disableServiceVisibility unregisters them,
 * so updateServiceStatus must come first before any session or call event is handled.
 */
package com.sec.ims.common.internal.modules.vsh.misc;

import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Optional;
import com.google.common.collect.ImmutableMap;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.IVsh;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;
import com.sec.ims.common.external.business.caps.OwnCapabilityScope;
import com.sec.ims.common.external.business.caps.RcsStandardService;
import com.sec.ims.common.external.business.rcscore.IRcsCore;
import com.sec.ims.common.external.engine.vsh.events.VshEngineSessionEstablished;
import com.sec.ims.common.external.engine.vsh.events.VshEngineSessionTerminated;
import com.sec.ims.common.external.platform.ICallState;
import com.sec.ims.common.external.platform.IDeviceOrientation;
import com.sec.ims.common.external.platform.IDeviceScreen;
import com.sec.ims.common.external.platform.ISensorTracker;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.modules.vsh.interfaces.IMessageFactory;
import com.sec.ims.common.internal.modules.vsh.interfaces.IVshController;
import com.sec.ims.common.internal.modules.vsh.interfaces3.ISessionManager;
import com.sec.ims.common.internal.modules.vsh.signals.ProgressingSessionTerminatedSignal;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

import java.net.URI;

@Singleton
public class VshController implements IVshController {
    /**
     * Set once by injection. The delegate class that is bound decides the behaviour of every call
     * below.
     */
    private final IEventsDelegate mEventsDelegate;

    @Inject
    public VshController(IEventsDelegate delegate) {
        mEventsDelegate = checkNotNull(delegate, "delegate must not be null!");
    }

    @Override
    public void requestCapsExchange(String normalizedTelNumber) {
        // The number is null-checked here, so a null fails with NullPointerException before
        // reaching the delegate. None of the delegates in this class override requestCapsExchange,
        // so it is a no-op in all of them.
        mEventsDelegate.requestCapsExchange(checkNotNull(normalizedTelNumber));
    }

    @Override
    public void updateServiceStatus() {
        mEventsDelegate.updateServiceStatus();
    }

    @Override
    public void disableServiceVisibility() {
        mEventsDelegate.disableServiceVisibility();
    }

    /**************************************************************************
     * EVENT DELEGATE INTERFACE.
     *************************************************************************/
    public interface IEventsDelegate extends IVshController {}

    /**************************************************************************
     * LAZY DELEGATE IMPLEMENTATION.
     *************************************************************************/
    public static class LazyDelegate implements IEventsDelegate {
        /**
         * Every controller call is a no-op here. The other delegates extend this class, so they
         * only override what they handle.
         */
        @Inject
        public LazyDelegate() {}

        @Override
        public void requestCapsExchange(String normalizedTelNumber) {}

        @Override
        public void updateServiceStatus() {}

        @Override
        public void disableServiceVisibility() {}
    }

    /**************************************************************************
     * NON-STACK DELEGATE IMPLEMENTATION.
     *************************************************************************/
    public static class NonStackDelegate extends LazyDelegate {
        private static final String LOG_TAG = NonStackDelegate.class.getSimpleName();

        /**
         * This is the handle returned by requestUpdates. It is set when orientation tracking is
         * registered and released when tracking is unregistered. It is read only while
         * mOrientationRegister is mRegistered, so it is always set before it is released.
         */
        private ISensorTracker mOrientationToken;
        /**
         * A two-state switch for orientation tracking. register and unregister each change
         * something only in one state, and in the other state a repeated call just logs.
         */
        private interface IOrientationRegister {
            void register();
            void unregister();
        }

        /**
         * These are the states of a session counter that stops at two. start moves None to OneWay
         * to TwoWay, stop moves back one step, and TwoWay ignores a further start. Example: two
         * established sessions followed by one termination leaves the state at OneWay, so
         * orientation updates go on until the second session ends.
         */
        private final ISessionUpdatesTrigger mNone = new None();
        private final ISessionUpdatesTrigger mOneWay = new OneWay();
        private final ISessionUpdatesTrigger mTwoWay = new TwoWay();
        /**
         * The counter starts at None, meaning no session is running and no state object is
         * subscribed to the bus.
         */
        private ISessionUpdatesTrigger mUpdatesTrigger = mNone;

        private final IOrientationRegister mUnregistered = new Unregistered();
        private final IOrientationRegister mRegistered = new Registered();
        /**
         * Tracking starts unregistered, so no orientation token exists until a session runs while
         * the screen is active.
         */
        private IOrientationRegister mOrientationRegister = mUnregistered;

        protected final IEventBus mEventBus;
        private final IDeviceScreen mDeviceScreen;
        private final IDeviceOrientation mDeviceOrientation;
        /**
         * This is a Provider, so the session manager is fetched at each orientation update rather
         * than at construction.
         */
        private final Provider<ISessionManager> mSessionManagerProvider;

        @Inject
        public NonStackDelegate(IEventBus eventBus, IDeviceScreen deviceScreen, IDeviceOrientation deviceOrientation, Provider<ISessionManager> sessionManagerProvider) {
            mEventBus = checkNotNull(eventBus);
            mDeviceScreen = checkNotNull(deviceScreen);
            mDeviceOrientation = checkNotNull(deviceOrientation);
            mSessionManagerProvider = checkNotNull(sessionManagerProvider);
        }

        /**
         * Does nothing. Screen changes are acted on by the None instance, which is subscribed only
         * while a session runs.
         */
        @Subscribe
        public void onDeviceScreenChanged(IDeviceScreen.IScreenChangeEvent evt) {}

        /**
         * Each established session advances the counter one step through the current state's
         * start.
         */
        @Subscribe
        public void onSessionEstablished(VshEngineSessionEstablished event) {
            Log.v(LOG_TAG, "onSessionEstablished");
            mUpdatesTrigger.start();
        }

        @Subscribe
        public void onSessionTerminated(VshEngineSessionTerminated event) {
            Log.v(LOG_TAG, "onSessionTerminated::event");
            mUpdatesTrigger.stop();
        }

        /**
         * A progressing-session termination steps the counter down in exactly the same way as an
         * engine session termination.
         */
        @Subscribe
        public void onSessionTerminated(ProgressingSessionTerminatedSignal sessionTerminatedSignal) {
            Log.v(LOG_TAG, "onSessionTerminated::signal");
            mUpdatesTrigger.stop();
        }

        private interface ISessionUpdatesTrigger {
            void start();

            void stop();
        }

        /**
         * Exactly one session is active. Besides being a counter state, this instance is the bus
         * listener for orientation changes. Unregistered.register subscribes it and
         * Registered.unregister removes it.
         */
        public class OneWay implements ISessionUpdatesTrigger {
            private final String LOG_TAG = OneWay.class.getSimpleName();

            @Override
            public void start() {
                Log.v(LOG_TAG, "start");
                mUpdatesTrigger = mTwoWay;
            }

            /**
             * The order of these steps matters. The state first returns to None. Then None stops
             * receiving screen changes. Finally tracking is dropped, which releases the token and
             * unsubscribes this listener.
             */
            @Override
            public void stop() {
                Log.v(LOG_TAG, "stop");
                mUpdatesTrigger = mNone;
                mEventBus.unregister(mNone);
                mOrientationRegister.unregister();
            }

            /**
             * Every orientation change is pushed to the session manager immediately, with no
             * comparison against the previous value.
             */
            @Subscribe
            public void onDeviceOrientationChanged(IDeviceOrientation.IDeviceOrientationChangeEvent event) {
                Log.v(LOG_TAG, "onDeviceOrientationChanged");
                NonStackDelegate.this.updateScreenOrientation();
            }
        }

        /**
         * No session is active. Once start runs, this instance is also the bus listener for screen
         * changes until OneWay.stop removes it.
         */
        public class None implements ISessionUpdatesTrigger {
            private final String LOG_TAG = None.class.getSimpleName();

            /**
             * Only ACTIVE and BLANK are mapped, and Guava's forMap without a default throws
             * IllegalArgumentException for any other state. Both runnables go through
             * mOrientationRegister, so repeating the current screen state only logs.
             */
            protected final Function<IDeviceScreen.State,Runnable> mDeviceScreenMapper = Functions.forMap(
                    ImmutableMap.<IDeviceScreen.State, Runnable>of(
                            IDeviceScreen.State.ACTIVE, new Runnable() {
                                @Override public void run() { Log.v(LOG_TAG, "ACTIVE"); mOrientationRegister.register(); } }
                            ,
                            IDeviceScreen.State.BLANK, new Runnable() {
                                @Override public void run() { Log.v(LOG_TAG, "BLANK"); mOrientationRegister.unregister(); } }
                    )
            );

            @Override
            public void start() {
                Log.v(LOG_TAG, "start");

                mUpdatesTrigger = mOneWay;
                mEventBus.register(this);

                // Tracking starts at once only if the screen is already on. Otherwise it waits for
                // an ACTIVE screen event, delivered through the registration just made.
                if(mDeviceScreen.getScreenState() == IDeviceScreen.State.ACTIVE) {
                    mOrientationRegister.register();
                }
            }

            /**
             * A stop with no session running leaves the state unchanged, so the counter never goes
             * below zero.
             */
            @Override
            public void stop() {
                Log.v(LOG_TAG, "stop:: exit");
            }

            @Subscribe
            public void onDeviceScreenChanged(IDeviceScreen.IScreenChangeEvent evt) {
                Log.v(LOG_TAG, "onDeviceScreenChanged");
                // The state is read from mDeviceScreen rather than from the event, so the screen's
                // current state decides the action.
                mDeviceScreenMapper.apply(mDeviceScreen.getScreenState()).run();
            }
        }

        /**
         * Two or more sessions are active. A further start only logs, and stop returns to OneWay
         * without touching tracking or listeners.
         */
        private class TwoWay implements ISessionUpdatesTrigger {
            private final String LOG_TAG = TwoWay.class.getSimpleName();

            @Override
            public void start() {
                Log.v(LOG_TAG, "start:: exit");
            }

            @Override
            public void stop() {
                Log.v(LOG_TAG, "stop");
                mUpdatesTrigger = mOneWay;
            }
        }

        /**
         * Reads the current device orientation and hands it to the session manager. A
         * ServiceNotresponsiveException is logged and dropped, so that update is lost until the
         * next orientation change.
         */
        private void updateScreenOrientation() {
            Log.v(LOG_TAG, "updateScreenOrientation");
            try {
                mSessionManagerProvider.get().handleSetPhoneOrientation(mDeviceOrientation.getDeviceOrientation());
            } catch(IVsh.ServiceNotresponsiveException e) {
                Log.v(LOG_TAG, "updateScreenOrientation:: failure");
            }
        }

        private class Registered implements IOrientationRegister {
            @Override
            public void register() {
                Log.v(LOG_TAG, "register:: exit");
            }

            @Override
            public void unregister() {
                Log.v(LOG_TAG, "unregister");
                mOrientationRegister = mUnregistered;
                mEventBus.unregister(mOneWay);
                mOrientationToken.release();
            }
        }

        private class Unregistered implements IOrientationRegister {
            @Override
            public void register() {
                Log.v(LOG_TAG, "register");
                mOrientationRegister = mRegistered;
                // The token is obtained before the listener is subscribed. Registered.unregister
                // undoes these steps in reverse order, releasing the token last.
                mOrientationToken = mDeviceOrientation.requestUpdates();
                mEventBus.register(mOneWay);
            }

            @Override
            public void unregister() {
                Log.v(LOG_TAG, "unregister:: exit");
            }
        }

        @Override
        public void updateServiceStatus() {
            // Subscribes this delegate's session handlers. No session event is handled before this
            // call.
            mEventBus.register(this);
        }

        @Override
        public void disableServiceVisibility() {
            // The delegate is unsubscribed, then any running session count is dropped as the last
            // session's end drops it, with the listeners and orientation token it holds.
            mEventBus.unregister(this);
            if (mUpdatesTrigger != mNone) {
                mOneWay.stop();
            }
        }
    }

    /**************************************************************************
     * PASSIVE DELEGATE IMPLEMENTATION.
     *************************************************************************/
    public static class PassiveServiceDelegate extends NonStackDelegate {
        private static final String LOG_TAG = PassiveServiceDelegate.class.getSimpleName();

        /**
         * Holds the number of the call last seen on hold or in a state other than DISCONNECTED. It
         * is null when no number is remembered, and in that case a disconnect posts nothing.
         */
        protected String mLastTelNumber;

        protected final ICapabilityDiscovery mCapsModule;
        protected final CapabilityIndicator mCapsIndicator;
        protected final ICapabilityDiscovery.IOwnCapabilities mOwnCapsModule;
        protected final ICallState mCallState;
        protected final IMessageFactory mMessageFactory;
        protected final IRcsCore.IImsUris mUriGenerator;

        @Inject
        public PassiveServiceDelegate(ICapabilityDiscovery capsModule,
                                      ICallState callState,
                                      final ICapabilityDiscovery.IOwnCapabilities ownCapsModule,
                                      IEventBus eventBus,
                                      IMessageFactory messageFactory,
                                      IRcsCore.IImsUris uriGenerator,
                                      IDeviceScreen iDeviceScreen,
                                      IDeviceOrientation iDeviceOrientation,
                                      Provider<ISessionManager> sessionManagerProvider) {
            super(eventBus, iDeviceScreen, iDeviceOrientation, sessionManagerProvider);

            mCapsModule = checkNotNull(capsModule);
            // The indicator for video share during a call is created once and reused by both
            // visibility methods to set its scope.
            mCapsIndicator = mCapsModule.createCapabilityIndicator(RcsStandardService.VIDEO_SHARE_DURING_A_CALL);

            mOwnCapsModule = checkNotNull(ownCapsModule);

            mCallState = checkNotNull(callState);
            mMessageFactory = checkNotNull(messageFactory);
            mUriGenerator = checkNotNull(uriGenerator);
        }

        @Subscribe
        public void onInCallStateChanged(ICallState.ICallStateEvent event) {
            final String telNumber = event.getTelNumber();
            final boolean isIncoming = event.isIncoming();
            // The call state comes from mCallState, looked up by the event's number and direction,
            // not from the event itself. That state selects one of three handlers.
            final ICallState.CallState callState = mCallState.getCallState(telNumber, isIncoming);
            mOnInCallStateChangedEntryFunction.apply(callState).apply(event);
        }

        /**
         * The disconnect handler uses the remembered number, not the event's. Example: an OTHER
         * event for number N stores N. A DISCONNECTED event then posts call-ended for getURI(N)
         * and clears the number, and a second DISCONNECTED only logs.
         */
        private final Function<ICallState.ICallStateEvent,Void> mOnInCallDisconnectedStateChangedFunction = new Function<ICallState.ICallStateEvent, Void>() {
            private final Runnable mNullNumberRunner = new Runnable() {
                @Override public void run() { Log.v(LOG_TAG, "call disconnected, null number"); }
            };

            private final Runnable mNotnullNumberRunner = new Runnable() {
                @Override
                public void run() {
                    Log.vf(LOG_TAG, "call disconnected, number=%s", mLastTelNumber);
                    mEventBus.post(mMessageFactory.createCallEnded(getURI(mLastTelNumber)));
                    mLastTelNumber = null;
                }
            };

            // Only the absent Optional is a key, so any present number falls through to the
            // default, the notnull runner.
            protected final Function<Optional<String>,Runnable> mMapper = Functions.forMap(
                    ImmutableMap.<Optional<String>, Runnable>of(
                            Optional.<String>absent(), mNullNumberRunner
                    ),
                    mNotnullNumberRunner
            );

            @Override
            public Void apply(ICallState.ICallStateEvent callStateEvent) {
                mMapper.apply(Optional.fromNullable(mLastTelNumber)).run();
                return null;
            }
        };

        /**
         * The hold handler stores the event's number and posts call-ended for it at once without
         * clearing it. A later DISCONNECTED therefore posts call-ended for that number again.
         */
        private final Function<ICallState.ICallStateEvent,Void> mOnInCallHoldStateChangedFunction = new Function<ICallState.ICallStateEvent, Void>() {
            @Override
            public Void apply(ICallState.ICallStateEvent input) {
                Log.v(LOG_TAG, "call put on-hold");
                mLastTelNumber = input.getTelNumber();
                Log.v(LOG_TAG, "call hold");
                mEventBus.post(mMessageFactory.createCallEnded(getURI(mLastTelNumber)));
                return null;
            }
        };

        /**
         * Any state other than DISCONNECTED and ON_HOLD only records the number, for use by a
         * later disconnect.
         */
        private final Function<ICallState.ICallStateEvent,Void> mOnInCallOtherStateChangedFunction = new Function<ICallState.ICallStateEvent,Void>() {
            @Override
            public Void apply(ICallState.ICallStateEvent input) {
                Log.v(LOG_TAG, "call state OTHER");
                mLastTelNumber = input.getTelNumber();
                return null;
            }
        };

        /**
         * This map is declared after the three handlers because field initializers run in textual
         * order and ImmutableMap.of rejects null values. States that are not mapped use the OTHER
         * handler as the forMap default.
         */
        private final Function<ICallState.CallState,Function<ICallState.ICallStateEvent,Void>> mOnInCallStateChangedEntryFunction = Functions.forMap(
                ImmutableMap.of(ICallState.CallState.DISCONNECTED, mOnInCallDisconnectedStateChangedFunction, ICallState.CallState.ON_HOLD, mOnInCallHoldStateChangedFunction),
                mOnInCallOtherStateChangedFunction
        );

        protected URI getURI(String telNumber) {
            return mUriGenerator.generateNormalized(telNumber);
        }

        @Override
        public void updateServiceStatus() {
            // The capability is advertised as DUPLEX before subscribing. register(this) also
            // subscribes the session handlers inherited from NonStackDelegate.
            mOwnCapsModule.setOwnCapability(mCapsIndicator, OwnCapabilityScope.DUPLEX);
            mEventBus.register(this);
        }

        @Override
        public void disableServiceVisibility() {
            // Sets the capability scope back to NONE, then unsubscribes this delegate.
            mOwnCapsModule.setOwnCapability(mCapsIndicator, OwnCapabilityScope.NONE);
            super.disableServiceVisibility();
        }
    }
}
