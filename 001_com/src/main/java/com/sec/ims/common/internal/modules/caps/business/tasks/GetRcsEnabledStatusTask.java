/*
 * Reads a stored RCS-enabled flag and its timestamp for each URI in a fixed, non-empty set.
 * executeInBackground does the lookup on the resource thread, and onResult then passes the map to
 * the callback on the business thread. A failure in the first step is reported by
 * onErrorInResourceThread together with the task's URIs.
 */
package com.sec.ims.common.internal.modules.caps.business.tasks;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkNotNull;

import com.google.common.base.Optional;
import com.google.common.collect.Sets;
import com.google.inject.assistedinject.Assisted;
import com.google.inject.assistedinject.AssistedInject;
import com.sec.ims.common.external.persistence.caps.ICapabilityPersistence;
import com.sec.ims.common.internal.modules.caps.utils.MapConvert;
import com.sec.ims.common.internal.modules.common.PersistenceException;
import com.sec.ims.common.internal.utils.Lazy;
import com.sec.ims.common.internal.utils.Pair;
import com.sec.ims.common.internal.utils.task.ICrossThreadTask;
import com.sec.ims.common.internal.utils.task.InvokeIn;
import com.sec.ims.common.internal.utils.task.ThreadType;

import java.net.URI;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public class GetRcsEnabledStatusTask implements ICrossThreadTask {
  private final Set<URI> mUris;
  private final Lazy<ICapabilityPersistence> mPersister;
  private final IGetStatusTaskCallback mTaskCallback;

  @AssistedInject
  public GetRcsEnabledStatusTask(@Assisted Set<URI> uris,
      Lazy<ICapabilityPersistence> persister,
      @Assisted IGetStatusTaskCallback taskCallback) {
    // The URIs are copied into a read-only set; a null set throws NullPointerException, and an
    // empty one throws IllegalArgumentException on the next line.
    mUris = Collections.unmodifiableSet(Sets.newHashSet(checkNotNull(uris)));
    checkArgument(!uris.isEmpty(), "Set of uris shouldn't be empty");
    mPersister = checkNotNull(persister);
    mTaskCallback = checkNotNull(taskCallback);
  }

  @Override
  public void onErrorInResourceThread(Exception e) {
    // A null exception throws NullPointerException here, so the callback never receives a null
    // error.
    checkNotNull(e);
    mTaskCallback.onTaskError(mUris, e);
  }

  @InvokeIn(order = 1, thread = ThreadType.RESOURCE)
  public Map<URI, Pair<Boolean, Date>> executeInBackground() throws NullPointerException, PersistenceException {
    Map<URI, Optional<Pair<Boolean, Date>>> optionalStatuses =
        mPersister.get().getRcsEnabledStatusForUris(mUris);
    // URIs without a stored status map to (false, Date(0)). For example, an unknown URI c reads as
    // not enabled, with a timestamp of zero milliseconds.
    return MapConvert.convertOptionalMap(
        optionalStatuses, Pair.create(false, new Date(0)));
  }

  @InvokeIn(order = 2, thread = ThreadType.BUSINESS)
  public void onResult(Map<URI, Pair<Boolean, Date>> result) {
    mTaskCallback.onTaskCompleted(result);
  }
}
