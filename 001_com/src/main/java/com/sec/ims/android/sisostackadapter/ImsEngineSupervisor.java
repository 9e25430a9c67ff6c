/*
 * Drives an engine through boot, registration, restart and shutdown by passing start, stop and
 * restart requests and engine state-change events to a replaceable mode object. onStart subscribes
 * the supervisor to the event bus and boots the engine. Every later call swaps mMode for whatever
 * the current mode returns, so the mode is the only state kept between calls. For example, a
 * restart from REGISTERED calls unregister, then shutDown on UNREGISTERING to BOOTED, then
 * startBooting on SHUTTING_DOWN to OFF, after which NormalMode registers again.
 */
package com.sec.ims.android.sisostackadapter;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.android.sisostackadapter.lifecycle.IEngineLifecycleListener;
import com.sec.ims.common.external.engine.controller.EngineState;
import com.sec.ims.common.external.engine.controller.IEngine;
import com.sec.ims.common.external.engine.controller.events.EngineStateChanged;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.event.IEventBus;

/**
 * Monitors the engine and restarts it when necessary
 *
 * A state machine with three modes (normal, restart and device shutdown)
 * drives the engine according to its state changes.
 */
@Singleton
public class ImsEngineSupervisor implements IEngineLifecycleListener, IStackRestartFacade {
	private final IEngine mEngine;
	/**
	 * Holds the event bus registration in a loader that runs when onStart calls get(), not in the
	 * constructor.
	 */
	private final Lazy<Void> mLazyEventbusRegistration;
	private IMode mMode;

	@Inject
	public ImsEngineSupervisor(final IEngine engine, final IEventBus eventBus) {
		Preconditions.checkArgument(engine != null);
		Preconditions.checkArgument(eventBus != null);

		mEngine = engine;
		mLazyEventbusRegistration = Lazy.createLoader(new Lazy.ILoader<Void>() {
			@Override
			public Void load() {
				eventBus.register(ImsEngineSupervisor.this);
				return null;
			}
		});
		// The supervisor starts in NormalMode, so the first BOOTING to BOOTED transition after
		// onStart leads to registration.
		mMode = new NormalMode();
	}

	@Override
	public void onStart() {
		// The subscription is made before startBooting so that the state changes caused by booting
		// reach onEngineStateChange.
		mLazyEventbusRegistration.get();
		mEngine.startBooting();
	}

	@Override
	public void onStop() {
		mMode = mMode.requestShutdown();
	}

	@Override
	public void requestRestart() {
		mMode = mMode.requestRestart();
	}

	@Subscribe
	public void onEngineStateChange(final EngineStateChanged event) {
		// The current mode handles the event and may return a new mode, which handles the next
		// call.
		mMode = mMode.onEngineStateChange(event);
	}

	private class DeviceShutdownMode implements IMode {
		@Override
		public IMode requestRestart() {
			return this;
		}

		@Override
		public IMode onEngineStateChange(final EngineStateChanged event) {
			EngineState previousState = event.getPreviousState();
			EngineState currentState = event.getCurrentState();

			// Waits until the engine settles in BOOTED, either after unregistering or after a boot
			// already in progress, then shuts it down and leaves it off.
			if (previousState == EngineState.UNREGISTERING && currentState == EngineState.BOOTED) {
				mEngine.shutDown();
			} else if (previousState == EngineState.BOOTING && currentState == EngineState.BOOTED) {
				mEngine.shutDown();
			}
			return this;
		}

		@Override
		public IMode requestShutdown() {
			return this;
		}
	}

	private class NormalMode implements IMode {
		@Override
		public IMode requestRestart() {
			EngineState state = mEngine.getCurrentState();
			// A registered or registering engine is unregistered first, and RestartMode calls
			// shutDown once it reaches BOOTED. In any other state nothing is called here, and
			// RestartMode reacts to the next matching transition.
			if (state == EngineState.AWAITING_BEARER ||
					state == EngineState.MODIFYING_REGISTRATION ||
					state == EngineState.REGISTERED) {
				mEngine.unregister();
			} else if (state == EngineState.BOOTED) {
				mEngine.shutDown();
			}
			return new RestartMode();
		}

		@Override
		public IMode onEngineStateChange(final EngineStateChanged event) {
			EngineState previousState = event.getPreviousState();
			EngineState currentState = event.getCurrentState();

			if (previousState == EngineState.BOOTING && currentState == EngineState.BOOTED) {
				mEngine.startRegistering();
			}
			return this;
		}

		@Override
		public IMode requestShutdown() {
			EngineState state = mEngine.getCurrentState();
			if (state == EngineState.AWAITING_BEARER ||
					state == EngineState.MODIFYING_REGISTRATION ||
					state == EngineState.REGISTERED) {
				mEngine.unregister();
			} else if (state == EngineState.BOOTED) {
				mEngine.shutDown();
			}
			return new DeviceShutdownMode();
		}
	}

	private class RestartMode implements IMode {
		@Override
		public IMode requestRestart() {
			return this;
		}

		@Override
		public IMode onEngineStateChange(final EngineStateChanged event) {
			IMode mode = this;
			EngineState previousState = event.getPreviousState();
			EngineState currentState = event.getCurrentState();

			if (previousState == EngineState.BOOTING && currentState == EngineState.BOOTED) {
				mEngine.shutDown();
			} else if (previousState == EngineState.UNREGISTERING && currentState == EngineState.BOOTED) {
				mEngine.shutDown();
			} else if (previousState == EngineState.SHUTTING_DOWN && currentState == EngineState.OFF) {
				// Only a finished SHUTTING_DOWN to OFF transition ends the restart: booting starts
				// again and NormalMode registers once BOOTED.
				mEngine.startBooting();
				mode = new NormalMode();
			} else if ((currentState == EngineState.AWAITING_BEARER ||
					currentState == EngineState.MODIFYING_REGISTRATION ||
					currentState == EngineState.REGISTERED) &&
					!previousState.equals(currentState)) {
				/*
				 * Registration came up while restarting: unregister first,
				 * the shutdown follows once the engine is back in BOOTED
				 */
				mEngine.unregister();
			}
			return mode;
		}

		@Override
		public IMode requestShutdown() {
			// No engine call is made here. DeviceShutdownMode still shuts the engine down on
			// reaching BOOTED, but it never boots it again.
			return new DeviceShutdownMode();
		}
	}

	private interface IMode {
		IMode requestRestart();
		IMode onEngineStateChange(EngineStateChanged event);
		IMode requestShutdown();
	}
}
