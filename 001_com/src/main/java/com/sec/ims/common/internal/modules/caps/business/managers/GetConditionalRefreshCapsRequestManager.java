/*
 * Answers conditional capabilities requests by deciding, for each URI, whether the stored
 * capabilities need a refresh. Each request adds its URI to a batching aggregator and records its
 * callback and update checker in multimaps keyed by URI. When a batch reaches onAggregated, a
 * timestamps task runs through the executor. Its result picks either the force-refresh manager or
 * the last-in-database manager for each URI; that URI's map entries are taken out then, and the
 * outcome is passed to every callback taken. Both task outcomes call finish on the aggregator once
 * the batch is handled.
 */
package com.sec.ims.common.internal.modules.caps.business.managers;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.Multimap;
import com.google.common.collect.Sets;
import com.google.inject.Inject;
import com.sec.ims.common.external.business.caps.CapabilitiesInfo;
import com.sec.ims.common.external.business.caps.ICapabilityDiscovery.IGetCapabilitiesInfoCallback;
import com.sec.ims.common.internal.modules.caps.business.annotations.AForceRefresh;
import com.sec.ims.common.internal.modules.caps.business.annotations.ALastInDb;
import com.sec.ims.common.internal.modules.caps.business.tasks.IBusinessTasksFactory;
import com.sec.ims.common.internal.modules.caps.business.tasks.IGetTimestampsForCapsTaskCallback;
import com.sec.ims.common.internal.modules.caps.utils.IUpdateChecker;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.task.IBusinessAggregator;
import com.sec.ims.common.internal.utils.task.IBusinessAggregatorBuilder;
import com.sec.ims.common.internal.utils.task.IBusinessExecutor;

import java.net.URI;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Set;

/**
 * Class responsible for processing conditional capabilities requests by
 * <li>aggregating them until window expires
 * <li>executing them using proper {@link IBusinessExecutor}
 * <li>passing processed data to proper listener
 */
public class GetConditionalRefreshCapsRequestManager
        implements IBusinessAggregator.IListener<URI, Set<URI>>,
                   Lazy.ILoader<IBusinessAggregator<URI>>,
                   IGetConditionalCapsRequestManager {

  //region ********************** Class fields **********************

  /**
   * Logging tag
   */
  private static final String LOG_TAG = GetConditionalRefreshCapsRequestManager.class.getSimpleName();

  //endregion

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
   * Instance of task factory.
   */
  private final IBusinessTasksFactory mTasksFactory;

  /**
   * Instance of {@link IGetCapsRequestManager2} for request of fresh capabilities.
   */
  private final IGetCapsRequestManager2 mGetForceRefreshedCapsRequestManager;

  /**
   * Instance of {@link IGetCapsRequestManager2} for request of last known capabilities.
   */
  private final IGetCapsRequestManager2 mGetLastCapsRequestManager;

  /**
   * Multimap containing callbacks requested during capabilities query process.<br/>
   * They will be invoked at the end of process.
   */
  private Multimap<URI, IGetCapabilitiesInfoCallback> mCallbacksMap;

  /**
   * Multimap containing set of update checkers requested during capabilities query process.<br/>
   * They will be invoked at the end of process, one by one, accumulating results.
   */
  private Multimap<URI, IUpdateChecker> mCheckerMap;

  //endregion

  //region ********************** Constructors **********************

  /**
   * Public constructor assigns object dependencies.
   *
   * @param aggregatorBuilder instance of {@link IBusinessAggregatorBuilder}
   * @param businessExecutor instance of {@link IBusinessExecutor}
   * @param getForceRefreshedCapsRequestManager instance of {@link IGetCapsRequestManager2}
   * @param getLastCapsRequestManager instance of {@link IGetCapsRequestManager2}
   * @param tasksFactory instance of {@link IBusinessTasksFactory}
   */
  @Inject
  public GetConditionalRefreshCapsRequestManager(IBusinessAggregatorBuilder aggregatorBuilder,
                                                 IBusinessExecutor businessExecutor,
                                                 @AForceRefresh IGetCapsRequestManager2 getForceRefreshedCapsRequestManager,
                                                 @ALastInDb IGetCapsRequestManager2 getLastCapsRequestManager,
                                                 IBusinessTasksFactory tasksFactory) {

    mAggregatorBuilder = checkNotNull(aggregatorBuilder);
    mBusinessExecutor  = checkNotNull(businessExecutor);

    mGetForceRefreshedCapsRequestManager = checkNotNull(getForceRefreshedCapsRequestManager);
    mGetLastCapsRequestManager = checkNotNull(getLastCapsRequestManager);

    mTasksFactory = checkNotNull(tasksFactory);

    // ArrayListMultimap keeps every callback and checker registered for a URI, duplicates
    // included, in registration order, so two requests for the same URI are both answered.
    mCallbacksMap = ArrayListMultimap.create();
    mCheckerMap   = ArrayListMultimap.create();

    // The aggregator is not built here; this object is handed to Lazy as its loader, and load() is
    // what builds it.
    mAggregator = Lazy.createLoader(this);
  }

  //endregion

  //region ********************** Implementation of IBusinessAggregator.IListener **********************

  @Override
  public boolean onAggregated(Set<URI> input) {
    checkNotNull(input);

    // proceed with capabilities quering...
    IGetTimestampsForCapsTaskCallback callback = new IGetTimestampsForCapsTaskCallback() {

      @Override
      public void onTaskError(final Set<URI> uris, final Exception e) {

        // The error path needs a non-empty URI set and a non-null exception; otherwise
        // checkNotNull or checkArgument throws before any callback is told.
        checkNotNull(uris);
        checkArgument(!uris.isEmpty());
        checkNotNull(e);

        for (URI uri : uris) {

          // Every callback registered for the URI receives the same exception; a URI with no
          // registered callbacks yields an empty collection and nothing is called.
          Collection<IGetCapabilitiesInfoCallback> callbacks = mCallbacksMap.get(uri);
          for (IGetCapabilitiesInfoCallback callback : callbacks) {
            callback.onError(uri, e);
          }

          // clear every map data related to completed requests...
          mCallbacksMap.removeAll(uri);
          // Checkers are dropped together with the callbacks, so a later request for the same URI
          // starts with only its own checker.
          mCheckerMap.removeAll(uri);
        }

        // finish aggregation
        mAggregator.get().finish();
      }

      @Override
      public void onTaskCompleted(final Map<URI, Date> timestampsMap) {

        checkNotNull(timestampsMap);
        // checkArgument rejects an empty timestamps map, so this path needs at least one URI
        // entry.
        checkArgument(!timestampsMap.isEmpty());

        Set<Map.Entry<URI, Date>> setViewOfTimestampsMap = timestampsMap.entrySet();
        for (Map.Entry<URI, Date> me : setViewOfTimestampsMap) {

          URI uri = me.getKey();
          Date date = me.getValue();

          // Every checker recorded for this URI, across all requests batched together, takes part
          // in the decision below.
          Collection<IUpdateChecker> checkers = mCheckerMap.removeAll(uri);

          // Example: checkers answering false and true give true, so fresh capabilities are
          // requested. With no checkers the result is false and the stored capabilities are used.
          boolean isExpired = isUpdateRequiered(date, checkers);
          Log.d(LOG_TAG, "URI: " + uri + ", caps update requiered: " + isExpired);

          // The callbacks are taken out together with the checkers, so a request registered for
          // this URI before the result arrives keeps its own entries for a later batch.
          final Collection<IGetCapabilitiesInfoCallback> callbacks = mCallbacksMap.removeAll(uri);
          // One wrapper per URI passes the chosen manager's outcome to every recorded callback, so
          // the downstream manager sees a single callback however many requests were merged.
          IGetCapabilitiesInfoCallback callback = new IGetCapabilitiesInfoCallback() {

            @Override
            public void onResult(URI uri, CapabilitiesInfo list) {
              // Iteration here uses the uri passed back with the result, which shadows
              // the loop variable of the same name.
              for (IGetCapabilitiesInfoCallback callback : callbacks) {
                callback.onResult(uri, list);
              }

              // map data of these requests was already taken out when the manager was chosen.
            }

            @Override
            public void onError(URI uri, Exception e) {
              for (IGetCapabilitiesInfoCallback callback : callbacks) {
                callback.onError(uri, e);
              }

              // map data of these requests was already taken out when the manager was chosen.
            }
          };

          // The force-refresh manager is used only when some checker asked for an update;
          // otherwise the last capabilities held in the database are fetched.
          if (isExpired) {
            mGetForceRefreshedCapsRequestManager.getCapsBusinessCall(uri, callback);
          }
          else {
            mGetLastCapsRequestManager.getCapsBusinessCall(uri, callback);
          }
        }

        // finish aggregation
        mAggregator.get().finish();
      }
    };

    // The timestamps task runs on the business executor, and its callbacks look up these URIs in
    // the maps that getCapsBusinessCall filled.
    mBusinessExecutor.execute(mTasksFactory.createGetTimestampsTask(input, callback));

    return false;
  }

  //endregion

  //region ********************** Implementation of IGetConditionalCapsRequestManager **********************

  @Override
  public void getCapsBusinessCall(URI uri, IUpdateChecker checker,
                          IGetCapabilitiesInfoCallback callback) {

    checkNotNull(uri);
    checkNotNull(checker);
    checkNotNull(callback);

    // The URI goes into the aggregator's hash set, so repeated requests for one URI join a batch
    // once, while each request still adds its own callback and checker below.
    mAggregator.get().aggregate(uri);
    mCallbacksMap.put(uri, callback);
    mCheckerMap.put(uri, checker);
  }

  //endregion

  //region ********************** ILoader **********************

  @Override
  public IBusinessAggregator<URI> load() {
    // The aggregator collects into a new HashSet and delivers batches to this object's
    // onAggregated.
    IBusinessAggregator<URI> aggregator = mAggregatorBuilder
            .aggregatorWithListener(this)
            .onCollection(Sets.<URI>newHashSet());

    // finish is called once right after building, before any URI has been aggregated.
    aggregator.finish();
    return aggregator;
  }

  //endregion

  //region ********************** Private methods **********************

  /**
   * Method is checking if process of capabilities update needed to be triggered.
   * Update is required if any of the provided checkers requires it.
   *
   * @param date {@code Date} timestamp of the stored capabilities
   * @param checkers {@link IUpdateChecker} instances deciding about expiration
   * @return {@code true} if update is needed, {@code false} otherwise
   */
  private boolean isUpdateRequiered(Date date, Collection<IUpdateChecker> checkers) {
    boolean retValue = false;

    // Every checker is asked even after one returns true, because the compound OR does not
    // short-circuit.
    for (IUpdateChecker v : checkers) {
      //  taking boolean OR of all responses from various sources.
      retValue |= v.isUpdateRequiered(date);
    }

    return retValue;
  }

  //endregion

}
