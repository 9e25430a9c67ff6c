/*
 * Marks the capabilities of every URI in capability persistence as invalid, as a two-step
 * cross-thread task. The resource-thread step does the database work and returns nothing. The
 * business-thread step then only signals success, and a failure goes to the callback's error
 * method instead.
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

public class InvalidateCapsForAllUrisTask implements ICrossThreadTask {

    private final Lazy<ICapabilityPersistence> mPersister;
    private final IInvalidateCapsForAllUrisTaskCallback mTaskCallback;

    @AssistedInject
    public InvalidateCapsForAllUrisTask(Lazy<ICapabilityPersistence> persister, @Assisted IInvalidateCapsForAllUrisTaskCallback taskCallback) {
        // Both arguments must be non-null, otherwise construction throws NullPointerException.
        mPersister = Preconditions.checkNotNull(persister);
        mTaskCallback = Preconditions.checkNotNull(taskCallback);
    }

    public void onErrorInResourceThread(Exception exception) {
        Preconditions.checkNotNull(exception);
        mTaskCallback.onInvalidateCapsTaskError(exception);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public void executeInBackground() throws NullPointerException, PersistenceException {
        // Persistence is taken from the Lazy only here, on the resource thread, and never at
        // construction.
        ICapabilityPersistence capabilityPersister = mPersister.get();
        capabilityPersister.invalidateCapabilitiesForAllUrisInDatabase();
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void onResult() {
        mTaskCallback.onInvalidateCapsTaskSuccess();
    }
}
