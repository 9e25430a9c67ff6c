/*
 * Writes a batch of capability results to persistence and then tells the caller the outcome. The
 * assisted factory supplies the per-call maps and the callback, while the persister is injected.
 * The write is marked to run first on the RESOURCE thread. The success callback is marked to run
 * second on the BUSINESS thread. onErrorInResourceThread logs the failure and reports onError
 * through the same callback.
 */
package com.sec.ims.common.internal.modules.caps.discovery.resultmanager.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.external.persistence.caps.ICapabilityPersistence;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class StoreCapsTask implements ICrossThreadTask {
    private static final String LOG_TAG = StoreCapsTask.class.getSimpleName();

    private final Map<URI, Set<CapabilityIndicator>> mCapsIndicatorsMap;
    private final Lazy<ICapabilityPersistence> mPersister;
    private final Map<URI, Boolean> mRcsOnlineStatusMap;
    private final Map<URI, Boolean> mRcsEnabledStatusMap;
    private final IStoreCapsTaskCallback mTaskCallback;

    @AssistedInject
    public StoreCapsTask(Lazy<ICapabilityPersistence> persister,
                         @Assisted Set<URI> uris,
                         @Assisted Map<URI, Set<CapabilityIndicator>> capMap,
                         @Assisted("rcsonlinemap") Map<URI, Boolean> isRcsOnlineMap,
                         @Assisted("rcsenabledmap") Map<URI, Boolean> isRcsEnabledMap,
                         @Assisted final IStoreCapsTaskCallback callback) {
        mPersister = Preconditions.checkNotNull(persister);
        // An empty uris set fails with IllegalArgumentException; a null set fails with
        // NullPointerException from isEmpty().
        Preconditions.checkArgument(!uris.isEmpty(), "Set of uris shouldn't be empty");
        // unmodifiableMap wraps rather than copies. The task cannot change the maps, but later
        // changes the caller makes through its own references still show up in what gets stored.
        mCapsIndicatorsMap = Collections.<URI, Set<CapabilityIndicator>>unmodifiableMap(
                Preconditions.checkNotNull(capMap));
        mRcsOnlineStatusMap = Collections.<URI, Boolean>unmodifiableMap(
                Preconditions.checkNotNull(isRcsOnlineMap));
        mRcsEnabledStatusMap = Collections.<URI, Boolean>unmodifiableMap(
                Preconditions.checkNotNull(isRcsEnabledMap));
        mTaskCallback = Preconditions.checkNotNull(callback);
    }

    @Override
    public void onErrorInResourceThread(Exception exception) {
        // A null exception throws here, before logging, so the callback is not told of the error
        // in that case.
        Preconditions.checkNotNull(exception);
        Log.e(LOG_TAG, "Storing capabilities in database failed!");
        mTaskCallback.onError();
    }

    @InvokeIn(order=1, thread=ThreadType.RESOURCE)
    public void executeInBackground() throws NullPointerException, PersistenceException {
		// All three URI-keyed maps go to the persister together in a single call.
		mPersister.get().setUrisCapabilities(mCapsIndicatorsMap, mRcsOnlineStatusMap, mRcsEnabledStatusMap);
    }

    @InvokeIn(order=2, thread=ThreadType.BUSINESS)
    public void onResult() {
        mTaskCallback.onSuccess();
    }
}
