/*
 * Batches requests to add URIs to discovery polling, or remove them from it, and reports each
 * URI's outcome to every callback that asked for it. Each business call feeds the URI to an
 * aggregator, records the callback, and notes the wanted direction in one of two pending sets.
 * When the aggregator reports a batch, onAggregated hands each non-empty set to IPollingControl in
 * one call. Results return through onCompleted or onError, which answer and drop the callbacks per
 * URI and finish the aggregator once every URI of the batch has been answered.
 */
package com.sec.ims.common.internal.modules.caps.business.managers;

import com.google.common.base.Preconditions;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery;
import com.sec.ims.common.internal.modules.caps.polling.IPollingControl;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.task.IBusinessAggregator;
import com.sec.ims.common.internal.utils.task.IBusinessAggregatorBuilder;

import java.net.URI;
import java.util.Collection;
import java.util.Set;

@Singleton
public class ManagePollingRequestManager implements
        IBusinessAggregator.IListener<URI, Set<URI>>,
        Lazy.ILoader<IBusinessAggregator<URI>>,
        IManagePollingRequestManager,
        IManagePollingResultListener {

    private final IBusinessAggregatorBuilder mAggregatorBuilder;
    private final IPollingControl mPollingController;

    private Lazy<IBusinessAggregator<URI>> mAggregator;
    /**
     * Number of URIs in the current batch still awaiting an answer; it is set in onAggregated and
     * lowered by onCompleted and onError.
     */
    private int mAggregatedUrisCount = 0;
    /**
     * A multimap keeps duplicates, so several requests for one URI are all answered.
     */
    private Multimap<URI, ICapabilityDiscovery.IPolling.IPollingCallback> mCallbacksMap;

    /**
     * A URI sits in at most one of these two sets, and the latest request for it decides which.
     */
    private Set<URI> mAddToDiscoveryUris;
    private Set<URI> mRemoveFromDiscoveryUris;

    @Inject
    public ManagePollingRequestManager(IBusinessAggregatorBuilder builder,
            IPollingControl controller) {
        mAggregatorBuilder = Preconditions.checkNotNull(builder);
        mPollingController = Preconditions.checkNotNull(controller);

        mAggregator = Lazy.createLoader(this);
        mCallbacksMap = ArrayListMultimap.create();

        mAddToDiscoveryUris = Sets.newHashSet();
        mRemoveFromDiscoveryUris = Sets.newHashSet();
    }

    @Override
    public IBusinessAggregator<URI> load() {
        // The aggregator reports to this object, so batches end in onAggregated. It is finished
        // right after creation, the same call made once a batch is fully answered.
        IBusinessAggregator<URI> aggregator = mAggregatorBuilder.aggregatorWithListener(this)
                .onCollection(Sets.<URI> newHashSet());
        aggregator.finish();
        return aggregator;
    }

    @Override
    public boolean onAggregated(Set<URI> aggregatedObjects) {
        Preconditions.checkNotNull(aggregatedObjects);
        mAggregatedUrisCount = aggregatedObjects.size();
        // For example, add A, add B, then remove A gives add {B} and remove {A}: two URIs against
        // an aggregated set of size 2.
        assert mAddToDiscoveryUris.size() + mRemoveFromDiscoveryUris.size()
                == mAggregatedUrisCount;

        if (!mAddToDiscoveryUris.isEmpty()) {
            mPollingController.addToDiscovery(mAddToDiscoveryUris);
            // A new set replaces the old one rather than clearing it, so the set handed to the
            // controller is not altered by later requests.
            mAddToDiscoveryUris = Sets.newHashSet();
        }
        if (!mRemoveFromDiscoveryUris.isEmpty()) {
            mPollingController.removeFromDiscovery(mRemoveFromDiscoveryUris);
            mRemoveFromDiscoveryUris = Sets.newHashSet();
        }

        return false;
    }

    @Override
    public void addToDiscoveryBusinessCall(URI uri, ICapabilityDiscovery.IPolling.IPollingCallback callback) {
        mAggregator.get().aggregate(uri);
        mCallbacksMap.put(uri, callback);
        mAddToDiscoveryUris.add(uri);
        // Dropping the URI from the removal set lets this request override an earlier opposite
        // one.
        mRemoveFromDiscoveryUris.remove(uri);
    }

    @Override
    public void removeFromDiscoveryBusinessCall(URI uri, ICapabilityDiscovery.IPolling.IPollingCallback callback) {
        mAggregator.get().aggregate(uri);
        mCallbacksMap.put(uri, callback);
        mAddToDiscoveryUris.remove(uri);
        mRemoveFromDiscoveryUris.add(uri);
    }

    @Override
    public void onCompleted(Set<URI> uris) {
        Preconditions.checkNotNull(uris);
        Preconditions.checkArgument(!uris.isEmpty());
        // Example: a batch of 3 answered as 2 here and then 1 in onError goes 3, 1, 0, and only at
        // 0 is the aggregator finished.
        mAggregatedUrisCount -= uris.size();
        assert mAggregatedUrisCount >= 0;

        for (URI uri : uris) {
            // Every callback stored for the URI gets the result, whether it asked to add or to
            // remove, and all of them are then dropped.
            Collection<ICapabilityDiscovery.IPolling.IPollingCallback> callbacks = mCallbacksMap.get(uri);
            for (ICapabilityDiscovery.IPolling.IPollingCallback callback : callbacks) {
                callback.onSuccess(uri);
            }
            mCallbacksMap.removeAll(uri);
        }

        if (mAggregatedUrisCount == 0) {
            mAggregator.get().finish();
        }
    }

    @Override
    public void onError(Set<URI> uris, Exception e) {
        Preconditions.checkNotNull(uris);
        Preconditions.checkArgument(!uris.isEmpty());
        Preconditions.checkNotNull(e);
        // This is the same bookkeeping as onCompleted. Null or empty input fails before any count
        // or callback changes.
        mAggregatedUrisCount -= uris.size();
        assert mAggregatedUrisCount >= 0;

        for (URI uri : uris) {
            Collection<ICapabilityDiscovery.IPolling.IPollingCallback> callbacks = mCallbacksMap.get(uri);
            for (ICapabilityDiscovery.IPolling.IPollingCallback callback : callbacks) {
                callback.onError(uri, e);
            }
            mCallbacksMap.removeAll(uri);
        }

        if (mAggregatedUrisCount == 0) {
            mAggregator.get().finish();
        }
    }

}
