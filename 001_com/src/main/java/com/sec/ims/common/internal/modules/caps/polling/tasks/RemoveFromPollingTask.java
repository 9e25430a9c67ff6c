/*
 * Deletes a fixed set of URIs from capability persistence as a two-step cross-thread task. The
 * resource-thread step performs the deletion, and the business-thread step reports the same URI
 * set back as the result. A failure is reported together with that set.
 */
package com.sec.ims.common.internal.modules.caps.polling.tasks;

import com.google.common.base.Preconditions;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.external.persistence.caps.ICapabilityPersistence;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.Set;

public class RemoveFromPollingTask implements ICrossThreadTask {

    private final Set<URI> mUris;
    private final Lazy<ICapabilityPersistence> mPersister;
    private final IRemoveFromPollingTaskCallback mTaskCallback;


    @AssistedInject
    public RemoveFromPollingTask(@Assisted Set<URI> uris, Lazy<ICapabilityPersistence> persister, @Assisted IRemoveFromPollingTaskCallback taskCallback) {
        // Null arguments throw NullPointerException here, so the later steps never check the
        // fields.
        mUris = Preconditions.checkNotNull(uris);
        mPersister = Preconditions.checkNotNull(persister);
        mTaskCallback = Preconditions.checkNotNull(taskCallback);
    }

    public void onErrorInResourceThread(Exception exception) {
        Preconditions.checkNotNull(exception);
        mTaskCallback.onRemoveFromPollingTaskError(mUris, exception);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public void executeInBackground() throws NullPointerException, PersistenceException {
        // Persistence is fetched from the Lazy only when the resource-thread step runs.
        ICapabilityPersistence capabilityPersister = mPersister.get();
        capabilityPersister.deleteUrisFromCapabilityDatabase(mUris);
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void onResult() {
        // The callback receives the requested set, since the deletion step returns nothing.
        mTaskCallback.onRemoveFromPollingTaskResult(mUris);
    }
}
