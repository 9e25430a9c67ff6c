/*
 * Queries capabilities for a set of URIs, sending each URI to presence or options discovery. As
 * the InvokeIn orders state, executeInBackground runs first on the resource thread, where
 * persisted per-URI presence flags are read. onResult then runs on the business thread and reports
 * completion. The queries themselves are posted to the business thread through IBusinessExecutor.
 * An error raised in the resource thread is reported against every URI of the task.
 */
package com.sec.ims.common.internal.modules.caps.business.tasks;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.external.persistence.caps.ICapabilityPersistence;
import com.sec.ims.common.internal.modules.caps.decision.IDiscoveryDecision;
import com.sec.ims.common.internal.modules.caps.discovery.IDiscovery;
import com.sec.ims.common.internal.modules.caps.utils.AOptions;
import com.sec.ims.common.internal.modules.caps.utils.APresence;
import com.sec.ims.common.internal.modules.caps.utils.MapConvert;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class GetForceRefreshedCapsTask
    implements ICrossThreadTask {

    private final IDiscovery mOptionsDiscovery;
    private final IDiscovery mPresenceDiscovery;
    private final IDiscoveryDecision mDiscoveryDecision;
    private final Lazy<ICapabilityPersistence> mPersister;
    private final IGetForceRefreshedCapsTaskCallback mTaskCallback;
    private final IBusinessExecutor mExecutor;

    /**
     * This is a private, unmodifiable copy of the caller's set, so later changes by the caller do
     * not reach the task.
     */
    private final Set<URI> mUris;

    @AssistedInject
    public GetForceRefreshedCapsTask(
            @Assisted Set<URI> uris,
            @AOptions IDiscovery optionsDiscovery,
            @APresence IDiscovery presenceDiscovery,
            IDiscoveryDecision decision,
            Lazy<ICapabilityPersistence> persister,
            @Assisted IGetForceRefreshedCapsTaskCallback taskCallback,
            IBusinessExecutor executor) {
        // The copy is made before the emptiness check, which reads the original set; both have the
        // same size. A null set gives NullPointerException, and an empty one gives
        // IllegalArgumentException.
        mUris = Collections.unmodifiableSet(Sets.newHashSet(Preconditions.checkNotNull(uris)));
        Preconditions.checkArgument(!uris.isEmpty(), "Set of uris shouldn't be empty");

        mOptionsDiscovery = Preconditions.checkNotNull(optionsDiscovery);
        mPresenceDiscovery = Preconditions.checkNotNull(presenceDiscovery);
        mDiscoveryDecision = Preconditions.checkNotNull(decision);

        mPersister = Preconditions.checkNotNull(persister);
        mTaskCallback = Preconditions.checkNotNull(taskCallback);
        mExecutor = Preconditions.checkNotNull(executor);
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        Preconditions.checkNotNull(e);
        // The whole URI set is passed, since one failure in the resource thread covers all of
        // them.
        mTaskCallback.onTaskError(mUris, e);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public void executeInBackground()
            throws NullPointerException, PersistenceException {

        // When presence discovery is not allowed, every URI goes to options discovery in a single
        // query.
        if (mDiscoveryDecision.canDiscoverByPresence()) {
            final Set<URI> presenceUris = Sets.newHashSet();
            final Set<URI> optionsUris = Sets.newHashSet();

            // There is one persisted Optional per URI. A PersistenceException thrown here leaves
            // the method before any query is posted.
            Map<URI, Optional<Boolean>> optionalDiscoverabilityByPresenceMap = mPersister.get()
                    .getDiscoverabilityByPresenceForUris(mUris);
            // The decision is read again and passed to MapConvert together with the optional map,
            // giving one plain Boolean per URI.
            final Map<URI, Boolean> discoveryByPresenceMap = MapConvert.convertOptionalMap(
                    optionalDiscoverabilityByPresenceMap,
                    mDiscoveryDecision.canDiscoverByPresence());

            Set<Map.Entry<URI, Boolean>> setViewOfDiscoveryByPresencesMap =
                    discoveryByPresenceMap.entrySet();

            for (Map.Entry<URI, Boolean> me : setViewOfDiscoveryByPresencesMap) {
                URI uri = me.getKey();
                // Example: A mapped to true and B to false puts A in the presence group and B in
                // the options group, giving two separate queries.
                if (me.getValue()) {
                    presenceUris.add(uri);
                } else {
                    optionsUris.add(uri);
                }
            }

            // An empty group is skipped, so no query is ever posted without URIs. Each group is
            // wrapped unmodifiable before it is handed to the other thread.
            if (!presenceUris.isEmpty()) {
                final Set<URI> arg = Collections.unmodifiableSet(presenceUris);
                mExecutor.executeInBusinessThread(new Runnable() {
                    @Override
                    public void run() {
                        mPresenceDiscovery.queryCapabilities(arg);
                    }
                });
            }
            if (!optionsUris.isEmpty()) {
                final Set<URI> arg = Collections.unmodifiableSet(optionsUris);
                mExecutor.executeInBusinessThread(new Runnable() {
                    @Override
                    public void run() {
                        mOptionsDiscovery.queryCapabilities(arg);
                    }
                });
            }

        } else {
            mExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    // mUris is already unmodifiable, so it is passed without wrapping.
                    mOptionsDiscovery.queryCapabilities(mUris);
                }
            });
        }
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void onResult() {
        // No query data is carried here; it only tells the callback that the task has finished.
        mTaskCallback.onTaskCompleted();
    }
}
