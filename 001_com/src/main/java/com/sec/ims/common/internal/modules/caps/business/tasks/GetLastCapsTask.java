/*
 * Fetches the last stored capability set and its timestamp for a fixed, non-empty set of URIs and
 * passes the resulting map to a callback. The task runs in two steps: executeInBackground runs on
 * the resource thread, then onResult runs on the business thread and receives a map of the type
 * the first step returns. If the resource step fails, onErrorInResourceThread reports the same
 * URIs to the callback's onTaskError instead.
 */
package com.sec.ims.common.internal.modules.caps.business.tasks;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.external.persistence.caps.ICapabilityPersistence;
import com.sec.ims.common.internal.modules.caps.decision.IDiscoveryDecision;
import com.sec.ims.common.internal.modules.caps.utils.CapabilityIndicator;
import com.sec.ims.common.internal.modules.caps.utils.MapConvert;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Log;
import com.sec.ims.common.internal.utils.Pair;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public class GetLastCapsTask implements ICrossThreadTask {
  private static final String LOG_TAG = GetLastCapsTask.class.getSimpleName();

  private final Set<URI> mUris;
  private final Lazy<ICapabilityPersistence> mPersister;
  private final IDiscoveryDecision mDiscoveryDecision;
  private final IGetLastCapsTaskCallback mTaskCallback;

  @AssistedInject
  public GetLastCapsTask(@Assisted Set<URI> uris,
      Lazy<ICapabilityPersistence> persister,
      IDiscoveryDecision discoveryDecision,
      @Assisted IGetLastCapsTaskCallback taskCallback) {
    // The caller's set is copied and wrapped read-only, so later changes to that set never reach
    // the task; a null set throws NullPointerException here.
    mUris = Collections.unmodifiableSet(Sets.newHashSet(checkNotNull(uris)));
    // An empty set throws IllegalArgumentException, so every task of this kind asks about at least
    // one URI.
    checkArgument(!uris.isEmpty(), "Set of uris shouldn't be empty");
    mPersister = checkNotNull(persister);
    mDiscoveryDecision = checkNotNull(discoveryDecision);
    mTaskCallback = checkNotNull(taskCallback);
  }

  @Override
  public void onErrorInResourceThread(Exception e) {
    Log.d(LOG_TAG, "onErrorInResourceThread", e);
    checkNotNull(e);
    // The callback gets the task's own copy of the URIs, not the caller's set.
    mTaskCallback.onTaskError(mUris, e);
  }

  @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
  public Map<URI, Pair<Set<CapabilityIndicator>, Date>> executeInBackground()
      throws NullPointerException, PersistenceException {
    Log.d(LOG_TAG, "executeInBackground");
    // A single persistence call covers all URIs, and each value comes back as an Optional.
    Map<URI, Optional<Pair<Set<CapabilityIndicator>, Date>>> optionalIndicators =
        mPersister.get().getCapabilitiesForUris(mUris);
    // The second argument is the fallback for absent entries. For URIs {a, b} with only a stored,
    // b maps to (capabilitiesForNonRcs(), Date(0)), a timestamp of zero milliseconds.
    return MapConvert.convertOptionalMap(
        optionalIndicators, Pair.create(mDiscoveryDecision.capabilitiesForNonRcs(), new Date(0)));
  }

  @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
  public void onResult(Map<URI, Pair<Set<CapabilityIndicator>, Date>> result) {
    Log.d(LOG_TAG, "onResult");
    mTaskCallback.onTaskCompleted(result);
  }
}
