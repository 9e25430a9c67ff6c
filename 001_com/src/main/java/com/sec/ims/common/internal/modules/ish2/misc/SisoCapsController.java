/*
 * Keeps the pair of one-way and bidirectional readiness statuses and rebuilds it from each status
 * event. onServiceStatus picks the half to replace through mUpdateWorker. It then looks up the
 * old-to-new change in mNotifyWorker. The chosen function may tell the session manager the new
 * level, recompute whether sharing can be requested and post an own-caps-changed message. Events
 * only arrive after register has been called with a bus.
 */
package com.sec.ims.common.internal.modules.ish2.misc;

import com.google.common.base.Function;
import com.google.common.base.Functions;
import com.google.common.base.Preconditions;
import com.google.common.collect.ImmutableMap;
import com.google.common.eventbus.Subscribe;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.IIsh;
import com.sec.ims.common.external.engine.ish.IshServiceStatus;
import com.sec.ims.common.external.engine.ish.events.IshEngineServiceStatus;
import com.sec.ims.common.internal.modules.ish2.interfaces.ICapsController;
import com.sec.ims.common.internal.modules.ish2.interfaces.IMessageFactory;
import com.sec.ims.common.internal.modules.ish2.interfaces.IServiceStatusTupleFactory;
import com.sec.ims.common.internal.modules.ish2.interfaces.IServiceTupleChangeFactory;
import com.sec.ims.common.internal.modules.ish2.interfaces.ISessionManager;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;

@Singleton
public class SisoCapsController implements ICapsController, IIsh.IOwnCapability {

	private static final String LOG_TAG = SisoCapsController.class.getSimpleName();

	protected final IEventBus mEventBus;
	protected final IMessageFactory mMessageFactory;
	protected final CapsEngineTranslator mCapsTranslator;
	protected final IServiceStatusTupleFactory mTupleFactory;
	protected final ISessionManager mSessionManager;
	protected final IServiceTupleChangeFactory mTuplesChangeFactory;

	/**
	 * The current pair, which starts with both halves not ready. mUpdateUni and mUpdateBi read it
	 * when they run, so an update always keeps the other half as it was.
	 */
	protected ServiceStatusTuple mServiceStatus;
	/**
	 * Holds the translator's last result; it stays false until the first change that maps to a
	 * notifying function.
	 */
	protected boolean mCanRequestSharing;

	@Inject
	public SisoCapsController(IEventBus eventBus,
			IServiceStatusTupleFactory tupleFactory,
			IServiceTupleChangeFactory tuplesChangeFactory,
			IMessageFactory messageFactory,
			ISessionManager sessionManager,
			CapsEngineTranslator capsTranslator) {
		mEventBus = Preconditions.checkNotNull(eventBus);
		mMessageFactory = Preconditions.checkNotNull(messageFactory);
		mCapsTranslator = Preconditions.checkNotNull(capsTranslator);
		mTupleFactory = Preconditions.checkNotNull(tupleFactory);
		mSessionManager = Preconditions.checkNotNull(sessionManager);
		mTuplesChangeFactory = Preconditions.checkNotNull(tuplesChangeFactory);

		mServiceStatus = mTupleFactory.create(IshServiceStatus.ONE_WAY_NOT_READY,
				IshServiceStatus.BIDIRECTIONAL_NOT_READY);
		final IshServiceStatus oneNot = IshServiceStatus.ONE_WAY_NOT_READY;
		final IshServiceStatus oneYes = IshServiceStatus.ONE_WAY_READY;
		final IshServiceStatus biNot = IshServiceStatus.BIDIRECTIONAL_NOT_READY;
		final IshServiceStatus biYes = IshServiceStatus.BIDIRECTIONAL_READY;

		final ServiceStatusTuple oneNotBiNot = mTupleFactory.create(oneNot, biNot);
		final ServiceStatusTuple oneNotBiYes = mTupleFactory.create(oneNot, biYes);
		final ServiceStatusTuple oneYesBiNot = mTupleFactory.create(oneYes, biNot);
		final ServiceStatusTuple oneYesBiYes = mTupleFactory.create(oneYes, biYes);

		final ServiceTupleChange notNot2NotYes = mTuplesChangeFactory.create(oneNotBiNot, oneNotBiYes); // X-upgraded
		final ServiceTupleChange notNot2YesNot = mTuplesChangeFactory.create(oneNotBiNot, oneYesBiNot); // X-upgraded
		final ServiceTupleChange notYes2NotNot = mTuplesChangeFactory.create(oneNotBiYes, oneNotBiNot); // X-downgraded
		final ServiceTupleChange notYes2YesYes = mTuplesChangeFactory.create(oneNotBiYes, oneYesBiYes); // X-upgraded
		final ServiceTupleChange yesNot2NotNot = mTuplesChangeFactory.create(oneYesBiNot, oneNotBiNot); // X-downgraded
		final ServiceTupleChange yesNot2YesYes = mTuplesChangeFactory.create(oneYesBiNot, oneYesBiYes); // X-upgraded
		final ServiceTupleChange yesYes2NotYes = mTuplesChangeFactory.create(oneYesBiYes, oneNotBiYes); // X-downgraded
		final ServiceTupleChange yesYes2YesNot = mTuplesChangeFactory.create(oneYesBiYes, oneYesBiNot); // X-downgraded

		// The one-way half becoming ready maps to the duplex function and that half dropping maps
		// to the zero function. Changes of only the bidirectional half do nothing. An unmapped
		// change, such as a repeated status that leaves the pair unchanged, falls to
		// mDontNotifyFunction as the default. A fresh change only matches if ServiceTupleChange
		// equality compares the contained statuses.
		mNotifyWorker = Functions.forMap(ImmutableMap.<ServiceTupleChange, Function<ServiceStatusTuple, Void>> builder()
				.put(notNot2NotYes, mDontNotifyFunction)
				.put(notNot2YesNot, mNotifyDuplexFunction)
				.put(notYes2NotNot, mDontNotifyFunction)
				.put(notYes2YesYes, mNotifyDuplexFunction)
				.put(yesNot2NotNot, mNotifyZeroFunction)
				.put(yesNot2YesYes, mDontNotifyFunction)
				.put(yesYes2NotYes, mNotifyZeroFunction)
				.put(yesYes2YesNot, mDontNotifyFunction)
				.build(),
				mDontNotifyFunction);

	}

	/**
	 * Field initializers run before the constructor body, so this function is already set when the
	 * map is built, even though it is declared further down.
	 */
	private final Function<ServiceStatusTuple, Void> mNotifyDuplexFunction = new Function<ServiceStatusTuple, Void>() {

		@Override
		public Void apply(ServiceStatusTuple input) {
			Log.v(LOG_TAG, "mNotifyDuplexFunction");
			mSessionManager.onLevelDuplex();
			notifyFunction(input);
			return null;
		}
	};

	private final Function<ServiceStatusTuple, Void> mNotifyZeroFunction = new Function<ServiceStatusTuple, Void>() {

		@Override
		public Void apply(ServiceStatusTuple input) {
			Log.v(LOG_TAG, "mNotifyZeroFunction");
			mSessionManager.onLevelZero();
			notifyFunction(input);
			return null;
		}
	};

	/**
	 * Only logs, and leaves mCanRequestSharing as it was.
	 */
	private final Function<ServiceStatusTuple, Void> mDontNotifyFunction = new Function<ServiceStatusTuple, Void>() {

		@Override
		public Void apply(ServiceStatusTuple input) {
			Log.v(LOG_TAG, "mDontNotifyRunner:: exit");
			return null;
		}
	};

	/**
	 * Only logs; the notify functions call the session manager's level methods, not this one.
	 */
	@Override
	public void onLevelZero() {
		Log.v(LOG_TAG, "onLevelZero:: exit");
	}

	@Override
	public void onLevelDuplex() {
		Log.v(LOG_TAG, "onLevelDuplex:: exit");
	}

	/**
	 * Stores the flag before posting, so canRequestSharing already returns the new value when the
	 * message goes out.
	 */
	private final void notifyFunction(ServiceStatusTuple input) {
		mCanRequestSharing = mCapsTranslator.translate(input);
		mEventBus.post(mMessageFactory.createOwnCapsChanged());
	}

	@Subscribe
	public void onServiceStatus(IshEngineServiceStatus event) {
		Log.v(LOG_TAG, "onServiceStatus");
		final IshServiceStatus diff = event.status;
		// The status picks the half to replace and becomes that half's new value. From
		// (ONE_WAY_NOT_READY, BIDIRECTIONAL_NOT_READY), a ONE_WAY_READY event gives
		// (ONE_WAY_READY, BIDIRECTIONAL_NOT_READY). A status that is not one of the four keys
		// makes apply throw IllegalArgumentException.
		final ServiceStatusTuple updated = mUpdateWorker.apply(diff).apply(diff);

		// In that example the change matches notNot2YesNot, so the duplex function runs with the
		// new pair.
		mNotifyWorker.apply(mTuplesChangeFactory.create(mServiceStatus, updated)).apply(updated);

		// This must come after the lookup, because the change above is built from the previous
		// pair.
		mServiceStatus = updated;
	}

	private final Function<IshServiceStatus, ServiceStatusTuple> mUpdateUni = new Function<IshServiceStatus, ServiceStatusTuple>() {
		@Override
		public ServiceStatusTuple apply(final IshServiceStatus input) {
			return mTupleFactory.create(input, mServiceStatus.getBi());
		}
	};

	private final Function<IshServiceStatus, ServiceStatusTuple> mUpdateBi = new Function<IshServiceStatus, ServiceStatusTuple>() {
		@Override
		public ServiceStatusTuple apply(final IshServiceStatus input) {
			return mTupleFactory.create(mServiceStatus.getUni(), input);
		}
	};

	protected final Function<IshServiceStatus, Function<IshServiceStatus, ServiceStatusTuple>> mUpdateWorker;

	protected final Function<ServiceTupleChange, Function<ServiceStatusTuple, Void>> mNotifyWorker;

	@Override
	public void register(IEventBus bus) {
		Log.v(LOG_TAG, "register");
		// Subscribes onServiceStatus on the given bus, which need not be the one that own-caps
		// messages go to.
		bus.register(this);
	}

	@Override
	public void unregister(IEventBus bus) {
		Log.v(LOG_TAG, "unregister");
		bus.unregister(this);
	}

	{
		// Runs after the mUpdateUni and mUpdateBi initializers above it, so both are set. Placed
		// before them, it would pass null to ImmutableMap.of, which rejects null values.
		mUpdateWorker = Functions.forMap(ImmutableMap.<IshServiceStatus, Function<IshServiceStatus, ServiceStatusTuple>> of(
				IshServiceStatus.ONE_WAY_NOT_READY, mUpdateUni,
				IshServiceStatus.ONE_WAY_READY, mUpdateUni,
				IshServiceStatus.BIDIRECTIONAL_NOT_READY, mUpdateBi,
				IshServiceStatus.BIDIRECTIONAL_READY, mUpdateBi));
	}

	@Override
	public boolean canRequestSharing() {
		return mCanRequestSharing;
	}
}
