/*
 * Serves forced capabilities refreshes in batches. Each request records its callback under the URI
 * and adds the URI to a lazily built aggregator; a batch passed to onAggregated starts a
 * forced-refresh task on the executor. On success the task callback only finishes the aggregation;
 * on failure it also reports the error to pending callbacks. Results arrive separately through the
 * ICapabilitiesQueryResultListener methods, which notify every callback for the URI with FRESH
 * state and then drop them. mCallbacksMap is the state shared by the request side, the task
 * callback and the listener methods.
 */
package com.sec.ims.common.internal.modules.caps.business.managers;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.sec.ims.common.external.business.caps.FreshnessState;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery.IGetCapabilitiesCallback;
import com.sec.ims.common.internal.modules.caps.business.tasks.IBusinessTasksFactory;
import com.sec.ims.common.internal.modules.caps.business.tasks.IGetForceRefreshedCapsTaskCallback;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.task.IBusinessAggregator;
import com.sec.ims.common.internal.utils.task.IBusinessAggregatorBuilder;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;
import java.util.Collection;
import java.util.Set;

/**
 * Class responsible for processing force refreshed capabilities requests by
 * <li>aggregating them until window expires
 * <li>executing them using proper {@link IBusinessExecutor}
 * <li>passing processed data to proper listener.
 */
@Singleton
public class GetForceRefreshedCapsRequestManager
        implements IBusinessAggregator.IListener<URI, Set<URI>>,
                   Lazy.ILoader<IBusinessAggregator<URI>>,
                   ICapabilitiesQueryResultListener,
                   IGetCapsRequestManager {

  //region ********************** Class properties **********************

  /**
   * Capabilities aggregator.
   */
  private Lazy<IBusinessAggregator<URI>> mAggregator;

  /**
   * Target executor.
   */
  private final IBusinessExecutor mBusinessExecutor;

  /**
   * Instance of data aggregator builder.
   */
  private final IBusinessAggregatorBuilder mAggregatorBuilder;

  /**
   * Instance of task factory, see {@link IBusinessTasksFactory}.
   */
  private final IBusinessTasksFactory mTasksFactory;

  /**
   * Multimap containing callbacks requested during capabilities query process.<br/>
   * They will be invoked at the end of process.
   */
  private Multimap<URI, IGetCapabilitiesCallback> mCallbacksMap;

  //endregion

  //region ********************** Constructors **********************

  /**
   * Public constructor assigns object dependencies.
   *
   * @param aggregatorBuilder instance of {@link IBusinessAggregatorBuilder}
   * @param businessExecutor instance of {@link IBusinessExecutor}
   * @param tasksFactory instance of {@link IBusinessTasksFactory}
   */
  @Inject
  public GetForceRefreshedCapsRequestManager(IBusinessAggregatorBuilder aggregatorBuilder,
                  IBusinessExecutor businessExecutor,
                  IBusinessTasksFactory tasksFactory) {
    mAggregatorBuilder = checkNotNull(aggregatorBuilder);
    mBusinessExecutor  = checkNotNull(businessExecutor);
    mTasksFactory      = checkNotNull(tasksFactory);

    // ArrayListMultimap keeps one entry per request, so two calls for the same URI leave two
    // callbacks, and both are answered later.
    mCallbacksMap = ArrayListMultimap.create();

    // Lazy receives this object as its loader; load() builds the aggregator.
    mAggregator = Lazy.createLoader(this);
  }

  //endregion

  //region ********************** Implementation of IBusinessAggregator.IListener **********************

  @Override
  public boolean onAggregated(Set<URI> input) {
    checkNotNull(input);

    // proceed with capabilities quering...
    IGetForceRefreshedCapsTaskCallback callback = new IGetForceRefreshedCapsTaskCallback() {

      @Override
      public void onTaskError(final Set<URI> uris, final Exception e) {

        // A null or empty URI set, or a null exception, fails the precondition before any callback
        // is reached.
        checkNotNull(uris);
        checkArgument(!uris.isEmpty());
        checkNotNull(e);

        for (URI uri : uris) {
          // Callbacks for each URI in the failed batch get the task's exception and are then
          // removed, so no later result can reach them.
          Collection<IGetCapabilitiesCallback> callbacks = mCallbacksMap.get(uri);
          for (IGetCapabilitiesCallback callback : callbacks) {
            callback.onError(uri, e);
          }

          // clear every map data related to completed requests...
          mCallbacksMap.removeAll(uri);
        }

        // finish aggregation
        mAggregator.get().finish();
      }

      // Success finishes the aggregation without touching callbacks; they stay in the map until
      // onResult or onError arrives for their URI.
      @Override
      public void onTaskCompleted() {
        // finish aggregation
        mAggregator.get().finish();
      }
    };

    // The whole batch goes to one task, created by the factory with the callback above.
    mBusinessExecutor.execute(mTasksFactory.createGetForceRefreshedCapsTask(input, callback));

    return false;
  }

  //endregion

  //region ********************** Implementation of IGetCapsRequestManager **********************

  @Override
  public void getCapsBusinessCall(URI uri, IGetCapabilitiesCallback callback) {
    checkNotNull(uri);
    checkNotNull(callback);

    // The URI joins the aggregator's HashSet, so duplicates collapse into one entry of the batch,
    // while the callback is still stored once per call.
    mAggregator.get().aggregate(uri);
    mCallbacksMap.put(uri, callback);
  }

  //endregion

  //region ********************** ILoader **********************

  @Override
  public IBusinessAggregator<URI> load() {
    // Batches are collected into a new HashSet and handed to this object's onAggregated.
    IBusinessAggregator<URI> aggregator = mAggregatorBuilder
              .aggregatorWithListener(this)
              .onCollection(Sets.<URI>newHashSet());

    // finish runs once right after building, before any URI is added.
    aggregator.finish();
    return aggregator;
  }

  //endregion

  //region ********************** Implementation of ICapabilitiesQueryResultListener **********************

  @Override
  public void onResult(URI uri, Set<CapabilityIndicator> capabilities) {
    checkNotNull(uri);
    checkNotNull(capabilities);

    processSuccess(uri, capabilities);
  }

  @Override
  public void onError(URI uri, Exception e) {
    checkNotNull(uri);
    checkNotNull(e);

    processError(uri, e);
  }

  @Override
  public void onResult(Set<URI> uris, Set<CapabilityIndicator> capabilities) {
    checkNotNull(uris);
    checkNotNull(capabilities);

    // Every URI in the set gets the same indicator set as its result.
    for (URI uri : uris) {
      processSuccess(uri, capabilities);
    }
  }

  @Override
  public void onError(Set<URI> uris, Exception e) {
    checkNotNull(uris);
    checkNotNull(e);

    // Each URI in the set fails with the same exception.
    for (URI uri : uris) {
      processError(uri, e);
    }
  }

  private final void processError(URI uri, Exception e) {

    // A URI with no pending callbacks gives an empty collection, so a result or error for an
    // unknown URI only clears nothing.
    final Collection<IGetCapabilitiesCallback> callbacks = mCallbacksMap.get(uri);
    for (IGetCapabilitiesCallback callback : callbacks) {
      callback.onError(uri, e);
    }

    // clear every map data related to completed requests...
    mCallbacksMap.removeAll(uri);
  }

  private final void processSuccess(URI uri, Set<CapabilityIndicator> capabilities) {
    final Collection<IGetCapabilitiesCallback> callbacks = mCallbacksMap.get(uri);
    for (IGetCapabilitiesCallback callback : callbacks) {
      // Results that reach this manager are always reported as FRESH.
      callback.onResult(uri, capabilities, FreshnessState.FRESH);
    }

    // clear every map data related to completed requests...
    mCallbacksMap.removeAll(uri);
  }

  //endregion

}
