/*
 * Routes platform events (call state, screen, network, SD card) from an event bus to a pluggable
 * delegate, and forwards the controller's capability and storage queries to that same delegate.
 * PlatformController subscribes itself through register and passes each event straight through, so
 * the injected IEventsDelegate decides what actually happens. LazyDelegate ignores everything.
 * NonStackDelegate adds SD card handling on top of it, and PassiveServiceDelegate adds call-state
 * tracking and own-capability updates on top of that. Dispatch inside the delegates is
 * table-driven: Guava forMap functions pick a handler by key, with a default for keys not listed.
 */
package com.sec.ims.common.internal.modules.ish2.misc;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.IIsh.IIshIncomingSessionTicket;
import com.sec.ims.common.external.business.IIsh.ServiceNotresponsiveException;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery.IOwnCapabilities;
import com.sec.ims.common.external.business.caps.OwnCapabilityScope;
import com.sec.ims.common.external.business.caps.RcsStandardService;
import com.sec.ims.common.external.business.rcscore.IRcsCore.IImsUris;
import com.sec.ims.common.external.platform.ICallState;
import com.sec.ims.common.external.platform.IDeviceScreen;
import com.sec.ims.common.external.platform.IDeviceScreen.IScreenChangeEvent;
import com.sec.ims.common.external.platform.INetworkState;
import com.sec.ims.common.external.platform.INetworkState.INetworkStateEvent;
import com.sec.ims.common.external.platform.ISdCard;
import com.sec.ims.common.external.platform.ISdCard.DirectoryType;
import com.sec.ims.common.external.platform.ISdCard.ISdCardEvent;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.modules.ish2.interfaces.IMessageFactory;
import com.sec.ims.common.internal.modules.ish2.interfaces.IPlatformController;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISessionBunch;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISessionManager;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.annotations.InvokableIn;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.List;

@Singleton
public class PlatformController implements IPlatformController {

	/**
	 * Delegate contract: the controller's own operations plus one callback per platform event
	 * type, annotated for invocation on the BUSINESS thread type.
	 */
	@InvokableIn(thread = ThreadType.BUSINESS)
	public interface IEventsDelegate extends IPlatformController {
		void onInCallStateChanged(ICallState.ICallStateEvent event);
		void onDeviceScreenChanged(IDeviceScreen.IScreenChangeEvent event);
		void onNetworkStateChanged(INetworkState.INetworkStateEvent event);
		void onSdCardStateChanged(ISdCard.ISdCardEvent event);
	}

	/**
	 * Checks whether active incoming sessions still fit in free storage when the SD card changes,
	 * and ends them if not. Other events keep LazyDelegate's no-op behaviour, and the screen
	 * callback is overridden as a no-op again.
	 */
	public static class NonStackDelegate extends LazyDelegate {
		private static final String LOG_TAG = NonStackDelegate.class.getSimpleName();

		protected final ISdCard mSdCard;
		protected final ISessionManager mSessionManager;
		protected final ISessionBunch mSessionBunch;

		@Inject
		public NonStackDelegate(ISdCard sdCard, ISessionManager sessionManager, ISessionBunch sessionBunch) {
			// All three collaborators are required; a null argument fails construction with
			// NullPointerException instead of surfacing later inside an event callback.
			mSdCard = Preconditions.checkNotNull(sdCard);
			mSessionManager = Preconditions.checkNotNull(sessionManager);
			mSessionBunch = Preconditions.checkNotNull(sessionBunch);
		}

		/**
		 * Chosen when there are no active incoming sessions; it only logs.
		 */
		private final Function<List<IIshIncomingSessionTicket>, Void> mNoTicketsFunction = new Function<List<IIshIncomingSessionTicket>, Void>() {
			@Override
			public Void apply(List<IIshIncomingSessionTicket> input) {
				Log.v(LOG_TAG, "onSdCardStateChanged, no active sessions");
				return null;
			}
		};

		/**
		 * Chosen for one or more sessions: sums every ticket's getSize, compares the total with
		 * free space at the last ticket's content path, then hands the list to the low or ok
		 * branch.
		 */
		private final Function<List<IIshIncomingSessionTicket>, Void> mSomeTicketsFunction = new Function<List<IIshIncomingSessionTicket>, Void>() {
			private final Function<List<IIshIncomingSessionTicket>, Void> mStorageOkFunction = new Function<List<IIshIncomingSessionTicket>, Void>() {
				public Void apply(List<IIshIncomingSessionTicket> input) {
					Log.v(LOG_TAG, "onSdCardStateChanged, level is ok");
					return null;
				};
			};

			private final Function<List<IIshIncomingSessionTicket>, Void> mStorageLowFunction = new Function<List<IIshIncomingSessionTicket>, Void>() {
				public Void apply(List<IIshIncomingSessionTicket> input) {
					Log.v(LOG_TAG, "onSdCardStateChanged, level is low");
					try {
						// Ends all the given sessions in one call; a ServiceNotresponsiveException
						// is logged and swallowed so the event callback still returns normally.
						mSessionManager.handleSlaySessions(input);
					} catch (ServiceNotresponsiveException e) {
						Log.w(LOG_TAG,"not responsive for onSdCardChanged");
					}
					return null;
				};
			};

			// Both boolean keys are present, so the lookup never misses. It must stay below the
			// two functions it names, because field initializers run in textual order and
			// ImmutableMap.of rejects null values.
			protected final Function<Boolean, Function<List<IIshIncomingSessionTicket>, Void>> mMapper =
					Functions.forMap(ImmutableMap.of(true, mStorageLowFunction, false, mStorageOkFunction));

			public Void apply(List<IIshIncomingSessionTicket> input) {
				long imagesSize = 0;
				IIshIncomingSessionTicket ticket = null;
				// Only reached with a non-empty list, since size 0 is routed to
				// mNoTicketsFunction, so ticket is non-null after the loop and holds the last
				// entry.
				for (int i = 0; i < input.size(); i++) {
					ticket = input.get(i);
					imagesSize += ticket.getSize();
				}
				// Example: tickets of sizes 300 and 500 give 800; with 700 free at the last
				// ticket's path, 700 < 800, so the low branch runs and the sessions are ended.
				final boolean isStorageLow = mSdCard.getSdCardFreeSpace(ticket.getContentPath()) < imagesSize;
				mMapper.apply(isStorageLow).apply(input);
				return null;
			};
		};

		/**
		 * Size 0 maps to the no-sessions function; any other count falls through to the default
		 * mSomeTicketsFunction.
		 */
		private final Function<Integer, Function<List<IIshIncomingSessionTicket>, Void>> mOnSdCardStateChangedEntryFunction =
				Functions.forMap(ImmutableMap.of(0, mNoTicketsFunction), mSomeTicketsFunction);

		@Override
		public void onSdCardStateChanged(ISdCard.ISdCardEvent event) {
			// The list is fetched once, and the same instance serves both the size lookup and the
			// processing.
			final List<IIshIncomingSessionTicket> tickets = mSessionBunch.getActiveIncomingSessions();
			mOnSdCardStateChangedEntryFunction.apply(tickets.size()).apply(tickets);
		}

		@Override
		public boolean isSdCardStateFine(int requestedStorageB) {
			// The free-space figure is multiplied by 1024 as a long before comparison with the
			// requested byte count. For example, 2 free gives 2048, which is enough for 2000 but
			// not for 3000.
			long availableStoragekB = mSdCard.getSdCardFreeSpace(mSdCard.getExternalStorageDirectory(DirectoryType.IMAGES));
			return (availableStoragekB * 1024) >= requestedStorageB;
		}

		@Override
		public void onDeviceScreenChanged(IScreenChangeEvent event) {
			// nop
		}
	}

	/**
	 * Adds call-state tracking and image share capability publishing to NonStackDelegate's SD card
	 * handling. The last seen telephone number is kept across call events so a later disconnect
	 * can report which call ended.
	 */
	public static class PassiveServiceDelegate extends NonStackDelegate {
		private static final String LOG_TAG = PassiveServiceDelegate.class.getSimpleName();

		protected final ICapabilityDiscovery mCapsModule;
		protected final IOwnCapabilities mOwnCapsModule;
		protected final CapabilityIndicator mCapsIndicator;
		protected final ICallState mCallState;
		protected final IEventBus mEventBus;
		protected final IMessageFactory mMessageFactory;
		protected final IImsUris mUriGenerator;

		@Inject
		public PassiveServiceDelegate(ISdCard sdCard, ISessionManager sessionManager,
				ISessionBunch sessionBunch, ICapabilityDiscovery capsModule,
				ICallState callState, IOwnCapabilities ownCaps, IEventBus eventBus,
				IMessageFactory messageFactory, IImsUris uriGenerator) {
			super(sdCard, sessionManager, sessionBunch);
			mCapsModule = Preconditions.checkNotNull(capsModule);
			mOwnCapsModule = Preconditions.checkNotNull(ownCaps);
			// Uses mCapsModule, so it must follow the null check above; the indicator is created
			// once and reused by updateServiceStatus and disableServiceVisibility.
			mCapsIndicator = mCapsModule.createCapabilityIndicator(RcsStandardService.IMAGE_SHARE);
			mCallState = Preconditions.checkNotNull(callState);
			mEventBus = Preconditions.checkNotNull(eventBus);
			mMessageFactory = Preconditions.checkNotNull(messageFactory);
			mUriGenerator = Preconditions.checkNotNull(uriGenerator);
		}

		/**
		 * Shared state read by the disconnect runner: set by the on-hold and other-state handlers,
		 * and cleared only when a disconnect with a known number is reported.
		 */
		protected String mLastTelNumber;
		protected boolean mLastIsIncoming;

		// Picks the runner by whether a last telephone number is known.
		private final Function<ICallState.ICallStateEvent, Void> mOnInCallDisconnectedStateChangedFunction = new Function<ICallState.ICallStateEvent, Void>() {
			// Runs when no number has been recorded since the last reported disconnect; it only
			// logs.
			private final Runnable mNullNumberRunner = new Runnable() {
				@Override
				public void run() {
					Log.v(LOG_TAG, "call disconnected, null number");
				}
			};

			// Posts a call-ended message for the recorded number, then clears it so a repeated
			// disconnect takes the null-number path.
			private final Runnable mNotnullNumberRunner = new Runnable() {
				@Override
				public void run() {
					Log.vf(LOG_TAG, "call disconnected, number=%s", mLastTelNumber);
					mEventBus.post(mMessageFactory.createCallEnded(getURI(mLastTelNumber)));
					mLastTelNumber = null;
				}
			};

			// fromNullable(null) yields absent, which equals the map key, so a null number selects
			// mNullNumberRunner; any present number falls to the default.
			protected final Function<Optional<String>, Runnable> mMapper =
					Functions.forMap(ImmutableMap.of(Optional.<String>absent(), mNullNumberRunner), mNotnullNumberRunner);

			@Override
			public Void apply(ICallState.ICallStateEvent input) {
				mMapper.apply(Optional.fromNullable(mLastTelNumber)).run();
				return null;
			}
		};

		/**
		 * Records the number and direction, then posts call-ended at once. The number stays
		 * recorded, so a following DISCONNECTED also posts call-ended for it.
		 */
		private final Function<ICallState.ICallStateEvent, Void> mOnInCallHoldStateChangedFunction = new Function<ICallState.ICallStateEvent, Void>() {
			@Override
			public Void apply(ICallState.ICallStateEvent input) {
				Log.v(LOG_TAG, "call put on-hold");
				mLastTelNumber = input.getTelNumber();
				mLastIsIncoming = input.isIncoming();

				Log.v(LOG_TAG, "call hold");
				mEventBus.post(mMessageFactory.createCallEnded(getURI(mLastTelNumber)));
				return null;
			}
		};

		/**
		 * Any state other than DISCONNECTED or ON_HOLD only records the number and direction for
		 * later use.
		 */
		private final Function<ICallState.ICallStateEvent, Void> mOnInCallOtherStateChangedFunction = new Function<ICallState.ICallStateEvent, Void>() {
			@Override
			public Void apply(ICallState.ICallStateEvent input) {
				Log.v(LOG_TAG, "call state OTHER");
				mLastTelNumber = input.getTelNumber();
				mLastIsIncoming = input.isIncoming();
				return null;
			}
		};

		/**
		 * Two explicit keys, with mOnInCallOtherStateChangedFunction as the default for every
		 * other CallState value. It must stay below the three functions it references, because
		 * initializers run in order.
		 */
		private final Function<ICallState.CallState, Function<ICallState.ICallStateEvent, Void>> mOnInCallStateChangedEntryFunction =
				Functions.forMap(ImmutableMap.of(
						ICallState.CallState.DISCONNECTED, mOnInCallDisconnectedStateChangedFunction,
						ICallState.CallState.ON_HOLD, mOnInCallHoldStateChangedFunction),
						mOnInCallOtherStateChangedFunction);

		@Override
		public void onInCallStateChanged(ICallState.ICallStateEvent event) {
			final String telNumber = event.getTelNumber();
			final boolean isIncoming = event.isIncoming();
			// The state is looked up through ICallState for the event's number and direction
			// rather than read from the event, and that result chooses the handler.
			final ICallState.CallState callState = mCallState.getCallState(telNumber, isIncoming);
			mOnInCallStateChangedEntryFunction.apply(callState).apply(event);
		}

		/**
		 * Turns a telephone number into the normalized URI used in call-ended messages.
		 */
		protected URI getURI(String telNumber) {
			return mUriGenerator.generateNormalized(telNumber);
		}

		@Override
		public void updateServiceStatus() {
			// Advertises the image share capability with DUPLEX scope; disableServiceVisibility
			// sets it back to NONE.
			mOwnCapsModule.setOwnCapability(mCapsIndicator, OwnCapabilityScope.DUPLEX);
		}

		@Override
		public void disableServiceVisibility() {
			mOwnCapsModule.setOwnCapability(mCapsIndicator, OwnCapabilityScope.NONE);
		}
	}

	/**
	 * Base delegate in which every callback and operation does nothing; subclasses override only
	 * what they handle.
	 */
	public static class LazyDelegate implements IEventsDelegate {
		@Override
		public void onInCallStateChanged(ICallState.ICallStateEvent event) {
			//nop
		}

		@Override
		public void onSdCardStateChanged(ISdCardEvent event) {
			//nop
		}

		@Override
		public void onNetworkStateChanged(INetworkStateEvent event) {
			//nop
		}

		@Override
		public void onDeviceScreenChanged(IScreenChangeEvent event) {
			//nop
		}

		@Override
		public void requestCapsExchange(String normalizedMsisdn) {
			//nop
		}

		@Override
		public void updateServiceStatus() {
			//nop
		}

		@Override
		public void disableServiceVisibility() {
			//nop
		}

		@Override
		public boolean isSdCardStateFine(int fileSize) {
			// Always false, so with this delegate every storage check reports insufficient space.
			return false;
		}

		@Override
		public void register(IEventBus eventBus) {
			//nop
		}

		@Override
		public void unregister(IEventBus eventBus) {
			//nop
		}
	}

	/**
	 * Receives every forwarded event and call; it is fixed at construction and never null.
	 */
	private final IEventsDelegate mEventsDelegate;

	@Inject
	public PlatformController(IEventsDelegate delegate) {
		mEventsDelegate = Preconditions.checkNotNull(delegate);
	}

	/**
	 * Once this controller is registered, the Subscribe annotation makes this the handler for
	 * posted ICallStateEvent objects; the other subscribers below work the same way for their own
	 * event types.
	 */
	@Subscribe
	public void onInCallStateChanged(ICallState.ICallStateEvent event) {
		mEventsDelegate.onInCallStateChanged(event);
	}

	@Subscribe
	public void onDeviceScreenChanged(IScreenChangeEvent event) {
		mEventsDelegate.onDeviceScreenChanged(event);
	}

	@Subscribe
	public void onNetworkStateChanged(INetworkStateEvent event) {
		mEventsDelegate.onNetworkStateChanged(event);
	}

	@Subscribe
	public void onSdCardStateChanged(ISdCardEvent event) {
		mEventsDelegate.onSdCardStateChanged(event);
	}

	@Override
	public boolean isSdCardStateFine(int fileSize) {
		return mEventsDelegate.isSdCardStateFine(fileSize);
	}

	@Override
	public void requestCapsExchange(String normalizedMsisdn) {
		mEventsDelegate.requestCapsExchange(normalizedMsisdn);
	}

	@Override
	public void updateServiceStatus() {
		mEventsDelegate.updateServiceStatus();
	}

	@Override
	public void disableServiceVisibility() {
		mEventsDelegate.disableServiceVisibility();
	}

	@Override
	public void register(IEventBus eventBus) {
		// Registers this controller, not the delegate, because the Subscribe methods live here;
		// unregister must be given the same bus to stop delivery.
		eventBus.register(this);
	}

	@Override
	public void unregister(IEventBus eventBus) {
		eventBus.unregister(this);
	}
}
