/*
 * Reads the hidden-menu configuration only after two independent events have both happened: the
 * hidden-menu database exists, and an IVolteBootupConfigRead event has arrived on the event bus.
 * The database signal comes from a query task started in onStart or from a broadcast intent. The
 * bootup signal comes from the bus. A small state machine in mState tracks which signals have
 * arrived, and changeState swaps the state and runs its onEntry at once. The call order is fixed:
 * onCreate binds types and enters OffState, onStart resolves dependencies and starts waiting, and
 * onDestroy returns to OffState.
 */
package com.sec.ims.android.translation.volte.hiddenmenuconfig;

import android.content.Intent;
import android.os.IBinder;

import com.google.common.base.Preconditions;
import com.google.common.eventbus.Subscribe;
import com.sec.ims.android.translation.TranslationService;
import com.sec.ims.common.external.business.voltecore.IVolteBootupConfigRead;
import com.sec.ims.common.external.lifecycle.binding.IInjector;
import com.sec.ims.common.external.lifecycle.binding.IInternalBinder;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.event.IEventBus;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

public class VolteHiddenMenuService extends TranslationService {

	private static final String ACTION_SETTINGS_DB_CREATED = "com.sec.ims.android..HIDDEN_MENU_DATABASE_CREATED";
	private static final String LOG_TAG = VolteHiddenMenuService.class.getSimpleName();

	private IBusinessExecutor mBusinessExecutor;
	private IVolteHiddenMenuConfigReader mVolteHiddenMenuLifeCycle;
	private IEventBus mEventBus;
	private IVolteHiddenMenuTaskFactory mVolteHiddenMenuTaskFactory;
	private IState mState;
	
	@Override
	public void onCreate(IInternalBinder binder) {
		// Registers the task factory with the binder so the injector can hand it out in onStart.
		binder.bindFactory().build(IVolteHiddenMenuTaskFactory.class);
		binder.bind(IVolteHiddenMenuConfigReader.class).to(VolteHiddenMenuConfigReader.class);

		// OffState overrides no event, so any notification while in this state throws
		// IllegalStateException.
		changeState(new OffState());
	}

	@Override
	public void onStart(IInjector injector) {
		mVolteHiddenMenuLifeCycle = injector.getInstance(IVolteHiddenMenuConfigReader.class);
		mEventBus = injector.getInstance(IEventBus.class);
		// Lets the bus deliver IVolteBootupConfigRead events to handleReadBootupConfigEvent until
		// onStop unregisters it.
		mEventBus.register(this);

		mBusinessExecutor = injector.getInstance(IBusinessExecutor.class);
		mVolteHiddenMenuTaskFactory = injector.getInstance(IVolteHiddenMenuTaskFactory.class);

		// Must come after the executor and task factory are resolved, because this state's onEntry
		// uses both to start the database-existence query.
		changeState(new AwaitingDatabaseCreationState());
	}

	@Override
	public void onStop() {
		mEventBus.unregister(this);
	}

	@Override
	public void onDestroy() {
		// Back in OffState, any late notification throws instead of starting a fetch.
		changeState(new OffState());
	}

	@Override
	protected void onIntent(Intent intent,int flags,int startId) {
		Preconditions.checkNotNull(intent);
        // The constant is on the left, so an intent without an action fails the check instead of
        // throwing.
        if (ACTION_SETTINGS_DB_CREATED.equals(intent.getAction())) {
        	Log.d(LOG_TAG, "Received DB Created from Volte Configuration App");
			// The notification runs on the business thread, not the calling thread. Its effect
			// depends on the state: AwaitingDatabaseCreationState advances to
			// DatabaseAvailableState, BusinessModuleReadyState starts the fetch, the two later
			// states only log, and OffState throws.
			mBusinessExecutor.executeInBusinessThread(new Runnable() {
				public void run() {
					Log.d(LOG_TAG, "Notifying Database ready as received DB Created");
					mState.notifyDatabaseReady();
				}
			});

        }
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    /**
     * Each posted IVolteBootupConfigRead counts as the business module being ready, whatever the
     * event carries.
     */
    @Subscribe
    public void handleReadBootupConfigEvent(IVolteBootupConfigRead event) {
    	mState.notifyBusinessModuleReady();
    }

    /**
     * mState is assigned before onEntry runs, so callbacks that go through mState reach the new
     * state rather than the old one.
     */
    private void changeState(IState state) {
    	mState = state;
    	mState.onEntry();
    }

	private interface IState {
		void onEntry();
		void notifyDatabaseReady();
		void notifyBusinessModuleReady();
		void fetchHiddenMenuData();
	}

	/**
	 * By default onEntry does nothing and every event throws, e.g. "[notifyDatabaseReady] Can't be
	 * called in OffState". Subclasses override only the events they accept.
	 */
	private class BaseState implements IState {

		@Override
		public void onEntry() {
			//Do Nothing by default
		}

		@Override
		public void notifyDatabaseReady() {
			throw new IllegalStateException(String.format(
					"[%s] Can't be called in %s", "notifyDatabaseReady", this.getClass().getSimpleName()));
		}

		@Override
		public void notifyBusinessModuleReady() {
			throw new IllegalStateException(String.format(
					"[%s] Can't be called in %s", "notifyBusinessModuleReady", this.getClass().getSimpleName()));
		}
		
		@Override
		public void fetchHiddenMenuData() {
			throw new IllegalStateException(String.format(
					"[%s] Can't be called in %s", "fetchHiddenMenuData", this.getClass().getSimpleName()));
		}
	}

	/* This is the IDLE state of the HiddenMenuTranslation where no operation is performed */
	private class OffState extends BaseState {
	}

	/* This is the state where the HiddenMenu Database is not available yet
	 * and onEntry, it checks for the database Ready */
	private class AwaitingDatabaseCreationState extends BaseState {
		
		@Override
		public void onEntry() {
			// If the query reports false or fails, the state stays unchanged and waits for the
			// database-created broadcast.
			mBusinessExecutor.execute(mVolteHiddenMenuTaskFactory.createFetchDatabaseAvailableQueryTask(new IVolteHiddenMenuExistCallback() {

				@Override
				public void onSuccess(boolean dbExists) {
					if(dbExists) {
						// This goes through mState rather than this state's own method. If the
						// bootup event has already moved the machine to BusinessModuleReadyState,
						// this call starts the fetch.
						mState.notifyDatabaseReady();
					}
				}

				@Override
				public void onError(Exception e) {
					Log.d(LOG_TAG,"Exception caught while querying for HiddenMenu Database existence");
				}
			}));
		}

		@Override
		public void notifyDatabaseReady() {
			changeState(new DatabaseAvailableState());
		}

		@Override
		public void notifyBusinessModuleReady() {
			changeState(new BusinessModuleReadyState());
		}
	}

	/* Database for HiddenMenu is already available and the IVolteBootupConfigRead is required to proceed further */
	private class DatabaseAvailableState extends BaseState {
		@Override
		public void notifyDatabaseReady() {
			Log.d(LOG_TAG, "Already in Database Available State");
		}

		@Override
		public void notifyBusinessModuleReady() {
			// Both conditions are now met.
			changeState(new FetchHiddenMenuDataState());
		}
	}

	/*IVolteBootupConfigRead is already received and the Database is required to proceed further */
	private class BusinessModuleReadyState extends BaseState {

		@Override
		public void notifyDatabaseReady() {
			changeState(new FetchHiddenMenuDataState());
		}

		@Override
		public void notifyBusinessModuleReady() {
			Log.d(LOG_TAG, "Already in Business Module Ready State");
		}
	}

	/*Database and IVolteBootupConfigRead are already received and requesting HiddenMenu Data */
	private class FetchHiddenMenuDataState extends BaseState {

		@Override
		public void onEntry() {
			// Entry triggers exactly one fetch. Later notifications in this state are only logged,
			// so the fetch is not repeated.
			fetchHiddenMenuData();
		}

		@Override
		public void notifyDatabaseReady() {
			Log.d(LOG_TAG, "notifyDatabaseReady not handled in FetchHiddenMenuDataState");		}

		@Override
		public void notifyBusinessModuleReady() {
			Log.d(LOG_TAG, "notifyBusinessModuleReady not handled in FetchHiddenMenuDataState");
		}

		@Override
		public void fetchHiddenMenuData() {
			mVolteHiddenMenuLifeCycle.fetchHiddenMenuData();
		}		
	}
}
