package com.sec.ims.common.internal.modules.caps.business.tasks;

import com.google.common.base.Optional;
import com.google.common.base.Preconditions;
import com.google.common.collect.Sets;
import com.google.inject.Provider;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.google.inject.name.Named;
import com.sec.ims.common.external.persistence.caps.ICapabilityPersistence;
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

/**
 * Queries capabilities for a set of URIs, sending each URI to presence or options discovery
 * according to a named Boolean provider and persisted per-URI flags. The InvokeIn orders run
 * executeInBackground first on the resource thread, then onResult on the business thread, which
 * reports completion. Discovery queries are posted to the business thread through
 * IBusinessExecutor, one per non-empty group. A resource-thread error is reported against the full
 * URI set.
 */
public class GetForceRefreshedCapsTask2
    implements ICrossThreadTask {

    private final IDiscovery mOptionsDiscovery;
    private final IDiscovery mPresenceDiscovery;
    private final Provider<Boolean> mCanDiscoverByPresenceProvider;
    private final Lazy<ICapabilityPersistence> mPersister;
    private final IGetForceRefreshedCapsTaskCallback2 mTaskCallback;
    private final IBusinessExecutor mExecutor;

    /**
     * This is an unmodifiable copy, detached from the set the caller passed in.
     */
    private final Set<URI> mUris;

    @AssistedInject
    public GetForceRefreshedCapsTask2(
            @Assisted Set<URI> uris,
            @AOptions IDiscovery optionsDiscovery,
            @APresence IDiscovery presenceDiscovery,
            @Named("CanDiscoverByPresence") Provider<Boolean> decision,
            Lazy<ICapabilityPersistence> persister,
            @Assisted IGetForceRefreshedCapsTaskCallback2 taskCallback,
            IBusinessExecutor executor) {
        // The null check runs before copying, and the emptiness check reads the caller's set,
        // which has the same size as the copy.
        mUris = Collections.unmodifiableSet(Sets.newHashSet(Preconditions.checkNotNull(uris)));
        Preconditions.checkArgument(!uris.isEmpty(), "Set of uris shouldn't be empty");

        mOptionsDiscovery = Preconditions.checkNotNull(optionsDiscovery);
        mPresenceDiscovery = Preconditions.checkNotNull(presenceDiscovery);
        mCanDiscoverByPresenceProvider = Preconditions.checkNotNull(decision);

        mPersister = Preconditions.checkNotNull(persister);
        mTaskCallback = Preconditions.checkNotNull(taskCallback);
        mExecutor = Preconditions.checkNotNull(executor);
    }

    @Override
    public void onErrorInResourceThread(Exception e) {
        Preconditions.checkNotNull(e);
        // The error is charged to all URIs at once, because the task handles them together.
        mTaskCallback.onTaskError(mUris, e);
    }

    @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
    public void executeInBackground()
            throws NullPointerException, PersistenceException {

        // The provider is read here and read again below; each get() may yield a fresh value.
        if (mCanDiscoverByPresenceProvider.get()) {
            final Set<URI> presenceUris = Sets.newHashSet();
            final Set<URI> optionsUris = Sets.newHashSet();

            // The persisted read may throw PersistenceException, which ends this method before
            // anything is posted.
            Map<URI, Optional<Boolean>> optionalDiscoverabilityByPresenceMap = mPersister.get()
                    .getDiscoverabilityByPresenceForUris(mUris);
            // MapConvert turns the Optional values into one plain Boolean per URI, with the second
            // provider reading as its other argument.
            final Map<URI, Boolean> discoveryByPresenceMap = MapConvert.convertOptionalMap(
                    optionalDiscoverabilityByPresenceMap,
                    mCanDiscoverByPresenceProvider.get());

            Set<Map.Entry<URI, Boolean>> setViewOfDiscoveryByPresencesMap =
                    discoveryByPresenceMap.entrySet();

            for (Map.Entry<URI, Boolean> me : setViewOfDiscoveryByPresencesMap) {
                URI uri = me.getKey();
                // A true value sends the URI to presence. For example, {A=true, B=false, C=true}
                // gives presence {A, C} and options {B}.
                if (me.getValue()) {
                    presenceUris.add(uri);
                } else {
                    optionsUris.add(uri);
                }
            }

            // Only non-empty groups are posted, and each is wrapped unmodifiable before crossing
            // to the business thread.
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
            // Without presence, all URIs go to options discovery together in one query.
            mExecutor.executeInBusinessThread(new Runnable() {
                @Override
                public void run() {
                    mOptionsDiscovery.queryCapabilities(mUris);
                }
            });
        }
    }

    @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
    public void onResult() {
        // This only signals that the task finished; it carries none of the query results.
        mTaskCallback.onTaskCompleted();
    }
}
