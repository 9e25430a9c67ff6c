/*
 * Inserts a fixed set of URIs into capability persistence as a two-step cross-thread task. The
 * resource-thread step writes the URIs and returns a set, which the business-thread step passes to
 * the callback along with the requested URIs. A failure is also reported together with the
 * requested URIs.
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

public class AddToPollingTask implements ICrossThreadTask {

    private final Set<URI> mUris;
    private final Lazy<ICapabilityPersistence> mPersister;
    private final IAddToPollingTaskCallback mTaskCallback;

    @AssistedInject
    public AddToPollingTask(@Assisted Set<URI> uris,Lazy<ICapabilityPersistence> persister, @Assisted IAddToPollingTaskCallback taskCallback) {
        // Null arguments throw NullPointerException here, so the later steps use the fields
        // without checking them.
        mUris = Preconditions.checkNotNull(uris);
        mPersister = Preconditions.checkNotNull(persister);
        mTaskCallback = Preconditions.checkNotNull(taskCallback);
    }

    public void onErrorInResourceThread(Exception exception) {
        Preconditions.checkNotNull(exception);
        mTaskCallback.onAddToPollingTaskError(mUris, exception);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public Set<URI> executeInBackground() throws NullPointerException, PersistenceException {
        // Persistence is fetched from the Lazy only when this step runs, and the set it returns is
        // what onResult receives.
        return mPersister.get().insertUrisToCapabilityDatabase(mUris);
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void onResult(Set<URI> newUris) {
        mTaskCallback.onAddToPollingTaskResult(mUris, newUris);
    }
}
