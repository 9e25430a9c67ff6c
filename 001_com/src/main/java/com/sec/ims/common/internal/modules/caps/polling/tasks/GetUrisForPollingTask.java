/*
 * Collects the URIs that are due for capability polling, split into those to query by presence and
 * those to query by options, and delivers both sets to a callback. The resource-thread step fills
 * two fields that the business-thread step later reads, so those fields are the state the two
 * steps share. When presence discovery is not allowed, every URI moves into the options set.
 */
package com.sec.ims.common.internal.modules.caps.polling.tasks;

import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.external.persistence.caps.ICapabilityPersistence;
import com.sec.ims.common.internal.modules.caps.decision.IDiscoveryDecision;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.Date;
import java.util.Set;

public class GetUrisForPollingTask implements ICrossThreadTask {

    /**
     * Both sets start empty and are replaced by the resource-thread step before onResult reads
     * them.
     */
    private Set<URI> byPresenceUris = Sets.newHashSet();
    private Set<URI> byOptionsUris = Sets.newHashSet();

    private final Lazy<ICapabilityPersistence> mPersister;
    private final IGetUrisForPollingTaskCallback mTaskCallback;
    private final IDiscoveryDecision mDiscoveryDecision;

    @AssistedInject
    public GetUrisForPollingTask(Lazy<ICapabilityPersistence> persister, @Assisted IGetUrisForPollingTaskCallback taskCallback, IDiscoveryDecision discoveryDecision) {
        mPersister = Preconditions.checkNotNull(persister);
        mTaskCallback = Preconditions.checkNotNull(taskCallback);
        mDiscoveryDecision = Preconditions.checkNotNull(discoveryDecision);
    }

    public void onErrorInResourceThread(Exception exception) {
        Preconditions.checkNotNull(exception);
        mTaskCallback.onGetUrisForPollingTaskError(exception);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public void executeInBackground() throws NullPointerException, PersistenceException {
        // One expiry border is computed and used for both queries, so both selections share the
        // same cut-off.
        Date currentBorderOfExpiry = mDiscoveryDecision.getTimestampForCapabilityExpiryCurrentBorderByCapabilityInfoExpiry();

        byPresenceUris = mPersister.get().getUrisMeetingConditionsForPollingByPresence(currentBorderOfExpiry);
        byOptionsUris = mPersister.get().getUrisMeetingConditionsForPollingByOptions(currentBorderOfExpiry);

        // Example: presence {a, b} and options {b, c} with presence not allowed give options {a,
        // b, c}, where the union keeps b once, and an empty presence set.
        if(!mDiscoveryDecision.canDiscoverByPresence()) {
            byOptionsUris = Sets.union(byOptionsUris, byPresenceUris);
            byPresenceUris = Sets.newHashSet();
        }
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void onResult() {
        mTaskCallback.onGetUrisForPollingTaskResult(byPresenceUris, byOptionsUris);
    }
}
