/*
 * Drives each EUC query from arrival to completion: the query is registered in the cache and shown
 * through the display manager, and the user's answer is forwarded by store-and-forward. Persistent
 * requests also have their answer state written to the database, so a reloaded query can resend
 * its stored answer without asking again. Volatile requests expect a timeout from scheduleTimeout
 * before the user answers. Sent responses, timeouts and explicit cancels all end in cancel, which
 * clears the cache entry, the dialog, the timer and the pending response handle. Timeout tasks run
 * on the business thread and use the same maps as every other call.
 */
package com.sec.ims.common.internal.modules.rcscore.business.euc;

import com.google.common.base.Preconditions;
import com.google.common.collect.BiMap;
import com.google.common.collect.EnumBiMap;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.engine.euc.IEUCEngine.EUCResponseValue;
import com.sec.ims.common.internal.modules.rcscore.business.ITaskFactory;
import com.sec.ims.common.internal.modules.rcscore.business.euc.IEUCDisplayManager.IDisplayCallback;
import com.sec.ims.common.internal.modules.rcscore.business.euc.IEUCStoreAndForward.IResponseCallback;
import com.sec.ims.common.internal.modules.rcscore.business.euc.IEUCStoreAndForward.IResponseHandle;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.EUCState;
import com.sec.ims.common.internal.modules.rcscore.business.persistance.IEUCData;
import com.sec.ims.common.internal.modules.rcscore.business.tasks.IPersistCallback;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.IScheduled;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@Singleton
public class EUCCore implements IEUCCore {

    private static final String TAG = EUCCore.class.getSimpleName();

    private final IBusinessExecutor mExecutor;
    private final ITaskFactory mTaskFactory;
    private final IEUCCache mCache;
    private final IEUCDisplayManager mDisplayManager;
    private final IEUCStoreAndForward mStoreAndForward;
    /**
     * Translates display answers into stored states; only ACCEPT and REJECT have entries.
     */
    private final Map<EUCResponseValue, EUCState> mResponseToStateTranslator;
    /**
     * Inverse view of the same map, so a state other than RESPONSE_ACCEPT or RESPONSE_REJECT
     * translates to null.
     */
    private final Map<EUCState, EUCResponseValue> mStateToResponseTranslator;
    /**
     * Pending timeout timers keyed by EUC id; an entry is removed when the timer fires or is
     * cancelled.
     */
    private final Map<String, IScheduled> mTimeouts;
    /**
     * Response handles keyed by EUC id. cancel invalidates a handle and removes it from the map;
     * cancelAll empties it.
     */
    private final Map<String, IResponseHandle> mResponses;


    @Inject
    public EUCCore(ITaskFactory taskFactory, IBusinessExecutor executor,
				   IEUCDisplayManager displayManager,
                   IEUCCache cache,  IEUCStoreAndForward storeAndForward) {
        mExecutor = Preconditions.checkNotNull(executor);
        mTaskFactory = Preconditions.checkNotNull(taskFactory);
        mCache = Preconditions.checkNotNull(cache);
		mDisplayManager = Preconditions.checkNotNull(displayManager);
		mStoreAndForward = Preconditions.checkNotNull(storeAndForward);

        BiMap<EUCResponseValue, EUCState> translator;
        // EnumBiMap keeps the mapping one-to-one in both directions, which inverse() below relies
        // on.
        translator = EnumBiMap.create(EUCResponseValue.class, EUCState.class);
        
        translator.put(EUCResponseValue.ACCEPT, EUCState.RESPONSE_ACCEPT);
        translator.put(EUCResponseValue.REJECT, EUCState.RESPONSE_REJECT);
        mResponseToStateTranslator = translator;
        mStateToResponseTranslator = ((BiMap<EUCResponseValue, EUCState>)mResponseToStateTranslator).inverse();

        mTimeouts = Maps.newHashMap();
        mResponses = Maps.newHashMap();
    }

    @Override
    public void sendQuery(IEUCQuery euc, String lang) {
        //This shouldn't happen. A query with the same id should not
        //have the request still active.
        Preconditions.checkState(mCache.get(euc.getId()) == null);

        // The query is registered before it is displayed, so its callbacks and any cancel can find
        // it.
        mCache.put(euc);
        send(euc, lang);
    }

    @Override
    public void loadPersisterQuery(IEUCQuery euc, String lang) {
        //This shouldn't happen. A query with the same id should not
        //have the request still active.
        Preconditions.checkState(mCache.get(euc.getId()) == null);
        mCache.put(euc);

        // The stored state picks the path: RESPONSE_NONE means the user never answered, so the
        // dialog is shown again; otherwise the stored answer is resent without asking, e.g.
        // RESPONSE_REJECT becomes REJECT.
        EUCState state = euc.getEUCData().getState();
		if (state.equals(EUCState.RESPONSE_NONE)) {
            IDisplayCallback callback = createPersistentRequestCallback(euc, lang);
            mDisplayManager.display(euc, lang, callback);
        } else {
            EUCResponseValue response = mStateToResponseTranslator.get(state);
            sendPersistedResponse(euc.getEUCData(), response, lang);
        }
    }

    @Override
    public void scheduleTimeout(final String id, long timeout) {
        Log.d(TAG, "Scheduling timeout of " + timeout + " for EUC " + id);
        // The task removes its own entry first, so the cancel it calls finds no timer and does not
        // cancel the schedule that is already running.
        Runnable task = new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "EUC " + id + " timed out");
                mTimeouts.remove(id);
                cancel(id);
            }
        };

        IScheduled schedule;
        // The delay is in seconds; a timeout of 30 fires after 30 s unless cancel removes it
        // first.
        schedule = mExecutor.scheduleForBusinessThread(task, timeout, TimeUnit.SECONDS);
        mTimeouts.put(id, schedule);
    }

    @Override
    public void cancel(String id) {
        Log.d(TAG, "EUC " + id + " cancelled");
        // The removed query tells whether a database delete is needed. An unknown id yields null,
        // so only the dialog, timer and handle are cleaned, and repeated calls for one id are
        // harmless.
        IEUCQuery euc = mCache.remove(id);
        mDisplayManager.hide(id);
        if (euc != null && euc.getType().equals(EUCType.REQUEST_PERSISTENT)) {
            ICrossThreadTask task = mTaskFactory.createDeleteEUCRequestTask(id,
                    createPersistenceCallback("Deleting EUC " + id + " from database"));
            mExecutor.execute(task);
        }

        IScheduled schedule = mTimeouts.remove(id);
        if (schedule != null) {
            schedule.cancel();
        }

        IResponseHandle response = mResponses.remove(id);
        if (response != null) {
            response.invalidate();
        }
    }

    @Override
    public void cancelAll() {
        // Unlike cancel, this deletes no persistent records from the database; it only resets the
        // in-memory state and the dialogs.
        mDisplayManager.hideAll();
        mCache.clearData();
        for (IScheduled schedule : mTimeouts.values()) {
            schedule.cancel();
        }

        for (IResponseHandle response : mResponses.values()) {
            response.invalidate();
        }

        mTimeouts.clear();
        mResponses.clear();
    }

    @Override
    public void changeLanguage(final String language) {
        // Only persistent queries lacking dialog text for the new language are collected, because
        // they need their text loaded before being shown again.
        List<String> idList = Lists.newArrayList();
        for (IEUCQuery euc : mCache.getAll()) {
            if (euc.getType().equals(EUCType.REQUEST_PERSISTENT) &&
                    !euc.hasDialog(language)) {
                idList.add(euc.getId());
            }
        }

        if (idList.size() > 0) {
            // The redisplay runs on both outcomes, so a load error only leaves those queries
            // without loaded text for that language.
            IPersistCallback callback = new IPersistCallback() {

                @Override
                public void onSuccess() {
                    replaceDisplay(language);
                }

                @Override
                public void onError(Exception e) {
                    Log.e(TAG, "Error while trying to load EUC data: " + e.toString());
                    e.printStackTrace();
                    replaceDisplay(language);
                }
            };
            ICrossThreadTask task = mTaskFactory.createLoadLanguageDataForEUCTask(idList, language, callback);
            mExecutor.execute(task);
        } else {
            // Nothing is missing, so the dialogs are replaced at once.
            replaceDisplay(language);
        }
    }

    /**
     * The query type only chooses the display callback; every type is displayed the same way.
     */
    private void send(IEUCQuery euc, String lang) {
        IDisplayCallback callback;
        switch (euc.getType()) {
        case REQUEST_PERSISTENT:
			Log.d(TAG, "Sending Persistent Request");
			callback = createPersistentRequestCallback(euc, lang);
			break;
        case REQUEST_VOLATILE:
			Log.d(TAG, "Sending Volatile Request");
			callback = createVolatileRequestCallback(euc, lang);
			break;
        case OTHER:
			Log.d(TAG, "Sending Other EUC");
			callback = createNotificationCallback(euc);
			break;
        default:
			// Any type other than the three handled ones throws.
			throw new RuntimeException("Unknown EUC type");
		}
        mDisplayManager.display(euc, lang, callback);
    }

    private void sendPersistedResponse(IEUCData eucData, EUCResponseValue response, String lang) {
        // The handle is stored so that a later cancel can invalidate it; the callback tears the
        // query down once the response is sent.
        IResponseHandle handle = mStoreAndForward.sendResponse(eucData, response,
				createResponseCallback(eucData.getId()));
		mResponses.put(eucData.getId(), handle);
		Log.d(TAG, String.format("Persisted Response %s (%s)", eucData.getId(), response));
    }
    
    /**
     * Every dialog is hidden and every cached query is sent again in the new language with fresh
     * callbacks; timers and response handles are left as they are.
     */
    private void replaceDisplay(String language) {
		mDisplayManager.hideAll();
		for (IEUCQuery euc : mCache.getAll()) {
			send(euc, language);
		}
	}

    private IResponseCallback createResponseCallback(
			final String eucId) {
		return new IEUCStoreAndForward.IResponseCallback() {

			@Override
			public void onResponseSent() {
				// Teardown goes through cancel, so persistent queries are also deleted from the
				// database once their answer is sent.
				cancel(eucId);
			}
		};
	}

    private IDisplayCallback createPersistentRequestCallback(final IEUCQuery euc,
            final String lang) {
        return new IDisplayCallback() {

            @Override
            public void onSuccess(EUCResponseValue response) {
				// Only ACCEPT and REJECT translate; any other value fails the argument check
				// before anything is persisted or sent.
				EUCState state = mResponseToStateTranslator.get(response);
				Preconditions.checkArgument(state != null, "Invalid response value");
				// The new state is persisted before the response is sent, so a later
				// loadPersisterQuery can resend the answer from the stored state.
				ICrossThreadTask task = mTaskFactory.createUpdateEUCRequestTask(euc.getId(),
						state, createPersistenceCallback(
						String.format("Updating EUC %s state to %s",
								euc.getId(), state.toString())));
				mExecutor.execute(task);

				IResponseHandle handle = mStoreAndForward.sendResponse(euc.getEUCData(),
						response,
						createResponseCallback(euc.getId()));
				mResponses.put(euc.getId(), handle);
            }

            @Override
            public void onFailure() {
                Log.e(TAG, String.format("Sending EUC %s query failed", euc.getId()));
                // The same query is shown again with this same callback, so retries repeat with no
                // limit until an answer arrives or the query is cancelled.
                mDisplayManager.display(euc, lang, this);
            }
        };
    }

    private IDisplayCallback createVolatileRequestCallback(final IEUCQuery euc,
            final String lang) {
        return new IDisplayCallback() {

            @Override
            public void onSuccess(EUCResponseValue response) {
				// A volatile request must have had scheduleTimeout called before the answer;
				// otherwise checkNotNull throws. Cancelling the timer here keeps it from
				// cancelling the query while the response is on its way.
				IScheduled schedule = mTimeouts.remove(euc.getId());
				Preconditions.checkNotNull(schedule, "timeout task not present for EUC " + euc.getId());
				schedule.cancel();

				IResponseHandle handle = mStoreAndForward.sendResponse(euc.getEUCData(), response,
						createResponseCallback(euc.getId()));
				mResponses.put(euc.getId(), handle);
            }

            @Override
            public void onFailure() {
                Log.e(TAG, String.format("Sending EUC %s query failed", euc.getId()));
                mDisplayManager.display(euc, lang, this);
            }
        };
    }

    private IDisplayCallback createNotificationCallback(final IEUCQuery euc) {
        return new IDisplayCallback() {

            @Override
            public void onSuccess(EUCResponseValue response) {
                Log.d(TAG, String.format("EUC %s acknowledged", euc.getId()));
                // A notification ends on either outcome: it leaves the cache, sends no response
                // and touches no timer or database record.
                mCache.remove(euc.getId());
            }

            @Override
            public void onFailure() {
                Log.e(TAG, String.format("Sending EUC %s failed", euc.getId()));
                mCache.remove(euc.getId());
            }
        };
    }

    /**
     * Database outcomes are only logged; a failure leaves the in-memory state unchanged.
     */
    private IPersistCallback createPersistenceCallback(final String description) {
        return new IPersistCallback() {

            @Override
            public void onSuccess() {
                Log.d(TAG, String.format("%s was successful", description));
            }

            @Override
            public void onError(Exception e) {
                Log.e(TAG, String.format("%s failed with exception %s", description, e.toString()));
                e.printStackTrace();
            }
        };
    }

}
